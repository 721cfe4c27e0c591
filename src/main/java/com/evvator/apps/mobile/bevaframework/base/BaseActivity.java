/*
 * Abstract base for the app's screens that fixes the creation order. onCreate optionally pushes
 * the activity onto the application's activity stack, loads the intent, shared preferences and
 * image loader, and registers a connectivity receiver. It then calls the subclass hooks
 * setContentLayout, findViewById and initWidgets in that order, and onDestroy undoes the stack
 * push and the receiver. onResume and onPause report page start and end to analytics, with an
 * extra reporter on one channel. Helpers cover a press-twice exit, toasts, starting activities
 * with a slide animation, hiding the keyboard and checking network state.
 */
package com.evvator.apps.mobile.bevaframework.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvator.apps.mobile.bevaframework.R;
import com.evvator.apps.mobile.bevaframework.ui.BevaDrawableToast;
import com.evvator.apps.mobile.bevaframework.ui.BevaToast;
import com.evvator.tv.erge.util.ChanelUtils;
import com.evvator.apps.mobile.bevaframework.util.DavikActivityManager;
import com.evvator.apps.mobile.bevaframework.util.Exit;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

public abstract class BaseActivity extends Activity implements View.OnClickListener {

	/**
	 * Holds the runtime subclass's simple name, not "BaseActivity"; onResume also passes it to
	 * MiStat as the page name.
	 */
	public String TAG = getClass().getSimpleName(); // 获取类名
	public ImageLoader imgLoader; // ImageLoader对象
	public SharedPreferences mSharedPreferences;
	public Intent mIntent;
	private ConnectionReceiver connecRec;
	private Exit exit = new Exit(); // 用与退出判断
    public final int IS_IN_GROUPACTIVTY = 1; // 是在ActivityGroup的容器之下的Activity
    public final int IS_SINGLE_ACTIVITY = 2; // 是单一的Activity
    /**
     * This flag is read in onCreate, so a subclass must call setPushStack(false) before
     * super.onCreate for it to have any effect.
     */
    private boolean isPushStack = true; // 是否入栈，默认入栈
    /**
     * This flag is read only in onDestroy, so it can be changed at any time before the activity is
     * destroyed.
     */
    private boolean isPopStack = true; // 是否出栈，默认出栈
    /**
     * Field initializers run while the activity is being constructed, so this depends on
     * BaseApplication.onCreate having already set its instance; Android runs that before it
     * creates any activity.
     */
    public LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(BaseApplication.getInstance());
    
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isPushStack) {
			((BaseApplication) getApplication()).getActivityManager()
					.pushActivity(this);
		}
		mIntent = getIntent();
		// BaseApplication.onCreate has replaced mAppName with the package name, so every activity
		// shares one preferences file.
		mSharedPreferences = getSharedPreferences(
				BaseApplication.mAppName,
				Context.MODE_PRIVATE);
		imgLoader = ImageLoader.getInstance();
		imgLoader.handleSlowNetwork(true);
		// This is this class's overridable no-argument method. An override that does not assign
		// connecRec leaves it null, and the null check in onDestroy then skips unregistering.
		registerReceiver();
		// The layout must exist before findViewById can look up views, and initWidgets can rely on
		// those lookups having run.
		setContentLayout();
		findViewById();
		initWidgets();
	};

	protected void registerReceiver() {
		connecRec = new ConnectionReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connecRec, filter);
	}
	
	/**
	 * By default this only logs an analytics event; subclasses override it to react when no
	 * network is connected.
	 */
	public void onNetWorkClose(){
	    MobclickAgent.onEvent(this, "network_error");
	}

	private class ConnectionReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Every connectivity broadcast is logged, whether the network went up or down.
			MobclickAgent.onEvent(BaseActivity.this, "verify_network");
			
			// Checks all networks rather than the one named in the intent, so a loss of one
			// network while another stays connected does not call onNetWorkClose.
			if (!isNetWorkAvailable()) {
				onNetWorkClose();
			}

		}


	}

	/**
	 * 向服务器请求数据的方法
	 */
	public abstract void getDataFromServer();

	/**
	 * 设置布局的方法
	 */
	public abstract void setContentLayout();

	/**
	 * 查找View的方法
	 */
	public abstract void findViewById();

	/**
	 * 初始化操作
	 */
	public abstract void initWidgets();

	/**
	 * 监听器
	 */
	public void onClick(View v) {
	};

	protected void onDestroy() {
		super.onDestroy();
		// Mirrors the push done in onCreate under isPushStack.
		if (isPopStack)
            ((BaseApplication) getApplication()).getActivityManager()
                    .popActivity(this);
		
		if (connecRec != null) {
			unregisterReceiver(connecRec);
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		StatService.onPause(this);
		// Calling equals on the literal gives false instead of throwing when the channel is null.
		if ("XIAOMI".equals(ChanelUtils.getUmengChannel())) {
			MiStatInterface.recordPageEnd();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		if ("XIAOMI".equals(ChanelUtils.getUmengChannel())) {
			// Pairs with recordPageEnd in onPause, which uses the same channel check.
			MiStatInterface.recordPageStart(this, TAG);
		}
	}

	/**
	 * 退出程序
	 */
	protected void pressAgainExit() {

		// A press while exit.isExit() is true closes the app. Any other press shows a 300 ms hint
		// toast and calls doExitInHalfSecond, which sets up the state a following press checks.
		if (exit.isExit()) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.Exit_App");
			sendBroadcast(intent);
			DavikActivityManager.getScreenManager().exitApp(this.getClass());
			 // This calls the overridden finish below, so the slide animation plays here too.
			 finish();

		} else {
			BevaToast bt = new BevaToast(this);
			bt.setDuration(300);
			bt.setText("再按一次，退出程序");
			bt.show();
			exit.doExitInHalfSecond();
		}

	}
	
	public boolean isPushStack() {
        return isPushStack;
    }

    public void setPushStack(boolean isPushStack) {
        this.isPushStack = isPushStack;
    }
    public boolean isPopStack() {
        return isPopStack;
    }

    public void setPopStack(boolean isPopStack) {
        this.isPopStack = isPopStack;
    }

	/**
	 * 传入的是资源ID
	 * 
	 * @param pResId
	 */

	protected void showShortToast(int pResId) {

		// Resolves the string resource, then uses the String overload's drawable toast.
		showShortToast(getString(pResId));

	}

	protected void showLongToast(String pMsg) {
		BevaDrawableToast bdToast = new BevaDrawableToast(this);
		bdToast.setText(pMsg);
		bdToast.setDuration(Toast.LENGTH_LONG);
		bdToast.show();

	}

	protected void showShortToast(String pMsg) {
		BevaDrawableToast bdToast = new BevaDrawableToast(this);
		bdToast.setText(pMsg);
		bdToast.setDuration(Toast.LENGTH_SHORT);
		bdToast.show();
	}

	/**
	 * Does the same as showShortToast(String) but is public, so code outside subclasses can show
	 * the same toast.
	 */
	public void showOutShortToast(String pMsg) {
		BevaDrawableToast bdToast = new BevaDrawableToast(this);
		bdToast.setText(pMsg);
		bdToast.setDuration(Toast.LENGTH_SHORT);
		bdToast.show();
	}

	protected boolean hasExtra(String pExtraKey) {

		// With no intent there are no extras, so the answer is false.
		if (getIntent() != null) {
			return getIntent().hasExtra(pExtraKey);
		} else {
			return false;
		}

	}

	protected void openActivity(Class<?> pClass) {
		openActivity(pClass, null);
	}
	
	/**
	 * Public entry to the protected openActivity for code outside subclasses.
	 */
	public void openOutActivity(Class<?> pClass) {
	    openActivity(pClass);
	}

	protected void openActivity(Class<?> pClass, Bundle pBundle) {
		Intent intent = new Intent(this, pClass);

		// A null bundle starts the activity with no extras.
		if (null != pBundle) {
			intent.putExtras(pBundle);
		}

		startActivity(intent);
		// overridePendingTransition has to follow startActivity directly to replace the default
		// transition.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	protected void openActivity(String pAction) {
		openActivity(pAction, null);
	}

	protected void openActivity(String pAction, Bundle pBundle) {
		// This is an implicit intent: if no activity handles the action, startActivity throws
		// ActivityNotFoundException.
		Intent intent = new Intent(pAction);

		if (null != pBundle) {
			intent.putExtras(pBundle);
		}

		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	protected void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS leaves open a keyboard that the user forced open.
		imm.hideSoftInputFromWindow(view.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void finish() {
		super.finish();
		// Closing uses the same push_right animations as opening.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	
	/**
	 * Calls super.finish directly, so no custom transition is applied.
	 */
	public void defaultFinish() {
	    super.finish();
	}

	/**
	 * 判断手机的网络联接可不可用
	 * 
	 * @return
	 */
	protected boolean isNetWorkAvailable() {
		boolean flag = false;

		ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// Scans every network and stops at the first CONNECTED one. For example, Wi-Fi
		// DISCONNECTED and mobile CONNECTED gives true, and a null array gives false.
		NetworkInfo[] nets = connectMgr.getAllNetworkInfo();

		if (nets != null) {
			for (int i = 0; i < nets.length; i++) {

				if (nets[i].getState() == NetworkInfo.State.CONNECTED) {
					flag = true;
					break;
				}
			}
		} else {

			flag = false;
		}

		return flag;

	}

	/**
	 * 判断Wifi联接可不可以用
	 * 
	 * @return
	 */
	protected boolean isWiFiAvailable() {
		boolean flag = false;
		
		ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getNetworkInfo returns null on devices without that network type, so the null check
		// keeps the result false instead of throwing.
		NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		
		if(null != wifiNetInfo && wifiNetInfo.isConnected()) {
            flag = true;
        }		
		
		return flag;
	}
	/**
     * 判断移动网络联接可不可以用
     * 
     * @return
     */
    protected boolean isMobileAvailable() {
        boolean flag = false;
        
        ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Same null guard as the Wi-Fi check, for devices without mobile data.
        NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        
        if(null != mobNetInfo && mobNetInfo.isConnected()) {
            flag = true;
        }       
        
        return flag;
    }
	
}
