/*
 * Packages the current user's local study-action rows into an upload job and then clears those
 * rows. Each sync method asks StudyRecordJsonBuilder for the JSON and skips everything when it is
 * empty. Otherwise it fills UploadParams with a fresh GUID, a type tag, the uid, an online flag
 * and the JSON, and hands it to UploadManager.saveAndUpload. Only then does it delete the local
 * rows.
 */
package com.obdera.accmobile.oldversionrecord;

import android.content.Context;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.oldversionrecord.datamanager.UploadManager;
import com.obdera.accmobile.oldversionrecord.datamanager.util.GuidGenerator;
import com.obdera.accmobile.oldversionrecord.datamanager.model.UploadParams;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.StringUtil;

/**
 * 听课记录提交
 */
public class StudyRecordSyncer {

	private Context context;

	public StudyRecordSyncer(Context context) {
		this.context = context;
	}

	/**
	 * 同步听课数据
	 */
	public void syncCwareRecords() {
		// 封装成需要提交的JSON串
		String jsonStr = StudyRecordJsonBuilder.buildKcjyRecordJson(
				AppPreferences.getUid(), AppInfoUtil.getInstitutionId(context));
		// 如果json为空，则不提交
		if (StringUtil.isEmpty(jsonStr)) {
			Logger.verbose("SYNC", "没有听课数据");
		} else {
			// 提交到数据库中
			UploadParams uploadParams = new UploadParams();
			uploadParams.setGuid(new GuidGenerator().generate());
			uploadParams.setType("cware");
			uploadParams.setUid(AppPreferences.getUid());
			// The old-format path always marks the job online, while syncCwareNewRecords takes the
			// flag from its caller as 1 or 0.
			uploadParams.setOnline("1");
			uploadParams.setData(jsonStr);
			UploadManager.getInstance().saveAndUpload(uploadParams);
			// 删除本地数据库中已提交的听课数据
			StudyRecordJsonBuilder.deleteOldKcjyRecords(AppPreferences.getUid());
		}
	}

	/**
	 * 同步新版听课数据
	 */
	public void syncCwareNewRecords(boolean isOnline) {
		// 封装成需要提交的JSON串
		String jsonStr = StudyRecordJsonBuilder.buildVideoRecordJson(
				AppPreferences.getUid(),AppInfoUtil.getInstitutionId(context));
		Logger.log("SYNC",
				"save cware kcjy time\n");
		// 如果json为空，则不提交
		if (StringUtil.isEmpty(jsonStr)) {
			Logger.warn("SYNC",
                    AppPreferences.getUid() + "的听课记录为空");
		} else {
			// 提交到数据库中
			UploadParams uploadParams = new UploadParams();
			uploadParams.setGuid(new GuidGenerator().generate());
			uploadParams.setType("cwareNew");
			uploadParams.setUid(AppPreferences.getUid());
			uploadParams.setOnline(isOnline ? "1" : "0");
			uploadParams.setData(jsonStr);
			// The delete follows immediately after this hand-off and does not wait for any server
			// reply.
			UploadManager.getInstance().saveAndUpload(uploadParams);
			// 删除本地数据库中已提交的听课数据
			StudyRecordJsonBuilder.deleteOldVideoRecords(AppPreferences.getUid());
		}
	}

}
