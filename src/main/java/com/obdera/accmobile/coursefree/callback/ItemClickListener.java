/*
 * Callback that receives the clicked list item of type T; the course pager holders pass it a
 * CourseVideo.
 */
package com.obdera.accmobile.coursefree.callback;

/**
 * 功能：列表Item点击的回调
 */

public interface ItemClickListener<T> {

    void onClick(T item);

}
