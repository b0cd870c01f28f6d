/*
 * Names the three daily practice endpoints as RequestParams. Each carries a label and a mutable
 * map of request values that DayTestUrlBuilder reads when it builds the URL.
 */
package com.obdera.accmobile.daytest.url;

import com.obdera.framework.net.request.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 每日一练相关的接口
 */
public enum DayTestApi implements RequestParams {

    /**
     * 每日一练获取日历信息
     */
    DAYTEST_GETCALENDARINFO("获取日历信息"),

    /**
     * 每日一练获取题目和选项信息
     */
    DAYTEST_GETQUESTIONANDOPTIONS("获取每日一练习题"),
    /**
     * 每日一练提交答案信息
     */
    DAYTEST_SAVEANSWER("提交每日一练"),
    ;

    private String label = "";// 接口名称
    private String path = "";
    /**
     * Created lazily by getParams or putParam. As a field of an enum constant it lasts as long as
     * the constant, so values put for one request stay for later ones until they are overwritten.
     */
    private Map<String, String> extras;

    private DayTestApi(String label) {
        this.label = label;
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    @Override
    public String getPath() {
        return this.path;
    }

    @Override
    public Map<String, String> getParams() {
        if (this.extras == null) {
            this.extras = new HashMap<String, String>();
        }
        return this.extras;
    }

    /** The same as putParam (callers use both names). */
    @Override
    public void addParam(String paramKey, String paramValue) {
        putParam(paramKey, paramValue);
    }

    @Override
    public void putParam(String paramKey, String paramValue) {
        try {
            if (extras == null) {
                extras = new HashMap<String, String>();
            }
            // put alone would also replace the value; after this step the key holds only the
            // latest value.
            if (extras.containsKey(paramKey)) {
                extras.remove(paramKey);
            }
            this.extras.put(paramKey, paramValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
