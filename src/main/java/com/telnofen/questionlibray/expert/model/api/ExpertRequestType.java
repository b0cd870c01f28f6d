package com.telnofen.questionlibray.expert.model.api;

import com.obdera.framework.net.request.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests of the experts: their list, and the answers of one. A constant keeps the params added
 * to it for its later requests.
 */
public enum ExpertRequestType implements RequestParams {
    GET_EXPERT_LIST("专家列表", "/school/taxFaq/questionTax/getExpertList"),
    GTE_ANSWER_LIST("专家回答列表", "/school/taxFaq/questionTax/getExpertAnswerList");

    private final String label;
    private final String path;
    private Map<String, String> params;

    ExpertRequestType(String label, String path) {
        this.label = label;
        this.path = path;
    }

    @Override
    public Map<String, String> getParams() {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        return params;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getPath() {
        return path;
    }
}
