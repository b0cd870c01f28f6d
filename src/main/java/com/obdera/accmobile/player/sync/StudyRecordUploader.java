/*
 * Queues the current user's study records for upload: it builds the JSON with StudyRecordBuilder,
 * wraps it in an UploadRecord under a random id, hands it to UploadManager.saveAndUpload, then
 * deletes the sent rows from the local table.
 */
package com.obdera.accmobile.player.sync;

import android.content.Context;

import com.obdera.accmobile.app.logging.AppLogger;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.datamanager.UploadManager;
import com.obdera.datamanager.data.UploadRecord;
import com.obdera.datamanager.util.RandomIdGenerator;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.StringUtil;

/**
 * 队列上传视频学习记录
 */
public class StudyRecordUploader {

	private Context context;

	public StudyRecordUploader(Context context) {
		this.context = context;
	}

	/**
	 * 上传记录
	 */
	public void uploadStudyRecords(boolean result) {

		String uid = AppPreferences.getUid();
		String deviceId = AppInfoUtil.getDeviceId(this.context);
		// The uid serves for both building and deleting the records.
		String subject = StudyRecordBuilder.buildStudyRecords(uid,
				deviceId);
		Logger.log("SYNC", "save cware kcjy time\n");

		// 如果听课记录为空，就不上传
		if (StringUtil.isEmpty(subject)) {
			Logger.warn("SYNC", uid + "的听课记录为空");
			// Returning here skips the delete, so no local rows are removed when there is nothing
			// to send.
			return;
		}

		UploadRecord record = new UploadRecord();
		record.setId(new RandomIdGenerator().generate()); // id
		record.setTableName("cwareNew"); // 表名
		record.setUid(uid); // uid
		// key1 carries the caller's result flag as "1" or "0".
		record.setKey1(result ? "1" : "0"); // key1

		record.setData(subject); // data

		Logger.verbose("SYNC", subject);

		UploadManager.getInstance().saveAndUpload(record);
		AppLogger.getInstance().record("上传学习记录", subject);
		// 上传后清除历史数据
		StudyRecordBuilder.deleteStudyActions(uid);
	}
}
