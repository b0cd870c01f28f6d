/*
 * Collects the answers marked wrong in recent, unsynced local exam records and posts them as one
 * error batch. It also provides the database update that flags a record as synced.
 * uploadOfflineErrors reads the current user's score rows through getPaperScores and each record's
 * question rows through getQuestionScores. It builds the request body from the question rows whose
 * result is 0. Nothing local changes after this POST; the synstatus column that getPaperScores
 * filters on is written by markScoreSynced, which ExamSyncResponseHandler calls.
 */
package com.obdera.accmobile.oldversionrecord;

import android.content.Context;
import android.database.Cursor;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.exam.api.ExamApi;
import com.obdera.accmobile.exam.util.ExamJsonUtil;
import com.obdera.accmobile.exam.entity.ExamPaper2;
import com.obdera.accmobile.exam.entity.QuestionScore;
import com.obdera.accmobile.exam.newexam.util.ExamUrlUtil;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineExamUploader {
	private Context context;
	private ExamApi examApi;

	public OfflineExamUploader(Context context) {
		this.context = context;
		examApi = new ExamApi(context);
	}

	/**
	 * 标记答题记录为成功提交
	 */
	public static void markScoreSynced(String synStatusValue, String scoreID) {
		// Binds the first argument into synstatus and the second into _id. Any non-null value
		// written here removes the row from getPaperScores, whose query keeps only rows with a
		// null synstatus.
		String sqlString = "update qz_member_paper_score set synstatus = ? where _id = ?";
		OldVersionDatabase.getInstance().execWithArgs(sqlString, new Object[]{synStatusValue, scoreID});
	}

	/**
	 * 提交错题（离线）
	 */
	public void uploadOfflineErrors() {
		// 有网络
		if (NetworkUtil.isNetworkAvailable(context)) {

			// Every wrong answer from every returned record goes into this single flat list, so
			// one request covers all records.
			List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
			// 获得所有活动考试
			String uid = AppPreferences.getUid();
			ArrayList<ExamPaper2> scoreList = getPaperScores(uid);
			// 提交错题的JSON格式
			if (!scoreList.isEmpty()) {
				for (ExamPaper2 score : scoreList) {
					// 获得试卷的所有题
					ArrayList<QuestionScore> questionScoreList = getQuestionScores(score
							.getScoreId());
					// 判断所有题目的状态 未做的 错误的
					for (QuestionScore questionScore : questionScoreList) {
						String resultCode = questionScore.getResult();
						// Only result "0" rows are reported. recordID carries the paperViewId that
						// getQuestionScores copied from the parent score row.
						if ("0".equals(resultCode)) {
							Map<String, String> proBaseMap = new HashMap<String, String>();
							proBaseMap.put("questionID",
									questionScore.getQuestionId());
							proBaseMap.put("siteCourseID",
									questionScore.getSiteCourseId());
							proBaseMap
									.put("userAnswer",
                                            questionScore.getUserAnswer());
							proBaseMap.put("recordID",
									questionScore.getPaperViewId());
							dataList.add(proBaseMap);
						}
					}
				}
				// 转换为json格式

				String jsonStr;
				if (dataList.size() > 0) {
					String errorsJson = ExamJsonUtil.toJson(dataList);
					// The errors key is left unquoted and wraps whatever ExamJsonUtil.toJson
					// returns. This wrapped string is what buildErrorUploadParams receives,
					// together with "4".
					jsonStr = "{errors:" + errorsJson + "}";
				} else {
					jsonStr = "{errors:[]}";
				}
                final Map<String, String> params = examApi.buildErrorUploadParams(jsonStr, "4");

				// 组装并发送错题请求
				String url = ExamUrlUtil.getErrorUploadUrl();
				final StringRequest stringRequest = new StringRequest(
                        Request.Method.POST, url,
                        new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								try {
									JSONObject jsonObject = new JSONObject(
											response);
									// getString throws JSONException if code is absent; control
									// then lands in the catch below, and neither outcome is
									// logged.
									String code = jsonObject
											.getString("code");
									if ("1".equals(code)) {
										Logger.info("UploadExam", "离线错题提交成功");
									} else {
										Logger.info("UploadExam", "离线错题提交失败");
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								Logger.error("UploadExam", "离线错题提交失败,接口问题");
							}
						}) {
					@Override
					protected Map<String, String> getParams() {
						return params;
					}
				};
                BaseApplication.getInstance().addToRequestQueue(stringRequest);
			}
		}
	}

	/**
	 * 根据sessionID从本地sql语句查询所有的试卷列表
	 */
	public ArrayList<ExamPaper2> getPaperScores(String sessionID) {

		ArrayList<ExamPaper2> scoreList = new ArrayList<ExamPaper2>();
		// Keeps rows that have a null synstatus, belong to the given user and were created less
		// than 7 days before local now, measured by julianday difference. For example, a record
		// from 6.5 days ago passes and one from 7.2 days ago does not. The join to qz_paper
		// supplies centerid, and the column order here fixes the cursor indexes read below.
		String scoreSQL = "select a.paperViewid,a.sitecourseid,a.totalscore,a.paperscore,a.spendtime,a._id,b.centerid,a.createtime from qz_member_paper_score as a inner join qz_paper as b on a.paperviewid = b.paperviewid where a.synstatus is null and julianday(datetime('now','localtime'))-julianday(a.CreateTime)< 7 and a.userid = ?";
		Cursor c = OldVersionDatabase.getInstance().query(scoreSQL, new String[]{sessionID});
		while (c.moveToNext()) {

			ExamPaper2 score = new ExamPaper2();
			score.setPaperViewId(c.getString(0));
			score.setSiteCourseId(c.getString(1));
			score.setTotalScore(c.getString(2));
			score.setPaperScore(c.getString(3));
			score.setSpendTime(c.getString(4));
			score.setScoreId(c.getString(5));
			score.setCenterId(c.getString(6));
			score.setCreateTime(c.getString(7));
			// userId is filled with the uid that was passed in.
			score.setUserId(sessionID);
			scoreList.add(score);
		}
		c.close();
		return scoreList;
	}

	/**
	 * 根据试卷ID获取本地试卷中答题记录
	 */
	public ArrayList<QuestionScore> getQuestionScores(String scoreID) {

		ArrayList<QuestionScore> questionList = new ArrayList<QuestionScore>();
		// Joins each question row to its score row, so every QuestionScore carries the parent
		// record's paperviewid and sitecourseid.
		String questionSQL = "select a.questionid,a.useranswer,a.userscore, a.result, b.paperviewid, b.sitecourseid from qz_member_paper_question as a inner join qz_member_paper_score as b on a.paperscoreid = b._id where a.paperscoreid = "
				+ scoreID;
		Cursor c = OldVersionDatabase.getInstance().query(questionSQL, null);

		while (c.moveToNext()) {

			QuestionScore questionScore = new QuestionScore();
			questionScore.setQuestionId(c.getString(0));
			questionScore.setUserAnswer(c.getString(1));
			questionScore.setUserScore(c.getString(2));
			questionScore.setResult(c.getString(3));
			questionScore.setPaperViewId(c.getString(4));
			questionScore.setSiteCourseId(c.getString(5));
			questionList.add(questionScore);
		}
		c.close();
		return questionList;
	}
}
