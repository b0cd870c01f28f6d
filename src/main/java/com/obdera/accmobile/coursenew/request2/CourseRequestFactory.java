/*
 * Supplies the pieces BaseRequestFactory needs for a course API call: a network source whose URL
 * comes from CourseUrlBuilder, no database or cache source, and a parser chosen by which CourseApi
 * constant the request was built with. requestParams must be a CourseApi, because createParser
 * casts it.
 */
package com.obdera.accmobile.coursenew.request2;

import com.obdera.accmobile.coursenew.api.CourseApi;
import com.obdera.accmobile.coursenew.api.CourseUrlBuilder;
import com.obdera.accmobile.coursenew.parser.ClassListParser;
import com.obdera.accmobile.coursenew.parser.CwareListParser;
import com.obdera.accmobile.coursenew.parser.EncryptedCwareParser;
import com.obdera.accmobile.coursenew.parser.FreeVideoParser;
import com.obdera.accmobile.coursenew.parser.HistoryParser;
import com.obdera.accmobile.coursenew.parser.MyCourseParser;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.http.request.BaseRequestFactory;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.data.provider.cache.BaseCacheSource;
import com.obdera.framework.data.provider.db.BaseDbSource;
import com.obdera.framework.data.provider.net.BaseNetSource;
import com.obdera.framework.net.core.base.BaseParser;
import com.obdera.framework.data.provider.net.UrlNetSource;

public class CourseRequestFactory extends BaseRequestFactory {

    public CourseRequestFactory(RequestParams api, ReadCallback readCallback) {
        super(api, readCallback);
    }

    @Override
    public BaseNetSource createNetSource() {
        // The full request URL is derived from the request parameters each time a net source is
        // made.
        String domain = new CourseUrlBuilder().buildUrl(requestParams);
        return new UrlNetSource(domain);
    }

    @Override
    public BaseDbSource createDbSource() {
        // No database source is provided for course requests, and createCacheSource likewise
        // returns none.
        return null;
    }

    @Override
    public BaseCacheSource createCacheSource() {
        return null;
    }

    @Override
    public BaseParser createParser() {
        // Constants not listed below leave parser null; for example GET_NEXT_BEGIN_TIME maps to
        // HistoryParser while SAVE_NEXT_BEGIN_TIME gets no parser.
        CourseApi courseApiType = (CourseApi) requestParams;
        BaseParser parser = null;
        switch (courseApiType) {
            case MYSUBJECT_LIST:
                parser = new MyCourseParser();
                break;
            case CWARE:
                parser = new CwareListParser<>();
                break;
            case FREE_VIDEO_LIST:
                parser = new FreeVideoParser();
                break;
            case GET_NEXT_BEGIN_TIME:
                parser = new HistoryParser();
                break;
            case CWARE_FREE:
                parser = new EncryptedCwareParser();
                break;
            case COURSE_GET_JOIN_CLASS_BY_USERID:
                parser = new ClassListParser<>();
                break;
        }
        return parser;
    }
}
