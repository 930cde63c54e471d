/*
 * Turns messages posted by IAPListener into UI: what picks the case, arg1 carries the SDK's result
 * code and obj the order's reason text.
 */
package com.game.tangguo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import mm.purchasesdk.Purchase_;

/**
 * Shows the billing SDK's results on the main thread: init's as a Toast, an order's as a dialog.
 */
public class IAPHandler extends Handler {
	public static final int INIT_FINISH = 10000;
	public static final int BILL_FINISH = 10001;

	private final Shop shop;

	public IAPHandler(Shop shop) {
		// Binding to the main looper makes the Toast and dialog calls run on the UI thread,
		// whichever thread posts the message.
		super(Looper.getMainLooper());
		this.shop = shop;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case INIT_FINISH:
			Toast.makeText(shop, msg.arg1 == Purchase_.OK ? "计费初始化成功" : "计费初始化失败", Toast.LENGTH_SHORT).show();
			break;
		case BILL_FINISH:
			shop.dismissProgressDialog();
			shop.showDialog(msg.arg1 == Purchase_.OK ? "订购成功" : "订购失败", (String) msg.obj);
			break;
		default:
			break;
		}
	}
}
