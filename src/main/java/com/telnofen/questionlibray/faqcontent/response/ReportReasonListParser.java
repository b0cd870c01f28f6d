/*
 * Builds a list of Attachment objects from reportReasonList, one per reason, when the response
 * code is "1".
 */
package com.telnofen.questionlibray.faqcontent.response;

import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;
import com.telnofen.questionlibray.faqcontent.bean.Attachment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportReasonListParser extends BaseParser
{

	@Override
	public List parse(DataResult dataResult, String json) {
		List<Attachment> list = null;
		try
		{
			JSONObject jsonObject=new JSONObject(json);
			String code=jsonObject.optString("code");
			// Any other code, a missing or empty reportReasonList, or malformed JSON all leave
			// list null.
			if("1".equals(code))
			{
				JSONArray reasons=jsonObject.optJSONArray("reportReasonList");
				if(reasons!=null&&reasons.length()>0)
				{
					list=new ArrayList<Attachment>();
					for (int i = 0; i < reasons.length(); i++) {
						JSONObject jsonobject=reasons.optJSONObject(i);
						Attachment attachment=new Attachment();
						// reasonContent is kept as thumbnail, reasonTypeID as url and sequence as
						// type, with sequence defaulting to 0 through optInt.
						attachment.setThumbnail(jsonobject.optString("reasonContent"));
						attachment.setUrl(jsonobject.optString("reasonTypeID"));
						attachment.setType(jsonobject.optInt("sequence"));
						list.add(attachment);
					}
				}
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return list;
	}

}
