/*
 * Parses the handout download list into HandoutDownloadBean objects and saves each one through
 * CourseDataDao as it is built. The course id and save file name come from the cwareID and
 * saveFileName request parameters, not from the body.
 */
package com.obdera.accmobile.hlsplayer.parser;

import com.obdera.accmobile.hlsplayer.entity.HandoutDownloadBean;
import com.obdera.accmobile.coursenew.db.CourseDataDao;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @description 课件下载接口
 * 
 */
public class HandoutParser extends BaseParser {

	@Override
	public List parseList(DataResult result, String jsonString) {
		// A list is always returned. It is empty when code is not "1", when the array is missing
		// or empty, or when parsing fails before the first entry.
		List datalist = new ArrayList();
		JSONObject jsonobject;
		JSONArray array;
		JSONObject json;
		try {
			jsonobject = new JSONObject(jsonString);
			String code = jsonobject.optString("code");
			if ("1".equals(code)) {
				array = jsonobject.optJSONArray("handoutDownloadList");
				if (null != array && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						json = array.optJSONObject(i);
						HandoutDownloadBean handout = new HandoutDownloadBean();
						handout.setFileUrl(json.optString("jiangIiFile"));
						handout.setSmallListId(json.optString("SmallListID"));
						handout.setSmallListName(json.optString("SmallListName"));
						handout.setSmallOrder(json.optInt("SmallOrder"));
						// The byte size is read as an int and widened to long; a missing value
						// gives 0.
						handout.setFileSize((long) json.optInt("jiangIiFilebyte"));
						handout.setOpenType(json.optString("openType"));

						handout.setCwareId(result.getRequestParams().getParams().get("cwareID"));
						handout.setSaveFileName(result.getRequestParams().getParams().get("saveFileName"));
						// The stored download state is looked up by small list id before saving,
						// so the record written next carries the state already held for that id.
						handout.setDownloadState(CourseDataDao.getDownloadState(handout.getSmallListId()));
						CourseDataDao.saveHandout(handout);

						datalist.add(handout);

					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return datalist;
	}

}
