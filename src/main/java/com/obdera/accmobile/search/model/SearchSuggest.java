/*
 * Holds the suggestion strings for a keyword and module; only the suggestions can be read back,
 * while keyWord and module have setters only.
 */
package com.obdera.accmobile.search.model;

import java.util.List;

/**
 * 搜索联想词
 */

public class SearchSuggest {
    private List<String> suggestions;
    private  String keyWord;
    private String module;

    public List<String> getSuggestions() {
        return suggestions;
    }

    public void setSuggestions(List<String> suggestions) {
        this.suggestions = suggestions;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setModule(String module) {
        this.module = module;
    }
}
