/*
 * Handles main-thread messages: code 10000 prints the message object and dismisses the runrun
 * activity's progress dialog; other codes are ignored.
 */
package com.calnoza.rrr;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class IAPHandler extends Handler {
	private runrun context;

	public IAPHandler(Context context) {
		this.context = (runrun)context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 10000) {
			System.out.println(msg.obj);
			context.dismissProgressDialog();
		}
	}
}
