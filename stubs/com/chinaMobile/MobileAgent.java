/* Stand-in for the analytics SDK: logs each report and sends nothing. */
package com.chinaMobile;

import android.content.Context;
import android.util.Log;

public class MobileAgent {
	public static void onResume(Context context) {
		Log.i("MobileAgent", "onResume " + context.getPackageName());
	}

	public static void onPause(Context context) {
		Log.i("MobileAgent", "onPause " + context.getPackageName());
	}
}
