/*
 * Starts, as soon as it is constructed, a GET request for the handout of a finished video. The
 * request is signed with a digest of a fixed prefix and the current time, and carries the video ID
 * and the courseware path. On a reply, savePaper encrypts the text with the private key held in
 * AppPreference and writes it to paper.xml in the video's directory. Errors are logged and nothing
 * else is done, so a video can end up with no handout file.
 */
package com.obdera.accmobile.jijiao.download;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.config.AppPreference;
import com.obdera.framework.crypto.CryptoUtil;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.download.task.DownloadIndex;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 视频下载完成后下载它的讲义，加密存为视频目录下的 paper.xml，离线播放时由讲义加载器读出
 */
public class DownloadFileTask {

	private static final String TAG = "DownloadFileTask";

	/**
	 * @param pathUrl 课件地址
	 * @param index   下载完成的视频
	 * @param dir     视频的下载目录
	 */
	public DownloadFileTask(Context context, String pathUrl, DownloadIndex index, final String dir) {
		Map<String, String> params = new HashMap<String, String>();
		String time = DateUtil.format(new Date());
		// The Pkey digest covers only the fixed prefix and the time, and the same time goes out as
		// Ptime.
		params.put("Pkey", DigestUtil.digest("YOUR_PKEY_SALT" + time));
		params.put("Ptime", time);
		params.put("id", index.getVideoId());
		params.put("pathurl", pathUrl);
		String url = StringUtil.buildUrl(ConfigManager.getInstance().getProperty("classapi")
				+ "/wangxiao/api/getKcjy.ashx", params);
		StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String paper) {
				savePaper(paper, dir);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Logger.error(TAG, "下载讲义失败：" + error);
			}
		});
		// The request is added to the shared queue under TAG, so nothing more needs to happen
		// after construction.
		BaseVolleyApplication.addToRequestQueue(request, TAG);
	}

	private void savePaper(String paper, String dir) {
		String key = AppPreference.getInstance().getPrivateKey();
		// An empty reply or a missing key writes nothing, so no unencrypted handout is ever saved.
		if (StringUtil.isEmpty(paper) || StringUtil.isEmpty(key)) {
			return;
		}
		try {
			// FileOutputStream truncates any existing paper.xml, so a new download replaces the
			// old handout.
			FileOutputStream out = new FileOutputStream(new File(dir, "paper.xml"));
			try {
				// The encrypted string is written as UTF-8 bytes. Readers must decode it the same
				// way before decrypting.
				out.write(CryptoUtil.encrypt(paper, key).getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (Exception e) {
			Logger.error(TAG, "保存讲义失败：" + e);
		}
	}
}
