/*
 * Converts JSON response strings into the bean objects used by the exam, question, chapter and
 * knowledge-point screens. Each public method stands alone: it parses the whole text into a
 * JSONObject, reads the top-level status fields such as code and msg, and walks any nested arrays
 * with the opt accessors, so absent values become "", 0 or false instead of errors. Results come
 * back wrapped in a List, usually with a single element. On a JSONException most methods return
 * null, but parseBoardIds and parseGetFav return an empty list. parseViewPapersNames,
 * parseChapterPoints and parseHighFrequencyPoints also hand each parsed item to a persistence
 * helper while they loop.
 */
package com.obdera.accmobile.newexam.jsonparse;

import com.obdera.accmobile.newexam.db.dao.ChapterPointRecorder;
import com.obdera.accmobile.newexam.db.dao.NewExamPaperApi;
import com.obdera.accmobile.newexam.ResultCodeBean;
import com.obdera.accmobile.newexam.entity.BoardIDBean;
import com.obdera.accmobile.newexam.entity.ChapterListBean;
import com.obdera.accmobile.newexam.entity.ChapterListItemBean;
import com.obdera.accmobile.newexam.entity.ChapterPointBean;
import com.obdera.accmobile.newexam.entity.ChapterPointItemBean;
import com.obdera.accmobile.newexam.entity.CommentForQuesDetailsBean;
import com.obdera.accmobile.newexam.entity.CommentForQuesDetailsBean.CommentListBean;
import com.obdera.accmobile.newexam.entity.CommonBean;
import com.obdera.accmobile.newexam.entity.CommonWebBean;
import com.obdera.accmobile.newexam.entity.GetFavBean;
import com.obdera.accmobile.newexam.entity.GetFavQuestionBean;
import com.obdera.accmobile.newexam.entity.HighFrequencyItemBean;
import com.obdera.accmobile.newexam.entity.HighFrequencyListBean;
import com.obdera.accmobile.newexam.entity.HighFrequencyPointBean;
import com.obdera.accmobile.newexam.entity.HighFrequencyPointItemBean;
import com.obdera.accmobile.newexam.entity.InvolvedTestBean;
import com.obdera.accmobile.newexam.entity.InvolvedTestBean.JsonArrayListBean;
import com.obdera.accmobile.newexam.entity.NewExamQuestionBean;
import com.obdera.accmobile.newexam.entity.NewExamQuestionBean.PaperShowBean.QuestionsBean;
import com.obdera.accmobile.newexam.entity.NewExamQuestionBean.PaperShowBean.QuestionsBean.OptionsBean;
import com.obdera.accmobile.newexam.entity.NewExamQuestionBean.PaperShowBean.QuestionsBean.ParentBean;
import com.obdera.accmobile.newexam.entity.NewExamQuestionBean.PaperShowBean.QuestionsBean.PointBean;
import com.obdera.accmobile.newexam.entity.OverYearListBean;
import com.obdera.accmobile.newexam.entity.PeperCenterBean;
import com.obdera.accmobile.newexam.entity.PeperCenterChapterCountBean;
import com.obdera.accmobile.newexam.entity.PushQuesListBean;
import com.obdera.accmobile.newexam.entity.QuesRecommendBean;
import com.obdera.accmobile.newexam.entity.QustionReportBean;
import com.obdera.accmobile.newexam.entity.QustionReportBean.ReportDataBean;
import com.obdera.accmobile.newexam.entity.QustionReportBean.ReportDataBean.PointsErrorNumReportBean;
import com.obdera.accmobile.newexam.entity.QustionReportBean.ReportDataBean.PointsReportBean;
import com.obdera.accmobile.newexam.entity.QustionReportBean.ReportDataBean.RecommendReportBean;
import com.obdera.accmobile.newexam.entity.WeakNessBean;
import com.obdera.accmobile.newexam.entity.WeakNessBean.GetWeakPointsBean;
import com.obdera.accmobile.newexam.utils.oldutils.JsonCheckUtils;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.newexam.db.dao.HighFrequencyPointRecorder;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class has no fields, so one instance can be shared across calls and threads without any
 * setup order. The type parameter T is used only by parseBoardIds; every other method returns a
 * concrete bean list.
 */
public class QuestionJsonParser<T> {

	/**
	 * Turns a response whose "result" key holds either an array of boards or a single plain value
	 * into BoardIDBean entries. The cast to T is unchecked: the list holds BoardIDBean objects
	 * whatever T the caller chose, so a caller that reads an element as another type gets a
	 * ClassCastException where it uses the element, not inside this method.
	 */
	@SuppressWarnings("unchecked")
	public List<T> parseBoardIds(String json) {
		List<T> lists = new ArrayList<T>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			// Without a "result" key nothing is added and the caller gets an empty list, not null.
			if (jsonObject.has("result")) {
				// optJSONArray returns null both when the value is missing and when it is not an
				// array. Because has() already confirmed the key exists, null here means a
				// non-array value, which sends the response to the else branch.
				JSONArray jsonArray = jsonObject.optJSONArray("result");
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonResult = jsonArray.optJSONObject(i);
						// Array elements that are not objects, such as a bare number, are skipped.
						// The list can therefore be shorter than the array, e.g. [{...}, 5, {...}]
						// yields two beans.
						if (jsonResult != null) {
							BoardIDBean boardIDBean = new BoardIDBean();
							boardIDBean.setBoardID(jsonResult
									.optString("boardID"));
							boardIDBean.setBoardName(jsonResult
									.optString("boardName"));
							lists.add((T) boardIDBean);
						}
					}
				} else {
					// This branch runs only when "result" exists but is not an array. For example
					// {"code":"0","result":"x"} yields one bean with code "0" and result "x" and
					// no board fields. Callers tell the two shapes apart by which fields are
					// filled.
					String code = jsonObject.optString("code");
					String result = jsonObject.optString("result");
					BoardIDBean boardIDBean = new BoardIDBean();
					boardIDBean.setCode(code);
					boardIDBean.setResult(result);
					lists.add((T) boardIDBean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lists;
	}
	
	/**
	 * Builds one InvolvedTestBean from the top-level status fields and the "jsonArrayList" of
	 * points. getString is strict: if msg, code, userID or courseID is missing, the JSONException
	 * aborts the whole call and null is returned. Each point field, by contrast, falls back to an
	 * empty string through optString.
	 */
	public List<InvolvedTestBean> parseInvolvedTest(String json) {
		List<InvolvedTestBean> involvedTestList = new ArrayList<InvolvedTestBean>();
		try {
			InvolvedTestBean bean = new InvolvedTestBean();	
			JSONObject jsonObject = new JSONObject(json);
			String msg = jsonObject.getString("msg");
			String code = jsonObject.getString("code");
			String userID = jsonObject.getString("userID");
			String courseID = jsonObject.getString("courseID");

			bean.setMsg(msg);
			bean.setCode(code);
			bean.setCourseID(courseID);
			bean.setUserID(userID);
			
			// The list is created even when no points arrive, so setJsonArrayList always receives
			// a non-null list, possibly empty.
			List<JsonArrayListBean> listBeans=new ArrayList<JsonArrayListBean>();
			// A missing or non-array "jsonArrayList" is treated the same as an empty array, not as
			// an error.
			JSONArray jArray = jsonObject.optJSONArray("jsonArrayList");
			if (jArray != null && jArray.length() > 0) {
				for (int i = 0; i < jArray.length(); i++) {
					JsonArrayListBean attrList=new JsonArrayListBean();
					// getJSONObject throws when an element is not an object. The catch below then
					// returns null for the entire response instead of skipping that one element.
					JSONObject pointJson = jArray.getJSONObject(i);
					String pointLevel = pointJson.optString("pointLevel");
					String pointID = pointJson.optString("pointID");
					String pointName = pointJson.optString("pointName");
					String beforeMastery = pointJson.optString("beforeMastery");
					attrList.setPointID(pointID);
					attrList.setBeforeMastery(beforeMastery);
					attrList.setPointLevel(pointLevel);
					attrList.setPointName(pointName);
					
					listBeans.add(attrList);
				}
			}
			bean.setJsonArrayList(listBeans);
			involvedTestList.add(bean);
		} catch (JSONException e) {
			e.printStackTrace();
			// Null here means the text or a required field failed to parse. A successful call
			// always holds exactly one bean.
			involvedTestList = null;
		}
		return involvedTestList;
	}
	
	/**
	 * 解析题库推荐列表
	 * 
	 * @param json
	 * @return
	 */
	public List<QuesRecommendBean> parseQuesRecommend(String json) {
		// When the text parses there is always exactly one bean. Missing code, msg or enablePush
		// read as empty strings, so only malformed JSON produces the null result.
		List<QuesRecommendBean> recommendList = new ArrayList<QuesRecommendBean>();
		QuesRecommendBean quesRecommendBean = new QuesRecommendBean();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			String code = jsonObject.optString("code");
			String msg = jsonObject.optString("msg");
			String enablePush = jsonObject.optString("enablePush");
			quesRecommendBean.setCode(code);
			quesRecommendBean.setMsg(msg);
			quesRecommendBean.setEnablePush(enablePush);
			recommendList.add(quesRecommendBean);
		} catch (JSONException e) {
			e.printStackTrace();
			recommendList = null;
		}
		return recommendList;
	}

	/**
	 * 解析单次答题（题目取自list）
	 * 
	 * @param json
	 * @return
	 */
	public List<NewExamQuestionBean> parseNewExamQuestion(String json) {
		// The list stays null until the text parses, and the catch resets it to null. A list is
		// therefore returned only when every nested step succeeds, and any JSONException anywhere
		// yields null.
		List<NewExamQuestionBean> newExamQuestionList = null;
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			newExamQuestionList = new ArrayList<NewExamQuestionBean>();
			// Questions in this response come from the top-level "list" array, while the paper
			// metadata comes from the "paperShow" text. parsePaperShow instead reads the questions
			// from inside paperShow.
			NewExamQuestionBean q = new NewExamQuestionBean();
			NewExamQuestionBean.PaperShowBean paperShowBean = new NewExamQuestionBean.PaperShowBean();
			if (jsonObject != null) {
				// 能拿到json数据
				int code = jsonObject.optInt("code");
				q.setCode(code);
				q.setBizCode(jsonObject.optString("bizCode"));
				q.setChapterID(jsonObject.optString("chapterID"));
				q.setCourseID(jsonObject.optString("courseID"));
				q.setMsg(jsonObject.optString("msg"));
				q.setUrl(jsonObject.optString("url"));
				// Only code 1 attaches a PaperShowBean. For every other code, getPaperShow stays
				// at the bean's default value.
				if (code == 1) {
					/**
					 * 获取paperShow对象
					 */
					String ps = jsonObject.optString("paperShow");
					if (!StringUtil.isEmpty(ps)) {
						// If paperShow holds text that is not a JSON object, this constructor
						// throws and the whole method returns null.
						JSONObject psJsonObject = new JSONObject(ps);
						if (psJsonObject != null) {
							paperShowBean.setBizCode(psJsonObject
									.optString("bizCode"));
							paperShowBean.setBizID(psJsonObject
									.optString("bizID"));
							paperShowBean.setCourseID(psJsonObject
									.optString("courseID"));

							paperShowBean.setPaperName(psJsonObject
									.optString("paperName"));
							paperShowBean.setUserID(psJsonObject
									.optString("userID"));
							paperShowBean.setPaperTime(psJsonObject
									.optString("paperTime"));

							paperShowBean.setPaperViewID(psJsonObject
									.optString("paperViewID"));
						}
					}

					/** 题目questionsBeanList对象集合 */
					List<QuestionsBean> questionsBeanList = new ArrayList<QuestionsBean>();
					/** 题目questionsArray */
					JSONArray questionsArray = jsonObject.optJSONArray("list");
					// If "list" is missing or empty, setQuestions is never called on the paper, so
					// its questions stay at their default rather than an empty list.
					if (questionsArray != null && questionsArray.length() > 0) {
						// 能够拿到题目对象
						for (int i = 0; i < questionsArray.length(); i++) {
							JSONObject questionsJsonObject = questionsArray
									.optJSONObject(i);
							// Every scalar question field is copied as a string. score and
							// splitScore stay text and are not converted to numbers here.
							QuestionsBean questionsbean = new QuestionsBean();
							questionsbean.setQuestionID(questionsJsonObject
									.optString("questionID"));
							questionsbean.setAnalysis(questionsJsonObject
									.optString("analysis"));
							questionsbean.setContent(questionsJsonObject
									.optString("content"));
							questionsbean.setParentID(questionsJsonObject
									.optString("parentID"));
							questionsbean.setQuesViewType(questionsJsonObject
									.optString("quesViewType"));
							questionsbean.setRightAnswer(questionsJsonObject
									.optString("rightAnswer"));
							questionsbean.setScore(questionsJsonObject
									.optString("score"));
							questionsbean.setSplitScore(questionsJsonObject
									.optString("splitScore"));
							questionsbean.setViewTypeName(questionsJsonObject
									.optString("viewTypeName"));
							questionsbean.setUserAnswer(questionsJsonObject
									.optString("userAnswer"));
							questionsbean.setIsFav(questionsJsonObject
									.optString("isFav"));
							// 知识点对象pointBean
							/** 知识点对象集合 */
							JSONArray pointsArray = questionsJsonObject
									.optJSONArray("points");
							// Points are attached only when at least one exists. A question
							// without points keeps its default points value rather than an empty
							// list.
							if (pointsArray != null && pointsArray.length() > 0) {
								// 能够拿到知识点对象
								List<PointBean> pointBeanList = new ArrayList<NewExamQuestionBean.PaperShowBean.QuestionsBean.PointBean>();
								for (int j = 0; j < pointsArray.length(); j++) {
									PointBean pointBean = new PointBean();
									JSONObject pointsJsonObject = pointsArray
											.optJSONObject(j);
									// Only pointID is taken from each point object. Any other keys
									// on a point are ignored.
									pointBean.setPointID(pointsJsonObject
											.optString("pointID"));
									pointBeanList.add(pointBean);
								}
								questionsbean.setPoints(pointBeanList);
							}
							// 父类对象pareBean
							ParentBean parentBean = new ParentBean();
							JSONObject parentJsonObject = questionsJsonObject
									.optJSONObject("parent");
							// A ParentBean is attached only when JsonCheckUtils.isValid accepts
							// the "parent" object. Otherwise parent is set to null explicitly, so
							// callers can test getParent() against null to find standalone
							// questions.
							if (JsonCheckUtils.isValid(parentJsonObject)) {
								// 能够拿到父对象
								parentBean.setContent(parentJsonObject
										.optString("content"));
								parentBean.setQuestionID(parentJsonObject
										.optString("questionID"));
								parentBean.setQuesViewType(parentJsonObject
										.optString("quesViewType"));
								parentBean.setViewTypeName(parentJsonObject
										.optString("viewTypeName"));
								questionsbean.setParent(parentBean);
							} else {
								// 拿不到父对象
								questionsbean.setParent(null);
							}
							// 选项集合
							List<OptionsBean> optionsBeanlist = new ArrayList<NewExamQuestionBean.PaperShowBean.QuestionsBean.OptionsBean>();
							JSONArray optionsJsonArray = questionsJsonObject
									.optJSONArray("options");
							// As with points, options are attached only when at least one exists.
							// An empty or missing "options" leaves the question's default.
							if (optionsJsonArray != null
									&& optionsJsonArray.length() > 0) {
								// 能够拿到选项对象
								for (int n = 0; n < optionsJsonArray.length(); n++) {
									// getJSONObject throws for an option that is not an object.
									// That JSONException makes the whole method return null, not
									// just drop the option.
									JSONObject optionsJsonObject = optionsJsonArray
											.getJSONObject(n);
									OptionsBean optionsBean = new OptionsBean();
									optionsBean.setQuesOption(optionsJsonObject
											.optString("quesOption"));
									optionsBean.setQuesValue(optionsJsonObject
											.optString("quesValue"));
									optionsBean.setSequence(optionsJsonObject
											.optString("sequence"));
									optionsBean.setRemark(optionsJsonObject
											.optString("remark"));
									optionsBeanlist.add(optionsBean);
								}
								questionsbean.setOptions(optionsBeanlist);
							}
							// Questions keep the order of the JSON array, so index i in the bean
							// list matches index i in "list".
							questionsBeanList.add(questionsbean);
						}
						paperShowBean.setQuestions(questionsBeanList);
					}
					// The paper is attached whenever code is 1, even if it has neither metadata
					// nor questions.
					q.setPaperShow(paperShowBean);
				}
				newExamQuestionList.add(q);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			newExamQuestionList = null;
		}
		return newExamQuestionList;
	}

	/**
	 * 解析历年真题列表
	 * 
	 * @param json
	 * @return
	 */
	public List<OverYearListBean> parseOverYearList(String json) {
		JSONObject jsonObject;
		JSONArray paperArray = null;
		// Produces one OverYearListBean per paper. The top-level code and msg are copied into
		// every element, so when paperList is missing or empty the result is an empty list and the
		// status is lost. Example: {"code":"1","msg":"ok","paperList":[]} returns [].
		List<OverYearListBean> overYearList = new ArrayList<OverYearListBean>();
		try {
			jsonObject = new JSONObject(json);
			String code = jsonObject.optString("code");
			String msg = jsonObject.optString("msg");
			// has() together with optJSONArray leaves paperArray null both for a missing key and
			// for a non-array value. Both cases fall through to the empty result.
			if (jsonObject.has("paperList")) {
				paperArray = jsonObject.optJSONArray("paperList");
			}
			if (paperArray != null && paperArray.length() > 0) {
				for (int i = 0; i < paperArray.length(); i++) {
					// A non-object element makes getJSONObject throw, turning the whole result
					// into null.
					JSONObject paperJsonObject = paperArray.getJSONObject(i);
					OverYearListBean overYearListBean = new OverYearListBean();
					overYearListBean.setCode(code);
					overYearListBean.setMsg(msg);
					overYearListBean.setCenterID(paperJsonObject
							.optString("centerID"));
					overYearListBean.setContestTimeLimit(paperJsonObject
							.optString("contestTimeLimit"));
					overYearListBean.setPaperViewID(paperJsonObject
							.optString("paperViewID"));
					overYearListBean.setPaperDifficult(paperJsonObject
							.optString("paperDifficult"));
					overYearListBean.setTotalScore(paperJsonObject
							.optString("totalScore"));
					overYearListBean.setPracticeNum(paperJsonObject
							.optString("practiceNum"));
					overYearListBean.setPaperViewName(paperJsonObject
							.optString("paperViewName"));
					overYearListBean.setPaperID(paperJsonObject
							.optString("paperID"));
					overYearListBean.setPaperYear(paperJsonObject
							.optString("paperYear"));
					overYearList.add(overYearListBean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Null signals malformed text or a bad element. An empty list means the JSON was valid
			// but held no papers.
			overYearList = null;
		}
		return overYearList;
	}

	/**
	 * 解析code
	 * 
	 * @param json
	 * @return
	 */
	public List<ResultCodeBean> parseResultCode(String json) {
		// The bean is created before parsing but added only after both fields are read. Malformed
		// JSON therefore gives null, never a list with a half-filled bean.
		List<ResultCodeBean> resultCodeList = new ArrayList<ResultCodeBean>();
		ResultCodeBean bean = new ResultCodeBean();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			String code = jsonObject.optString("code");
			String msg = jsonObject.optString("msg");
			bean.setMsg(msg);
			bean.setCode(code);
			resultCodeList.add(bean);
		} catch (JSONException e) {
			e.printStackTrace();
			resultCodeList = null;
		}
		return resultCodeList;
	}

	/**
	 * 解析是否推题
	 * 
	 * @param json
	 * @return
	 */
	public List<PushQuesListBean> parsePushQuesList(String json) {
		JSONObject jsonObject;
		// As in parseOverYearList, the status fields are repeated on every push entry. With no
		// entries the caller gets an empty list and cannot see code or msg.
		List<PushQuesListBean> pushList = new ArrayList<PushQuesListBean>();
		try {
			jsonObject = new JSONObject(json);
			JSONArray pushArray = null;
			// A missing "pushList" and an empty one both lead to the empty list below.
			if (jsonObject.has("pushList")) {
				pushArray = jsonObject.optJSONArray("pushList");
			}
			if (pushArray != null && pushArray.length() > 0) {
				for (int i = 0; i < pushArray.length(); i++) {
					JSONObject pushJsonObject = pushArray.optJSONObject(i);
					PushQuesListBean bean = new PushQuesListBean();
					// code and msg come from the outer object, while the remaining fields come
					// from the individual push entry.
					bean.setCode(jsonObject.optString("code"));
					bean.setMsg(jsonObject.optString("msg"));
					bean.setBizCode(pushJsonObject.optString("bizCode"));
					bean.setUserID(pushJsonObject.optString("userID"));
					bean.setPushID(pushJsonObject.optString("pushID"));
					bean.setIsPush(pushJsonObject.optString("isPush"));
					pushList.add(bean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			pushList = null;
		}
		return pushList;
	}

	/**
	 * 解析收藏夹
	 * 
	 * @param json
	 * @return
	 */
	public List<GetFavBean> parseGetFav(String json) {
		// Returns one GetFavBean whose favs list is always set, possibly empty. Unlike most
		// methods here, malformed JSON is only logged, and the caller receives an empty list
		// instead of null.
		JSONObject jsonObject;
		List<GetFavBean> getFavList = new ArrayList<GetFavBean>();
		GetFavBean bean = new GetFavBean();
		// The favourites list is created outside the try, so setFavs never receives null.
		List<GetFavQuestionBean> favsList = new ArrayList<GetFavQuestionBean>();
		try {
			jsonObject = new JSONObject(json);
			bean.setCode(jsonObject.optString("code"));
			bean.setMsg(jsonObject.optString("msg"));
			bean.setBizID(jsonObject.optString("bizID"));
			bean.setUserID(jsonObject.optString("userID"));
			JSONArray favsArray = null;
			if (jsonObject.has("questions")) {
				favsArray = jsonObject.optJSONArray("questions");
			}
			if (favsArray != null && favsArray.length() > 0) {
				for (int i = 0; i < favsArray.length(); i++) {
					GetFavQuestionBean favsBean = new GetFavQuestionBean();
					// Each favourite keeps only isFav, parentID and questionID. The question body
					// is not part of this response.
					JSONObject favJsonObject = favsArray.optJSONObject(i);
					favsBean.setIsFav(favJsonObject.optString("isFav"));
					favsBean.setParentID(favJsonObject.optString("parentID"));
					favsBean.setQuestionID(favJsonObject
							.optString("questionID"));
					favsList.add(favsBean);
				}
			}
			bean.setFavs(favsList);
			// The bean is added last, which is why a parse failure leaves the returned list empty.
			getFavList.add(bean);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return getFavList;
	}

	/**
	 * 解析题目报告
	 * 
	 * @param json
	 * @return
	 */
	public List<QustionReportBean> parseQuestionReport(String json) {
		// Builds one QustionReportBean with a ReportDataBean always attached, even when
		// "reportData" is missing. Each of the three report arrays is set on the ReportDataBean
		// only when it has rows. Missing or empty arrays leave that getter at its default value.
		JSONObject jsonObject;
		List<QustionReportBean> qustionReportList = new ArrayList<QustionReportBean>();
		List<PointsErrorNumReportBean> errorBeanList = new ArrayList<PointsErrorNumReportBean>();
		List<PointsReportBean> pointBeanList = new ArrayList<PointsReportBean>();
		List<RecommendReportBean> recommendBeanList = new ArrayList<RecommendReportBean>();
		QustionReportBean bean = new QustionReportBean();
		ReportDataBean reportBean = new ReportDataBean();
		try {
			jsonObject = new JSONObject(json);
			bean.setCode(jsonObject.optString("code"));
			bean.setMsg(jsonObject.optString("msg"));
			bean.setBizCode(jsonObject.optString("bizCode"));
			bean.setBizID(jsonObject.optString("bizID"));
			bean.setUserID(jsonObject.optString("userID"));

			// 获取reportData
			JSONObject reportData = null;
			if (jsonObject.has("reportData")) {
				// optJSONObject returns null for a non-object "reportData". The null checks on the
				// three arrays below then skip all of them.
				reportData = jsonObject.optJSONObject("reportData");
			}
			// 获取错误节点知识点数量
			JSONArray errorArray = null;
			if (reportData != null && reportData.has("pointsErrorNumReport")) {
				errorArray = reportData.optJSONArray("pointsErrorNumReport");
			}
			if (errorArray != null && errorArray.length() > 0) {
				for (int i = 0; i < errorArray.length(); i++) {
					PointsErrorNumReportBean errorBean = new PointsErrorNumReportBean();
					// A non-object row in any of the three arrays makes getJSONObject throw, and
					// the whole report becomes null.
					JSONObject errorJsonObject = errorArray.getJSONObject(i);
					// answerQuesNum and totalQuesNum stay strings, so any ratio between them must
					// be computed by the caller after conversion.
					errorBean.setAnswerQuesNum(errorJsonObject
							.optString("answerQuesNum"));
					errorBean.setChapterID(errorJsonObject
							.optString("chapterID"));
					errorBean.setChapterName(errorJsonObject
							.optString("chapterName"));
					errorBean.setTotalQuesNum(errorJsonObject
							.optString("totalQuesNum"));
					errorBeanList.add(errorBean);
				}
				reportBean.setPointsErrorNumReport(errorBeanList);
			}

			// 获取pointsReport
			JSONArray pointsArray = null;
			if (reportData != null && reportData.has("pointsReport")) {
				pointsArray = reportData.optJSONArray("pointsReport");
			}
			if (pointsArray != null && pointsArray.length() > 0) {
				for (int j = 0; j < pointsArray.length(); j++) {
					PointsReportBean pointBean = new PointsReportBean();
					JSONObject pointsJsonObject = pointsArray.getJSONObject(j);
					pointBean.setBeforeMastery(pointsJsonObject
							.optString("beforeMastery"));
					pointBean.setNewMastery(pointsJsonObject
							.optString("newMastery"));
					pointBean.setPointLevel(pointsJsonObject
							.optString("pointLevel"));
					pointBean.setPointID(pointsJsonObject.optString("pointID"));
					pointBean.setPointName(pointsJsonObject
							.optString("pointName"));
					pointBeanList.add(pointBean);
				}
				reportBean.setPointsReport(pointBeanList);
			}

			// 获取recommendReport
			JSONArray recommendArray = null;
			if (reportData != null && reportData.has("recommendReport")) {
				recommendArray = reportData.optJSONArray("recommendReport");
			}
			if (recommendArray != null && recommendArray.length() > 0) {
				for (int k = 0; k < recommendArray.length(); k++) {
					RecommendReportBean recommendBean = new RecommendReportBean();
					JSONObject recommendJsonObject = recommendArray
							.getJSONObject(k);
					// Key lookups are case-sensitive, and several keys here start with a capital
					// letter: CYearName, TeacherList, VideoID, VideoLen and VideoName. Changing
					// their case silently yields empty strings instead of an error.
					recommendBean.setCwareHomeName(recommendJsonObject
							.optString("cwareHomeName"));
					recommendBean.setPointID(recommendJsonObject
							.optString("pointID"));
					recommendBean.setCwareImg(recommendJsonObject
							.optString("cwareImg"));
					recommendBean.setCwID(recommendJsonObject.optString("cwID"));
					recommendBean.setCYearName(recommendJsonObject
							.optString("CYearName"));
					recommendBean.setInnerCwareID(recommendJsonObject
							.optString("innerCwareID"));
					// TeacherList is stored as the raw text of the value. If it holds an array,
					// the caller receives its JSON text, not parsed teachers.
					recommendBean.setTeacherList(recommendJsonObject
							.optString("TeacherList"));
					recommendBean.setTimeStart(recommendJsonObject
							.optString("timeStart"));
					recommendBean.setVideoID(recommendJsonObject
							.optString("VideoID"));
					recommendBean.setVideoLen(recommendJsonObject
							.optString("VideoLen"));
					recommendBean.setVideoName(recommendJsonObject
							.optString("VideoName"));
					recommendBeanList.add(recommendBean);
				}
				reportBean.setRecommendReport(recommendBeanList);
			}
			// Set unconditionally, so getReportData is never left unset after a successful parse.
			bean.setReportData(reportBean);
			qustionReportList.add(bean);
		} catch (JSONException e) {
			e.printStackTrace();
			qustionReportList = null;
		}
		return qustionReportList;
	}

	/**
	 * 题目评论中的评论
	 * 
	 * @param json
	 * @return
	 */
	public List<CommentForQuesDetailsBean> parseCommentList(String json) {
		// Returns one CommentForQuesDetailsBean whose commentList is always set, possibly empty. A
		// missing "commentList" gives an empty list, but a non-object entry makes getJSONObject
		// throw and the result null.
		JSONObject jsonObject;
		List<CommentForQuesDetailsBean> commentForQuestionList = new ArrayList<CommentForQuesDetailsBean>();
		List<CommentListBean> commentBeanList = new ArrayList<CommentListBean>();
		CommentForQuesDetailsBean bean = new CommentForQuesDetailsBean();
		try {
			jsonObject = new JSONObject(json);
			String code = jsonObject.optString("code");
			String msg = jsonObject.optString("msg");
			bean.setCode(code);
			bean.setMsg(msg);
			JSONArray commentArray = jsonObject.optJSONArray("commentList");
			if (commentArray != null && commentArray.length() > 0) {
				for (int i = 0; i < commentArray.length(); i++) {
					CommentListBean commentBean = new CommentListBean();
					JSONObject commentJsonObject = commentArray
							.getJSONObject(i);
					commentBean.setCommentID(commentJsonObject
							.optString("commentID"));
					commentBean.setContent(commentJsonObject
							.optString("content"));
					commentBean.setGradeCur(commentJsonObject
							.optString("gradeCur"));
					commentBean
							.setFromID(commentJsonObject.optString("fromID"));
					commentBean.setFromName(commentJsonObject
							.optString("fromName"));
					commentBean.setIsDel(commentJsonObject.optString("isDel"));
					// lastTime, isDel and isSpecial stay text. No date parsing or flag conversion
					// happens here.
					commentBean.setLastTime(commentJsonObject
							.optString("lastTime"));
					commentBean.setIsSpecial(commentJsonObject
							.optString("isSpecial"));
					commentBean
							.setMemImg(commentJsonObject.optString("memImg"));
					commentBean.setQuestionID(commentJsonObject
							.optString("questionID"));
					// newReplies and startReplies are copied as strings. Anything nested inside
					// them must be parsed separately by the caller.
					commentBean.setNewReplies(commentJsonObject
							.optString("newReplies"));
					commentBean.setStartReplies(commentJsonObject
							.optString("startReplies"));
					commentBeanList.add(commentBean);
				}
			}
			bean.setCommentList(commentBeanList);
			commentForQuestionList.add(bean);
		} catch (JSONException e) {
			e.printStackTrace();
			commentForQuestionList = null;
		}
		return commentForQuestionList;
	}

	/**
	 * 解析通用返回结果
	 * 
	 * @param json
	 * @return
	 */
	public List<CommonBean> parseCommonBean(String json) {
		// Same single-bean pattern as parseResultCode, with serialID added. A missing serialID
		// reads as "".
		JSONObject jsonObject;
		List<CommonBean> commonList = new ArrayList<CommonBean>();
		CommonBean bean = new CommonBean();
		try {
			jsonObject = new JSONObject(json);
			bean.setCode(jsonObject.optString("code"));
			bean.setMsg(jsonObject.optString("msg"));
			bean.setSerialID(jsonObject.optString("serialID"));
			commonList.add(bean);
		} catch (JSONException e) {
			e.printStackTrace();
			commonList = null;
		}
		return commonList;
	}

	/**
	 * 解析带链接的通用返回结果
	 * 
	 * @param json
	 * @return
	 */
	public List<CommonWebBean> parseCommonWebBean(String json) {
		// The list is created only after the text parses, and the catch resets it to null. The
		// result is either null or holds exactly one bean.
		List<CommonWebBean> webList = null;
		JSONObject messageObject;
		try {
			messageObject = new JSONObject(json);
			webList = new ArrayList<CommonWebBean>();
			CommonWebBean list = new CommonWebBean();
			list.setCode(messageObject.optString("code"));
			list.setMsg(messageObject.optString("msg"));
			list.setUserID(messageObject.optString("userID"));
			// The url is copied verbatim, with no check that it is well formed.
			list.setUrl(messageObject.optString("url"));
			webList.add(list);
		} catch (JSONException e) {
			e.printStackTrace();
			webList = null;
		}
		return webList;
	}

	/**
	 * 解析单次答题试卷（题目取自paperShow中的questions）
	 * 
	 * @param json
	 *            解析json，并传回前端对象NewExamQuestionBean
	 * @return
	 */
	public List<NewExamQuestionBean> parsePaperShow(String json) {
		// Mirrors parseNewExamQuestion, except the questions are read from paperShow.questions and
		// paperShow is not checked for emptiness. When code is 1 but "paperShow" is missing,
		// optString gives "" and new JSONObject("") throws, so the method returns null instead of
		// a bean.
		List<NewExamQuestionBean> newExamQuestionList = null;
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			newExamQuestionList = new ArrayList<NewExamQuestionBean>();
			NewExamQuestionBean newExamQuestionBean = new NewExamQuestionBean();
			NewExamQuestionBean.PaperShowBean paperShowBean = new NewExamQuestionBean.PaperShowBean();
			if (jsonObject != null) {
				// 能拿到json数据
				int code = jsonObject.optInt("code");
				newExamQuestionBean.setCode(code);
				newExamQuestionBean.setBizCode(jsonObject.optString("bizCode"));
				newExamQuestionBean.setChapterID(jsonObject
						.optString("chapterID"));
				newExamQuestionBean
						.setCourseID(jsonObject.optString("courseID"));
				newExamQuestionBean.setMsg(jsonObject.optString("msg"));
				newExamQuestionBean.setUrl(jsonObject.optString("url"));
				// Any code other than 1, including a missing code that optInt reads as 0, returns
				// the bean without a paper.
				if (code == 1) {
					/**
					 * 获取paperShow对象
					 */
					String ps = jsonObject.optString("paperShow");
					JSONObject psJsonObject = new JSONObject(ps);
					paperShowBean.setBizCode(psJsonObject.optString("bizCode"));
					paperShowBean.setBizID(psJsonObject.optString("bizID"));
					paperShowBean
							.setCourseID(psJsonObject.optString("courseID"));
					paperShowBean
							.setPaperName(psJsonObject.optString("paperName"));
					paperShowBean.setUserID(psJsonObject.optString("userID"));
					paperShowBean.setPaperTime(psJsonObject
							.optString("paperTime"));
					paperShowBean.setPaperViewID(psJsonObject
							.optString("paperViewID"));

					/** 题目questionsBeanList对象集合 */
					List<QuestionsBean> questionsBeanList = new ArrayList<QuestionsBean>();
					/** 题目questionsArray */
					JSONArray questionsArray = psJsonObject
							.optJSONArray("questions");
					if (questionsArray != null && questionsArray.length() > 0) {
						// 能够拿到题目对象
						for (int i = 0; i < questionsArray.length(); i++) {
							JSONObject questionsJsonObject = questionsArray
									.optJSONObject(i);
							// Question fields are copied as in parseNewExamQuestion. Only the
							// order of the setter calls differs, and that does not affect the
							// result.
							QuestionsBean questionsbean = new QuestionsBean();
							questionsbean.setQuestionID(questionsJsonObject
									.optString("questionID"));
							questionsbean.setAnalysis(questionsJsonObject
									.optString("analysis"));
							questionsbean.setContent(questionsJsonObject
									.optString("content"));
							questionsbean.setParentID(questionsJsonObject
									.optString("parentID"));
							questionsbean.setQuesViewType(questionsJsonObject
									.optString("quesViewType"));
							questionsbean.setRightAnswer(questionsJsonObject
									.optString("rightAnswer"));
							questionsbean.setUserAnswer(questionsJsonObject
									.optString("userAnswer"));
							questionsbean.setScore(questionsJsonObject
									.optString("score"));
							questionsbean.setSplitScore(questionsJsonObject
									.optString("splitScore"));
							questionsbean.setViewTypeName(questionsJsonObject
									.optString("viewTypeName"));
							questionsbean.setIsFav(questionsJsonObject
									.optString("isFav"));
							// 知识点对象pointBean
							/** 知识点对象集合 */
							JSONArray pointsArray = questionsJsonObject
									.optJSONArray("points");
							if (pointsArray != null && pointsArray.length() > 0) {
								// 能够拿到知识点对象
								List<PointBean> pointBeanList = new ArrayList<NewExamQuestionBean.PaperShowBean.QuestionsBean.PointBean>();
								for (int j = 0; j < pointsArray.length(); j++) {
									PointBean pointBean = new PointBean();
									JSONObject pointsJsonObject = pointsArray
											.optJSONObject(j);
									pointBean.setPointID(pointsJsonObject
											.optString("pointID"));
									pointBeanList.add(pointBean);
								}
								questionsbean.setPoints(pointBeanList);
							}
							// 父类对象pareBean
							ParentBean parentBean = new ParentBean();
							JSONObject parentJsonObject = questionsJsonObject
									.optJSONObject("parent");
							// A ParentBean is attached only when JsonCheckUtils.isValid accepts
							// the "parent" object; otherwise parent is set to null so callers can
							// test it.
							if (JsonCheckUtils.isValid(parentJsonObject)) {
								// 能够拿到父对象
								parentBean.setContent(parentJsonObject
										.optString("content"));
								parentBean.setQuestionID(parentJsonObject
										.optString("questionID"));
								parentBean.setQuesViewType(parentJsonObject
										.optString("quesViewType"));
								parentBean.setViewTypeName(parentJsonObject
										.optString("viewTypeName"));
								questionsbean.setParent(parentBean);
							} else {
								// 拿不到父对象
								questionsbean.setParent(null);
							}
							// 选项集合
							List<OptionsBean> optionsBeanlist = new ArrayList<NewExamQuestionBean.PaperShowBean.QuestionsBean.OptionsBean>();
							JSONArray optionsJsonArray = questionsJsonObject
									.optJSONArray("options");
							if (optionsJsonArray != null
									&& optionsJsonArray.length() > 0) {
								// 能够拿到选项对象
								for (int n = 0; n < optionsJsonArray.length(); n++) {
									// A non-object option throws here, and the catch below makes
									// the whole result null.
									JSONObject optionsJsonObject = optionsJsonArray
											.getJSONObject(n);
									OptionsBean optionsBean = new OptionsBean();
									optionsBean.setQuesOption(optionsJsonObject
											.optString("quesOption"));
									optionsBean.setQuesValue(optionsJsonObject
											.optString("quesValue"));
									optionsBean.setSequence(optionsJsonObject
											.optString("sequence"));
									optionsBean.setRemark(optionsJsonObject
											.optString("remark"));
									optionsBeanlist.add(optionsBean);
								}
								questionsbean.setOptions(optionsBeanlist);
							}
							questionsBeanList.add(questionsbean);
						}
						paperShowBean.setQuestions(questionsBeanList);
					}
					// Attached whenever code is 1, even if "questions" was empty and setQuestions
					// was never called.
					newExamQuestionBean.setPaperShow(paperShowBean);
				}
				newExamQuestionList.add(newExamQuestionBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			newExamQuestionList = null;
		}
		return newExamQuestionList;
	}

	/**
	 * 解析单次答题试卷，并为每道题设置试卷视图ID
	 * 
	 * @param json
	 * @param paperViewId
	 *            试卷视图ID
	 * @return
	 */
	public List<NewExamQuestionBean> parsePaperShowWithViewId(String json,
			String paperViewId) {
		// Same structure as parsePaperShow, but each question's paperViewID comes from the
		// paperViewId argument rather than the JSON. The paper itself still takes paperViewID from
		// paperShow, so the two values can differ.
		List<NewExamQuestionBean> newExamQuestionList = null;
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			newExamQuestionList = new ArrayList<NewExamQuestionBean>();
			NewExamQuestionBean newExamQuestionBean = new NewExamQuestionBean();
			NewExamQuestionBean.PaperShowBean paperShowBean = new NewExamQuestionBean.PaperShowBean();
			if (jsonObject != null) {
				// 能拿到json数据
				int code = jsonObject.optInt("code");
				newExamQuestionBean.setCode(code);
				newExamQuestionBean.setBizCode(jsonObject.optString("bizCode"));
				newExamQuestionBean.setChapterID(jsonObject
						.optString("chapterID"));
				newExamQuestionBean
						.setCourseID(jsonObject.optString("courseID"));
				newExamQuestionBean.setMsg(jsonObject.optString("msg"));
				newExamQuestionBean.setUrl(jsonObject.optString("url"));
				if (code == 1) {
					/**
					 * 获取paperShow对象
					 */
					String ps = jsonObject.optString("paperShow");
					// As in parsePaperShow, a missing paperShow with code 1 makes this constructor
					// throw, and the method returns null.
					JSONObject psJsonObject = new JSONObject(ps);
					paperShowBean.setBizCode(psJsonObject.optString("bizCode"));
					paperShowBean.setBizID(psJsonObject.optString("bizID"));
					paperShowBean
							.setCourseID(psJsonObject.optString("courseID"));
					paperShowBean
							.setPaperName(psJsonObject.optString("paperName"));
					paperShowBean.setUserID(psJsonObject.optString("userID"));
					paperShowBean.setPaperTime(psJsonObject
							.optString("paperTime"));
					paperShowBean.setPaperViewID(psJsonObject
							.optString("paperViewID"));

					/** 题目questionsBeanList对象集合 */
					List<QuestionsBean> questionsBeanList = new ArrayList<QuestionsBean>();
					/** 题目questionsArray */
					JSONArray questionsArray = psJsonObject
							.optJSONArray("questions");
					if (questionsArray != null && questionsArray.length() > 0) {
						// 能够拿到题目对象
						for (int i = 0; i < questionsArray.length(); i++) {
							JSONObject questionsJsonObject = questionsArray
									.optJSONObject(i);
							QuestionsBean questionsbean = new QuestionsBean();
							questionsJsonObject.optString("questionID");
							questionsbean.setQuestionID(questionsJsonObject
									.optString("questionID"));
							questionsbean.setAnalysis(questionsJsonObject
									.optString("analysis"));
							questionsbean.setContent(questionsJsonObject
									.optString("content"));
							questionsbean.setParentID(questionsJsonObject
									.optString("parentID"));
							questionsbean.setQuesViewType(questionsJsonObject
									.optString("quesViewType"));
							questionsbean.setRightAnswer(questionsJsonObject
									.optString("rightAnswer"));
							questionsbean.setScore(questionsJsonObject
									.optString("score"));
							questionsbean.setSplitScore(questionsJsonObject
									.optString("splitScore"));
							questionsbean.setViewTypeName(questionsJsonObject
									.optString("viewTypeName"));
							// Example: with argument "P1" and paperShow.paperViewID "P2", every
							// question reports "P1" while the paper reports "P2". A null argument
							// is stored as null on each question.
							questionsbean.setPaperViewID(paperViewId);
							questionsbean.setUserAnswer(questionsJsonObject
									.optString("userAnswer"));
							questionsbean.setIsFav(questionsJsonObject
									.optString("isFav"));
							// 知识点对象pointBean
							/** 知识点对象集合 */
							JSONArray pointsArray = questionsJsonObject
									.optJSONArray("points");
							if (pointsArray != null && pointsArray.length() > 0) {
								// 能够拿到知识点对象
								List<PointBean> pointBeanList = new ArrayList<NewExamQuestionBean.PaperShowBean.QuestionsBean.PointBean>();
								for (int j = 0; j < pointsArray.length(); j++) {
									PointBean pointBean = new PointBean();
									JSONObject pointsJsonObject = pointsArray
											.optJSONObject(j);
									pointBean.setPointID(pointsJsonObject
											.optString("pointID"));
									pointBeanList.add(pointBean);
								}
								questionsbean.setPoints(pointBeanList);
							}
							// 父类对象pareBean
							ParentBean parentBean = new ParentBean();
							JSONObject parentJsonObject = questionsJsonObject
									.optJSONObject("parent");
							// A ParentBean is attached only when JsonCheckUtils.isValid accepts
							// the "parent" object; otherwise parent is set to null explicitly.
							if (JsonCheckUtils.isValid(parentJsonObject)) {
								// 能够拿到父对象
								parentBean.setContent(parentJsonObject
										.optString("content"));
								parentBean.setQuestionID(parentJsonObject
										.optString("questionID"));
								parentBean.setQuesViewType(parentJsonObject
										.optString("quesViewType"));
								parentBean.setViewTypeName(parentJsonObject
										.optString("viewTypeName"));
								questionsbean.setParent(parentBean);
							} else {
								// 拿不到父对象
								questionsbean.setParent(null);
							}
							// 选项集合
							List<OptionsBean> optionsBeanlist = new ArrayList<NewExamQuestionBean.PaperShowBean.QuestionsBean.OptionsBean>();
							JSONArray optionsJsonArray = questionsJsonObject
									.optJSONArray("options");
							if (optionsJsonArray != null
									&& optionsJsonArray.length() > 0) {
								// 能够拿到选项对象
								for (int n = 0; n < optionsJsonArray.length(); n++) {
									// A non-object option throws, so this variant fails the same
									// way as parsePaperShow on bad options.
									JSONObject optionsJsonObject = optionsJsonArray
											.getJSONObject(n);
									OptionsBean optionsBean = new OptionsBean();
									optionsBean.setQuesOption(optionsJsonObject
											.optString("quesOption"));
									optionsBean.setQuesValue(optionsJsonObject
											.optString("quesValue"));
									optionsBean.setSequence(optionsJsonObject
											.optString("sequence"));
									optionsBean.setRemark(optionsJsonObject
											.optString("remark"));
									optionsBeanlist.add(optionsBean);
								}
								questionsbean.setOptions(optionsBeanlist);
							}
							questionsBeanList.add(questionsbean);
						}
						paperShowBean.setQuestions(questionsBeanList);
					}
					newExamQuestionBean.setPaperShow(paperShowBean);
				}
				newExamQuestionList.add(newExamQuestionBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			newExamQuestionList = null;
		}
		return newExamQuestionList;
	}

	/**
	 * 考试列表解析
	 * 
	 * @param json
	 * @param mEduSubjectID
	 * @return
	 */
	public List<PeperCenterBean.ViewPapersNameBean> parseViewPapersNames(
			String json, String mEduSubjectID) {
		JSONObject jsonObject;
		// Produces one ViewPapersNameBean per element of "viewPapersList", each tagged with the
		// caller's mEduSubjectID, which is not read from the JSON. Parsing also writes: each bean
		// goes to NewExamPaperApi.savePaper before it joins the list. The result is a list,
		// possibly empty, when the text parses, and null when it does not.
		List<PeperCenterBean.ViewPapersNameBean> viewPapersList = new ArrayList<PeperCenterBean.ViewPapersNameBean>();
		try {
			jsonObject = new JSONObject(json);
			if (jsonObject != null) {
				jsonObject.optInt("code");
				JSONArray viewPapersArray = jsonObject
						.optJSONArray("viewPapersList");
				// A missing or empty "viewPapersList" returns an empty list, and nothing is saved.
				if (viewPapersArray != null && viewPapersArray.length() > 0) {
					for (int i = 0; i < viewPapersArray.length(); i++) {
						JSONObject viewPaperObj = viewPapersArray
								.optJSONObject(i);
						PeperCenterBean.ViewPapersNameBean viewPapersBean = new PeperCenterBean.ViewPapersNameBean();
						viewPapersBean
								.setPaperViewID(viewPaperObj
										.optString("paperViewID"));
						viewPapersBean.setPaperViewName(viewPaperObj
								.optString("paperViewName"));
						viewPapersBean.setCenterID(viewPaperObj
								.optString("centerID"));
						// 考试次数
						int examTime = viewPaperObj.optInt("contestTimes");
						viewPapersBean.setContestTimes(examTime);
						// 是否开考
						boolean isOpenForExam = viewPaperObj
								.optBoolean("isContest");
						viewPapersBean.setIsContest(isOpenForExam);
						viewPapersBean.setIsUse(viewPaperObj
								.optString("isUse"));
						viewPapersBean.setUserID(viewPaperObj
								.optString("userID"));
						viewPapersBean.setCourseID(viewPaperObj
								.optString("courseID"));
						// The subject id is set before saving, so the stored record and the
						// returned bean carry the same mEduSubjectID.
						viewPapersBean.setEduSubjectID(mEduSubjectID);

						// The save happens inside the loop with the fixed arguments "" and 0. Each
						// paper is handed over as soon as its fields are filled, before the next
						// element is read.
						NewExamPaperApi.savePaper(viewPapersBean, "", 0);
						viewPapersList.add(viewPapersBean);
					}
				}
				return viewPapersList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return null;

	}

	public List<PeperCenterChapterCountBean> parseChapterCount(String json) {
		JSONObject jsonObject;
		// When the text parses, exactly one bean is added, but its counts are copied only for code
		// 1. For any other code, including a missing code that optInt reads as 0, the bean is
		// added with no field set, not even code, so callers see the bean's default code.
		List<PeperCenterChapterCountBean> chapterCountList = new ArrayList<PeperCenterChapterCountBean>();
		PeperCenterChapterCountBean peperCenterChapterCountBean = new PeperCenterChapterCountBean();
		try {
			jsonObject = new JSONObject(json);
			int code = jsonObject.optInt("code");
			if (code == 1) {
				peperCenterChapterCountBean.setCode(code);
				peperCenterChapterCountBean.setUserID(jsonObject
						.optString("userID"));
				// errorCount, favCount, notDoCount and totalCount stay strings. Callers must
				// convert them before doing arithmetic on them.
				peperCenterChapterCountBean.setErrorCount(jsonObject
						.optString("errorCount"));
				peperCenterChapterCountBean.setFavCount(jsonObject
						.optString("favCount"));
				peperCenterChapterCountBean.setNotDoCount(jsonObject
						.optString("notDoCount"));
				peperCenterChapterCountBean.setPaperViewID(jsonObject
						.optString("paperViewID"));
				peperCenterChapterCountBean.setTotalCount(jsonObject
						.optString("totalCount"));
			}
			chapterCountList.add(peperCenterChapterCountBean);
		} catch (JSONException e) {
			e.printStackTrace();
			chapterCountList = null;
		}
		return chapterCountList;
	}
	
	/**
	 * 解析章节列表
	 * @param json
	 * @return
	 */
	public List<ChapterListBean> parseChapterList(String json){
		// The list stays null until construction, and the catch resets it. A result is either null
		// or holds one ChapterListBean.
		List<ChapterListBean> chapterList = null;
		JSONObject jsonObject;
		try
		 {
			ChapterListBean bean = new ChapterListBean();
			chapterList = new ArrayList<ChapterListBean>();
			List<ChapterListItemBean> chapterListItemBeans = new ArrayList<ChapterListItemBean>();
			jsonObject = new JSONObject(json);
			String code = jsonObject.optString("code");
			String msg = jsonObject.optString("msg");
			String courseID = jsonObject.optString("courseID");
			
			bean.setCode(code);
			bean.setMsg(msg);
			bean.setCourseID(courseID);
			// The array is taken as text and parsed again. An array value comes back from
			// optString as its JSON text, which JSONArray parses back to the same array. A missing
			// key gives "", the JSONArray constructor throws, and the whole method returns null,
			// so "getChapterList" is effectively required.
			String getChapterList = jsonObject.optString("getChapterList");
			JSONArray chapterListArray = new JSONArray(getChapterList);
			if(chapterListArray != null)
			{
				for(int i=0; i<chapterListArray.length();i++)
				{
					JSONObject nchapterObject = chapterListArray.optJSONObject(i);
					// Non-object entries are skipped here, so the item list can be shorter than
					// the JSON array.
					if(nchapterObject != null){
						ChapterListItemBean itemBean = new ChapterListItemBean();
						itemBean.setChapterID(nchapterObject.optString("chapterID"));
						itemBean.setChapterName(nchapterObject.optString("chapterName"));
						itemBean.setPointCount(nchapterObject.optString("pointCount"));
						itemBean.setSequence(nchapterObject.optString("sequence"));
						itemBean.setStatus(nchapterObject.optString("status"));
						itemBean.setIsBizCode(nchapterObject.optString("isBizCode"));
						// Chapters keep the server's array order. The sequence field is stored as
						// text and not used for sorting.
						chapterListItemBeans.add(itemBean);
					}
				}
			}
			bean.setGetChapterList(chapterListItemBeans);
			chapterList.add(bean);
		}catch (JSONException e)
		 {
			e.printStackTrace();
			chapterList = null;
		}
		return chapterList;
    }
	
	/**
	 * 解析知识点列表
	 * @param json
	 * @return
	 */
	public List<ChapterPointBean> parseChapterPoints(String json){
		// Same text-then-reparse pattern as parseChapterList, applied to "getChapterPoints". A
		// missing key therefore makes the method return null.
		List<ChapterPointBean> chapterPointList = null;
		JSONObject jsonObject;
		try {
			ChapterPointBean bean = new ChapterPointBean();
			chapterPointList = new ArrayList<ChapterPointBean>();
			List<ChapterPointItemBean> chapterPointItemBeans = new ArrayList<ChapterPointItemBean>();
			jsonObject = new JSONObject(json);
			String code = jsonObject.optString("code");
			String msg = jsonObject.optString("msg");
			String courseID = jsonObject.optString("courseID");
			String chapterID = jsonObject.optString("chapterID");
			bean.setCode(code);
			bean.setMsg(msg);
			bean.setCourseID(courseID);
			// The response-level courseID and chapterID are set on the bean first, because the
			// recorder call in the loop reads them back through the getters.
			bean.setChapterID(chapterID);
			String getChapterPoints =jsonObject.optString("getChapterPoints");
			JSONArray chapterPointsEntities = new JSONArray(getChapterPoints);
			if(chapterPointsEntities != null){
				for(int i=0;i<chapterPointsEntities.length();i++){
					// Unlike parseChapterList, entries are not filtered for being objects before
					// their fields are read.
					JSONObject pointObject = chapterPointsEntities.optJSONObject(i);
			        ChapterPointItemBean itemBean = new ChapterPointItemBean();
		        	itemBean.setChapterID(pointObject.optString("chapterID"));
			        itemBean.setPointID(pointObject.optString("pointID"));
			        itemBean.setPointName(pointObject.optString("pointName"));
			        itemBean.setIsBizCode(pointObject.optString("isBizCode"));
			        itemBean.setMastery(pointObject.optString("mastery"));
			        itemBean.setPointLevel(pointObject.optString("pointLevel"));
			        chapterPointItemBeans.add(itemBean);
			        // Each filled item is passed to ChapterPointRecorder.record together with
			        // AppPreferences.getUid() and the response-level courseID and chapterID. The
			        // item's own chapterID is not used. Recording happens per item, inside the
			        // loop.
			        ChapterPointRecorder.record(itemBean, AppPreferences.getUid(),bean.getCourseID(),bean.getChapterID());
				}
			}
			bean.setGetChapterPoints(chapterPointItemBeans);
			chapterPointList.add(bean);
			} catch (JSONException e) {
			e.printStackTrace();
			chapterPointList = null;
		}
		return chapterPointList;
	}
	
	/**
	 * 解析高频考点章节列表
	 * @param json
	 * @return
	 */
   public List<HighFrequencyListBean> parseHighFrequencyList(String json){
    	// Same single-bean, text-then-reparse pattern, using the top-level "list". A missing
    	// "list" makes the JSONArray constructor throw, so the method returns null rather than an
    	// empty bean.
    	List<HighFrequencyListBean> highFrequencyList = null;
    	JSONObject jsonObject;
    	try {
    	HighFrequencyListBean bean = new HighFrequencyListBean();
    	highFrequencyList =  new ArrayList<HighFrequencyListBean>();
    	List<HighFrequencyItemBean> highFrequencyItemBeans = new ArrayList<HighFrequencyItemBean>();
    	jsonObject = new JSONObject(json);
    	String code = jsonObject.optString("code");
    	String msg = jsonObject.optString("msg");
    	String courseID = jsonObject.optString("courseID");
    	bean.setCode(code);
    	bean.setMsg(msg);
    	bean.setCourseID(courseID);
    	String listJson = jsonObject.optString("list");
    	JSONArray listEntities = new JSONArray(listJson);
    	if(listEntities != null){
    		for(int i=0;i<listEntities.length();i++){
    			JSONObject nlistEntity = listEntities.optJSONObject(i);
    			HighFrequencyItemBean itemBean = new HighFrequencyItemBean();
    			itemBean.setChapterID(nlistEntity.optString("chapterID"));
    			itemBean.setChapterName(nlistEntity.optString("chapterName"));
    			itemBean.setPointCount(nlistEntity.optString("pointCount"));
    			itemBean.setSequence(nlistEntity.optString("sequence"));
    			itemBean.setStatus(nlistEntity.optString("status"));
    			// isHighFrequency is kept as the raw string. Callers must compare text, not a
    			// boolean.
    			itemBean.setIsHighFrequency(nlistEntity.optString("isHighFrequency"));
    			highFrequencyItemBeans.add(itemBean);
    		}
    	}
    	bean.setList(highFrequencyItemBeans);
    	highFrequencyList.add(bean);
    	} catch (JSONException e) {
    		e.printStackTrace();
    		highFrequencyList = null;
    		}
    	return highFrequencyList;
    	
    }
   
   /**
    * 解析-高频节点章节弱点下的节点列表
    * @param json
    */
   public List<HighFrequencyPointBean> parseHighFrequencyPoints(String json){
	    // Parses "getHighChapterPoints" the same way as parseChapterPoints, so a missing key leads
	    // to a null result. userID is read from the response here, unlike in parseChapterPoints.
	    List<HighFrequencyPointBean> highfrequencyPointList = null;
	    JSONObject jsonObject;
	    try {
	    HighFrequencyPointBean bean = new HighFrequencyPointBean();
	    highfrequencyPointList = new ArrayList<HighFrequencyPointBean>();
	    List<HighFrequencyPointItemBean> highFrequencyPointItemBeans = new ArrayList<HighFrequencyPointItemBean>();
	    jsonObject = new JSONObject(json);
	    String code = jsonObject.optString("code");
	    String msg = jsonObject.optString("msg");
	    String courseID= jsonObject.optString("courseID");
	    String userID = jsonObject.optString("userID");
	    bean.setCode(code);
	    bean.setMsg(msg);
	    bean.setCourseID(courseID);
	    bean.setUserID(userID);
	    String pointJson = jsonObject.optString("getHighChapterPoints");
	    JSONArray pointEntities = new JSONArray(pointJson);
	    if(pointEntities != null){
	    	for(int i=0;i<pointEntities.length();i++){
	    		JSONObject pointEntity =  pointEntities.optJSONObject(i);
	    		HighFrequencyPointItemBean itemBean = new HighFrequencyPointItemBean();
    			itemBean.setChapterID(pointEntity.optString("chapterID"));
    			itemBean.setChapterName(pointEntity.optString("chapterName"));
    			itemBean.setPointID(pointEntity.optString("pointID"));
    			itemBean.setPointName(pointEntity.optString("pointName"));
    			itemBean.setHasAnswer(pointEntity.optString("hasAnswer"));
    			itemBean.setPointLevel(pointEntity.optString("pointLevel"));
    			itemBean.setMastery(pointEntity.optString("mastery"));
    			highFrequencyPointItemBeans.add(itemBean);
    			// Recording differs from parseChapterPoints in two ways. It uses
    			// AppPreferences.getUserId() rather than getUid(), and it passes the item's own
    			// chapterID rather than a response-level one, because this response carries
    			// chapterID on each point.
    			HighFrequencyPointRecorder.record(itemBean, AppPreferences.getUserId(),bean.getCourseID(),itemBean.getChapterID());
	    	}
	    }
	    bean.setGetHighChapterPoints(highFrequencyPointItemBeans);
	    highfrequencyPointList.add(bean);
	    } catch (JSONException e) {
	    e.printStackTrace();
	    highfrequencyPointList = null;
	    }
	    return highfrequencyPointList;
	}
	
   /**
    * 解析-弱点知识点
    * @param json
    * @return
    */
	   public List<WeakNessBean> parseWeakNess(String json){
		   // Returns one WeakNessBean whose weak-point list is always set. Because getWeakPoints
		   // is read with optJSONArray, a missing key gives an empty list instead of a null
		   // result, unlike the reparse-based methods above.
		   List<WeakNessBean> weakNessList = null;
		   JSONObject jsonObject;
		   try {
		   WeakNessBean bean = new WeakNessBean();
		   weakNessList = new ArrayList<WeakNessBean>();
		   List<GetWeakPointsBean> getWeakPointList = new ArrayList<GetWeakPointsBean>();
		   jsonObject = new JSONObject(json);
		   String courseID = jsonObject.optString("courseID");
		   String code = jsonObject.optString("code");
		   String msg = jsonObject.optString("msg");
		   String eduSubjectID = jsonObject.optString("eduSubjectID");
		   String userID = jsonObject.optString("userID");
		   bean.setCourseID(courseID);
		   bean.setCode(code);
		   bean.setMsg(msg);
		   bean.setEduSubjectID(eduSubjectID);
		   bean.setUserID(userID);
		   // A non-array value is also treated as absent, so only malformed top-level JSON
		   // produces null.
		   JSONArray getWeakPoints = jsonObject.optJSONArray("getWeakPoints");
		   if(getWeakPoints != null){
			   for(int i=0;i<getWeakPoints.length();i++){
				   GetWeakPointsBean itemBean = new GetWeakPointsBean();
				   JSONObject getWeakPointObject = getWeakPoints.optJSONObject(i);
				   itemBean.setHasAnswer(getWeakPointObject.optString("hasAnswer"));
				   itemBean.setPointID(getWeakPointObject.optString("pointID"));
				   // pointListID is stored next to pointID. Both stay strings, and no relation
				   // between them is checked.
				   itemBean.setPointListID(getWeakPointObject.optString("pointListID"));
				   itemBean.setPointName(getWeakPointObject.optString("pointName"));
				   getWeakPointList.add(itemBean);
			   }
		   }
		   bean.setGetWeakPoints(getWeakPointList);
		   weakNessList.add(bean);
		   } catch (JSONException e) {
		   e.printStackTrace();
		   weakNessList = null;
		   }
		   return weakNessList;
	   }

}
