// Stand-in for the mobile operator's billing SDK (mm.purchasesdk), which no registry serves.
package mm.purchasesdk;

/**
 * Receives the billing SDK's results: one call for init, one for each order.
 */
public interface OnPurchaseListener {

	/** init's result: {@link Purchase_#OK} when the SDK is ready. */
	void onInitFinish(int code);

	/**
	 * An order's result: {@link Purchase_#OK} when paid, {@link Purchase_#NOT_PAID} when not, the
	 * paycode that was ordered, and a reason text that may be null.
	 */
	void onBillingFinish(int code, String paycode, String reason);
}
