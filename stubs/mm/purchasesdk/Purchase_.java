// Stand-in for the mobile operator's billing SDK (mm.purchasesdk), which no registry serves.
// init reports done; every order reports not paid and charges nothing.
package mm.purchasesdk;

import android.content.Context;

public class Purchase_ {

	/** Paid, or init done. */
	public static final int OK = 0;
	/** Not paid. */
	public static final int NOT_PAID = 1;

	private static final Purchase_ INSTANCE = new Purchase_();

	protected Purchase_() {
	}

	public static Purchase_ getInstance() {
		return INSTANCE;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(OK);
	}

	public void order(Context context, String paycode, String tradeId, OnPurchaseListener listener) {
		listener.onBillingFinish(NOT_PAID, paycode, "未付费：没有计费服务");
	}
}
