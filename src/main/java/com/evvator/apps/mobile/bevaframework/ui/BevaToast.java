/*
 * Text-only toast with a custom layout. It sets no gravity, so it appears wherever the system
 * places toasts by default; pressAgainExit uses it for its exit prompt.
 */
package com.evvator.apps.mobile.bevaframework.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evvator.apps.mobile.bevaframework.R;

public class BevaToast extends Toast {

    private TextView tv;
    private Context context;

    public BevaToast(Context context) {
        super(context);
        this.context = context;
        setContentView();
    }

    private void setContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.beva_toast_ext_layout, null);
        tv = (TextView) view.findViewById(R.id.beva_toast);
        super.setView(view);
    }

    /**
     * Overridden so the text goes into the beva_toast TextView of the inflated layout.
     */
    @Override
    public void setText(CharSequence s) {
        tv.setText(s);
    }

    @Override
    public void setText(int resId) {
        tv.setText(resId);
    }
}
