/*
 * A focusable row of icon, text and divider line that, once marked checked, shows a pop built from
 * a second layout while it is not focused. Focus changes drive the pop: gaining focus hides it and
 * sets the focus background, and losing focus shows it again and clears the background. setChecked
 * builds the pop's content from the stored text and the focused icon, setUnChecked hides it, and
 * detaching from the window hides it too.
 */
package com.evvator.tv.erge.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beva.tv.erge.R;
import com.evvator.tv.erge.constant.Constant;
import com.evvator.tv.erge.util.Pop;

public class SelectBox extends LinearLayout implements View.OnFocusChangeListener{
	
	private ImageView imageView;
	private TextView textView;
	private ImageView line;
	private View  view;
	private boolean isChecked;
	private Pop pop = new Pop();
	private String text;
	private int focuseImgId;
	private int unfocuseImgId;
	private int poplayoutId = R.layout.select_box_item;
	private int defaultLayoutId = R.layout.select_box_item;
	private int focusBackgroundResId;
	

	public SelectBox(Context context) {
		super(context);
		init(context);
	}
	
	/**
	 * The fields are assigned before init because init inflates defaultLayoutId and shows
	 * unfocuseImgId. The other constructors keep the select_box_item layouts and ids of 0.
	 */
	public SelectBox(Context context , int focuseImgId,int unfocuseImgId,int poplayoutId,int defaultLayoutId,int focusBackgroundResId) {
		super(context);
		this.focuseImgId=focuseImgId;
		this.unfocuseImgId=unfocuseImgId;
		this.poplayoutId=poplayoutId;
		this.defaultLayoutId=defaultLayoutId;
		this.focusBackgroundResId=focusBackgroundResId;
		init(context);
	}
	
	public SelectBox(Context context, AttributeSet attrs) {
		super(context,attrs);
		init(context);
	}
	
	private void init(Context context){
		setOnFocusChangeListener(this);
		LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout to this box and returns the box, so
        // view is this.
        view = li.inflate(defaultLayoutId, this);
		imageView = (ImageView) view.findViewById(R.id.selectBoxIcon);
		imageView.setImageResource(unfocuseImgId);
		textView = (TextView) view.findViewById(R.id.selectBoxText);
		line = (ImageView) view.findViewById(R.id.line);
		makeText(context,textView);
	}

	/**
	 * Any exception while switching the pop or the background is printed and ignored. When focus
	 * leaves, a showing pop is dismissed before show so that it is not shown twice.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		try {
			if(hasFocus){
				if(isChecked) pop.dimiss();
				v.setBackgroundResource(focusBackgroundResId);		
			}else{
				if(isChecked) {
					if(pop.isShowing())
						pop.dimiss();
					
					pop.show();
				}
				v.setBackgroundColor(Color.TRANSPARENT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setImageResource(int res){
		imageView.setImageResource(res);
	}
	
	public void setText(String text){
		this.text=text;
		textView.setText(text);
	}
	
	public String getText(){
		return textView.getText().toString();
	}
	
	public void setTextSize(float size){
		textView.setTextSize(size);
	}
	
	public void setTextColor(int colorRes){
		textView.setTextColor(colorRes);
	}
	public void makeText(Context context , TextView tv){
		Typeface typeface =  Constant.loadFont(context);
		tv.setTypeface(typeface);
	}
	
	/**
	 * These only store ids. The focused id is used the next time setChecked builds the pop, and
	 * the unfocused id was applied only once, in init.
	 */
	public void setFocuseImg(int resId){
		this.focuseImgId=resId;
	}
	
	public void setUnFocuseImg(int resId){
		this.unfocuseImgId=resId;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(pop.isShowing()) pop.dimiss();
	}

	/**
	 * Any pop already up is dismissed first. The pop then gets a fresh view inflated from
	 * poplayoutId, carrying the focused icon and the text last given to setText in the same font,
	 * and is anchored to this box.
	 */
	public void setChecked(){
		isChecked = true;
		pop.dimiss();
		View view = View.inflate(getContext(), poplayoutId, null);
		((ImageView) view.findViewById(R.id.selectBoxIcon)).setImageResource(focuseImgId);
		TextView tv = (TextView) view.findViewById(R.id.selectBoxText);
		tv.setText(text);
		this.makeText(getContext(), tv);
		pop.inflate(getContext(), this.view, view);
		pop.show();
	}
	
	public void setUnChecked(){
		isChecked = false;
		pop.dimiss();
	}
	
	public void setMovePop(){
		pop.setMovePop();
	}
	
	public void hindLine(){
		line.setVisibility(ImageView.INVISIBLE);
	}
}
