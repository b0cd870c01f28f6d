// Stand-in for the Volley HTTP library fork: runs queued requests over HttpURLConnection on a
// small pool of worker threads and delivers their results and errors on the main thread.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.toolbox.Volley;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each added request on a fixed pool of four threads. The pool is started on the first add,
 * where Volley's queue runs nothing until start() is called. The outcome is posted to the main
 * looper, and a request canceled meanwhile is given nothing. No cache is read or written, and
 * shouldCache is ignored. Only a socket timeout is retried, through the request's policy and with
 * a plain VolleyError where Volley gives a TimeoutError. With the default policy, a 2500 ms
 * timeout is retried at 5000 ms, and a second timeout fails. Any other IO failure, and any status
 * outside 200-299, becomes a plain VolleyError rather than Volley's NoConnectionError, ClientError
 * or ServerError. A 401 or 403 is not retried, and each response header keeps only its first
 * value.
 */
public class RequestQueue {

    public interface RequestFilter {
        boolean apply(Request<?> request);
    }

    private static final int THREAD_POOL_SIZE = 4;

    private final Set<Request<?>> currentRequests = new HashSet<Request<?>>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExecutorService executor;

    public void start() {
        stop();
        executor = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
    }

    public void stop() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    public <T> Request<T> add(final Request<T> request) {
        synchronized (currentRequests) {
            currentRequests.add(request);
            if (executor == null) {
                start();
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    dispatch(request);
                }
            });
        }
        return request;
    }

    public void cancelAll(RequestFilter filter) {
        synchronized (currentRequests) {
            for (Request<?> request : currentRequests) {
                if (filter.apply(request)) {
                    request.cancel();
                }
            }
        }
    }

    public void cancelAll(final Object tag) {
        if (tag == null) {
            throw new IllegalArgumentException("Cannot cancelAll with a null tag");
        }
        cancelAll(new RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return request.getTag() == tag;
            }
        });
    }

    private <T> void dispatch(final Request<T> request) {
        if (request.isCanceled()) {
            finish(request);
            return;
        }
        Response<T> response;
        try {
            NetworkResponse networkResponse = performWithRetries(request);
            response = request.parseNetworkResponse(networkResponse);
            if (response == null) {
                response = Response.error(new ParseError());
            }
        } catch (VolleyError error) {
            response = Response.error(request.parseNetworkError(error));
        } catch (RuntimeException e) {
            response = Response.error(new VolleyError(e));
        }
        final Response<T> result = response;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                finish(request);
                if (request.isCanceled()) {
                    return;
                }
                if (result.isSuccess()) {
                    request.deliverResponse(result.result);
                } else {
                    request.deliverError(result.error);
                }
            }
        });
    }

    private void finish(Request<?> request) {
        synchronized (currentRequests) {
            currentRequests.remove(request);
        }
    }

    private NetworkResponse performWithRetries(Request<?> request) throws VolleyError {
        while (true) {
            try {
                return perform(request);
            } catch (SocketTimeoutException e) {
                request.getRetryPolicy().retry(new VolleyError("timeout", e));
            } catch (IOException e) {
                throw new VolleyError(e);
            }
        }
    }

    private NetworkResponse perform(Request<?> request) throws IOException, VolleyError {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            int timeout = request.getTimeoutMs();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setUseCaches(false);
            connection.setRequestProperty("User-Agent", Volley.UserAgent);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            byte[] body = null;
            String method;
            switch (request.getMethod()) {
                case Request.Method.DEPRECATED_GET_OR_POST:
                    body = request.getBody();
                    method = body == null ? "GET" : "POST";
                    break;
                case Request.Method.POST:
                    method = "POST";
                    body = request.getBody();
                    break;
                case Request.Method.PUT:
                    method = "PUT";
                    body = request.getBody();
                    break;
                case Request.Method.DELETE:
                    method = "DELETE";
                    break;
                case Request.Method.HEAD:
                    method = "HEAD";
                    break;
                default:
                    method = "GET";
            }
            connection.setRequestMethod(method);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.getBodyContentType());
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = connection.getResponseCode();
            Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] data = in == null ? new byte[0] : readAll(in);
            NetworkResponse networkResponse = new NetworkResponse(status, data, headers);
            if (status < 200 || status > 299) {
                throw new VolleyError(networkResponse);
            }
            return networkResponse;
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
