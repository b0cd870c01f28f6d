/*
 * Builds the network request and parser for the message feature's loader. createRequest turns the
 * request parameters into either a GET carrying every parameter in the URL or a POST whose form
 * fields are produced on demand, both through MessageRequestFactory. createParser supplies a
 * MessageParser that turns the response into a list. The mode passed at construction picks the
 * transport for the loader's whole life.
 */
package com.telnofen.questionlibray.message.loader;

import com.obdera.framework.data.loader.BaseLoader;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.core.base.BaseParser;
import com.obdera.framework.net.provider.remote.BaseRequest;
import com.obdera.framework.net.request.http.GetRequest;
import com.obdera.framework.net.request.http.PostRequest;
import com.obdera.framework.data.loader.reader.DataReader;
import com.obdera.framework.data.loader.writer.DataWriter;
import com.obdera.framework.net.request.RequestParams;
import com.telnofen.questionlibray.message.parser.MessageParser;
import com.telnofen.questionlibray.message.request.MessageRequestFactory;

import java.util.Map;

public class MessageLoader<T> extends BaseLoader<T> {

    private int mode;

    public MessageLoader(RequestParams params, ReadCallback<T> callBack, int aMode) {
        super(params, callBack);
        this.mode = aMode;
    }

    @Override
    public BaseRequest createRequest() {
        // mode 0 requests the full URL, any other mode posts the parameters separately
        if (mode == 0) {
            return new GetRequest(MessageRequestFactory.getInstance().buildUrl(requestParams));
        } else {
            // The POST targets the bare base URL, and getPostParams is overridden so the
            // parameters, including the current time and signature, are rebuilt each time the
            // request reads them rather than once at creation.
            return new PostRequest(MessageRequestFactory.getInstance().getBaseUrl(requestParams)) {
                @Override
                public Map<String, String> getPostParams() {
                    return MessageRequestFactory.getInstance().buildParams(MessageLoader.this.requestParams);
                }
            };
        }
    }

    @Override
    public DataReader<T> createReader() {
        return null;
    }

    @Override
    public DataWriter createWriter() {
        return null;
    }

    @Override
    public BaseParser<T> createParser() {
        return new MessageParser<T>();
    }
}
