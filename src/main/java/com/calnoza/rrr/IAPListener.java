/*
 * Turns the purchase SDK's callbacks into readable result text for the game. Init results go to
 * the IAPHandler as message 10000, while billing, query and unsubscribe results are built into a
 * string and printed to standard output. Billing success or failure reaches the game through
 * runrun.goumai with runrun.payid, so runrun.order must set that field before the SDK calls back.
 * The billing, query and unsubscribe callbacks each close the progress dialog that runrun opened
 * for the request.
 */
package com.calnoza.rrr;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {
    private final String TAG = "IAPListener";

	private IAPHandler iapHandler;
	
	private runrun context;

	public IAPListener(Context context, IAPHandler iapHandler) {
		// The cast requires the given context to be a runrun activity, or construction throws
		// ClassCastException; it is kept so the callbacks can close that activity's progress
		// dialog.
		this.context = (runrun)context;
		this.iapHandler = iapHandler;
	}

	/************************************************************************************************
	 ****************************************** 初始化的回调 **************************************
	 ***********************************************************************************************/
	@Override
	public void onInitFinish(String code) {
        Log.d(TAG, "Init finish, status code = " + code);
		// The SDK's text for the code goes in obj, and sendToTarget delivers the message to the
		// handler it was obtained from.
		Message message = iapHandler.obtainMessage(10000);
		message.obj = "初始化结果：" + Purchase.getReason(code);
		message.sendToTarget();
	}

	public void onBeforeApply() {

	}

	public void onAfterApply() {

	}

	public void onBeforeDownload() {

	}

	public void onAfterDownload() {

	}

	/************************************************************************************************
	 ****************************************** 订购的回调 ****************************************
	 ***********************************************************************************************/
	@Override
	public void onBillingFinish(String code, HashMap arg1) {
        Log.d(TAG, "billing finish, status code = " + code);
		iapHandler.obtainMessage(10001);
		String result = "订购结果：订购成功";
		// Three codes count as a successful order, and any other code takes the else branch with
		// the SDK's reason text. On success each non-blank extra is appended, so OrderId abc and
		// Paycode 123 give the success text followed by ,OrderID ： abc,Paycode:123.
		if (code.compareTo("1030000") == 0||code.compareTo("1020000") == 0||code.compareTo("1090003") == 0){
			if (arg1 != null) {
				String s;
				s = (String) arg1.get("LeftDay");
				if (s != null && s.trim().length() != 0)
					result += (",剩余时间 ： " + s);
				s = (String) arg1.get("OrderId");
				if (s != null && s.trim().length() != 0)
					result += (",OrderID ： " + s);
				s = (String) arg1.get("Paycode");
				if (s != null && s.trim().length() != 0)
					result += (",Paycode:" + s);
				s = (String) arg1.get("TradeID");
				if (s != null && s.trim().length() != 0)
					result += (",tradeID:" + s);
				s = (String) arg1.get("OrderType");
				if (s != null && s.trim().length() != 0)
					result += (",ORDERTYPE:" + s);

			}
			runrun.getInstance().goumai(runrun.payid, true);
		}else{
			result = "订购结果：" + Purchase.getReason(code);
			runrun.getInstance().goumai(runrun.payid, false);
		}

		context.dismissProgressDialog();
		System.out.println(result);
	}

	/************************************************************************************************
	 ****************************************** 查询的回调 ****************************************
	 ***********************************************************************************************/
	@Override
	public void onQueryFinish(String code, HashMap arg1) {
		Log.d(TAG, "license finish, status code = " + code);
		iapHandler.obtainMessage(10002);
		String result = "查询成功,该商品已购买";
		// Any code other than 1050000 replaces the default text with the SDK's reason. With that
		// code and a non-null map, non-blank LeftDay, OrderId and Paycode values are appended.
		if (code.compareTo("1050000") != 0) {
			result = "查询结果：" + Purchase.getReason(code);
		} else if (arg1 != null) {
			String s;
			s = (String) arg1.get("LeftDay");
			if (s != null && s.trim().length() != 0)
				result += (",剩余时间 ： " + s);
			s = (String) arg1.get("OrderId");
			if (s != null && s.trim().length() != 0)
				result += (",OrderID ： " + s);
			s = (String) arg1.get("Paycode");
			if (s != null && s.trim().length() != 0)
				result += (",Paycode:" + s);
		}
		System.out.println(result);
		context.dismissProgressDialog();
	}

	/************************************************************************************************
	 ****************************************** 退订的回调 ****************************************
	 ***********************************************************************************************/

	@Override
	public void onUnsubscribeFinish(String code) {
		// Only prints the SDK's reason for the code and closes the dialog; nothing is passed to
		// the game.
		String result = "退订结果：" + Purchase.getReason(code);
		System.out.println(result);
		context.dismissProgressDialog();
	}
}
