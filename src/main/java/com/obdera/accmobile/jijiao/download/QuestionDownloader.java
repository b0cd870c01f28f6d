/*
 * Downloads the question bank for every exam point of a course paper and stores the questions in
 * the local database. The constructor looks up the point ids for the course and paper and, for
 * each one, the point's test id, then sends one GET request per point on the shared Volley queue.
 * Each reply stream is parsed by parseQuestions into a map with code, msg, totalRecord and a
 * Questions list. When code is "0", every question is inserted under that point id, or updated if
 * its TID already exists. Requests are skipped silently when there is no network.
 */
package com.obdera.accmobile.jijiao.download;

import android.content.Context;
import android.os.Message;
import android.util.Xml;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.InputStreamRequest;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Question;
import com.obdera.accmobile.jijiao.service.ExamPointService;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class QuestionDownloader {

	private Context context;
	private ArrayList<Integer> pointIds;
	/**
	 * Overwritten on each loop pass; each request captures its own final copy, so later passes do
	 * not change the point id of earlier requests.
	 */
	private String pointId;
	private String pointData;
	private String courseId;

	/**
	 * 下载共享题库
	 *@param context
	 *@param paperId
	 *@param courseId
	 */
	public QuestionDownloader(Context context, String paperId, String courseId) {
		this.context = context;
		this.courseId = courseId;
		this.pointIds = ExamPointService.getPointIds(courseId, paperId);
		// One request is queued per point id, and each completes asynchronously on the Volley
		// queue after the constructor has returned.
		for (int i = 0; i < pointIds.size(); i++) {
			this.pointId = String.valueOf(pointIds.get(i));
			this.pointData = ExamPointService.getPointTestId(courseId, paperId, pointId);
			fetchPointQuestions(pointId, pointData);
		}
	}

	/**
	 * 获取题库问题
	 *@param pointId 考点Id
	 *@param testId 考点对应的Id
	 */
	private void fetchPointQuestions(final String pointId, final String testId) {
		if (NetworkUtil.isNetworkAvailable(context)) {
			Map<String, String> params = new HashMap<String, String>();
			// Pkey is a digest of a fixed prefix joined to this formatted time, and Ptime sends
			// the same string, so both values must come from the one stamp taken here.
			String stamp = DateUtil.format(new Date());
			params.put("Pkey", DigestUtil.digest("PKEY_SALT" + stamp));
			params.put("Ptime", stamp);
			params.put("Pointid", pointId);
			params.put("TestID", testId);
			params.put("scid", courseId);
			params.put("agentID", PageExtra.getAgentID());
			String url = StringUtil.buildUrl("http://learning.example/MobileApi/JxjyPoint/GetCoursePointTK", params);
			InputStreamRequest tokenRequest = new InputStreamRequest(
					Request.Method.GET, url, new Response.Listener<InputStream>() {

						@Override
						public void onResponse(InputStream inputStream) {
							handleStream(inputStream);
						}

						public void handleStream(InputStream inputStream) {
							// pointId is the captured final parameter, so each reply is saved
							// under the point that requested it.
							saveQuestions(pointId, inputStream);
						}

					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Logger.error("DownloadPointTK", error.toString());
						}
					});
			BaseApplication.getInstance().addToRequestQueue(tokenRequest);
		}
	}
	
	private void saveQuestions(String pointId, InputStream temInStream) {
		if (temInStream != null) {
			Map<String, Object> commonTokens = parseQuestions(temInStream);
			List<Question> questions = (List<Question>) commonTokens.get("Questions");
			if (commonTokens != null) {
				String retCode = (String) commonTokens.get("code");
				// Only code "0" stores questions; the other codes listed below do nothing.
				if ("0".equals(retCode)) {
					if (questions != null) {
						int size = questions.size();
						Question question = null;
						for (int i = 0; i < size; i++) {
							question = questions.get(i);
							// A TID not yet stored is inserted; an existing TID goes through
							// updateQuestion with this point id instead of being inserted again.
							if (!ExamPointService.existsQuestion(question.getTID())) {
								ExamPointService.insertQuestion(question, pointId);
							} else {
								ExamPointService.updateQuestion(question, pointId);
							}
						}
					}
					Message message = new Message();
					message.obj = questions;
					message.what = 14;
				} else if ("-1".equals(retCode)) {

				} else if ("-2".equals(retCode)) {

				} else if ("-3".equals(retCode)) {

				}
			}
		}
	}

	/**
	 * 解析问题xml数据
	 * @param inputStream
	 * @return
	 */
	public static Map<String, Object> parseQuestions(InputStream inputStream) {
		// Created at START_DOCUMENT; any exception, parse errors included, is printed and whatever
		// was collected so far is returned, which can be null.
		Map<String, Object> retMap = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(inputStream, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					retMap = new HashMap<String, Object>();
					break;
				case XmlPullParser.START_TAG:
					// Tag names match case-insensitively; nextText returns the element's text and
					// leaves the parser on its end tag.
					if (parser.getName().equalsIgnoreCase("code")) {
						retMap.put("code", parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("msg")) {
						retMap.put("msg", parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("totalRecord")) {
						retMap.put("totalRecord", parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("items")) {
						List<Question> items = new ArrayList<Question>();
						// Steps through the items element by hand until its end tag, building one
						// Question per record child and skipping any other tags inside it.
						int tmpType = parser.next();
						while (!(tmpType == XmlPullParser.END_TAG && parser
								.getName().equalsIgnoreCase("items"))) {
							switch (tmpType) {
							case XmlPullParser.START_TAG:
								if (parser.getName().equalsIgnoreCase("record")) {
									Question item = new Question();
									// Inside a record, each known child tag sets one field; for
									// example <TID>12</TID> calls setTID("12"). Unknown children
									// are passed over, and the Question is added when the record's
									// end tag is reached.
									int itemType = parser.next();
									while (!(itemType == XmlPullParser.END_TAG && parser
											.getName().equalsIgnoreCase("record"))) {
										switch (itemType) {
										case XmlPullParser.START_TAG:
											if (parser.getName()
													.equalsIgnoreCase(
															"PointTitle")) {
												item.setPointTitle(parser
														.nextText());
											} else if (parser.getName()
													.equalsIgnoreCase("ForumID")) {
												item.setForumID(parser
														.nextText());
											} else if (parser.getName()
													.equalsIgnoreCase(
															"PointNum")) {
												item.setPointNum(parser
														.nextText());
											} else if (parser.getName()
													.equalsIgnoreCase("TID")) {
												item.setTID(parser.nextText());
											} else if (parser.getName()
													.equalsIgnoreCase("TClass")) {
												item.setTClass(parser
														.nextText());
											} else if (parser.getName()
													.equalsIgnoreCase(
															"TContent")) {
												item.setTContent(parser
														.nextText());
											} else if (parser.getName()
													.equalsIgnoreCase("TAnswer")) {
												item.setTAnswer(parser
														.nextText());
											} else if (parser.getName()
													.equalsIgnoreCase("TAnaly")) {
												item.setTAnaly(parser
														.nextText());
											} else if (parser.getName()
													.equalsIgnoreCase(
															"TSelNum")) {
												item.setTSelNum(parser
														.nextText());
											}
											break;
										}
										itemType = parser.next();
									}
									items.add(item);
								}
								break;
							}
							tmpType = parser.next();
						}
						// The Questions entry exists only if the reply had an items element; an
						// empty items element gives an empty list.
						retMap.put("Questions", items);
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retMap;
	}
}
