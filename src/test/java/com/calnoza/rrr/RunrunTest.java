/*
 * Robolectric tests that start the runrun activity against the stub billing, analytics and engine
 * classes and check what reaches the game. Each test redirects System.out into a buffer before
 * setup, because billing results are checked as printed text, and echoes it to the console
 * afterward. Purchases go through buy, which calls OhMonsterMR4Android.testFun and then idles the
 * main looper so posted work has run before assertions. Calls into the native side are read back
 * from log entries tagged cocos2dcpp.
 */
package com.calnoza.rrr;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.calsario.lnkp.R;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RunrunTest {
	private final PrintStream console = System.out;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private ActivityController<runrun> controller;
	private runrun game;

	@Before
	public void start() {
		// Redirected before the activity is built so that output printed during startup, such as
		// the init result, is captured too.
		System.setOut(new PrintStream(printed, true, UTF_8));
		controller = Robolectric.buildActivity(runrun.class).setup();
		game = controller.get();
	}

	@After
	public void restore() {
		// paidForTests is static in the stub Purchase, so it is reset here; otherwise a paid
		// setting would carry into later tests.
		ReflectionHelpers.setStaticField(Purchase.class, "paidForTests", false);
		System.setOut(console);
		// Replays the captured output on the real console so it still appears in the test log.
		System.out.print(printed.toString(UTF_8));
	}

	private String printed() {
		return printed.toString(UTF_8);
	}

	/** What the game's native library was told, as it logs it. */
	private List<String> gameTold() {
		List<String> told = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("cocos2dcpp")) {
			told.add(item.msg);
		}
		return told;
	}

	private void buy(int id) {
		OhMonsterMR4Android.testFun(id);
		// Runs whatever the purchase posted to the main looper, such as handler messages, before
		// the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startsTheGame() {
		assertTrue(game.getApplication() instanceof MyApplication);
		assertEquals("runrun", game.getString(R.string.app_name));
		ViewGroup content = game.findViewById(android.R.id.content);
		assertSame(Cocos2dxGLSurfaceView.getInstance(), content.getChildAt(0));
		assertTrue(printed().contains("初始化结果：ready"));
	}

	@Test
	public void paidItemsReachTheGameWithTheirPaycodes() {
		// Makes the stub's order answer with the paid code 1030000 instead of the unpaid code 401.
		ReflectionHelpers.setStaticField(Purchase.class, "paidForTests", true);
		// Indexed by item id minus one; ids 2 and 3 map to paycodes ending 08 and 07, so the codes
		// are not in id order.
		String[] paycodes = {"30000870461706", "30000870461708", "30000870461707", "30000870461709", "30000870461710"};
		for (int id = 1; id <= 5; id++) {
			buy(id);
			assertTrue(printed().contains("订购结果：订购成功,Paycode:" + paycodes[id - 1] + "\n"));
		}
		// Items 1 to 4 report nativeBuyItemOk1 with their id, while item 5 reports
		// nativeBuyItemOk2 with 1.
		assertEquals(Arrays.asList("nativeBuyItemOk1 1", "nativeBuyItemOk1 2", "nativeBuyItemOk1 3",
				"nativeBuyItemOk1 4", "nativeBuyItemOk2 1"), gameTold());
		// The progress dialog used during buying must have been dismissed once the results came
		// back.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void unpaidItemsTellTheGameOnlyForItemFive() {
		for (int id = 1; id <= 4; id++) {
			buy(id);
		}
		assertEquals(new ArrayList<String>(), gameTold());
		buy(5);
		// Even an unpaid order for item 5 reaches the game, as nativeBuyItemOk2 with 0.
		assertEquals(Arrays.asList("nativeBuyItemOk2 0"), gameTold());
		// "unpaid" is the stub's reason text for code 401.
		assertTrue(printed().contains("订购结果：unpaid"));
	}

	@Test
	public void billingResultTakesThreeCodesAsPaid() {
		IAPListener listener = new IAPListener(game, new IAPHandler(game));
		HashMap<String, String> fields = new HashMap<String, String>();
		fields.put("LeftDay", "3");
		fields.put("OrderId", "o1");
		fields.put("Paycode", "p1");
		fields.put("TradeID", "t1");
		fields.put("OrderType", " ");
		// Set directly because this test calls the listener without making a purchase.
		runrun.payid = 2;
		// Of these four codes, the first three count as paid; 1030001 is printed through getReason
		// as "code 1030001".
		for (String code : new String[] {"1030000", "1020000", "1090003", "1030001"}) {
			listener.onBillingFinish(code, fields);
		}
		assertEquals(3, gameTold().size());
		// The success line takes LeftDay, OrderId, Paycode and TradeID from the result map.
		assertTrue(printed().contains("订购结果：订购成功,剩余时间 ： 3,OrderID ： o1,Paycode:p1,tradeID:t1\n"));
		assertTrue(printed().contains("订购结果：code 1030001"));
	}

	@Test
	public void queryAndUnsubscribeResultsArePrintedAndCloseTheWaitDialog() {
		IAPListener listener = new IAPListener(game, new IAPHandler(game));
		// The activity's private wait dialog is read by reflection, so renaming that field breaks
		// this test.
		ProgressDialog wait = ReflectionHelpers.getField(game, "mProgressDialog");
		HashMap<String, String> fields = new HashMap<String, String>();
		fields.put("LeftDay", "3");
		fields.put("Paycode", "p1");
		wait.show();
		// Code 1050000 is a successful query: it prints the item as bought and closes the dialog.
		listener.onQueryFinish("1050000", fields);
		assertFalse(wait.isShowing());
		listener.onQueryFinish("1050001", fields);
		wait.show();
		// "100" is the stub's ready code, so the unsubscribe result prints as "ready".
		listener.onUnsubscribeFinish("100");
		assertFalse(wait.isShowing());
		// One string checks all three lines and their order.
		assertTrue(printed().contains("查询成功,该商品已购买,剩余时间 ： 3,Paycode:p1\n查询结果：code 1050001\n退订结果：ready\n"));
	}

	@Test
	public void buyingIsOn() {
		assertTrue(OhMonsterMR4Android.testFun2(1));
	}

	@Test
	public void backKeyAsksBeforeLeaving() {
		// The menu key returns false and opens no dialog.
		assertFalse(game.onKeyDown(KeyEvent.KEYCODE_MENU, null));
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		// The back key also returns false but opens a confirmation dialog.
		assertFalse(game.onKeyDown(KeyEvent.KEYCODE_BACK, null));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出游戏？", shadowOf(ask).getMessage());
		assertEquals("提示！", shadowOf(ask).getTitle());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ask.isShowing());
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		game.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		// Confirming kills the app's own process, which ShadowProcess records.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void resumeAndPauseAreReported() {
		// setup() has already resumed the activity, so pausing adds a second report after the
		// resume.
		controller.pause();
		List<ShadowLog.LogItem> reports = ShadowLog.getLogsForTag("MobileAgent");
		assertEquals("onResume com.calsario.lnkp", reports.get(0).msg);
		assertEquals("onPause com.calsario.lnkp", reports.get(1).msg);
	}

	@Test
	public void productIndexByItemNumber() {
		// Numbers 0 and 6 are out of range and give empty strings; numbers 2 and 3 give indexes
		// 003 and 002.
		String[] indexes = {"", "001", "003", "002", "004", "005", ""};
		for (int number = 0; number <= 6; number++) {
			assertEquals(indexes[number], game.getIndexByNumber(number));
		}
	}
}
