/*
 * A tab-style item inflated from the tab_item layout, with an icon, a label and a hint button.
 * setup stores the icon resources and colors for both states and applies the current checked
 * state. setChecked then swaps the icon and the label color. The checked state changes only
 * through setChecked; this class sets no click handling.
 */
package com.gartetor.zhihuiyixueyuan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartetor.zhihuiyixueyuan.R;

public class RadioButtonExt extends RelativeLayout {
	public int uncheckedIconRes;
	public int checkedIconRes;
	public int uncheckedColor;
	public int checkedColor;
	
	public ImageView icon;
	public TextView label;
	public Button hintButton;
	
	public boolean checked = false;
	
	public RadioButtonExt(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.tab_item, this);
		findViews();
	}

	public RadioButtonExt(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.tab_item, this);
		findViews();
	}

	public RadioButtonExt(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.tab_item, this);
		findViews();
	}
	
	/**
	 * Every constructor inflates into this layout first, so these lookups find the children. The
	 * hint button's text and visibility are left to the caller.
	 */
	public final void findViews() {
		icon = (ImageView) findViewById(R.id.ivIcon);
		label = (TextView) findViewById(R.id.tvTitle);
		hintButton = (Button) findViewById(R.id.btnHint);
	}
	
	public boolean isChecked() {
		return checked;
	}

	public void setBtnHintText(String text) {
		hintButton.setText(text);
	}
	
	/**
	 * 设置Hint按钮的可见性&(requires {@link android.view.View#VISIBLE},
     * {@link android.view.View#INVISIBLE}, or {@link android.view.View#GONE})
	 * @param visibility
	 */
	public void setBtnHintVisibility(int visibility) {
		hintButton.setVisibility(visibility);
	}
	
	public void setChecked(boolean checked) {
		this.checked = checked;
		if (checked) {
			icon.setImageResource(checkedIconRes);
			label.setTextColor(checkedColor);
		} else {
			icon.setImageResource(uncheckedIconRes);
			label.setTextColor(uncheckedColor);
		}
	}
	
	public void setup(int uncheckedIconRes, int checkedIconRes,
			int uncheckedColor, int checkedColor, int labelRes) {
		this.uncheckedIconRes = uncheckedIconRes;
		this.checkedIconRes= checkedIconRes;
		this.uncheckedColor = uncheckedColor;
		this.checkedColor = checkedColor;
		
		// Reapplies the stored checked state with the new resources. setup must come before
		// setChecked, because until then both icon ids and colors are 0.
		setChecked(checked);
		label.setText(labelRes);
	}
}
