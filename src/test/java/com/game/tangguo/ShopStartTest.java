/*
 * Seeds the saved counters and builds Shop through create, start and resume. It then checks the
 * orientation, the header button, the eight-row price list, the loaded counters and the init
 * Toast.
 */
package com.game.tangguo;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bosh.mmdxl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Starts Shop as its host does and checks what it shows. */
@RunWith(RobolectricTestRunner.class)
public class ShopStartTest {

	@Test
	public void opensTheShop() {
		// Written before the activity is built, so the counter asserts below pass only if Shop
		// reads this file when it is created.
		RuntimeEnvironment.getApplication().getSharedPreferences("cishu", Context.MODE_PRIVATE)
				.edit().putInt("cishu", 1).putInt("cishu2", 2).commit();

		Shop shop = Robolectric.buildActivity(Shop.class).setup().get();

		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, shop.getRequestedOrientation());
		assertEquals("返回", ((Button) shop.findViewById(R.id.head_left_btn)).getText().toString());
		ListView list = shop.findViewById(R.id.internal_webview);
		ListAdapter adapter = list.getAdapter();
		assertEquals(8, adapter.getCount());
		assertEquals("1金币(0.01元)", rowText(list, 0));
		assertEquals("3000金币(30元)", rowText(list, 7));
		assertEquals(1, Shop.cishu);
		assertEquals(2, Shop.cishu2);
		// Purchase_.init as shown always reports OK, and IAPHandler turns that into the success
		// Toast.
		assertEquals("计费初始化成功", ShadowToast.getTextOfLatestToast());
	}

	private static String rowText(ListView list, int position) {
		// A null convertView makes the adapter build a fresh row, so the text comes from that
		// position's own data.
		TextView text = list.getAdapter().getView(position, null, list).findViewById(R.id.textView_List_Item_GameList);
		return text.getText().toString();
	}
}
