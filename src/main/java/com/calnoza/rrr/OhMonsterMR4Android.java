/*
 * Static entry points that forward a button id to runrun; testFun2 ignores its id and returns
 * runrun.buttonClick2's result.
 */
package com.calnoza.rrr;

import android.util.Log;

public class OhMonsterMR4Android {
    public static void testFun(int id) {
        Log.d("-----------------------buyWiPay,", "id," + id);
        runrun.buttonClick(id);
    }

    public static boolean testFun2(int id) {
        Log.d("-----------------------buyWiPay,", "id,");
        return runrun.buttonClick2();
    }
}
