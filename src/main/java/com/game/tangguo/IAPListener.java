/*
 * Receives every SDK callback and forwards it to IAPHandler as a message. For a paid order it
 * first raises Shop's static counter for that paycode, which Shop uses to refuse a second order of
 * the same pack.
 */
package com.game.tangguo;

import android.content.Context;
import android.os.Message;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase_;

/**
 * Takes the billing SDK's results and hands them to the IAPHandler as messages. A paid order of
 * one of the two one-time packs sets its counter; Shop saves the counters when it is left.
 */
public class IAPListener implements OnPurchaseListener {
	private final IAPHandler iapHandler;

	public IAPListener(Context context, IAPHandler iapHandler) {
		this.iapHandler = iapHandler;
	}

	@Override
	public void onInitFinish(int code) {
		iapHandler.obtainMessage(IAPHandler.INIT_FINISH, code, 0).sendToTarget();
	}

	@Override
	public void onBillingFinish(int code, String paycode, String reason) {
		// Only a paid result counts; any other paycode is a coin pack and leaves both counters
		// alone.
		if (code == Purchase_.OK) {
			if (Shop.LEASE_PAYCODE01.equals(paycode)) {
				Shop.cishu++;
			} else if (Shop.LEASE_PAYCODE02.equals(paycode)) {
				Shop.cishu2++;
			}
		}
		// Posted for every result, paid or not, so the handler always dismisses the progress
		// dialog.
		iapHandler.obtainMessage(IAPHandler.BILL_FINISH, code, 0, reason).sendToTarget();
	}
}
