/*
 * Shows the instructions for one exam. The ExamInfo passed in the "ExamPaper" extra picks the
 * title and supplies the HTML body, and the back button or a swipe-back closes the screen with a
 * slide-out animation.
 */
package com.obdera.accmobile.jijiao.exam.ui;

import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.exam.bean.ExamInfo;
import com.obdera.accmobile.jijiao.util.SwipeDetector;

/**
 * 考试说明界面
 */
public class ExamDecriptionActivity extends BaseModelActivity {

	private ExamInfo examPaper;

	private TextView contentView;

	@Override
	protected void init() {
		setContentView(R.layout.ji_activity_exam_description);
	}

	@Override
	protected void findViews() {
		// This is null if the intent has no "ExamPaper" extra, and setListeners dereferences it,
		// so callers must supply it.
		examPaper = (ExamInfo)getIntent().getSerializableExtra("ExamPaper");

	}

	@Override
	protected void setListeners() {
		titleBar.getRight_button().setVisibility(View.GONE);
		contentView = (TextView)findViewById(R.id.descrition_content);
		// summary holds the exam type text. Only an exact match with the formal-exam label gives
		// the formal title; any other value, null included, gives the mock title.
		if ("正式考试".equals(examPaper.getSummary())) {
			titleBar.getTitle_text().setText("考试说明");

		} else {
			titleBar.getTitle_text().setText("模考说明");
		}

		// agentId carries the instructions as HTML, which is rendered into styled text.
		contentView.setText(Html.fromHtml(examPaper.getAgentId()));
	}

	@Override
	protected void initExtra() {

	}

	@Override
	protected void updateUI() {
		titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(0, R.anim.ji_anim_right_in);
			}
		});
	}

	@Override
	protected void release() {

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean res = true;
		// A recognized swipe-back closes the screen and returns true, so the event is consumed and
		// not dispatched.
		if (SwipeDetector.isSwipeBack(ev, true)) {
			finish();
			overridePendingTransition(0, R.anim.ji_anim_right_in);
		} else {
			res = super.dispatchTouchEvent(ev);
		}
		return res;
	}

}
