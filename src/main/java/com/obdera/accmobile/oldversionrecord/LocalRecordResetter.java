/*
 * Ignores the server result and starts the upload of offline exam errors, using the application
 * context.
 */
package com.obdera.accmobile.oldversionrecord;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.accmobile.oldversionrecord.datamanager.UploadCallback;

public class LocalRecordResetter extends UploadCallback {
	@Override
	public void onResult(String result) {
		OfflineExamUploader examUploader = new OfflineExamUploader(BaseApplication.context);
		examUploader.uploadOfflineErrors();
	}
}
