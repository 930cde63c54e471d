/*
 * Drives Shop under Robolectric with a recording Purchase_ placed in Shop's static purchase field.
 * The tests press list rows, keys and the return button, then check the orders placed, the dialogs
 * and Toasts shown, and the counters saved across a reopen.
 */
package com.game.tangguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;

import com.bosh.mmdxl.R;

import java.util.ArrayList;
import java.util.List;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	/** Records each order, then answers as the stand-in does, or paid where a test asks for it. */
	static class RecordingPurchase extends Purchase_ {
		/**
		 * When true, each order is answered with OK at once; when false, it goes to
		 * Purchase_.order, which answers NOT_PAID.
		 */
		final boolean paid;
		final List<String> paycodes = new ArrayList<String>();
		final List<String> tradeIds = new ArrayList<String>();

		RecordingPurchase(boolean paid) {
			this.paid = paid;
		}

		@Override
		public void order(Context context, String paycode, String tradeId, OnPurchaseListener listener) {
			paycodes.add(paycode);
			tradeIds.add(tradeId);
			if (paid) {
				// The callback runs inside order, so IAPListener has raised the counter before
				// Shop regains control.
				listener.onBillingFinish(OK, paycode, "已付费");
			} else {
				super.order(context, paycode, tradeId, listener);
			}
		}
	}

	private ActivityController<Shop> controller;
	private Shop shop;

	@Before
	public void openShop() {
		controller = Robolectric.buildActivity(Shop.class).setup();
		shop = controller.get();
	}

	private RecordingPurchase billing(boolean paid) {
		RecordingPurchase purchase = new RecordingPurchase(paid);
		// Set after setup, so the init that setup ran has already happened without it; only later
		// orders reach this instance.
		Shop.purchase = purchase;
		return purchase;
	}

	private void tap(int position) {
		((ListView) shop.findViewById(R.id.internal_webview)).performItemClick(null, position, position);
		// IAPListener only posts messages; idling the main looper delivers them, so the dialog or
		// Toast exists before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void reopen() {
		// Zeroed first, so any nonzero value after setup can only have been read back from the
		// saved preferences.
		Shop.cishu = 0;
		Shop.cishu2 = 0;
		Robolectric.buildActivity(Shop.class).setup();
	}

	@Test
	public void buyingACoinPackShowsItsResult() {
		RecordingPurchase purchase = billing(false);
		// Rows 2 to 7 are the coin packs, and their orders must use paycodes 03 to 08 in row
		// order.
		for (int row = 2; row <= 7; row++) {
			tap(row);
		}
		assertEquals(List.of(Shop.LEASE_PAYCODE03, Shop.LEASE_PAYCODE04, Shop.LEASE_PAYCODE05,
				Shop.LEASE_PAYCODE06, Shop.LEASE_PAYCODE07, Shop.LEASE_PAYCODE08), purchase.paycodes);
		// Each order gets a trade id of 64 lowercase letters or digits.
		assertTrue(purchase.tradeIds.get(0).matches("[a-z0-9]{64}"));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("订购失败", shadowOf(dialog).getTitle());
		assertEquals("未付费：没有计费服务", shadowOf(dialog).getMessage());
		assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		assertEquals(0, Shop.cishu);
	}

	@Test
	public void resultWithoutTextShowsUndefinedError() {
		// A null reason, which OnPurchaseListener allows, is shown as Undefined error.
		shop.showDialog("订购失败", null);
		assertEquals("Undefined error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void oneTimePacksAreOrderedOnce() {
		RecordingPurchase purchase = billing(true);
		tap(0);
		tap(1);
		assertEquals("订购成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// With both counters now at 1, these taps are refused with a Toast and never reach order.
		tap(0);
		tap(1);
		assertEquals(List.of(Shop.LEASE_PAYCODE01, Shop.LEASE_PAYCODE02), purchase.paycodes);
		assertEquals("该计费点不能重复购买", ShadowToast.getTextOfLatestToast());

		// Leaving through pause, stop and destroy must save the counters for the next Shop to
		// load.
		controller.pause().stop().destroy();
		reopen();
		assertEquals(1, Shop.cishu);
		assertEquals(1, Shop.cishu2);
	}

	@Test
	public void returnButtonSavesTheCountersAndLeaves() {
		Shop.cishu = 1;
		Shop.cishu2 = 2;
		shop.findViewById(R.id.head_left_btn).performClick();
		assertTrue(shop.isFinishing());
		reopen();
		assertEquals(1, Shop.cishu);
		assertEquals(2, Shop.cishu2);
	}

	@Test
	public void backKeySavesAndLeavesWhileMenuKeyDoesNothing() {
		// Menu is consumed, returning true, yet the shop stays open.
		assertTrue(shop.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		assertFalse(shop.isFinishing());
		Shop.cishu = 3;
		assertTrue(shop.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(shop.isFinishing());
		// Back has already written the counter to the cishu preferences by the time onKeyDown
		// returns.
		assertEquals(3, shop.getSharedPreferences("cishu", Context.MODE_PRIVATE).getInt("cishu", 0));
	}
}
