/*
 * Sets a ListView's height to the sum of its rows' measured heights plus the dividers between
 * them, so every row is laid out at full height. The row heights come from measuring each adapter
 * view once.
 */
package com.obdera.accmobile.message.helper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtils {
    public static void fitListViewHeight(final ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter the height is left unchanged.
        if (listAdapter != null) {

            int totalHeight = 0;
            for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
                // listAdapter.getCount()返回数据项的数目
                View listItem = listAdapter.getView(i, null, listView);
                // Passing 0 for both specs measures in UNSPECIFIED mode, giving each row its
                // natural height.
                listItem.measure(0, 0);
                // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight();
                // 计算所有子项的高度
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // 空列表时没有分隔线，避免高度为负值
            params.height = totalHeight + listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1);
            listView.setLayoutParams(params);
        }
    }
}
