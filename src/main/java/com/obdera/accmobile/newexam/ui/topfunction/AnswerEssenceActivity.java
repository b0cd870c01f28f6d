/*
 * Shows the "答疑精华" screen. findViews builds one request for the mentoring-essence data, adds fixed
 * parameters and runs it. The callback reads the first item of the result. If that item has a
 * non-empty URL, an EssenceFragment is created with that URL as its argument and placed in the
 * list container. Every failure path ends in a toast, and nothing is shown when the text is empty.
 */
package com.obdera.accmobile.newexam.ui.topfunction;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.newexam.entity.TopAnswerData;
import com.obdera.accmobile.newexam.api.request.ApiRequestBuilder;
import com.obdera.accmobile.newexam.api.ExamRequestType;
import com.obdera.accmobile.newexam.fragment.EssenceFragment;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.log.Logger;

import java.util.List;

/**
 * 答疑精华界面
 */
public class AnswerEssenceActivity<S> extends BaseModelFragmentActivity {

    /**
     * Created once, inside findViews, together with its callback. The same instance carries the
     * parameters and runs the request.
     */
    private ApiRequestBuilder<S> fragmentLoader;
    /**
     * Holds the last non-empty URL from the response. It starts as "" so it is never null.
     */
    private String url = "";

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_answer_essence);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void findViews() {
        titleBar.getTitle_text().setText("答疑精华");
        titleBar.getRight_button().setVisibility(View.GONE);
        // Builds the loader only on the first call, so a later findViews reuses the same callback.
        if (fragmentLoader == null) {
            fragmentLoader = new ApiRequestBuilder<S>(ExamRequestType.GET_MENTORING_ESSENCE, new DataCallback<S>() {
                @Override
                public void buildDataCallBack(DataResult<S> result) {
                    // Any failure, an empty list or a null first item all lead to the same "请求失败!"
                    // toast.
                    if (result.isSuccess()) {
                        List<S> list = result.getData();
                        if (list != null && list.size() != 0) {
                            // Only the first element is used, and it is cast to TopAnswerData. An
                            // element of another type would throw ClassCastException here.
                            TopAnswerData data = (TopAnswerData) list.get(0);
                            if (data == null) {
                                showToast("请求失败!", AnswerEssenceActivity.this);
                                return;
                            }
                            //判断URL是否是空的
                            if (!TextUtils.isEmpty(data.getUrl())) {
                                url = data.getUrl();
                                Logger.log("--->url有数据:", url);

                                // The fragment receives the URL under the key "url" and is added
                                // into the newexam_course_cware_list container.
                                EssenceFragment fragment = new EssenceFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("url", url);
                                fragment.setArguments(bundle);
                                addFragment(fragment, R.id.newexam_course_cware_list);

                            } else {
                                // With no URL, the server's message is shown. A null or empty
                                // message shows nothing, because showToast skips it.
                                showToast(data.getMsg(), AnswerEssenceActivity.this);
                            }
                        } else {
                            showToast("请求失败!", AnswerEssenceActivity.this);
                        }
                    } else {
                        showToast("请求失败!", AnswerEssenceActivity.this);
                    }
                }
            });
        }
        //请求数据
        fragmentLoader.getParams().addParam("bizCode", "O10007");
        // Parameters must be added before execute so that this request carries them.
        fragmentLoader.getParams().addParam("eduSubjectID", "2416");
        fragmentLoader.getParams().addParam("userID", "1");
        fragmentLoader.execute();
    }

    @Override
    protected void setListeners() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void updateUI() {

    }

    /**
     * Null or empty text is dropped silently, so callers can pass server messages without checking
     * them.
     */
    private void showToast(String text, Context context) {
        if (!TextUtils.isEmpty(text)) {
            AppUtil.showToast(context, text);
        }
    }
}
