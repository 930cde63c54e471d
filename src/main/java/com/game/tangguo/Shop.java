/*
 * Shows a list of eight coin packs and, when one is tapped, sets the static mPaycode to that
 * pack's pay code and asks the purchase SDK to order it. Results go to an IAPListener wired to an
 * IAPHandler. onCreate loads two counters from the "cishu" preferences, builds the list, then sets
 * app info on the shared Purchase_ instance and initializes it. order() reads mPaycode, so
 * mPaycode must be assigned before each call. The first two packs can't be ordered while their
 * counter is nonzero, and both counters are saved back to preferences on the header button, the
 * back key and onDestroy.
 */
package com.game.tangguo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bosh.mmdxl.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase_;

public class Shop  extends Activity{
	/**
	 * 计费参数设置
	 */	
	private static final String APPID = "YOUR_APP_ID";
	private static final String APPKEY = "YOUR_APP_KEY";	
	
	/**
	 * Fallback that readPaycode returns when the "data" preferences hold no Paycode entry; it has
	 * the same value as LEASE_PAYCODE01.
	 */
	public static final String LEASE_PAYCODE = "YOUR_PAYCODE_01";//默认
	public static final String LEASE_PAYCODE01 = "YOUR_PAYCODE_01";//1金币
	public static final String LEASE_PAYCODE02 = "YOUR_PAYCODE_02";//10金币	
	public static final String LEASE_PAYCODE03 = "YOUR_PAYCODE_04";//200金币
	public static final String LEASE_PAYCODE04 = "YOUR_PAYCODE_05";//400金币
	public static final String LEASE_PAYCODE05 = "YOUR_PAYCODE_08";//800金币
	public static final String LEASE_PAYCODE06 = "YOUR_PAYCODE_09";//1000金币
	public static final String LEASE_PAYCODE07 = "YOUR_PAYCODE_11";//2000金币
	public static final String LEASE_PAYCODE08 = "YOUR_PAYCODE_12";//3000金币
	/**
	 * 订单单次短信上行操作
	 */
	public static final int ITEM0               = Menu.FIRST;
	
	/**
	 * 用于存储Paycode值的Key字符串
	 */
	private static final String PAYCODE = "Paycode";
	
	/**
	 * 全局变量mPaycode，用于存储订购使用的Paycode值
	 */
	private static String mPaycode;
	
	/**
	 * 用于输入Paycode的Edit
	 */
	private EditText mPaycodeView;

	/**
	 * OnPurchaseListener接口的实例，用于获取计费结果。
	 * 在调用SDK的“订购”时传递给SDK。
	 */	
	private IAPListener mListener;

	/**
	 * 计费服务的主体类实例
	 */
	public static Purchase_ purchase;

	private Context context;
	private final String TAG = "Shop";
	/**
	 * 关闭商品对话框
	 */
	private Button closeBtn = null;
	
	/**
	 *上行短信数目
	 */
	public static int cishu=0;
	/**
	 * cishu gates list position 0 and cishu2 gates position 1: any nonzero value blocks that
	 * order. Both are static, so every Shop instance shares them, and onCreate reloads them.
	 */
	public static int cishu2=0;
	/**
	 *上行短信数据保存对象
	 */
	public static SharedPreferences mSharedPreferencesCoins;
	
	
	private ListView lvCharge;
	
	/**
	 * 对话框的标题
	 */
	private TextView title = null;	
	private ProgressDialog mProgressDialog;
	
	/**
	 * 设置按钮事件
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		context = this;
		//获取上行短信的信息
		mSharedPreferencesCoins = getSharedPreferences("cishu",MODE_PRIVATE);
		// Missing keys default to 0, so with no saved counters both of the first two packs can be
		// ordered.
		cishu = mSharedPreferencesCoins.getInt("cishu", 0);
		cishu2 = mSharedPreferencesCoins.getInt("cishu2", 0);


		setContentView(R.layout.charge);
	    
		initView();
		
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);	
		Button returnbutton=findViewById(R.id.head_left_btn);
		returnbutton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				SharedPreferences.Editor editor = mSharedPreferencesCoins.edit();
		    	editor.putInt("cishu", cishu);
		    	editor.putInt("cishu2", cishu2);
				editor.commit();
				Shop.this.finish();
				
			}
		});
		/* Create a Dialog for waiting order by transferring*/
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage("请稍候...");
		IAPHandler iapHandler = new IAPHandler(this);
		
		// Each list tap overwrites this value before calling order, so the stored code only
		// matters for an order placed without a tap.
		mPaycode = readPaycode();
		
		/**
		 * 创建IAPListener的实例mListener，用于获取支付结果。
		 */
		mListener = new IAPListener(this, iapHandler);
		
		/**
		 * 创建计费类实例purchase_。
		 * 初始化
		 */
		purchase = Purchase_.getInstance();
		// Failures in setAppInfo and init are only printed, so the activity still opens and later
		// taps still reach the same Purchase_ instance.
		try {
			purchase.setAppInfo(APPID, APPKEY);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		/**
		 * 执行初始化方法
		 */
		try {
			purchase.init(context, mListener);
		} catch (Exception e) {
		
			e.printStackTrace();
			
		}
	}
	
	/**
	 * 初始化商品按钮
	 */
	String strChongzhi[] = {"1金币(0.01元)","10金币(0.1元)","200金币(2元)","400金币(4元)","800金币(8元)","1000金币(10元)","2000金币(20元)","3000金币(30元)"
			};
	/**
	 * Same coin amounts as strChongzhi, index for index, but without the prices.
	 */
	String strChongzhi111[] = {"1金币","10金币","200金币","400金币","800金币","1000金币","2000金币","3000金币"
			};
	public void initView()
	{
	
		closeBtn = findViewById(R.id.head_left_btn);
		lvCharge = findViewById(R.id.internal_webview);
		
		//列表项目
		List<HashMap<String, Object>> mListData = getListData();
		// 建立Adapter，把列表数据和列表项目的XML关联
		SimpleAdapter adapter = new SimpleAdapter(this, mListData,
				R.layout.list_item_charge, 
				new String[] { "img", "msg"},
				new int[] { R.id.imageView_List_Item_GameList, R.id.textView_List_Item_GameList });// 与上面数据结合
		
		// 关联Adapter到ListView
		lvCharge.setAdapter(adapter);

		// 选择列表项目时的动作
		lvCharge.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, android.view.View view,
					int position, long id)
			{
				// The position equals the index into strChongzhi. For example, tapping the third
				// row (position 2) selects LEASE_PAYCODE03, labelled 200 coins.
				switch(position){
				case 0:
		
					
					// Position 0 is ordered only while cishu is 0; otherwise a toast says this
					// billing point can't be bought again. Nothing in this class increments cishu
					// or cishu2.
					if(cishu==0){
					mPaycode = LEASE_PAYCODE01;
					order(Shop.this, mListener);}
					else Toast.makeText(context, "该计费点不能重复购买", Toast.LENGTH_LONG).show();
					
					break;
				case 1:

					
					if(cishu2==0){
					mPaycode = LEASE_PAYCODE02;	
					order(Shop.this, mListener);
					}else {Toast.makeText(context, "该计费点不能重复购买", Toast.LENGTH_LONG).show();}
											break;
				case 2:
					mPaycode = LEASE_PAYCODE03;
					order(Shop.this, mListener);
					break;
				case 3:
					mPaycode = LEASE_PAYCODE04;
					order(Shop.this, mListener);
					break;
				case 4:
					mPaycode = LEASE_PAYCODE05;
					order(Shop.this, mListener);
					break;
				case 5:
					mPaycode = LEASE_PAYCODE06;
					order(Shop.this, mListener);
					break;
				case 6:
					mPaycode = LEASE_PAYCODE07;
					order(Shop.this, mListener);
					break;
				case 7:
					mPaycode = LEASE_PAYCODE08;
					order(Shop.this, mListener);
					break;
				default:
					break;
				}
			}
		});
	
	
	}	
	/**
	 * 订购Paycode为mPaycode的商品
	 * @param context
	 * @param listener
	 */
	public static void order(Context context, OnPurchaseListener listener) {
		try {
			// Passes the current mPaycode plus a fresh 64-character random string on every call.
			// Any exception, including one from a null purchase, is printed and swallowed.
			purchase.order(context, mPaycode, getRandomString(64), listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the string by drawing each character uniformly from 36 choices (a–z, 0–9). For
	 * example, length 64 gives 36^64 possible strings, and a length of 0 or less returns an empty
	 * string.
	 */
	private static String getRandomString(int length){
		String alphabet = "abcdefghijklmnopqrstuvwxyz0123456789";
		Random random = new Random();
		StringBuffer buff = new StringBuffer();
		for (int i = 0; i < length; i++){
			int    number = random.nextInt(alphabet.length());
			buff.append(alphabet.charAt(number));
		}
		return buff.toString();
	}
	
	/**
	 * Recreates the dialog if it is null, and calls show only when it isn't already showing, so
	 * repeated calls don't stack dialogs.
	 */
	private void showProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage("请稍候.....");
		}

		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}
	
	/**
	 * Does nothing when there is no dialog or it is already hidden.
	 */
	public void dismissProgressDialog() {
		if ((mProgressDialog != null) && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
	
	/**
	 * 读取Paycode
	 * @return 从SharedPreferences中读取到的Paycode字符串
	 */
	private String readPaycode() {
		// Pay codes live in the "data" preferences file, separate from the "cishu" file that holds
		// the counters.
		SharedPreferences prefs = getSharedPreferences("data", MODE_PRIVATE);
		return prefs.getString(PAYCODE, LEASE_PAYCODE);
	}

	
	/**
	 * Builds a one-button alert with the launcher icon. A null msg becomes "Undefined error", and
	 * OK just dismisses the dialog.
	 */
	public void showDialog(
			String  title,
			String  msg){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setIcon(context.getResources().getDrawable(R.drawable.ic_launcher));
		builder.setMessage(msg == null ? "Undefined error" : msg);
		builder.setPositiveButton("OK",
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}
			}
		);
		builder.create().show();
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// Saving here also covers exits that bypass the back key and the header button.
		SharedPreferences.Editor editor = mSharedPreferencesCoins.edit();
    	editor.putInt("cishu", cishu);
    	editor.putInt("cishu2", cishu2);
		editor.commit();
	}

	/**
	 * 根据充值项生成适配器需要的数据
	 */
	public List<HashMap<String, Object>> getListData()
	{
		// Makes one map per entry of strChongzhi, each with the same chongzhi_0 image. The "img"
		// and "msg" keys must match the from-array given to the SimpleAdapter in initView.
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

		for (int i = 0; i < strChongzhi.length; i++)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			
			map.put("img", R.drawable.chongzhi_0);// 图像资源的ID
			map.put("msg", strChongzhi[i]);
			list.add(map);
		}
		return list;
	}
	
	/**
	 * Back finishes the activity and saves the counters. Menu is consumed with no action because
	 * handled stays true. Every other key goes to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		switch (keyCode){
		case KeyEvent.KEYCODE_BACK :
			// finish() only schedules teardown, so the commit below still runs within this call.
			finish();
			SharedPreferences.Editor editor = mSharedPreferencesCoins.edit();
	    	editor.putInt("cishu", cishu);
	    	editor.putInt("cishu2", cishu2);
			editor.commit();
			break;
		case KeyEvent.KEYCODE_MENU :
			break;
		default :
			handled = super.onKeyDown(keyCode, event);
		    break;
		}
		return handled;
	}
	
}
