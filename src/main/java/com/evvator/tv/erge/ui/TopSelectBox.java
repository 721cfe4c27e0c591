/*
 * A focusable text item that, once checked, shows a pop built from a caller-given layout while it
 * is unfocused; focus hides the pop and sets a selected background, and losing focus brings the
 * pop back. All instances share one static pop. The item checked last therefore supplies its
 * content, and any instance's show, dimiss, focus change or detach acts on that same pop.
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

public class TopSelectBox extends LinearLayout implements View.OnFocusChangeListener {

	private TextView textView;
	/**
	 * Static, so every TopSelectBox shares it; setChecked on one replaces the content that the
	 * others will show.
	 */
	private static Pop pop = new Pop();
	private boolean isChecked;
	private String text;
	private ImageView line;
	private View view;
	private int layoutId;

	/**
	 * layoutId is used only by setChecked to inflate the pop's content, and the other constructors
	 * leave it at 0. With a null context init is skipped, so the text view and the line stay
	 * unset.
	 */
	public TopSelectBox(Context context, int layoutId) {
		super(context);
		this.layoutId = layoutId;
		if (context != null) {
			init(context);
		}
	}

	public TopSelectBox(Context context) {
		super(context);
		if (context != null) {
			init(context);
		}
	}

	public TopSelectBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (context != null) {
			init(context);
		}
	}

	private void init(Context context) {
		setOnFocusChangeListener(this);
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The returned root is this box, so the background calls in onFocusChange change this box.
		view = li.inflate(R.layout.home_top_default_item, this);
		textView = (TextView) view.findViewById(R.id.selectBoxText);
		line = (ImageView) view.findViewById(R.id.line);
		makeText(context, textView);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (isChecked) {
				pop.dimiss();
			}
			view.setBackgroundResource(R.drawable.top_selected_bg);
		} else {
			if (isChecked) {
				pop.show();
			}
			view.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	public void setText(String text) {
		this.text = text;
		textView.setText(text);
	}

	/**
	 * Returns the stored string rather than reading the text view.
	 */
	public String getText() {
		return text;
	}

	public void setTextSize(float size) {
		textView.setTextSize(size);
	}

	public void setTextColor(int colorRes) {
		textView.setTextColor(colorRes);
	}

	public void makeText(Context context, TextView tv) {
		Typeface typeface = Constant.loadFont(context);
		tv.setTypeface(typeface);
	}

	public void show() {
		pop.show();
	}

	public void dimiss() {
		pop.dimiss();
	}

	public void setChecked() {
		isChecked = true;
		pop.dimiss();
		View view = View.inflate(getContext(), layoutId, null);
		TextView tv = (TextView) view.findViewById(R.id.selectBoxText);
		tv.setText(text);
		this.makeText(getContext(), tv);
		pop.inflate(getContext(), this.view, view);
		pop.show();
	}

	/**
	 * The pop is dismissed unconditionally, so detaching any item hides the shared pop, even one
	 * that another item checked.
	 */
	@Override
	protected void onDetachedFromWindow() {
		pop.dimiss();
		super.onDetachedFromWindow();
	}

	public void setUnChecked() {
		isChecked = false;
		pop.dimiss();
	}

	public void setMovePop() {
		pop.setMovePop();
	}

	public void hindLine() {
		line.setVisibility(ImageView.INVISIBLE);
	}
}
