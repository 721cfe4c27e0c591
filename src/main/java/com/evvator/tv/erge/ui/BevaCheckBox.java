/*
 * An image view that acts as a two-state toggle: clicks flip a boolean, swap between a checked and
 * an unchecked drawable read from XML attributes, and notify an optional listener. setChecked
 * keeps the image and the flag in step, and the click handler calls it before the listener, so the
 * listener sees the new state.
 */
package com.evvator.tv.erge.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.evvator.tv.erge.constant.Constant;

public class BevaCheckBox extends ImageView{
	
	public static interface OnCheckedChangeListener{
		void onCheckedChanged(boolean checked);
	}
	
	private int checkimg;
	private int uncheckimg;
	private OnCheckedChangeListener listener = null ;
	private String namespace = Constant.NAMESPACE;
	private boolean isChecked = false;

	public BevaCheckBox(Context context) {
		super(context);
	}
	
	public BevaCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context , attrs);
	}

	public BevaCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Only the AttributeSet constructor calls this, so the other two constructors leave both image
	 * ids at 0 and install no click toggle. Attributes missing from the XML also default to 0.
	 */
	private void initView(Context context, AttributeSet attrs){
		checkimg = attrs.getAttributeResourceValue(namespace, "checkimg", 0);
		uncheckimg = attrs.getAttributeResourceValue(namespace, "uncheckimg", 0);
		this.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isChecked = !isChecked;
				setChecked(isChecked);
				if (listener != null) {
					listener.onCheckedChanged(isChecked);
				}
			}
		});
	}
	
	public void setChecked(boolean flag){
		if(flag){
			setImageResource(checkimg);
			isChecked = true;
		}else{
			setImageResource(uncheckimg);
			isChecked = false;
		}
	}
	
	public boolean isChecked(){
		return isChecked;
	}
	
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener){
		this.listener = listener;
	}

}
