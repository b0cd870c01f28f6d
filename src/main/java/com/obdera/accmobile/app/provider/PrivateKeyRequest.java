/*
 * Fetches a private key, caches and parses the reply through PrivateKeyParser, stores a non-empty
 * key in preferences and restarts the app. Failures are only logged; no caller is told.
 */
package com.obdera.accmobile.app.provider;

import android.content.ContentValues;

import com.obdera.accmobile.app.parser.PrivateKeyParser;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.request.HttpStringRequest;
import com.obdera.framework.util.AppExitUtil;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.StringUtil;

/**
 * 获取privateKey
 */
public class PrivateKeyRequest extends HttpStringRequest {

	private String tag = "PrivateKeyProvider";
	private String key;

	public PrivateKeyRequest(String url, String key) {
		super(0, url, null);
		this.key = key;
	}

	@Override
	public void onSuccess(String results) {
		Logger.info(tag, tag + " 请求私有key成功");
		// An empty body skips caching and parsing entirely.
		if (!StringUtil.isEmpty(results)) {
			PrivateKeyParser parser = new PrivateKeyParser();
			try {
				// 保存并解析
				ContentValues values = parser.saveAndParse(results);
				// getAsInteger converts the string code, so "1" passes; if parsing left no code it
				// returns null, and the exception that follows is caught and logged below.
				if (values != null
						&& values.getAsInteger("code").intValue() == 1) {
					String privateKey = values.getAsString("privateKey");
					if (StringUtil.isNotEmpty(privateKey)) {
						// The key is saved before the restart so the restarted app can read it.
						AppPreferences2.getInstance().setPrivateKey(
								privateKey);
						AppExitUtil.restartApp(
								AppInfoUtil.getPackageName(BaseApplication.context));
					}
				}

			} catch (Exception e) {
				Logger.error(tag, e.toString());
			}
		}
	}

	@Override
	public void onError(String error) {
		Logger.error(tag, error);
	}

}
