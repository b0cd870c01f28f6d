/*
 * Builds a GET request for a chapter list from CourseUrlFactory and returns no cache and no
 * validator. It picks the parser according to which CourseUrl the request type is. VIDEO_LIST
 * responses go to ChapterListParser2, which reads the course id from the "cwID" request parameter.
 */
package com.obdera.accmobile.course.request2;

import com.obdera.accmobile.course.parser.ChapterListParser;
import com.obdera.accmobile.course.parser.ChapterListParser2;
import com.obdera.accmobile.course.url.CourseUrl;
import com.obdera.accmobile.course.url.CourseUrlFactory;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.request.cache.ResponseCache;
import com.obdera.framework.net.core.base.BaseParser;
import com.obdera.framework.net.request.http.GetRequest;
import com.obdera.framework.net.request.http.HttpRequest;
import com.obdera.framework.net.request.validator.ResponseValidator;

/**
 * 根据请求类型选择章节列表解析器
 */
public class ChapterListRequest<S> extends BaseRequest<S> {

    public ChapterListRequest(RequestParams params, ReadCallback<S> callback) {
        super(params, callback);
    }

    @Override
    public HttpRequest createRequest() {
        return new GetRequest(CourseUrlFactory.getInstance().buildUrl(requestType));
    }

    @Override
    public ResponseCache<S> createCache() {
        return null;
    }

    @Override
    public ResponseValidator createValidator() {
        return null;
    }

    @Override
    public BaseParser<S> createParser() {
        BaseParser parser = null;
        // The request type must be a CourseUrl; any other type makes this cast throw
        // ClassCastException.
        CourseUrl req = (CourseUrl) this.requestType;
        switch (req) {
            case VIDEO_LIST:
                parser = new ChapterListParser2<>();
                break;
            case FREE_VIDEO:
                parser = new ChapterListParser();
                break;
            // Any CourseUrl other than the two above leaves the parser null.
            default:
                break;
        }
        return parser;
    }
}
