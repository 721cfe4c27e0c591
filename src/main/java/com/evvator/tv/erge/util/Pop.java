/*
 * Shows a PopupWindow centred over a root view and can move it to follow that view. inflate
 * measures the content view, sizes the window to it, stores half the size difference as the left
 * and top offsets, and records the root's position in the window. show and show2 place the popup
 * at that position minus the offsets, and the setMovePop methods recompute all three and move it.
 * The offsets and location array are shared between these calls. inflate must run first, because
 * view, rootView and pop stay null until it does.
 */
package com.evvator.tv.erge.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.beva.tv.erge.R;
import com.evvator.apps.mobile.bevaframework.util.Logger;

/**
 * 用于支持Pop移动功能的类。调用顺序：{@link #inflate}-{@link #show()}-{@link #setMovePop()}-....-{@link #dimiss()}
 */
public class Pop {
    private static String TAG = Pop.class.getSimpleName();
    private PopupWindow pop;
    private View view, rootView;
    private int left, top;
    private int[] location = new int[2];
    private Context context;

    public void inflate(Context context, View rootView, View view) {//在show()前调用
        this.rootView = rootView;
        this.context = context;
        this.view = view;
        // A spec of 0 is UNSPECIFIED with size 0, so the content is measured at the size it asks
        // for rather than being limited by a parent.
        view.measure(0, 0);
        int popWindowWith = view.getMeasuredWidth();
        int popWindowHeight = view.getMeasuredHeight();
        pop = new PopupWindow(view, popWindowWith,popWindowHeight );
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Reads the root's measured size, so the root must already be laid out; otherwise its size
        // reads as 0 and the offset becomes half the popup size.
        left = getOffset(popWindowWith, rootView.getMeasuredWidth());
        top = getOffset(popWindowHeight, rootView.getMeasuredHeight());
        Logger.i(TAG, "测量:" + rootView.getMeasuredWidth() + "::" + rootView.getMeasuredHeight());
        Logger.i(TAG, "测量pop的:" + view.getMeasuredWidth() + "::" + view.getMeasuredHeight());
        rootView.getLocationInWindow(location);
        Logger.i(TAG, "坐标:------" + location[0] + "," + location[1]);
    }

    public void show() {
        if (pop != null && !pop.isShowing()) {
            // With TOP|LEFT gravity the x and y are window coordinates, matching
            // getLocationInWindow; subtracting the offsets centres the popup on the root.
            pop.showAtLocation(rootView, Gravity.TOP | Gravity.LEFT, location[0] - left, location[1] - top);
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.popup_enter);
            pop.getContentView().startAnimation(anim);
        } else if (pop != null) {
            // When the popup is already visible it is only refreshed, not moved or animated again.
            pop.update();
        }
    }

    public void show2() {
        if (pop != null && !pop.isShowing()) {
            pop.showAtLocation(rootView, Gravity.TOP | Gravity.LEFT, location[0] - left, location[1] - top);
        } else if (pop != null) {
            pop.update();
        }
    }

    public void dimiss() {
        // Does nothing before inflate or when the popup is already hidden, so repeated calls are
        // harmless.
        if (pop == null||!pop.isShowing()) {
            return;
        }
        pop.dismiss();
    }

    /**
     * Example: popup 200 wide, root 100 wide gives (200-100)/2 = 50, so a root at x=300 puts the
     * popup at 250, spanning 250 to 450 around the root's 300 to 400; an odd difference truncates,
     * as in (201-100)/2 = 50.
     */
    public int getOffset(int popSize, int rootSize) {
        return (popSize - rootSize) / 2;
    }

    public void setMovePop() {
        Logger.i(TAG, (location[0] - left) + "");
        int popWindowWith = view.getMeasuredWidth();//测量宽高来计算原点
        int popWindowHeight = view.getMeasuredHeight();
        left = getOffset(popWindowWith, rootView.getMeasuredWidth());
        top = getOffset(popWindowHeight, rootView.getMeasuredHeight());
        rootView.getLocationInWindow(location);//每次要重新获取，view有可能发生移动
        //位置超出范围时关闭pop
        if (location[0] - left <= -popWindowWith / 2 || location[0] - left > popWindowWith * 5) {
            pop.dismiss();
        }
        pop.update(location[0] - left, location[1] - top, popWindowWith, popWindowHeight);
    }


    /**
     * Same repositioning as setMovePop but with no range check, so the popup is moved wherever the
     * root goes.
     */
    public void setMovePop2() {
        Logger.i(TAG, (location[0] - left) + "");
        int popWindowWith = view.getMeasuredWidth();//测量宽高来计算原点
        int popWindowHeight = view.getMeasuredHeight();
        left = getOffset(popWindowWith, rootView.getMeasuredWidth());
        top = getOffset(popWindowHeight, rootView.getMeasuredHeight());
        rootView.getLocationInWindow(location);//每次要重新获取，view有可能发生移动
        pop.update(location[0] - left, location[1] - top, popWindowWith, popWindowHeight);
    }


    public boolean isShowing() {//请在dimiss()前调用
        // Returns false before inflate has created the window.
        return pop != null ? pop.isShowing() : false;
    }
}
