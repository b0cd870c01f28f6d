/*
 * Sends a member request built by MemberUrlFactory for the request type and parses every reply
 * with CourseRequestParser, with no cache and no validator. The mode given at construction picks
 * the transport: GET to the URL from buildUrl, or POST to the URL from buildPostUrl with a body
 * from buildParams.
 */
package com.obdera.accmobile.course.request2;

import com.obdera.accmobile.course.parser.CourseRequestParser;
import com.obdera.accmobile.course.url.MemberUrlFactory;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.request.cache.ResponseCache;
import com.obdera.framework.net.core.base.BaseParser;
import com.obdera.framework.net.request.http.GetRequest;
import com.obdera.framework.net.request.http.HttpRequest;
import com.obdera.framework.net.request.http.PostRequest;
import com.obdera.framework.net.request.validator.ResponseValidator;

import java.util.Map;

/**
 * mode 为 0 时发送 GET 请求，否则发送 POST 请求
 */
public class GenericCourseRequest<S> extends BaseRequest<S> {

    /**
     * The mode is fixed at construction; any nonzero value, such as 1 or -1, selects POST.
     */
    private int mode=0;

    public GenericCourseRequest(RequestParams params, ReadCallback<S> callback,int mode) {
        super(params, callback);
        this.mode=mode;
    }

    @Override
    public HttpRequest createRequest() {
        if(mode==0){
            return new GetRequest(MemberUrlFactory.getInstance().
                    buildUrl(requestType));
        }else{
            // The anonymous PostRequest builds its body only when getPostParams is called. It
            // reads the enclosing request's requestType field at that moment.
            return new PostRequest(MemberUrlFactory.getInstance().
                    buildPostUrl(requestType)) {
                @Override
                public Map<String, String> getPostParams() {
                    return MemberUrlFactory.getInstance().
                            buildParams(GenericCourseRequest.this.requestType);
                }
            };
        }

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
        return new CourseRequestParser<>();
    }
}
