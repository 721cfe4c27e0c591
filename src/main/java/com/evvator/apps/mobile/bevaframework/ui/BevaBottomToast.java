/*
 * Toast with a custom layout, inflated in the constructor and shown at the bottom of the screen.
 * The text and background setters act on the inflated views instead of a default toast view.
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

public class BevaBottomToast extends Toast {
    
    private RelativeLayout parent;
    private TextView tv;
    private Context context;

    public BevaBottomToast(Context context) {
        super(context);
        this.context = context;
        setContentView();
        setGravity(Gravity.BOTTOM, 0, 0);
    }

    private void setContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.beva_bottontoast_layout, null);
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
