/*
 * Uploads a user's answers, grades the questions from the server's reply, saves a record and
 * reports through ResultCallback. On the response path, parseResponse must fill score, fullScore,
 * message and answers before buildRecord reads them. success starts true and is only ever cleared,
 * so a reused instance keeps any earlier false. Set the listener before submit, because the
 * offline path calls it at once.
 */
package com.obdera.accmobile.jijiao.exam.request;

import android.content.Context;
import android.util.Xml;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.accmobile.jijiao.exam.bean.ExamInfo;
import com.obdera.accmobile.jijiao.exam.bean.ExamQuestionItem;
import com.obdera.accmobile.jijiao.exam.bean.ExamRecord;
import com.obdera.accmobile.jijiao.exam.dao.QuestionDao;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ExamSubmitter {
	private List<ExamQuestionItem> questions;
	private String uid;
	private String paperId;
	private String title;
	private String examId;
	private String agentId;
	private String message;
	private int mode;
	private Context context;
	private ExamInfo examInfo;
	private List<String> answers;
	private boolean success = true;
	private float score;
	private float fullScore;
	private ResultCallback listener;


	/**
	 * examId is copied from examInfo here, so a null examInfo throws NullPointerException.
	 */
	public ExamSubmitter(Context context, String uid, String paperId, String agentId, ExamInfo examInfo,
			List<ExamQuestionItem> questions, String title, int mode) {
		this.context = context;
		this.uid = uid;
		this.paperId = paperId;
		this.agentId = agentId;
		this.examId = examInfo.getExamId();
		this.questions = questions;
		this.title = title;
		this.mode = mode;
		this.examInfo = examInfo;
	}

	/**
	 * When offline, no request is made, and the listener receives a null record with false
	 * synchronously on the calling thread.
	 */
	public void submit() {
		if (NetworkUtil.isNetworkAvailable(context)) {
			// The body is serialized in prepare, so selections changed after this call are not
			// uploaded.
			ExamUploadRequest request = new ExamUploadRequest(new ResponseHandler(), new ErrorHandler());
			request.prepare(uid, agentId, examId, questions, context);
			BaseApplication.getInstance().addToRequestQueue(request);
		} else {
			success = false;
			if (listener != null) {
				listener.onResult(null, success);
			}
		}
	}

	private void saveRecord(ExamRecord record) {
		QuestionDao.saveRecord(record, uid, paperId);
	}

	public void setListener(ResultCallback listener) {
		this.listener = listener;
	}

	class ResponseHandler implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			handleResponse(response);
		}

		/**
		 * Runs even if parsing failed: a record is still built, saved and passed on, together with
		 * success false.
		 */
		public void handleResponse(String result) {
			Logger.info("upload result:", result);
			parseResponse(result);
			ExamRecord record = buildRecord();
			saveRecord(record);
			if (listener != null) {
				listener.onResult(record, success);
			}
		}
	}

	class ErrorHandler implements Response.ErrorListener {
		@Override
		public void onErrorResponse(VolleyError error) {
			success = false;
			if (listener != null) {
				listener.onResult(null, success);
			}
		}
	}

	/**
	 * A repeated element overwrites the earlier value. A non-numeric score or full mark throws
	 * before parseRightAnswers runs, which leaves answers null and clears success.
	 */
	private void parseResponse(String result) {
		try {
			String rightAnswer = "";
			ByteArrayInputStream stream = new ByteArrayInputStream(result.getBytes());
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(stream, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String name = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("UserScore".equals(name)) {
						score = Float.parseFloat(parser.nextText());
						Logger.info("ExamRecorder", "score=" + score);
					} else if ("RightAnswer".equals(name)) {
						rightAnswer = parser.nextText();
						Logger.info("ExamRecorder", "answerStr=" + rightAnswer);
					} else if ("FullMarks".equals(name)) {
						fullScore = Float.parseFloat(parser.nextText());
					} else if ("Msg".equals(name)) {
						message = parser.nextText();
					}
					break;
				}
				eventType = parser.next();
			}
			parseRightAnswers(rightAnswer);
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
	}

	/**
	 * When there is one server answer per question, questions are graded by index, which relies on
	 * the upload order. Otherwise only blanks are counted. An empty question list with an empty
	 * answer list counts as a match.
	 */
	private ExamRecord buildRecord() {
		int totalCount;
		int rightCount;
		int wrongCount = 0;
		int blankCount = 0;
		boolean passed = false;
		// answers stays null when the response could not be parsed
		int realSize = answers == null ? 0 : answers.size();
		totalCount = questions.size();
		if (realSize == totalCount) {
			rightCount = 0;
			wrongCount = 0;
			blankCount = 0;
			for (int i = 0; i < realSize; i++) {
				ExamQuestionItem q = questions.get(i);
				int result = q.checkAnswerAgainst(answers.get(i));
				if (result == 3) {
					rightCount++;
				} else if (result == 4) {
					wrongCount++;
				} else if (result == 0) {
					blankCount++;
				}
				q.setFinished(true);
				q.setGraded(true);
			}
			passed = true;
		} else {
			rightCount = 0;
			wrongCount = 0;
			blankCount = 0;
			for (ExamQuestionItem q : questions) {
				int result = q.checkUserAnswer();
				if (result == 0) { // 未答
					blankCount++;
				}
				q.setFinished(true);
				q.setGraded(true);
			}
		}

		// For example, score 45 and fullScore 60 give 0.75 and the text "75.0". The result is
		// "0.0" when either value is zero, and the decimal separator follows the default locale.
		float radio = 0f;
		if (score != 0 && fullScore != 0) {
			radio = score / fullScore;
		}
		ExamRecord record = new ExamRecord();
		record.setRightCount(totalCount);
		record.setWrongCount(rightCount);
		record.setBlankCount(wrongCount);
		record.setTotalCount(blankCount);
		record.setPaperName(String.format("%.1f", radio * 100));
		record.setUserId(title);
		record.setScore(score);
		record.setFullScore(fullScore);
		record.setTimeUsed(mode);
		record.setScoreText(examInfo.getPaperId());
		record.setPassed(passed);
		record.setReportUrl(message);
		return record;
	}

	/**
	 * Splits on "$" and keeps the second comma field of each entry, so "1,A$2,BC" gives [A, BC].
	 * An entry without a comma throws, and the list keeps only the entries before it.
	 */
	private void parseRightAnswers(String rightAnswer) {
		if (rightAnswer.trim().length() < 1) {
			answers = new ArrayList<String>();
		} else {
			answers = new ArrayList<String>();
			String[] answerArray = rightAnswer.split("\\$");
			for (int i = 0; i < answerArray.length; i++) {
				String answerItemStr = answerArray[i];
				String[] itemList = answerItemStr.split(",");
				String answer = itemList[1];
				answers.add(answer);
			}
		}
	}

	/**
	 * Called once per submit, with a record or null; successful can be false even when a record is
	 * present.
	 */
	public static interface ResultCallback {
		public void onResult(ExamRecord record, boolean successful);
	}

}
