/*
 * POST request that uploads answers as an XML body, which getBody returns. prepare must run before
 * queuing: it writes the device id, a fixed Source of 1, the exam, agent and user ids, and one
 * Question per item. If serialization throws, the exception is only printed and body stays null,
 * so no body is sent.
 */
package com.obdera.accmobile.jijiao.exam.request;

import android.content.Context;
import android.util.Xml;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.jijiao.exam.bean.ExamQuestionItem;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DeviceIdUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class ExamUploadRequest extends StringRequest {
	private byte[] body;

	public ExamUploadRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.POST, "http://api.example/mobileApi/JxjyUpload/SetExamData", listener, errorListener);
	}

	/**
	 * Replaces StringRequest's parameter-based body with the bytes prepare built.
	 */
	@Override
	public byte[] getBody() {
		return body;
	}

	/**
	 * 用于生成请求的必要数据
	 */
	public void prepare(String uid, String agentId, String examId, List<ExamQuestionItem> items, Context context) {
		try {
			body = serializeXml(uid, agentId, examId, items, context);
			Logger.info("xml", " --------" + (new String(body)).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private byte[] serializeXml(String uid, String agentId, String examId, List<ExamQuestionItem> items, Context context)
			throws IOException {
		XmlSerializer serializer = Xml.newSerializer();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		String deviceId = DeviceIdUtil.getDeviceId(context);
		serializer.setOutput(baos, "UTF-8");
		serializer.startDocument("UTF-8", true);
		serializer.startTag("", "ret");

		serializer.startTag("", "DeviceID");
		serializer.text(deviceId);
		serializer.endTag("", "DeviceID");

		serializer.startTag("", "Source");
		serializer.text("1");
		serializer.endTag("", "Source");

		serializer.startTag("", "examID");
		serializer.text(examId);
		serializer.endTag("", "examID");

		serializer.startTag("", "agentID");
		serializer.text(agentId);
		serializer.endTag("", "agentID");

		serializer.startTag("", "Uid");
		serializer.text(uid);
		serializer.endTag("", "Uid");

		int size = items.size();

		// Items are written in list order, which ExamSubmitter.buildRecord relies on when it pairs
		// returned answers with questions by index.
		for (int i = 0; i < size; i++) {
			ExamQuestionItem questionItem = items.get(i);
			// The Builder fills analysisText from the question key, so the key is what gets sent
			// as QID.
			String questionKey = questionItem.getAnalysisText();// getQuestionKey

			// Built from the current selections, so types outside 1 to 3 upload an empty QAnswer.
			String userAnswer = questionItem.buildUserAnswer();
			// 序列化用户的回答内容
			serializer.startTag("", "Question");

			serializer.startTag("", "QID");
			serializer.text(questionKey);
			serializer.endTag("", "QID");

			serializer.startTag("", "QAnswer");
			serializer.text(userAnswer);
			serializer.endTag("", "QAnswer");

			serializer.endTag("", "Question");
		}

		serializer.endTag("", "ret");
		serializer.endDocument();
		baos.flush();
		baos.close();
		return baos.toByteArray();
	}

}
