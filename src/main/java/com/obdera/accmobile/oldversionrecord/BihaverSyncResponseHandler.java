package com.obdera.accmobile.oldversionrecord;

import org.json.JSONException;
import org.json.JSONObject;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.oldversionrecord.datamanager.UploadCallback;
import com.obdera.framework.log.Logger;

public class BihaverSyncResponseHandler extends UploadCallback {
	private String tag = "BihaverWork";

	@Override
	public void onResult(String result) {
		if (result != null) {
			JSONObject json;
			try {
				json = new JSONObject(result);
				String code = json.getString("code");

				// Deletes the Kcjy records for the current uid only when the code is "1".
				// A missing "code" field throws JSONException, which is printed but not logged.
				if (code != null && code.equalsIgnoreCase("1")) {
					StudyRecordJsonBuilder.deleteOldKcjyRecords(AppPreferences.getUid());
					Logger.info(tag, "code:" + code + " 删除用户的学习记录" + AppPreferences.getUid());
					Logger.info(tag, "同步完成学习行为数据");
				} else {
					Logger.error(tag, "提交用户学习记录错误" + json.getString("code"));

				}

			} catch (JSONException e) {
				e.printStackTrace();

			}

		}
	}
}
