package com.obdera.accmobile.taxrule.api;

import com.google.gson.Gson;
import com.obdera.accmobile.taxrule.entity.gsonbean.CategoryListEntity;
import com.obdera.accmobile.taxrule.entity.gsonbean.SearchResultEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the law search and category answers into their beans; the list handed back holds the one
 * bean, or is null when the answer is no JSON.
 */
public class LawApi<S> {

    private final Gson gson = new Gson();

    public List<S> searchLaws(String source) {
        return single(source, SearchResultEntity.class);
    }

    public List<S> parseCategories(String source) {
        return single(source, CategoryListEntity.class);
    }

    @SuppressWarnings("unchecked")
    private List<S> single(String source, Class<?> type) {
        try {
            Object bean = gson.fromJson(source, type);
            if (bean == null) {
                return null;
            }
            List<S> list = new ArrayList<S>();
            list.add((S) bean);
            return list;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
