/*
 * Base view holder for rows in this package: subclasses fill a row by its position in bind and
 * free what the row holds in release.
 */
package com.obdera.accmobile.coursenew.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseHolder<T> extends RecyclerView.ViewHolder {
    public BaseHolder(View itemView) {
        super(itemView);
    }

    /**
     * desc     :设置和绑定数据,UI
     *
     * @param position 条目的位置
     */
    public abstract void bind(int position);

    /**
     * desc     :释放操作
     */
    public abstract void release();
}
