/*
 * Overlay on the player's start screen that switches between a notice view, a paper area, an
 * evaluation prompt and a submit-exam area. Callers put content in with showPaper or
 * showSubmitExam and change visibility with the toggle and show methods. showNotice and
 * togglePaper keep the notice and the paper root from showing together. The evaluation button
 * opens TeacherAppiresActivity for the course ware that the shared CoursePlayController currently
 * holds.
 */
package com.obdera.accmobile.hlsplayer.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.accmobile.hlsplayer.activity.TeacherAppiresActivity;
import com.obdera.accmobile.hlsplayer.controller.CoursePlayController;
import com.obdera.classplayer.paper.DLPaperForClass;
import com.obdera.player.playerui.DLStartView;

public class HlsStartView extends DLStartView {
	private View noticeView;

	private RelativeLayout paperLayout;

	private View pjLayout;

	private TextView pjButton;

	private View paperControl;

	private FrameLayout submitExamLayout;

	private RelativeLayout paperRoot;

	public HlsStartView(Context context) {
		super(context);
	}

	@Override
	public void setupContentView() {
		setContentView(R.layout.hls_start_view);
	}

	@Override
	public void findViews() {
		this.noticeView = findViewById(R.id.start_notice);
		this.paperLayout = ((RelativeLayout) findViewById(R.id.paper_layout));
		this.pjLayout = findViewById(R.id.pj_layout);
		this.pjButton = ((TextView) findViewById(R.id.btn_pj));
		this.paperControl = findViewById(R.id.paper_ctr);
		this.submitExamLayout = ((FrameLayout) findViewById(R.id.fl_jijiaoExam));
		this.paperRoot = ((RelativeLayout) findViewById(R.id.paper_root));

		// A tap anywhere on the evaluation layout closes it.
		this.pjLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				HlsStartView.this.pjLayout.setVisibility(8);
			}
		});
	}

	public void setPaperControlClickListener(View.OnClickListener listener) {
		this.paperControl.setOnClickListener(listener);
	}

	public void showNotice() {
		this.paperRoot.setVisibility(8);
		this.noticeView.setVisibility(0);
	}

	/**
	 * Whether the paper opens or closes, the notice is hidden afterwards.
	 */
	public void togglePaper() {
		if (this.paperRoot.getVisibility() == 0)
			this.paperRoot.setVisibility(8);
		else {
			this.paperRoot.setVisibility(0);
		}
		this.noticeView.setVisibility(8);
	}

	public void hideAll() {
		this.paperRoot.setVisibility(8);
		this.noticeView.setVisibility(8);
		this.pjLayout.setVisibility(8);
		this.submitExamLayout.setVisibility(8);
	}

	public void togglePj() {
		if (this.pjLayout.getVisibility() == 0)
			this.pjLayout.setVisibility(8);
		else {
			this.pjLayout.setVisibility(0);
		}
		// The click listener is attached again on every toggle and replaces the earlier one. It
		// hides the prompt first, then opens the evaluation screen only when a course ware is set,
		// so a null course ware just closes the prompt.
		this.pjButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				HlsStartView.this.pjLayout.setVisibility(8);

				final CourseWare courseWare = CoursePlayController
						.getInstance().getCourseWare();
				if (courseWare != null) {
					Intent intent = new Intent(HlsStartView.this
							.getContext(), TeacherAppiresActivity.class);
					intent.putExtra("coursewareID",
							courseWare.getCwareId());
					HlsStartView.this.getContext().startActivity(intent);
				}
			}
		});
	}

	public void showPaper(final DLPaperForClass paper) {
		if (paper != null) {
			// -1, -1 is MATCH_PARENT for both width and height, so the paper fills the paper
			// layout.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					-1, -1);
			// Removes any earlier paper so only one is shown. A null paper leaves the current
			// content as it is.
			this.paperLayout.removeAllViews();
			this.paperLayout.addView(paper, layoutParams);
			paper.showPaper();
		}
	}

	public void showSubmitExam(View view) {
		// Replaces any earlier content and makes the area visible; hideAll hides it again.
		this.submitExamLayout.removeAllViews();
		this.submitExamLayout.addView(view);
		this.submitExamLayout.setVisibility(0);
	}
}
