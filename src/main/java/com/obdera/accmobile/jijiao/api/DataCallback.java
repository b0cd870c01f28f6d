package com.obdera.accmobile.jijiao.api;

/**
 * 数据回调接口
 * 
 *
 * @param <T>
 */
public interface DataCallback<T> {
	/**
	 * 回调结果
	 * 
	 * @param result
	 */
	void onResult(T result);
}
