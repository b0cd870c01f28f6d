/*
 * Maps an integer paper type to what each exam screen needs: which sign image to show, which
 * request to send, which question code to use and which key to save answers under. Each method is
 * a switch on the same type value, and an unlisted type falls to a default: the sign is hidden,
 * the request is null, the code is empty and the key keeps its general form. buildQuestionTag
 * derives the inputs of buildQuestionKey from a practice's business fields.
 */
package com.obdera.accmobile.newexam.doquestion.helper;

import android.view.View;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.api.ExamRequestType;
import com.obdera.framework.net.request.RequestParams;

public class ExamSignHelper {
	// 按试卷类型显示标识图片
	public static void setSignImage(int type,ImageView no) {
		// Types 1 to 6 and 21 make the view visible with their own drawable; every other type, 7
		// to 10 included, hides it.
		switch (type) {
		case 1:
			 no.setVisibility(View.VISIBLE);
			no.setImageResource(R.drawable.newexam_sign_self);
			break;
		case 2:
			 no.setVisibility(View.VISIBLE);
			no.setImageResource(R.drawable.newexam_sign_knowledge);
			break;
		case 3:
			 no.setVisibility(View.VISIBLE);
			no.setImageResource(R.drawable.newexam_sign_master);
			break;
		case 4:
			 no.setVisibility(View.VISIBLE);
			no.setImageResource(R.drawable.newexam_sign_intelligent);
			break;
		case 5:
			 no.setVisibility(View.VISIBLE);
			no.setImageResource(R.drawable.newexam_sign_data);
			break;
		case 21:
			 no.setVisibility(View.VISIBLE);
			no.setImageResource(R.drawable.newexam_sign_really);
			break;
		case 6:
			 no.setVisibility(View.VISIBLE);
			no.setImageResource(R.drawable.newexam_sign_one);
			break;
		case 7:
		case 8:
		case 9:
		case 10:
			 no.setVisibility(View.GONE);
			 break;
		default://一些出卷类型不需要显示标识	
			 no.setVisibility(View.GONE);
			break;
		}
	}

	// 根据试卷类型创建不同参数请求
	public static RequestParams createRequest(int paperViewEnter) {
		RequestParams request = null;
		// Only types 4, 5, 6, 11 to 14, 17 and 18 map to a request; any other type returns null,
		// so callers must check before use.
		switch (paperViewEnter) {
		case 4:
			request = ExamRequestType.GET_CAPATER_EXAM;
			break;
		case 5:
			request = ExamRequestType.GET_BIG_DATA;
			break;
		case 6:
			request = ExamRequestType.ONE_TO_ONE_TOPIC;
			break;
		case 13:
			request = ExamRequestType.GET_EACH_FUNCTION_CREATE_POINT;
			break;
		case 11:
			request = ExamRequestType.GET_EACH_FUNCTION_CREATE;
			break;
		case 14:
			request = ExamRequestType.GET_COLLECT_TOPIC_CREATE_POINT;
			break;
		case 12:
			request = ExamRequestType.GET_COLLECT_TOPIC_CREATE;
			break;
		case 17:
			request = ExamRequestType.GET_FALLIBILITY_DETAILS;
			break;
		case 18:
			request = ExamRequestType.GET_FALLIBILITY_FOME_PAPER;
			break;
		}

		return request;
	}

	// 根据试卷类型取得试题编码
	public static String getQuestionCode(int paperViewEnter) {
		String queCode = "";
		// An unlisted type such as 15, 16 or 22 returns an empty string.
		switch (paperViewEnter) {
		case 1:
			queCode = "Q10006";
			break;
		case 2:
			queCode = "Q10001";
			break;
		case 3:
			queCode = "Q10012";
			break;
		case 6:
			queCode = "A10003";
			break;
		case 5:
			queCode = "A10002";
			break;
		case 4:
			queCode = "A10004";
			break;
		case 7:
			queCode = "Q100051";
			break;
		case 8:
			queCode = "Q100052";
			break;
		case 9:
			queCode = "Q100053";
			break;
		case 10:
			queCode = "Q100054";
			break;
		case 14:
			queCode = "Q10008";
			break;
		case 13:
			queCode = "Q10007";
			break;
		case 23:
			queCode = "Q10018";
			break;
		case 24:
			queCode = "Q10017";
			break;
		case 18:
			queCode = "Q10004";
			break;
		case 17:
			queCode = "Q10009";
			break;
		case 11:
			queCode = "O10001";
			break;
		case 12:
			queCode = "O10002";
			break;
		case 20:
			queCode = "Q100011";
			break;
		case 19:
			queCode = "Q100012";
			break;
		case 21:
			queCode = "Q10013";
			break;
		}

		return queCode;
	}

	/**
	 * 创建一个保存考试数据的key
	 * 
	 * @param paperViewEnter
	 *            考试类型
	 */
	public static String buildQuestionKey(int paperViewEnter, String sessionKey,
			String paperId, String date, String siftRecord) {
		String key;
		// The general form joins session, paper id and type as strings; for example sessionKey
		// "s1", paperId "p9" and type 3 give "s1p93".
		key = sessionKey + paperId + paperViewEnter;
		switch (paperViewEnter) {
		case 1:
		case 2:
		case 4:
		case 5:
		case 6:
		case 17:
		case 18:
		case 19:
		case 20:
			// Date-based types drop the paper id: sessionKey "s1", date "d2" and type 4 give
			// "s1d24".
			key = sessionKey + date + paperViewEnter;
			break;
		case 7:
		case 8:
		case 9:
		case 10:
		case 16:
		case 21:
			// These types key on the sift record and type alone, so neither the session nor the
			// paper id plays a part.
			key = siftRecord + paperViewEnter;
			break;
		case 15:
		case 22:
			// Only the paper id and type are used here.
			key = paperId + paperViewEnter;
			break;
		}
		return key;
	}

	/**
	 * The key of a practice's saved answers, as buildQuestionKey makes it: the subject and code
	 * stand for the session, the paper view (or the business id) for the paper, the business id for
	 * the date and the paper view for the sift record.
	 */
	public static String buildQuestionTag(int paperViewEnter, String bizCode, String bizID,
			String eduSubjectID, String paperViewID) {
		// A null or empty paperViewID falls back to bizID as the paper id, but paperViewID still
		// goes in unchanged as the sift record. For example, type 3 with eduSubjectID "e1",
		// bizCode "c2" and paperViewID "v3" gives "e1c2v33".
		String paper = paperViewID == null || paperViewID.length() == 0 ? bizID : paperViewID;
		return buildQuestionKey(paperViewEnter, eduSubjectID + bizCode, paper, bizID, paperViewID);
	}

}
