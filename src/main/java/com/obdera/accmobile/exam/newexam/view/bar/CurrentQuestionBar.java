/*
 * Builds its row in code: an info label that takes the spare width, then three text buttons in the
 * order they are added (favourite, action, menu). A click only forwards to the registered callback
 * and does nothing while none is set. The host therefore decides what a tap means and pushes the
 * outcome back through the setters, for example setCollected after onToggleCollect.
 */
package com.obdera.accmobile.exam.newexam.view.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The line above the current question: its part and number ("一、单选题 3/20"), the favourite
 * toggle (收藏/已收藏, when collecting is offered), the question menu, and in the wrong-question
 * store an action (删除 when reviewing, 取消收藏 when redoing).
 */
public class CurrentQuestionBar extends LinearLayout {

    /**
     * Implemented by the host screen; each method matches one button, and none of them is called
     * before setCurrentQuestionBarCallback.
     */
    public interface CurrentQuestionBarCallback {
        void onToggleCollect();

        void onQuestionMenuClick();

        void onActionClick();
    }

    private final TextView infoView;
    private final TextView collectView;
    private final TextView actionView;
    private final TextView menuView;
    /**
     * Mirrors the favourite label and is changed only by setCollected, not by a tap, so it keeps
     * the old state until the host calls back with the new one.
     */
    private boolean collected;
    private CurrentQuestionBarCallback callback;

    public CurrentQuestionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // These values and the button padding are raw pixels, so they look smaller on denser
        // screens.
        setPadding(16, 8, 16, 8);
        infoView = new TextView(context);
        addView(infoView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // Buttons appear left to right in the order they are created here; the action button
        // starts hidden until setErrorStoreSolutionMode or setTvActionVisibility shows it.
        collectView = button(context, "收藏");
        actionView = button(context, "删除");
        actionView.setVisibility(GONE);
        menuView = button(context, "答疑");
        collectView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onToggleCollect();
                }
            }
        });
        actionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onActionClick();
                }
            }
        });
        menuView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onQuestionMenuClick();
                }
            }
        });
    }

    private TextView button(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setPadding(16, 8, 16, 8);
        addView(view);
        return view;
    }

    public void setCurrentQuestionBarCallback(CurrentQuestionBarCallback callback) {
        this.callback = callback;
    }

    public void setQuestionInfo(String chapterTitle, int number, int total) {
        // Two spaces separate title and position, e.g. ("一、单选题", 3, 20) gives "一、单选题  3/20".
        infoView.setText(chapterTitle + "  " + number + "/" + total);
    }

    public void setCanSupportCollect(boolean canCollect) {
        collectView.setVisibility(canCollect ? VISIBLE : GONE);
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
        collectView.setText(collected ? "已收藏" : "收藏");
    }

    public boolean isCollected() {
        return collected;
    }

    /** In the wrong-question store: reviewing offers 删除, redoing offers 取消收藏. */
    public void setErrorStoreSolutionMode(boolean review) {
        actionView.setText(review ? "删除" : "取消收藏");
        actionView.setVisibility(VISIBLE);
    }

    public void setTvActionVisibility(boolean visible) {
        actionView.setVisibility(visible ? VISIBLE : GONE);
    }
}
