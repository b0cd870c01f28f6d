package com.obdera.accmobile.oldversionrecord;

import org.json.JSONException;
import org.json.JSONObject;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.oldversionrecord.datamanager.UploadCallback;
import com.obdera.framework.log.Logger;

public class BehaviorSyncResponseHandler extends UploadCallback {
	private String tag = "BehaviorNewWork";

	@Override
	public void onResult(String result) {
		// A null result is ignored and nothing is deleted.
		if (result != null) {
			JSONObject json;
			try {
				json = new JSONObject(result);
				String code = json.getString("code");
				// Local video records for the current uid are deleted only when the server
				// code is exactly "1". A missing "code" field throws JSONException, which is only
				// logged.
				if (code != null && code.equals("1")) {
					StudyRecordJsonBuilder.deleteOldVideoRecords(AppPreferences.getUid());
					Logger.info(tag, "code:" + code + " 删除用户的学习记录" + AppPreferences.getUid());

					Logger.info(tag, "同步完成学习行为数据");
				} else {
					Logger.error(tag, "提交用户学习记录错误" + json.getString("code"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Logger.error(tag, e.toString());
			}

		}
	}
}
