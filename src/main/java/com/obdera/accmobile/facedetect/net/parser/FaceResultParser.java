/*
 * Chooses which FaceJsonParser method handles a reply by the FaceApiAction carried in the request
 * parameters, and wraps the single parsed object in a list. The list is one instance kept in a
 * field and cleared at the start of every call, so a returned list holds its content only until
 * this parser handles the next reply.
 */
package com.obdera.accmobile.facedetect.net.parser;

import android.text.TextUtils;

import com.obdera.accmobile.facedetect.api.FaceApiAction;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.http.request.builder.ResultParser;

import java.util.ArrayList;
import java.util.List;

public class FaceResultParser<T> extends ResultParser<T> {
    private List<T> results = new ArrayList();
    private FaceJsonParser parser = new FaceJsonParser();

    @Override
    public List<T> parseResponse(DataResult<T> result, String response) {
        if (this.results != null) {
            this.results.clear();
        }
        // A body that is empty or does not begin with an opening brace is marked as a JsonError on
        // the result, and the method returns null without parsing.
        if (TextUtils.isEmpty(response) || !response.startsWith("{")) {
            result.setError("JsonError");
        } else if (result != null && result.getRequestParams() != null) {
            // An action with no case here adds nothing, so the returned list is empty. A case
            // whose parser met malformed JSON adds a null element.
            switch ((FaceApiAction) result.getRequestParams()) {
                case JudgeRegisteredFace://判断人脸是否注册
                    this.results.add((T) this.parser.parseRegisterFlag(response));
                    break;
                case RegisterFace://人脸注册
                    this.results.add((T) this.parser.parseBaseResponse(response));
                    break;
                case FaceRecognition://人脸识别
                    this.results.add((T) this.parser.parseBaseResponse(response));
                    break;
                case GetSupportFaceDetect://获取人脸检测开关
                    this.results.add((T) this.parser.parseFaceSwitch(response));
                    break;
                case FaceRefresh:
                    this.results.add((T) this.parser.parseBaseResponse(response));
                    break;
                case RegisterDetection:
                    this.results.add((T) this.parser.parseBaseResponse(response));
                    break;
                case GetUserBindPhone:
                    this.results.add((T) this.parser.parseBindPhone(response));
                    break;
                case GetBindPhoneCode:
                    this.results.add((T) this.parser.parseCodeVerify(response));
                    break;
            }

            return this.results;
        }

        return null;
    }
}
