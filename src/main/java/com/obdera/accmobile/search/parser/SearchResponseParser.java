/*
 * Sends a search reply to the SearchJsonParser method that matches the current request type, then
 * marks the DataResult successful only when that method returns a non-empty list. requestType
 * comes from BaseParser and is cast to SearchType for the switch.
 */
package com.obdera.accmobile.search.parser;

import com.obdera.accmobile.search.api.SearchType;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;

import java.util.List;

public class SearchResponseParser<S> extends BaseParser<S> {

    public static final String TAG = SearchResponseParser.class.getSimpleName();

    /**
     * The raw SearchJsonParser type lets each method's concrete list be returned as List<S>
     * without casts.
     */
    private SearchJsonParser jsonParser = new SearchJsonParser<>();

    @Override
    public List<S> parseResponse(DataResult<S> dataResult, String jsonString) {
        Logger.log(TAG, "parser: response = " + jsonString);
        List<S> list = null;
        // A request type with no case here leaves list null.
        switch ((SearchType) requestType) {
            case GET_HOTWORD:
                list = jsonParser.parseHotWords(jsonString);
                break;
            case GET_SUGGESTWORD:
                list = jsonParser.parseSuggestWords(jsonString);
                break;
            case GET_SEARCHINFO:
                list = jsonParser.parseSearchInfo(jsonString);
                break;
            case GET_BUY_COURSE:
                list = jsonParser.parseBuyCourse(jsonString);
                break;
            case GET_RECOMMEND_INFO:
                list = jsonParser.parseRecommendInfo(jsonString);
                break;
            case GET_PICTURE:
                list = jsonParser.parsePictureList(jsonString);
                break;
        }

        // A null list from parsePictureList and an empty list from a failed parse both count as
        // failure, while parseBuyCourse gives one entry, and so success, for any reply that
        // parses.
        if (list != null && list.size() > 0) {
            dataResult.setSuccess(true);
        } else {
            dataResult.setSuccess(false);
        }
        return list;
    }

}
