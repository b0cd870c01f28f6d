/*
 * Fetches the sign-in status as a plain string request and turns its JSON body into one
 * SignStatusEntity, handed to the callback as the only item of a DataResult list.
 */
package com.obdera.accmobile.home.http.task;

import com.obdera.accmobile.home.entity.SignStatusEntity;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.HttpStringRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取签到状态
 */
public class UrlRequest<S> extends HttpStringRequest {

	private DataCallback<S> callback;
	public UrlRequest(String url,DataCallback<S> callback) {
		super(0,url,null);
		this.callback = callback;
	}

	/**
	 * Created once for each request object and shared by onSuccess and onError, which set it and
	 * pass it on.
	 */
	DataResult<S> response = new DataResult<S>(0);

	@Override
	public void onSuccess(String body) {
		SignStatusEntity entity = null;
		try {
			entity = new SignStatusEntity();
			JSONObject json = new JSONObject(body);
			entity.msg =json.optString("msg", "");
			entity.code = json.optInt("code", 0);
			// An isSign of 0, or a missing isSign that optInt reads as 0, makes notSigned true;
			// for example {"isSign":1} gives false.
			entity.notSigned=json.optInt("isSign")==0?true:false;
			entity.gold=json.optInt("gold");
			entity.goldCnt = json.optInt("goldCnt", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If the body is not JSON, the entity already exists when parsing fails, so an entity with
		// code 0 and empty fields is still delivered with success set to true.
		List<S> list=new ArrayList<S>();
		list.add((S)entity);
		response.setSuccess(true);
		response.setList(list);
		callback.buildDataCallBack(response);
	}

	@Override
	public void onError(String error) {
		response.setSuccess(false);
		callback.buildDataCallBack(response);
	}
}
