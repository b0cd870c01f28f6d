package com.telnofen.questionlibray.phone.net.api;

import com.obdera.framework.net.request.RequestParams;
import com.telnofen.questionlibray.phone.entity.AttentionBean;
import com.telnofen.questionlibray.phone.entity.BannerBean;
import com.telnofen.questionlibray.phone.entity.QuestionBean;
import com.telnofen.questionlibray.phone.entity.QuestionHeaderBean;
import com.telnofen.questionlibray.phone.entity.SearchBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests of the Q&A home: each its path on the Q&A host and the bean its answer is read into.
 * Like the other request enums, a constant keeps the params added to it for its later requests.
 */
public enum PhoneApiType implements RequestParams {
    GetMainHeader("首页头部：热门问题与专家", "/school/taxFaq/questionTax/getMainHeader", QuestionHeaderBean.class),
    GetMainBanner("首页轮播图", "/school/taxFaq/questionTax/getBanner", BannerBean.class),
    GetMainQuestionList("首页问题列表", "/school/taxFaq/questionTax/getMainQuestionList", QuestionBean.class),
    GetWaitQuestionList("待回答问题列表", "/school/taxFaq/questionTax/getWaitQuestionList", QuestionBean.class),
    GetSearchContent("搜索问题与专家", "/school/taxFaq/questionTax/searchContent", SearchBean.class),
    AttentionExpert("关注或取消关注专家", "/school/taxFaq/aboutAnswer/concernExpert", AttentionBean.class);

    private final String description;
    private final String path;
    private final Class<?> beanClass;
    private Map<String, String> params;

    PhoneApiType(String description, String path, Class<?> beanClass) {
        this.description = description;
        this.path = path;
        this.beanClass = beanClass;
    }

    @Override
    public Map<String, String> getParams() {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        return params;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getPath() {
        return path;
    }

    /** The bean one answer of this request is read into. */
    public Class<?> getBeanClass() {
        return beanClass;
    }
}
