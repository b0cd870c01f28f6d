/*
 * Wraps an Android Dialog in a chained builder for a simple alert with an optional title, message
 * and one or two buttons. Callers construct it and call build, which inflates the layout with
 * every optional view hidden. They then chain setters that fill in texts and raise the has flags,
 * and finally call show, which turns those flags into visibility just before displaying. Because
 * build creates the views and the Dialog, every setter and show need build to have run first on
 * the same instance.
 */
package com.obdera.accmobile.coursenew.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;

/**
 * 类描述:提示框的弹窗
 */

public class CustomAlertDialog {

    private Context context;
    private Dialog dialog;
    private LinearLayout layoutBackground;
    private TextView titleText;
    private TextView messageText;
    private EditText resultEdit;
    private Button posButton;
    private Button negButton;
    private LinearLayout dialogGroup;
    private View marginBottomView;
    /**
     * Captured in the constructor and read by build to size the dialog to the screen width.
     */
    private Display display;
    private View lineView;

    /**
     * Read by applyVisibility when show runs; the setters raise hasTitle, hasMessage, hasPositive
     * and hasNegative, so the order of the setter calls does not matter.
     */
    private boolean hasTitle = false;
    private boolean hasMessage = false;
    private boolean hasEdit = false;
    private boolean hasGroup = false;
    private boolean hasPositive = false;
    private boolean hasNegative = false;

    /**
     * 获取当前窗口的显示属性，比如高度和宽度
     *
     * @param context 当前的上下文环境
     */
    public CustomAlertDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // 获取当前屏幕的显示属性
        display = windowManager.getDefaultDisplay();
    }

    /**
     * 初始化对象，填充布局，配置其属性等
     */
    public CustomAlertDialog build() {
        // 填充布局到指定view，并设置布局文件的显示布局规则
        View view = LayoutInflater.from(context).inflate(
                R.layout.toast_view_alertdialog, null);

        // 整个背景
        layoutBackground = (LinearLayout) view.findViewById(R.id.lLayout_bg);

        // 标题文本
        titleText = (TextView) view.findViewById(R.id.txt_title);
        // Every optional view starts hidden here, so only the parts a caller configures appear
        // after applyVisibility.
        titleText.setVisibility(View.GONE);

        // 提示框的内容文本
        messageText = (TextView) view.findViewById(R.id.txt_msg);
        messageText.setVisibility(View.GONE);

        // 编辑框
        resultEdit = (EditText) view.findViewById(R.id.edittxt_result);
        resultEdit.setVisibility(View.GONE);

        // 分组布局
        dialogGroup = (LinearLayout) view.findViewById(R.id.dialog_Group);
        dialogGroup.setVisibility(View.GONE);

        marginBottomView = view.findViewById(R.id.dialog_marBottom);

        // 确定按钮
        posButton = (Button) view.findViewById(R.id.btn_pos);
        posButton.setVisibility(View.GONE);

        // 取消按钮
        negButton = (Button) view.findViewById(R.id.btn_neg);
        negButton.setVisibility(View.GONE);

        // 两个按钮之间的分割线
        lineView = view.findViewById(R.id.img_line);
        lineView.setVisibility(View.GONE);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // 调整Dialog宽度
        layoutBackground.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    /**
     * 设置标题
     */
    public CustomAlertDialog setTitle(String msg) {
        hasTitle = true;
        // An empty string gets a placeholder title instead of an empty header.
        if ("".equals(msg)) {
            titleText.setText("标题");
        } else {
            titleText.setText(msg);
        }
        return this;
    }

    /**
     * 设置Dialog中的内容
     */
    public CustomAlertDialog setMessage(String msg) {
        hasMessage = true;
        if ("".equals(msg)) {
            messageText.setText("内容");
        } else {
            messageText.setText(msg);
        }
        return this;
    }

    /**
     * 为Dialog设置正面按钮
     */
    public CustomAlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        hasPositive = true;
        if ("".equals(text)) {
            posButton.setText("确定");
        } else {
            posButton.setText(text);
        }
        // The caller's listener runs first and the dialog is dismissed afterwards; the listener is
        // invoked without a null check, so one must be supplied.
        posButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();

            }
        });
        return this;
    }

    /**
     * 为Dialog设置反面按钮
     */
    public CustomAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        hasNegative = true;
        if ("".equals(text)) {
            negButton.setText("取消");
        } else {
            negButton.setText(text);
        }
        negButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();

            }
        });
        return this;
    }

    /**
     * 根据变量，控制对话框上的控件的可见状态
     */
    private void applyVisibility() {
        // With neither a title nor a message set, a default title is shown so the area above the
        // buttons is not empty.
        if (!hasTitle && !hasMessage) {
            titleText.setText("提示");
            titleText.setVisibility(View.VISIBLE);

        }

        if (hasTitle) {
            titleText.setVisibility(View.VISIBLE);
        }
        if (hasEdit) {
            resultEdit.setVisibility(View.VISIBLE);
        }
        if (hasMessage) {
            messageText.setVisibility(View.VISIBLE);
        }
        if (hasGroup) {
            dialogGroup.setVisibility(View.VISIBLE);
            marginBottomView.setVisibility(View.GONE);
        }
        // With no buttons configured, a default confirm button that only dismisses is shown, so
        // the dialog can always be closed by a button.
        if (!hasPositive && !hasNegative) {
            posButton.setText("确定");
            posButton.setVisibility(View.VISIBLE);
            posButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        // The divider between the buttons is only shown when both are present.
        if (hasPositive && hasNegative) {
            posButton.setVisibility(View.VISIBLE);
            negButton.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        }
        if (hasPositive && !hasNegative) {
            posButton.setVisibility(View.VISIBLE);
        }
        if (!hasPositive && hasNegative) {
            negButton.setVisibility(View.VISIBLE);
        }
    }

    public void show() {
        // Visibility is applied on each show, so setters called before a later show take effect
        // then.
        applyVisibility();
        dialog.show();
    }

}
