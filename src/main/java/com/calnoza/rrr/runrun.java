/*
 * Hosts the cocos2d-x game activity and runs its in-app purchases through the purchase SDK.
 * onCreate must run first, because it stores the static instance, handler, context and listener
 * and initializes the SDK. A request enters buttonClick, which posts the item id to the handler.
 * mmpay then calls order, which picks a paycode, records payid, shows the progress dialog and
 * starts the SDK order. IAPListener later passes payid and the outcome to goumai, which calls into
 * the native library.
 */
package com.calnoza.rrr;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.chinaMobile.MobileAgent;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class runrun extends Cocos2dxActivity{
	public static Activity mActivity;

	private static runrun instance;
	/**
	 * 游戏支持的商品数
	 */
	private final static int PRODUCT_NUM = 1;
	/**
	 * 应用ID
	 */
	private final static String APPID = "YOUR_APP_ID";
	/**
	 * 应用KEY
	 */
	private final static String APPKEY = "YOUR_APP_KEY";

	/**
	 * 计费代码
	 */
	public String mPaycode;
	/**
	 * 商品序列号
	 */
	private static String[] itemCodeLst = {
			"30000843335801",
			"30000843335802",
			"30000843335803",
			"30000843335804",
			"30000843335805",
			"30000843335806",
			"30000843335807",
			"30000843335808",
			"30000843335809",
			"30000843335810",
			"30000843335811",
			"30000843335812",
			"30000843335813"};

	private final static String PAYCODE = "Paycode";
	private final static String PRODUCTNUM = "ProductNUM";
	
	private static Context context;
	/**
	 * 游戏中心旋转对话框
	 */
	private ProgressDialog mProgressDialog;

	private static String TAG = "runrun.Cocos2dxActivity";
	private static IAPListener mListener;
	public static Purchase purchase;

	
	/**
	 * load the cocos2dcpp native library.
	 */
	static
	{

		// Loaded in the static initializer so the native methods below are bound before any
		// instance exists.
		System.loadLibrary("cocos2dcpp");
	}
	
	private static Handler mHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		mActivity = this;
		// A message with what 1 carries an Integer item id; posting through this handler lets
		// buttonClick be called from any thread while mmpay runs on the thread that ran onCreate.
		mHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					mmpay((Integer) msg.obj);
					break;

				default:
					break;
				}
				return true;
			}
		});
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage("请稍候...");
		context = this;
		mListener = new IAPListener(this, new IAPHandler(this));
		purchase = Purchase.getInstance();

		// Each SDK call is wrapped separately so that a failed setAppInfo still lets init run;
		// exceptions are only printed.
		try {
			purchase.setAppInfo(APPID, APPKEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			purchase.init(context, mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
     * Purchase result callbacks implemented in the cocos2dcpp native library.
     */
    public static native void nativeBuyItemOk1(int itemId);
    public static native void nativeBuyItemOk2(int itemId);

	public static void buttonClick(int id) {
    	Message msg = new Message();
		msg.what = 1;
		msg.obj = id;
		mHandler.sendMessage(msg);
    }
    
    public static boolean buttonClick2() {
    	return true;
    }
    /**
     * Set by mmpay and read by goumai for ids 1 to 4, so it holds the id of the most recent order.
     */
    static int orderedItemId;
	public void mmpay(int id){
		orderedItemId=id;
		runrun.getInstance().order(orderedItemId, context, mListener);
	}
	public void order(int itemId,final Context context2, final OnPurchaseListener listener)
	{
		payid=itemId;
		// Maps ids 1 to 5 to paycodes, so itemId 1 selects 30000870461706; any other id keeps the
		// mPaycode from the last order, or null if there was none.
		if(itemId==3){
			mPaycode="30000870461707";
		}else if(itemId==1){
			mPaycode="30000870461706";
		}else if(itemId==2){
			mPaycode="30000870461708";
		}else if (itemId==4){
			mPaycode="30000870461709";
		}else if (itemId==5){
			mPaycode="30000870461710";
		}

		showProgressDialog();
		try {
			// Orders a quantity of 1, and the SDK reports to the static mListener, whose callbacks
			// close the dialog shown just above.
			purchase.order(context2, mPaycode, 1, null, false, mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    /**
     * 按商品编号返回序列号
     *
     * @param number
     * @return
     */
    public String getIndexByNumber(int number) {
        // Maps 1 to 5 to a three-digit index with 2 and 3 swapped, so number 2 returns 003 and 3
        // returns 002; any other number returns an empty string.
        String proIndex = "";
        if (number == 1) {
            proIndex = "00" + 1;
        }else if (number == 2) {
            proIndex = "00" + 3;
        }else if (number == 3) {
            proIndex = "00" + 2;
        }else if (number == 4) {
            proIndex = "00" + 4;
        }else if (number == 5) {
            proIndex = "00" + 5;
        }
        return proIndex;
    }
// pay
	public static void goumai(int id,Boolean isopen){
		// Ids 1 to 4 call nativeBuyItemOk1 with orderedItemId, and only on success. Id 5 calls
		// nativeBuyItemOk2 with 1 on success, or on failure queues a call with 0 onto the GL
		// surface's event queue.
		if (id==1) {
			if(isopen){
				nativeBuyItemOk1(orderedItemId);
			}
		}else if (id==2) {
			if(isopen){
				nativeBuyItemOk1(orderedItemId);
			}
		}else if (id==3) {
			if(isopen){
				nativeBuyItemOk1(orderedItemId);
			}
		} else if (id==4) {
			if(isopen){
				nativeBuyItemOk1(orderedItemId);
			}
		}else if (id==5) {
			if(isopen){
				nativeBuyItemOk2(1);
			}else
				Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
					@Override
					public void run() {
						nativeBuyItemOk2(0);
					}
				});
		}
	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens a confirm dialog whose yes button kills the process; false is returned for
        // every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(mActivity)
					.setTitle("提示！")
					.setMessage("是否退出游戏？")
					.setPositiveButton("是", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							android.os.Process.killProcess(android.os.Process.myPid());
						}
					})
					.setNegativeButton("否", null)
					.show();
			return false;
        }
        return false;
    }
	 
    

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);

		// should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		
		return glSurfaceView;
	}
   
    
    /**
     * 显示进度对话框
     */
    private void showProgressDialog() {
        // Rebuilds the dialog if it is null and shows it only when it is not already showing, so
        // repeated orders don't stack dialogs.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setMessage("请稍候.....");
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }
    
    /**
     * Returns the activity stored by onCreate; if called before that, it creates a plain runrun
     * instance.
     */
    public static runrun getInstance() {
    	if (instance == null) {
    		instance = new runrun();
    	}
        return instance;
    }

    public void dismissProgressDialog(){
    	if(mProgressDialog!=null&&mProgressDialog.isShowing()){
    		mProgressDialog.dismiss();
    	}
    }
    @Override
	public void onResume() {
		super.onResume();
		try {

			MobileAgent.onResume(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			MobileAgent.onPause(context);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Holds -1 until the first order; order sets it and IAPListener passes it to goumai.
	 */
	public static int payid=-1;

}
