/*
 * Common base for the course row holders. Each subclass fills its views in bind from a
 * CourseDetail and releases its data in clear. Callers may tag a holder with a type string.
 */
package com.obdera.accmobile.coursefree.holder2;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.accmobile.coursefree.entity.CourseDetail;

/**
 * 功能：抽象基类
 */

public abstract class BaseCourseHolder<T extends CourseDetail> extends RecyclerView.ViewHolder {

    /**
     * This field is only stored here and returned by getType.
     */
    private String type;

    public BaseCourseHolder(View itemView) {
        super(itemView);
    }

    /**
     * 功能：设置数据填充的方法
     */
    public abstract void bind(int position, CourseDetail model);

    /**
     * 功能：设置刷新数据时清空数据
     */
    public abstract void clear();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
