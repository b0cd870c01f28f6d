/*
 * Handles the two choices of AccessPromptDialog for one course. Purchase opens the course-buy
 * screen with the stored ids, and login opens the login account screen.
 */
package com.obdera.accmobile.hlsplayer.controller;

import android.content.Context;

import com.obdera.accmobile.coursenew.helper.ActivityNavigator;
import com.obdera.accmobile.hlsplayer.hash.AccessPromptDialog;
import com.obdera.accmobile.login.util.LoginHelper;

public class CourseActionHandler implements AccessPromptDialog.AccessPromptListener {

	private String chapterId;
	private String subjectId;
	private String sourceId;
	private String cwareId;

	private Context context;

	public CourseActionHandler(Context context, String cwareId, String subjectId, String sourceId,
			String chapterId) {
		this.context = context;
		this.sourceId = sourceId;
		this.chapterId = chapterId;
		this.subjectId = subjectId;
		this.cwareId = cwareId;
	}

	@Override
	public void onPurchase() {
		// The ids go in a different order from the constructor's: subject, chapter, cware, source.
		ActivityNavigator.startCourseBuy(context, subjectId, chapterId, cwareId, sourceId);
	}

	@Override
	public void onLogin() {
		LoginHelper.openLoginAccount(context);
	}
}
