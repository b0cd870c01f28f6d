/*
 * Reads the expert list and expert answer replies with Gson and wraps the parsed object in a
 * one-element list typed as S.
 */
package com.telnofen.questionlibray.expert.model;

import com.google.gson.Gson;
import com.telnofen.questionlibray.expert.model.entity.gsonbean.ExpertListEntity;
import com.telnofen.questionlibray.expert.model.entity.gsonbean.TempEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the answers of the expert requests; each list holds the one answer read, or is null.
 */
public class ExpertJsonCodec<S> {

    private final Gson gson = new Gson();

    public List<S> parseExpertList(String json) {
        return one(gson.fromJson(json, ExpertListEntity.class));
    }

    public List<S> parseAnswerList(String json) {
        return one(gson.fromJson(json, TempEntity.class));
    }

    /**
     * The cast to S is unchecked, so an S that is not the parsed class fails with
     * ClassCastException only when the element is read.
     */
    @SuppressWarnings("unchecked")
    private List<S> one(Object bean) {
        // Gson returns null for null or empty JSON, which gives null here rather than an empty
        // list.
        if (bean == null) {
            return null;
        }
        List<S> list = new ArrayList<>();
        list.add((S) bean);
        return list;
    }
}
