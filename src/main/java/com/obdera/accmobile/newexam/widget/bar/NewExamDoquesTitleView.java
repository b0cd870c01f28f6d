/*
 * Inflates a title bar with a text view and left and right buttons into this LinearLayout, and
 * widens both buttons' touch areas once during construction. Each of the three constructors runs
 * the same initView. Callers then set the title text or fetch the buttons to attach their own
 * behaviour.
 */
package com.obdera.accmobile.newexam.widget.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.framework.util.DensityUtils;

public class NewExamDoquesTitleView extends LinearLayout{
	
	private TextView title_text;
	private Button left_button;
	private Button right_button;
	
	
	public NewExamDoquesTitleView(Context context) {
		super(context);
		initView(context);
	}
	
	public NewExamDoquesTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public NewExamDoquesTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}
	
	private void initView(Context context){
		LayoutInflater.from(context).inflate(R.layout.new_exam_title_view, this,true);
		left_button = (Button) findViewById(R.id.bar_left_btn);
		right_button = (Button) findViewById(R.id.bar_right_btn);
		title_text  = (TextView) findViewById(R.id.bar_title);
		// expandTouchArea receives 100 for each side of both buttons, so taps outside a button's
		// drawn bounds can still reach it.
		DensityUtils.expandTouchArea(left_button, 100, 100, 100, 100);
		DensityUtils.expandTouchArea(right_button, 100, 100, 100, 100);
	}

	/**
	 * 设置标题bar
	 */
	public void setTitle(String text){
		// The null check skips the update if the layout has no bar_title view; otherwise setting
		// text also forces the title visible.
		if(title_text != null){
			title_text.setText(text);
			title_text.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置标题bar
	 */
	public void setTitle(int res){
		if(title_text != null){
			title_text.setText(res);
			title_text.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns the inflated button itself, so the caller attaches its own listeners and text.
	 */
	public  Button getRightButton(){
		return right_button;
	}
	
	
	public Button getLeftButton(){
		return left_button;
	}
}
