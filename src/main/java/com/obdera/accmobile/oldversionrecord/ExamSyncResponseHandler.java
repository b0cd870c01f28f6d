/*
 * Parses the server reply to an exam-score upload and marks each accepted score record as synced
 * in the local database. A record is touched only when both the top-level code and that entry's
 * own code are 1. Parse errors are printed and otherwise ignored.
 */
package com.obdera.accmobile.oldversionrecord;

import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.oldversionrecord.datamanager.UploadCallback;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExamSyncResponseHandler extends UploadCallback {

	@Override
	public void onResult(String data) {
		try {
			JSONObject object = new JSONObject(data);
			int code = object.optInt("code");
			if (code == 1) {
				if (object.has("finalList")) {
					JSONArray finalArray = object.optJSONArray("finalList");
					for (int i = 0; i < finalArray.length(); i++) {
						JSONObject finalObj = finalArray.optJSONObject(i);
						int scoreCode = finalObj.optInt("code");
						if (scoreCode == 1) {
							// 提交成功
							JSONArray resultArray = finalObj
									.optJSONArray("result");
							AppPreferences2.getInstance().setPaperScoreIdStrings(data);
							for (int j = 0, size = resultArray.length(); j < size; j++) {
								// The new ID is written as the synstatus of the local row keyed by
								// the old ID, so that row drops out of the null-synstatus set that
								// getPaperScores reads.
								JSONObject result = resultArray.optJSONObject(j);
								// 提交成功后更新本地答题记录
								OfflineExamUploader.markScoreSynced(result.getString("paperNewScoreID"),
                                        result.getString("paperOldScoreID"));
							}
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
