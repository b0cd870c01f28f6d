/*
 * Sends the current user's locally stored exam-point records to the server and clears them once
 * the server accepts them. All the work starts in the constructor. It returns early when there is
 * no network or nothing to upload, fills in test ids for rows stored with "0", then queries the
 * rows. It serializes them with buildUploadXml and queues a POST XmlRequest on the app's Volley
 * queue. The reply arrives later in successListener or errorListener, which clear the stored rows
 * on code "1" and notify the callback when one is set.
 */
package com.obdera.accmobile.jijiao.download;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.util.Xml;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.accmobile.jijiao.api.ResultCallback;
import com.obdera.accmobile.jijiao.entity.Examupload;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.service.ExamPointService;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.util.DeviceIdUtil;
import com.obdera.framework.util.NetworkUtil;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

/**
 * 考点掌握信息上传
 */
public class ExamPointUploader {
	private ResultCallback<Map<String, String>> callback;

	public ExamPointUploader(Context context) {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			return;
		}
		if (!ExamPointService.hasExamUploads(PageExtra.getUid())) {
			return;
		}
		
		List<Examupload> upExamPoint = ExamPointService
				.getExamUploads(PageExtra.getUid());
		// Rows with test id "0" get a test id looked up by course id and point title and written
		// back before the query below, so the queried rows carry it.
		for (int i = 0; i < upExamPoint.size(); i++) {
			if ("0".equals(upExamPoint.get(i).getTestID())) {
				String testId = ExamPointService.findTestId(
						upExamPoint.get(i).getSCID(), upExamPoint
								.get(i).getPointTitle());
				ExamPointService.updateTestId(testId, upExamPoint.get(i)
						.getPointTitle(), upExamPoint.get(i).getSCID());
			}
		}
		Cursor cursor = ExamPointService
				.queryExamUploads(PageExtra.getUid());
		String url = Uri.parse("http://learning.example/MobileApi/JxjyUpload/SetPointLogin").buildUpon().toString();
		// The listeners are instance fields whose initializers run before the constructor body, so
		// they are already non-null here.
		XmlRequest stringRequest = new XmlRequest(url, successListener,
				errorListener);

		String data = null;
		// Reads the cursor through to its end; it is closed right after because nothing else reads
		// it.
		data = buildUploadXml(context, cursor);
		cursor.close();
		// buildUploadXml returns an empty string when serialization throws, so no request is
		// queued in that case.
		if (data.length() == 0) {
			return;
		}
		Log.d("test", data + "----exam");
		stringRequest.setParams(new String[] { data });
		BaseApplication.getInstance().addToRequestQueue(stringRequest, "UpdateExamPoint");
	}

	private Response.Listener<Map<String, String>> successListener = new Response.Listener<Map<String, String>>() {
		@Override
		public void onResponse(Map<String, String> response) {
			handleResponse(response);
		};

		public void handleResponse(Map<String, String> response) {
			// The "code" value comes from XmlRequest.parseResponseXml, which sets "1" when the
			// reply has no msg element; only then are the stored rows cleared.
			if ("1".equals(response.get("code"))) {
				Log.d("UpdateExamPoint", "examuplad---sucess");
				ExamPointService.clearExamUploads(PageExtra
						.getUid());
				if (callback != null)
					callback.onSuccess(response);
			} else {
				if (callback != null)
					callback.onFailure();
			}

		}
	};

	private Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// Logs the message only when both the error and its message are present.
			if (!(error == null || error.getMessage() == null)) {
				Log.d("UpdateExamPoint", error.getMessage()
						+ "-------examuplad");
			}

			if (callback != null)
				callback.onFailure();
		}
	};

	/**
	 * Writes a UTF-8 XML document whose root ret holds DeviceID, Source fixed at "1", MemberID,
	 * Uid and agentID, then one Node element per cursor row. Each column becomes a child element
	 * named after the column, and null values are written as empty text. For example, a row with
	 * column A = "x" and column B null becomes a Node holding A with text x and an empty B.
	 * Returns "" if any step throws.
	 */
	public static String buildUploadXml(Context context, Cursor cursor) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		String agentID = PageExtra.getAgentID();
		String uID = PageExtra.getUid();
		String memberID = PageExtra.getName();
		try {
			// 创建xml序列化器
			XmlSerializer xmlSerializer = Xml.newSerializer();
			String deviceID = DeviceIdUtil.getDeviceId(context);
			xmlSerializer.setOutput(out, "UTF-8");
			xmlSerializer.startDocument("UTF-8", true);
			xmlSerializer.startTag("", "ret");
			xmlSerializer.startTag("", "DeviceID");
			xmlSerializer.text(deviceID);
			xmlSerializer.endTag("", "DeviceID");
			xmlSerializer.startTag("", "Source");
			xmlSerializer.text("1");
			xmlSerializer.endTag("", "Source");
			xmlSerializer.startTag("", "MemberID");
			xmlSerializer.text(memberID);
			xmlSerializer.endTag("", "MemberID");
			xmlSerializer.startTag("", "Uid");
			xmlSerializer.text(uID);
			xmlSerializer.endTag("", "Uid");
			xmlSerializer.startTag("", "agentID");
			xmlSerializer.text(agentID);
			xmlSerializer.endTag("", "agentID");
			// Continues from the cursor's current position, so only rows after it are written.
			while (cursor.moveToNext()) {
				xmlSerializer.startTag("", "Node");
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					xmlSerializer.startTag("", cursor.getColumnName(i));
					if (cursor.getString(i) != null) {
						xmlSerializer.text(cursor.getString(i));
					} else {
						xmlSerializer.text("");
					}
					xmlSerializer.endTag("", cursor.getColumnName(i));
				}
				xmlSerializer.endTag("", "Node");
			}
			xmlSerializer.endTag("", "ret");
			xmlSerializer.endDocument();
			out.flush();
			out.close();
		} catch (Exception e) {
			Log.e("UpdateExamPoint", "buildUploadXml failed", e);
			return "";
		}
		return new String(out.toByteArray());
	}
}
