/*
 * Sends follow and unfollow requests for experts and topics. Each method checks the network first
 * and then the session's user id, and reports through the given callback plus a toast.
 * attendExpert and focusTopic cache their request object and reuse it while the callback and
 * context references match the last call; unfollowExpert goes through MineApi every time. The
 * cancel flags are written when a call starts and read only when its reply arrives, so a second
 * call before that reply changes which toast the first one shows.
 */
package com.telnofen.questionlibray.common.helper;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.telnofen.questionlibray.QuestionResources;
import com.telnofen.questionlibray.common.session.UserSession;
import com.telnofen.questionlibray.mine.model.MineApi;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.ResponseEntity;
import com.telnofen.questionlibray.phone.entity.AttentionBean;
import com.telnofen.questionlibray.phone.net.api.PhoneApiType;
import com.telnofen.questionlibray.phone.net.loader.ListLoader;
import com.telnofen.questionlibray.topic.entity.FocusTopicBean;
import com.telnofen.questionlibray.topic.api.TopicApiType;
import com.telnofen.questionlibray.topic.request.presenter.DataRequestPresenter;

import java.lang.ref.WeakReference;

/**
 * 关注于取消关注的帮助方法
 */
public class AttentionHelper {

    private static final String TAG = AttentionHelper.class.getSimpleName();
    /**
     * Boxed and null until the first attendExpert call; the response handler reads it, not the
     * argument, to choose the toast.
     */
    private Boolean cancelAttention;
    /**
     * Shared by focusTopic and unfollowExpert, so either call overwrites the other's pending
     * cancel state.
     */
    private Boolean cancelFocus;
    /**
     * Created on the first attendExpert call and reused while the callback and context stay the
     * same; a call with another callback or context builds a new one.
     */
    private ListLoader attentionTask;
    /**
     * Kept only for the identity check that decides whether attentionTask can be reused.
     */
    private AttentionCallback attentionCallback;
    private WeakReference<Context> attentionContext;

    private DataRequestPresenter<FocusTopicBean> focusTask;
    private FocusCallback focusCallback;
    private WeakReference<Context> focusContext;


    public interface FocusCallback {
        void onSuccess(FocusTopicBean bean);

        void onError();

    }

    public interface AttentionCallback {

        void onSuccess();

        void onFailure();
    }


    /**
     * 关注某个专家
     */
    public void attendExpert(boolean cancel, String attedUid, final WeakReference<Context> context, final AttentionCallback callback) {
        // Offline: a toast and onFailure, with no request and no change to cached state.
        if (NetworkUtil.isNetworkAvailable(BaseVolleyApplication.appContext)) {

            {
                // A logged-out user is sent to login and gets onFailure before any field or
                // parameter is touched.
                if (TextUtils.isEmpty(UserSession.userId)) {
                    LoginHelper.requireLogin();
                    if (callback != null) {
                        callback.onFailure();
                    }
                    return;
                }
            }

            cancelAttention = cancel;
            String uid = UserSession.userId;
            // This is the shared AttentionExpert object, not a copy, so each call writes attedUid
            // and uid onto the same instance.
            RequestParams params = PhoneApiType.AttentionExpert;
            params.addParam("attedUid", attedUid);
            params.addParam("uid", uid);
            // The handler below captured callback and context from the call that built it, and
            // this identity check guarantees they equal the current arguments whenever the cached
            // loader is reused.
            if (attentionTask == null || attentionCallback != callback || attentionContext != context) {
                attentionCallback = callback;
                attentionContext = context;
                attentionTask = new ListLoader<>(params, new DataCallback<AttentionBean>() {

                    @Override
                    public void buildDataCallBack(DataResult<AttentionBean> result) {
                        // Success needs a non-empty list whose first item is non-null and has code
                        // 1; an empty list, a null first item or any other code counts as failure.
                        if (result.getData() != null && result.getData().size() > 0 && result.getData().get(0) != null
                                && result.getData().get(0).getCode() == 1) {
                            // A null callback suppresses the toast as well as the callback.
                            if (callback != null) {
                                if (cancelAttention) {
                                    ToastUtil.showToast(context.get(), QuestionResources.StringRes.noAttentionSuccess);
                                } else {
                                    ToastUtil.showToast(context.get(), QuestionResources.StringRes.attentionSuccess);
                                }
                                callback.onSuccess();
                            }
                        } else {
                            if (callback != null) {
                                if (cancelAttention) {
                                    ToastUtil.showToast(context.get(), QuestionResources.StringRes.noAttentionFailure);
                                } else {
                                    ToastUtil.showToast(context.get(), QuestionResources.StringRes.attentionFailure);
                                }
                                callback.onFailure();
                            }
                        }
                    }
                }, 1);
            }
            // Runs on every call, whether the loader is new or reused.
            attentionTask.execute();
        } else {
            ToastUtil.showToast(BaseVolleyApplication.appContext, QuestionResources.StringRes.netWorkEnable);
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    /**
     * 关注某个话题
     */
    public void focusTopic(boolean cancel, String topicId, final WeakReference<Context> context, final FocusCallback callback) {
        // Offline: a toast and onError, and no request is sent.
        if (NetworkUtil.isNetworkAvailable(BaseVolleyApplication.appContext)) {
            {
                // Same login gate as attendExpert, reporting through onError.
                if (TextUtils.isEmpty(UserSession.userId)) {
                    LoginHelper.requireLogin();
                    if (callback != null) {
                        callback.onError();
                    }
                    return;
                }
            }
            cancelFocus = cancel;
            String uid = UserSession.userId;
            // The same FocusOrNot object is shared across calls, and topicID and uid are written
            // onto it each time.
            RequestParams params = TopicApiType.FocusOrNot;
            params.addParam("topicID", topicId);
            params.addParam("uid", uid);
            // Like attentionTask, reused while the callback and context stay the same.
            if (focusTask == null || focusCallback != callback || focusContext != context) {
                focusCallback = callback;
                focusContext = context;
                focusTask = new DataRequestPresenter<FocusTopicBean>(params, new DataCallback<FocusTopicBean>() {
                    @Override
                    public void buildDataCallBack(DataResult<FocusTopicBean> result) {
                        // Same success test as attendExpert: the first item must exist and have
                        // code 1.
                        if (result.getData() != null && result.getData().size() > 0 && result.getData().get(0) != null
                                && result.getData().get(0).getCode() == 1) {

                            if (callback != null) {
                                // Unlike attendExpert, the callback runs before the toast and
                                // receives the first returned bean.
                                callback.onSuccess(result.getData().get(0));
                                if (cancelFocus) {
                                    ToastUtil.showToast(context.get(), QuestionResources.StringRes.noAttentionSuccess);
                                } else {
                                    ToastUtil.showToast(context.get(), QuestionResources.StringRes.attentionSuccess);
                                }

                            }

                        } else {
                            if (callback != null) {
                                if (cancelFocus) {
                                    ToastUtil.showToast(context.get(), QuestionResources.StringRes.noAttentionFailure);
                                } else {
                                    ToastUtil.showToast(context.get(), QuestionResources.StringRes.attentionFailure);
                                }
                                callback.onError();
                            }
                        }
                    }

                }, 0);
            }


            // Sent on every call, even when focusTask was reused.
            focusTask.request();
        } else {
            ToastUtil.showToast(BaseVolleyApplication.appContext, QuestionResources.StringRes.netWorkEnable);
            if (callback != null) {
                callback.onError();
            }
        }
    }

    /**
     * 取消关注专家请求
     */
    public void unfollowExpert(boolean cancel, String uid,final WeakReference<Context> context, final AttentionCallback callback) {
        // Offline or logged out, onFailure is called and nothing is sent.
        if (NetworkUtil.isNetworkAvailable(BaseVolleyApplication.appContext)) {
            {
                if (TextUtils.isEmpty(UserSession.userId)) {
                    LoginHelper.requireLogin();
                    if (callback != null) {
                        callback.onFailure();
                    }
                    return;
                }
            }
            // Writes the flag that focusTopic also uses, so an unfinished focusTopic reply may
            // show this call's wording.
            cancelFocus = cancel;
            // A new request goes out on every call; only the target uid is passed, not the session
            // user's id.
            MineApi.attention(uid, new DataCallback() {
                @Override
                public void buildDataCallBack(DataResult result) {
                    if (result.getData() != null && result.getData().size() > 0 && result.getData().get(0) != null
                            && ((ResponseEntity) result.getData().get(0)).getCode() == 1) {
                        if (callback != null) {
                            callback.onSuccess();
                            if (cancelFocus) {
                                ToastUtil.showToast(context.get(), QuestionResources.StringRes.noAttentionSuccess);
                            } else {
                                ToastUtil.showToast(context.get(), QuestionResources.StringRes.attentionSuccess);
                            }
                        }
                    } else {
                        if (callback != null) {
                            if (cancelFocus) {
                                ToastUtil.showToast(context.get(), QuestionResources.StringRes.noAttentionFailure);
                            } else {
                                ToastUtil.showToast(context.get(), QuestionResources.StringRes.attentionFailure);
                            }
                            callback.onFailure();
                        }
                    }
                }
            });
        } else {
            ToastUtil.showToast(BaseVolleyApplication.appContext, QuestionResources.StringRes.netWorkEnable);
            if (callback != null) {
                callback.onFailure();
            }

        }
    }

}
