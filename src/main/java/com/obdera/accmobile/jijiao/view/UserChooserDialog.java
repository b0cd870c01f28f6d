/*
 * A dialog with a close label above a list. It sets up neither one, so callers attach the close
 * click, the list's adapter and the item handling through the getters.
 */
package com.obdera.accmobile.jijiao.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 选择本机已登录过的用户：关闭按钮和用户列表
 */
public class UserChooserDialog extends Dialog {

    private final TextView closeView;
    private final ListView listView;

    public UserChooserDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // A plain text view rather than a button; it becomes clickable once a caller sets a
        // listener on it.
        closeView = new TextView(context);
        closeView.setText("关闭");
        closeView.setPadding(24, 24, 24, 24);
        listView = new ListView(context);
        root.addView(closeView);
        root.addView(listView);
        // The list is added after the close label, so the label sits above it.
        setContentView(root);
    }

    public View getCloseView() {
        return closeView;
    }

    public ListView getListView() {
        return listView;
    }
}
