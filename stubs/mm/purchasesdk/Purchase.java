/* Stand-in for the mobile billing SDK: no store is reached and every order answers unpaid; only test code sets paidForTests. */
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class Purchase {
	private static final String READY = "100";
	private static final String UNPAID = "401";
	private static final String PAID = "1030000";
	private static Purchase instance;
	private static boolean paidForTests;
	private String appId;
	private String appKey;

	public static Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(READY);
	}

	/**
	 * count, tradeId and repeated are ignored, and the result map holds only Paycode.
	 */
	public void order(Context context, String paycode, int count, String tradeId, boolean repeated, OnPurchaseListener listener) {
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("Paycode", paycode);
		listener.onBillingFinish(paidForTests ? PAID : UNPAID, result);
	}

	public static String getReason(String code) {
		if (READY.equals(code)) {
			return "ready";
		} else if (UNPAID.equals(code)) {
			return "unpaid";
		} else if (PAID.equals(code)) {
			return "paid";
		}
		return "code " + code;
	}
}
