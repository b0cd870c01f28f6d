/*
 * Sends a tax-law response to the LawApi method that parses it, chosen by the request type. It
 * marks the result as a success only when a non-empty list comes back.
 */
package com.obdera.accmobile.taxrule.api.parser;

import com.obdera.accmobile.taxrule.api.LawApi;
import com.obdera.accmobile.taxrule.api.law.TaxUrlType;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;

import java.util.List;

/**
 * 税法接口结果处理器
 */
public class ResultHandler<S> extends BaseParser<S> {
    private static final String TAG = ResultHandler.class.getSimpleName();//tag

    private LawApi lawApi = new LawApi<S>();

    /**
     * 解析资源
     */
    @Override
    public List<S> parse(DataResult<S> dataResult, String source) {
        List<S> data = null;
        // requestParams comes from BaseParser and must be a TaxUrlType. Only TAX_SEARCH and
        // REGULATION are parsed, so any other type leaves data null and is logged as failed.
        TaxUrlType requestType = (TaxUrlType) requestParams;

        switch (requestType) {
            case TAX_SEARCH: //搜索查询
                data = lawApi.searchLaws(source);
                break;
            case REGULATION: //法规分类
                data = lawApi.parseCategories(source);
                break;
        }
        // An empty list counts as failure just like null. dataResult must not be null, because
        // setSuccess is called on it in both branches.
        if (data != null && data.size() > 0) {
            dataResult.setSuccess(true);
            Logger.log(TAG, "请求：" + requestParams.getTitle() + ", Name: " + requestParams.name() + ", 结果：成功");
        } else {
            dataResult.setSuccess(false);
            Logger.log(TAG, "请求：" + requestParams.getTitle() + ", Name: " + requestParams.name() + ", 结果：失败");
        }
        return data;
    }
}
