/*
 * Centered toast whose custom layout holds both a text line and an image. Both views are looked up
 * when the constructor inflates the layout, so the setters can be called any time after
 * construction.
 */
package com.evvator.apps.mobile.bevaframework.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvator.apps.mobile.bevaframework.R;

public class BevaDrawableToastExt extends Toast {
    
    private TextView text;
    private ImageView image;
    
    private Context context;

    public BevaDrawableToastExt(Context context) {
        super(context);
        this.context = context;
        setContentView();
        setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
    }

    private void setContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.beva_drawable_toast_layout, null);
        text = (TextView) view.findViewById(R.id.beva_toast_text);
        image = (ImageView) view.findViewById(R.id.beva_toast_image);
        super.setView(view);
    }

    /**
     * Overridden so the text goes into the layout's beva_toast_text view rather than through the
     * base Toast's own view handling.
     */
    @Override
    public void setText(CharSequence s) {
        text.setText(s);
    }

    @Override
    public void setText(int resId) {
        text.setText(resId);
    }

    /**
     * The image setters change only the beva_toast_image view; the text is left as it is.
     */
    public void setDrawableResource(int resId){
        image.setImageResource(resId);
    }
    
    public void setDrawable(Drawable drawable){
        image.setImageDrawable(drawable);
    }
}
