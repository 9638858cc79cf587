/* Stand-in for the packer's helper: loads nothing and logs the application it was given. */
package com.secneo.mmb;

import android.app.Application;
import android.util.Log;

public class Helper {
	public static void install(Application application) {
		Log.i("Helper", "install " + application.getClass().getName());
	}
}
