/*
 * Caches a private key reply to a file and pulls its fields into ContentValues as strings.
 * saveAndParse writes first and parses after, so the file holds the raw body even when it is not
 * valid JSON or reports failure.
 */
package com.obdera.accmobile.app.parser;

import android.content.ContentValues;
import android.text.TextUtils;

import com.obdera.accmobile.app.misc.FileUtils;

import org.json.JSONObject;

public class PrivateKeyParser {

	public static String cacheKey = "private_key" + FileUtils.TXT_SUFFIX;
	public static String keyName = "private_key";

	/**
	 * 缓存privatekey
	 */
	public ContentValues saveAndParse(String response) {
		// 先写存
		ContentValues cv = null;
		if (TextUtils.isEmpty(response)) {
			// Empty or null input returns null, not an empty map, and writes nothing.
			return cv;
		}
		FileUtils.writeStringToFile(cacheKey,
				FileUtils.getFilesDirPath() + FileUtils.getAppPath(keyName),
				response);

		return parseValues(response);
	}

	/**
	 * 获取一个数据map
	 */
	public ContentValues parseValues(String response) {
		ContentValues cv = new ContentValues();
		try {
			if (TextUtils.isEmpty(response)) {
				return cv;
			}
			JSONObject jsonObject = new JSONObject(response);
			String code = jsonObject.optString("code");
			// privateKey and longtime are copied only when code is "1"; otherwise only code is
			// kept.
			if ("1".equals(code)) {

				cv.put("code", jsonObject.optString("code"));
				cv.put("privateKey", jsonObject.optString("privateKey"));
				cv.put("longtime", jsonObject.optString("longtime"));
			}
			cv.put("code", jsonObject.optString("code"));

		} catch (Exception e) {
			// A parse failure leaves cv empty, with no "code" key at all.
			e.printStackTrace();
		}
		return cv;
	}
}
