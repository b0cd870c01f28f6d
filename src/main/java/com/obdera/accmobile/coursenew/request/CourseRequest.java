/*
 * Sends a course API request by binding a CourseApi-style RequestParams and a callback to the
 * framework's HttpRequest. It supplies a CourseRequestFactory as the parser and a ReadCallback as
 * the result holder. Callers construct it, optionally put more parameters, and then call execute.
 */
package com.obdera.accmobile.coursenew.request;

import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.HttpRequest;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.accmobile.coursenew.request2.CourseRequestFactory;

/*
 * 课程接口请求
*/
public class CourseRequest extends HttpRequest {

    /*
     * <p>Title: CourseRequest</p>
     * <p>Description: 课程请求构造函数</p>
     */
    public CourseRequest(RequestParams params, DataCallback callback) {
        super(params, callback);
    }

    @Override
    public CourseRequestFactory createParser() {
        // Passes the parameters stored by the constructor, along with this request, to a new
        // factory on each call.
        return new CourseRequestFactory(params, this);
    }

    @Override
    public ReadCallback newResult() {
        return new ReadCallback<>(0);
    }

}
