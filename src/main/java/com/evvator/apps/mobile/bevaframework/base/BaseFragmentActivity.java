/*
 * Base activity for the framework's screens. onCreate adds the activity to the application's
 * activity manager, opens the app's private shared preferences and registers a connectivity
 * receiver. It then calls the subclass hooks in a fixed order: layout, view lookup, saved state,
 * then widget setup. onResume and onPause report page events to the analytics SDKs, and onDestroy
 * undoes the stack entry and the receiver. The remaining methods are helpers for subclasses:
 * toasts, activity launching, keyboard hiding, network checks and a press-twice-to-exit flow.
 */
package com.evvator.apps.mobile.bevaframework.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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

/**
 * 
 * Description: 基类
 * 
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener{
    
    /**
     * Simple name of the runtime subclass, not of this base class; onResume passes it to the
     * Xiaomi statistics call as the page name.
     */
    public String TAG = this.getClass().getSimpleName();
    private ConnectionReceiver connecRec;
    private Exit exit = new Exit();
    //区分页面跳转的类型
    public final int IS_IN_GROUPACTIVTY = 1;
    public final int IS_SINGLE_ACTIVITY = 2;
    
    // 用于判断是否不进入栈堆
    private boolean isPushStack = true;
    // 用于判断是否不移除栈堆
    private boolean isPopStack = true;
    
    public Intent mIntent;
    public SharedPreferences mSharedPreferences;
    public ImageLoader imgLoader = ImageLoader.getInstance();
    /**
     * Built when the activity object is constructed, so BaseApplication.getInstance() must already
     * return the application by then.
     */
    public LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(BaseApplication.getInstance());

    /**
     * isPushStack is read here, so a subclass that wants to stay off the activity stack must call
     * setPushStack(false) before super.onCreate. findViewById() runs after setContentLayout()
     * because views exist only once the layout is set. initWidgets() runs last so it can use both
     * the views and any state restored in savedInstance().
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isPushStack) {
            ((BaseApplication) getApplication()).getActivityManager().pushActivity(this);
        }
        mIntent = getIntent();
        mSharedPreferences = getSharedPreferences(BaseApplication.mAppName, Context.MODE_PRIVATE);
        registerReceiver();
        setContentLayout();
        findViewById();
        savedInstance(savedInstanceState);
        initWidgets();
    }

    /**
     * Overridable; if a subclass replaces it without calling super, connecRec stays null and
     * onDestroy skips unregistering.
     */
    protected void registerReceiver()
    {
        connecRec = new ConnectionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connecRec, filter);
    }
    /**
     * 界面的布局
     */
    public abstract void setContentLayout();
    /**
     * 加载组件
     */
    public abstract void findViewById();
    /**
     * 保存数据
     * @param savedInstanceState
     */
    public void savedInstance(Bundle savedInstanceState) { }
    /**
     * 界面的初始化设置
     */
    public abstract void initWidgets();
    /**
     * 提供给其他用户的数据接口
     */
    public abstract void getDataFromServer();
    /**
     * 没有网络的监听回调
     */
    public void onNetWorkClose() {
        // By default this only records an analytics event; subclasses override it to react when no
        // network is connected.
        MobclickAgent.onEvent(this, "network_error" /*事件ID*/);
    }
    
    /**
     * 点击事件回调
     * @param v
     */
    @Override
    public void onClick(View v) {
    }
    
    /**
     * Pops the activity from the stack only if isPopStack is still true, and unregisters the
     * receiver created in registerReceiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isPopStack) {
    		((BaseApplication) getApplication()).getActivityManager().popActivity(this);
		}
        if (connecRec != null) {
            this.unregisterReceiver(connecRec);
        }
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Mirrors onResume: the Xiaomi page end is recorded only on the XIAOMI channel, pairing with
     * the page start recorded there.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        StatService.onPause(this);
        if ("XIAOMI".equals(ChanelUtils.getUmengChannel())){
            MiStatInterface.recordPageEnd();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        StatService.onResume(this);
        if ("XIAOMI".equals(ChanelUtils.getUmengChannel())){
            MiStatInterface.recordPageStart(this, TAG);
        }
    }
    
   
    
    /**
     * 再按一次退出程序
     */
    protected void pressAgainExit(){
        // If exit.isExit() is true, this broadcasts the Exit_App action, asks DavikActivityManager
        // to exit the app with this class, and finishes. Otherwise it shows a long prompt toast
        // and calls exit.doExitInHalfSecond(), so what the next call does depends on the Exit
        // helper's state.
        if (exit.isExit()) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.Exit_App");
            sendBroadcast(intent);
            DavikActivityManager.getScreenManager().exitApp(getClass());
            this.finish();
        } else {
            BevaToast bt = new BevaToast(this);
            bt.setDuration(Toast.LENGTH_LONG);
            bt.setText("再按一次，退出程序");
            bt.show();
            exit.doExitInHalfSecond();
        }
    }
    
    /** Getter and Setter start here **/
    public boolean isPushStack()
    {
        return isPushStack;
    }

    /**
     * Takes effect only if called before onCreate reads the flag.
     */
    public void setPushStack(boolean isPushStack)
    {
        this.isPushStack = isPushStack;
    }

    public boolean isPopStack()
    {
        return isPopStack;
    }

    /**
     * Read in onDestroy, so it must be set before the activity is destroyed.
     */
    public void setPopStack(boolean isPopStack)
    {
        this.isPopStack = isPopStack;
    }
    
    
    
    /** UI辅助方法 start here **/
    
    /**
     * 弹出短暂时间的Toast
     * 
     * @param pResId
     */
    protected void showShortToast(int pResId) {
        showShortToast(getString(pResId));
    }
    
    /**
     * 弹出longToast
     * @param pMsg
     */
    protected void showLongToast(String pMsg){
        BevaDrawableToast t = new BevaDrawableToast(this);
        t.setText(pMsg);
        t.setDuration(Toast.LENGTH_LONG);
        t.show();
        
    }
    
    /**
     * 弹出短暂时间的Toast
     * 
     * @param pMsg
     */
    protected void showShortToast(String pMsg) {
        // Uses the centered BevaDrawableToast, like showLongToast; the only difference is the
        // duration.
        BevaDrawableToast t = new BevaDrawableToast(this);
        t.setText(pMsg);
        t.setDuration(Toast.LENGTH_SHORT);
        t.show();
    }

    
    /**
     * Returns false instead of failing when the activity has no intent.
     */
    protected boolean hasExtra(String pExtraKey) {
        return getIntent() != null ? getIntent().hasExtra(pExtraKey) : false;
    }
    
    /** activity 之间跳转相关 start here **/

    protected void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }

    /**
     * A null bundle launches the target with no extras.
     */
    protected void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(this, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }
    
    protected void openActivity(String pAction) {
        openActivity(pAction, null);
    }

    /**
     * Implicit launch by action string; startActivity throws ActivityNotFoundException if no
     * activity handles the action.
     */
    protected void openActivity(String pAction, Bundle pBundle) {
        Intent intent = new Intent(pAction);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    /** 键盘隐藏相关 **/
    protected void hideKeyboard(View view)
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Every finish, including the one in pressAgainExit, plays the push_right transition;
     * defaultFinish skips it.
     */
    @Override
    public void finish()
    {
        super.finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * Calls the framework finish directly, so the system's default transition is used.
     */
    public void defaultFinish()
    {
        super.finish();
    }

    /**
     * 检查网络是否可用
     * 
     * @return
     */
    protected boolean isNetWorkAvailable()
    {
        ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true at the first network in the CONNECTED state. For example, Wi-Fi
        // DISCONNECTED followed by mobile CONNECTED returns true at the second entry. A null
        // array, or no connected entry, gives false.
        NetworkInfo[] nets = connectMgr.getAllNetworkInfo();
        if (nets != null)
        {
            for (int i = 0; i < nets.length; i++)
            {
                if (nets[i].getState() == NetworkInfo.State.CONNECTED)
                {
                    return true;
                }
            }
            return false;
        }
        else
        {
            return false;
        }
    }

    /**
     * 检查Wifi是否可用
     * 
     * @return
     */
    protected boolean isWiFiAvailable(){
        // A device with no Wi-Fi network info gets null here, which counts as unavailable.
        ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetInfo != null && wifiNetInfo.isConnected()){
            return true;
        }
        return false;
    }
    
    /**
     * 检查手机网络是否可用，已联网即为可用
     * @return
     */
    protected boolean isMobileAvailable(){
        // Same check as isWiFiAvailable, applied to the mobile data network.
        ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobNetInfo != null && mobNetInfo.isConnected()){
            return true;
        }
        return false;
    }

    /**
     * Registered for CONNECTIVITY_ACTION in registerReceiver. Each connectivity change records an
     * analytics event, and if isNetWorkAvailable() finds no connected network, it calls
     * onNetWorkClose() on the enclosing activity.
     */
    private class ConnectionReceiver extends BroadcastReceiver  {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            MobclickAgent.onEvent(BaseFragmentActivity.this, "verify_network" /*事件ID*/);
            if (!isNetWorkAvailable()) {
                onNetWorkClose();
            }
        }
    }

}
