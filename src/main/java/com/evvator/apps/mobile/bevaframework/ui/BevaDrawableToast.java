/*
 * Toast with a custom layout, inflated in the constructor and centered both horizontally and
 * vertically. The text and background setters write to the inflated TextView and its
 * RelativeLayout parent. BaseFragmentActivity uses this class for its short and long toasts.
 */
package com.evvator.apps.mobile.bevaframework.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvator.apps.mobile.bevaframework.R;

public class BevaDrawableToast extends Toast {
    
    private RelativeLayout parent;
    private TextView tv;
    private Context context;

    public BevaDrawableToast(Context context) {
        super(context);
        this.context = context;
        setContentView();
        setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
    }

    private void setContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.beva_toast_layout, null);
        parent = (RelativeLayout) view.findViewById(R.id.toast_parent_bg);
        tv = (TextView) view.findViewById(R.id.toast_content);
        super.setView(view);
    }

    /**
     * Overridden so the text goes into the inflated TextView rather than through the base Toast's
     * own view handling.
     */
    @Override
    public void setText(CharSequence s) {
        tv.setText(s);
    }

    @Override
    public void setText(int resId) {
        tv.setText(resId);
    }

    /**
     * Changes the background of the toast_parent_bg RelativeLayout inside the layout, not of the
     * toast window.
     */
    public void setBackgroudResource(int resId){
        parent.setBackgroundResource(resId);
    }
    
    public void setBackgroudDrawable(Drawable drawable){
        parent.setBackgroundDrawable(drawable);
    }
}
