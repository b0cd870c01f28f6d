/*
 * Callback for the bottom dialog lists, receiving the BottomDialogItem whose row or icon was
 * tapped.
 */
package com.obdera.accmobile.home.widget.bottomdialog;

import com.obdera.accmobile.home.entity.BottomDialogItem;

/**用于底部弹窗列表点击事件*/
public interface OnItemClickListener {
    void onItemClick(BottomDialogItem item);
}
