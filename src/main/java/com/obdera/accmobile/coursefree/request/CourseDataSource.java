/*
 * Turns one JSON answer into one bean with a shared Gson instance. Each public parse method
 * differs only in the bean class it passes to read.
 */
package com.obdera.accmobile.coursefree.request;

import com.google.gson.Gson;
import com.obdera.accmobile.coursefree.entity.gsonBean.CategoryListBean;
import com.obdera.accmobile.coursefree.entity.gsonBean.FreeCourseDetailBean;
import com.obdera.accmobile.coursefree.entity.gsonBean.MajorEduListBean;

import java.util.ArrayList;
import java.util.List;

/** Reads the answers of the free-course centre into their beans, each in a one-element list (null for text that isn't JSON). */
public class CourseDataSource<S> {

    private final Gson gson = new Gson();

    public List<S> parseCategories(String json) {
        return read(json, CategoryListBean.class);
    }

    public List<S> parseMajorSubjects(String json) {
        return read(json, MajorEduListBean.class);
    }

    public List<S> parseCourseDetails(String json) {
        return read(json, FreeCourseDetailBean.class);
    }

    /**
     * The cast to S is not checked, so a caller whose S differs from the bean class meets a
     * ClassCastException only when it reads the element.
     */
    @SuppressWarnings("unchecked")
    private List<S> read(String json, Class<?> type) {
        try {
            Object bean = gson.fromJson(json, type);
            // Gson gives null rather than an object for null input, and the result is then null
            // like a parse failure.
            if (bean == null) {
                return null;
            }
            List<S> list = new ArrayList<S>();
            // For example, parseMajorSubjects on an answer with code 1 yields a list holding one
            // MajorEduListBean.
            list.add((S) bean);
            return list;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
