package com.obdera.accmobile.jijiao.api;

/**
 * 请求结果回调：成功时带解析出的数据，失败时无参数
 *
 * @param <T> 数据类型
 */
public interface ResultCallback<T> {

    void onSuccess(T result);

    void onFailure();
}
