/*
 * Turns a sign-in reply into a single SignDataEntity wrapped in a one-element list. The list is
 * returned even when the body cannot be parsed. With code 1 it converts each createTime in
 * signedDateList into a Calendar and reads the top and bottom messages, the monthly sign count and
 * the gold count. Otherwise it keeps the server's msg and logs it. Fields not reached before an
 * exception keep their starting values: null for the list and strings, 0 for the numbers.
 */
package com.obdera.accmobile.home.display;

import android.util.Log;

import com.obdera.accmobile.home.activities.SignInActivity;
import com.obdera.accmobile.home.entity.SignDataEntity;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.http.ResponseParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignInParser<S> extends ResponseParser<S> {

	@Override
	public List<S> parse(DataResult<S> request,String result) {
		
		List<S> list = new ArrayList<S>();
		SignDataEntity tSignData = new SignDataEntity();
		String msg = null;
		int code = 0;
		List<Calendar> signedDateList = null;
		String topmsg = null;
		String bottommsg = null;
		int monthSignNumber = 0;
		int goldCnt = 0;
		try {
			JSONObject jsCourseRoot = new JSONObject(result);
			// code stays 0 if the body cannot be parsed, so a caller can tell a parse failure from
			// success by code not being 1.
			code = jsCourseRoot.optInt("code", 0);
			if (code == 1) {
				signedDateList = new ArrayList<Calendar>();
				// getJSONArray throws when the key is missing, which leaves signDates empty and
				// the message fields null.
				JSONArray dateList = jsCourseRoot
						.getJSONArray("signedDateList");
				int len = dateList.length();
				for (int i = 0; i < len; i++) {
					JSONObject dateObject = (JSONObject) dateList.get(i);
					String createTime = dateObject.optString("createTime");
					// Only the yyyy-MM-dd prefix is parsed; any following text such as a time is
					// ignored. The Calendar is set to the start of that day in the default time
					// zone.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Calendar signDate = Calendar.getInstance();
					signDate.setTime(sdf.parse(createTime));
					signedDateList.add(signDate);
				}
				
				topmsg = jsCourseRoot.optString("topmsg", "");
				bottommsg = jsCourseRoot.optString("bottommsg", "");
				monthSignNumber = jsCourseRoot.optInt("monthSignNumber");
				goldCnt = jsCourseRoot.optInt("goldCnt");
			} else {
				msg = jsCourseRoot.optString("msg", "");
				Log.v(SignInActivity.TAG, String.format("code=%d,msg=%s.",
						code, msg));
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.v(SignInActivity.TAG, "err=" + e.toString());
		}
		// These assignments sit outside the try, so the entity carries whatever was read before
		// any exception.
		tSignData.code = code;
		tSignData.msg = msg;
		tSignData.signDates = signedDateList;
		
		tSignData.topMsg = topmsg;
		tSignData.bottomMsg = bottommsg;
		tSignData.monthSignNumber = monthSignNumber;
		tSignData.goldCnt = goldCnt;
		list.add((S) tSignData);
		return  list;
	}
}
