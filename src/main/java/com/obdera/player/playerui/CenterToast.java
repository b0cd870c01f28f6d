/*
 * Shows a short toast centered on screen whose body is the inflated player_toast layout; the
 * constructor builds the view once, and showMessage swaps in new text and displays it.
 */
package com.obdera.player.playerui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.player.R;

public class CenterToast extends Toast {

    private TextView messageView;

    public CenterToast(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.player_toast, null);
        // Kept so that showMessage can replace the text without inflating the layout again.
        messageView = (TextView) view.findViewById(R.id.toast_message);
        setGravity(Gravity.CENTER, 0, 0);
        /***
         * 设置显示时间
         * @param duration 时长。两个可选常量：Toast.LENGTH_SHORT 和 Toast.LENGTH_LONG
         * */
        setDuration(Toast.LENGTH_SHORT);
        setView(view);
    }

    public void showMessage(String message) {
        messageView.setText(message);
        show();
    }



}
