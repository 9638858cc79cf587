/* Stand-in for the mobile billing SDK's listener: the callbacks that IAPListener takes. */
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
	void onInitFinish(String code);

	void onBillingFinish(String code, HashMap arg1);

	void onQueryFinish(String code, HashMap arg1);

	void onUnsubscribeFinish(String code);
}
