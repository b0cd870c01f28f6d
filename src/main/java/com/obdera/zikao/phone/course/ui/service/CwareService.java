package com.obdera.zikao.phone.course.ui.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.framework.util.AppExitUtil;
import com.obdera.zikao.phone.app.entity.PageExtra;
import com.obdera.zikao.phone.course.entity.Cware;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The coursewares of the current subject kept on the device: those the user bought and the free
 * ones, each list with the time it was fetched (a day old counts as expired).
 */
public class CwareService {
	private final SharedPreferences preferences;

	public CwareService(Context context) {
		preferences = context.getSharedPreferences("zikao_cwares", Context.MODE_PRIVATE);
	}

	/** The bought coursewares of the current subject and user; the argument is not used. */
	public List<Cware> getCwares(String[] unused) {
		return read("buy_" + PageExtra.getUserId() + "_" + PageExtra.getSubjectId());
	}

	public List<Cware> getFreeCwares() {
		return read("free_" + PageExtra.getSubjectId());
	}

	public void saveCwares(List<Cware> cwares, boolean free, String cacheKey) {
		JSONArray array = new JSONArray();
		try {
			for (Cware cware : cwares) {
				array.put(cware.toJson());
			}
		} catch (JSONException e) {
			return;
		}
		String key = free ? "free_" + PageExtra.getSubjectId() : "buy_" + PageExtra.getUserId() + "_" + PageExtra.getSubjectId();
		preferences.edit().putString(key, array.toString()).apply();
		AppExitUtil.updateTime(cacheKey);
	}

	public boolean isExpired(String cacheKey) {
		return AppExitUtil.isExpired(1, cacheKey);
	}

	private List<Cware> read(String key) {
		List<Cware> cwares = new ArrayList<Cware>();
		try {
			JSONArray array = new JSONArray(preferences.getString(key, "[]"));
			for (int i = 0; i < array.length(); i++) {
				cwares.add(Cware.fromJson(array.getJSONObject(i)));
			}
		} catch (JSONException e) {
			cwares.clear();
		}
		return cwares;
	}
}
