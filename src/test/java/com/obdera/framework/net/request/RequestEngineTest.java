/*
 * Runs a minimal request through the request engine. An enum supplies the request type and its
 * parameters, ListRequest builds a GET from the courseapi property plus a path taken from the enum
 * name, and ListParser turns the JSON answer into a list of strings and marks the result. The run
 * helper executes one request, pumps the main looper until the callback fires, and checks that it
 * fired once and on the main thread. The three cases cover a parsed answer, a server error code
 * and a path with no registered handler.
 */
package com.obdera.framework.net.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;
import com.obdera.framework.net.request.http.GetRequest;
import com.obdera.framework.util.ConfigManager;
import com.obdera.stubserver.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A request as the modules write one: a request type, a GET built from the site's settings, a
 * parser; the parsed result reaches the callback on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestEngineTest {

    /**
     * Each constant's name, lower-cased, becomes the last path segment, so MISSING points to a
     * path the server has no handler for.
     */
    enum Api implements RequestParams {
        LIST, FAILING, MISSING;

        /**
         * Parameters live on the enum constant itself, so a value added in one test stays for
         * later tests that use the same constant.
         */
        private final Map<String, String> params = new HashMap<String, String>();

        @Override
        public Map<String, String> getParams() {
            return params;
        }
    }

    static class ListParser extends BaseParser<String> {
        @Override
        public List<String> parse(DataResult<String> result, String response) {
            try {
                JSONObject o = new JSONObject(response);
                // A code other than 1, or a missing code, which optInt reads as 0, marks the
                // result failed and carries the server's msg text.
                if (o.optInt("code") != 1) {
                    result.setSuccess(false);
                    result.setMessage(o.optString("msg"));
                    return null;
                }
                List<String> names = new ArrayList<String>();
                JSONArray a = o.getJSONArray("list");
                for (int i = 0; i < a.length(); i++) {
                    names.add(a.getString(i));
                }
                result.setSuccess(true);
                return names;
            } catch (Exception e) {
                return null;
            }
        }
    }

    static class ListRequest extends HttpRequest<String> {
        ListRequest(RequestParams type, DataCallback<String> callback) {
            super(type, callback);
        }

        @Override
        public GetRequest createRequest() {
            // For Api.LIST this yields the courseapi property followed by /frameworktest/list,
            // which matches the handler registered in server().
            GetRequest get = new GetRequest(ConfigManager.getInstance().getProperty("courseapi") + "/frameworktest/"
                    + requestParams.name().toLowerCase());
            get.setParams(requestParams.getParams());
            return get;
        }

        @Override
        public BaseParser<String> createParser() {
            return new ListParser();
        }
    }

    @BeforeClass
    public static void server() throws Exception {
        StubServer s = StubServer.start();
        s.on("/frameworktest/list", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request request) {
                // Echoes the subject parameter as the first list entry, so the test can see that
                // the parameter was sent.
                return "{\"code\":1,\"list\":[\"" + request.param("subject") + "\",\"b\"]}";
            }
        });
        s.on("/frameworktest/failing", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request request) {
                return "{\"code\":0,\"msg\":\"sid过期\"}";
            }
        });
    }

    private DataResult<String> run(Api type) throws InterruptedException {
        final List<DataResult<String>> got = new ArrayList<DataResult<String>>();
        final boolean[] onMain = {false};
        new ListRequest(type, new DataCallback<String>() {
            @Override
            public void buildDataCallBack(DataResult<String> result) {
                // Recorded inside the callback, because the assertion is about the thread that
                // delivered the result.
                onMain[0] = Looper.myLooper() == Looper.getMainLooper();
                got.add(result);
            }
        }).execute();
        // Up to 750 rounds of 20 ms, about 15 seconds; each round idles the main looper so the
        // posted callback can run.
        for (int i = 0; i < 750 && got.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, got.size());
        assertTrue(onMain[0]);
        return got.get(0);
    }

    @Test
    public void aListAnswerIsParsedIntoTheResult() throws Exception {
        // Stores into the constant's params map before run builds the GET from it.
        Api.LIST.addParam("subject", "a");
        DataResult<String> r = run(Api.LIST);
        assertTrue(r.isSuccess());
        assertEquals(2, r.getData().size());
        assertEquals("a", r.getData().get(0));
        // The result carries back the request type it was made for.
        assertEquals(Api.LIST, r.getRequestParams());
    }

    @Test
    public void anErrorAnswerCarriesTheServersMessage() throws Exception {
        DataResult<String> r = run(Api.FAILING);
        assertFalse(r.isSuccess());
        assertEquals("sid过期", r.getMessage());
    }

    @Test
    public void aFailedCallIsAFailedResult() throws Exception {
        DataResult<String> r = run(Api.MISSING);
        assertFalse(r.isSuccess());
        // A call that gets no usable answer still sets an error message.
        assertNotNull(r.getErrorMsg());
    }
}
