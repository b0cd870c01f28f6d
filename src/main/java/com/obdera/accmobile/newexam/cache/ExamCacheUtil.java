package com.obdera.accmobile.newexam.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdera.accmobile.newexam.entity.CapacityBean;
import com.obdera.accmobile.newexam.entity.FullExeBean;
import com.obdera.framework.BaseVolleyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * What the question bank home last read, for offline use: the practice functions of each part
 * (by part id), the exam centres of each subject and the majors' JSON by type.
 */
public class ExamCacheUtil {

    private static final Gson GSON = new Gson();

    private static SharedPreferences prefs() {
        return BaseVolleyApplication.appContext.getSharedPreferences("newexam_bank_cache", Context.MODE_PRIVATE);
    }

    private static List<CapacityBean.FunctionListBean> functions(String itemId) {
        String json = prefs().getString("functions|" + itemId, null);
        List<CapacityBean.FunctionListBean> list = json == null ? null
                : GSON.<List<CapacityBean.FunctionListBean>>fromJson(json,
                new TypeToken<List<CapacityBean.FunctionListBean>>() { }.getType());
        return list == null ? new ArrayList<CapacityBean.FunctionListBean>() : list;
    }

    /** Forgets the functions of a part before the new ones are kept. */
    public static void deleteFunctions(String eduSubjectId, String userId, String itemId) {
        prefs().edit().remove("functions|" + itemId).apply();
    }

    public static void insertFunction(String itemId, CapacityBean.FunctionListBean function) {
        List<CapacityBean.FunctionListBean> list = functions(itemId);
        list.add(function);
        prefs().edit().putString("functions|" + itemId, GSON.toJson(list)).apply();
    }

    /** The functions kept for a part, as one answer of code 1; an empty list when none are kept. */
    public static List<CapacityBean> queryCapacity(String eduSubjectId, String itemId, String userId) {
        List<CapacityBean> out = new ArrayList<>();
        List<CapacityBean.FunctionListBean> list = functions(itemId);
        if (!list.isEmpty()) {
            CapacityBean bean = new CapacityBean();
            bean.setCode(1);
            bean.setFunctionList(list);
            out.add(bean);
        }
        return out;
    }

    /** Keeps the exam centres read for a subject. */
    public static void saveFullExeList(String eduSubjectId, List<FullExeBean> centres) {
        prefs().edit().putString("centres|" + eduSubjectId, GSON.toJson(centres)).apply();
    }

    public static List<FullExeBean> getFullExeList(String eduSubjectId, String userId) {
        String json = prefs().getString("centres|" + eduSubjectId, null);
        List<FullExeBean> list = json == null ? null
                : GSON.<List<FullExeBean>>fromJson(json, new TypeToken<List<FullExeBean>>() { }.getType());
        return list == null ? new ArrayList<FullExeBean>() : list;
    }

    /** Keeps the majors' answer of a type of the free question bank. */
    public static void saveCache(String typeFlag, String json) {
        prefs().edit().putString("classify|" + typeFlag, json).apply();
    }
}
