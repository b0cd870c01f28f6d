/*
 * Builds its whole layout in code: a vertical column holding the title, the message and three
 * buttons. All buttons start hidden, so the dialog shows only the buttons whose setter was called.
 * Each setter passes its text and listener to bind, which shows the button and sends clicks to
 * that listener. A click does not close the dialog; the listener has to dismiss it when needed.
 */
package com.obdera.accmobile.newexam.doquestion.helper;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The dialog on leaving a practice already started: a title, a message and up to three buttons
 * (submit, stop, continue), each telling its listener.
 */
public class TipDialog extends Dialog {

    /**
     * Each button has its own one-method interface, so each setter accepts only its own listener
     * type.
     */
    public interface SubmitListener {
        void onAction();
    }

    public interface StopListener {
        void onAction();
    }

    public interface ContinueListener {
        void onAction();
    }

    private final TextView titleView;
    private final TextView messageView;
    private final Button submitButton;
    private final Button stopButton;
    private final Button continueButton;

    public TipDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels; on a screen with density 2, the padding is 32 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        messageView = new TextView(context);
        submitButton = new Button(context);
        stopButton = new Button(context);
        continueButton = new Button(context);
        root.addView(titleView);
        root.addView(messageView);
        // Buttons are added in the order submit, stop, continue. That fixes their order on screen,
        // whatever order the setters are called in.
        for (Button b : new Button[]{submitButton, stopButton, continueButton}) {
            b.setVisibility(View.GONE);
            root.addView(b);
        }
        setContentView(root);
    }

    /**
     * A String argument picks this overload over Dialog.setTitle(CharSequence), so the text goes
     * to the built title view, not the window title.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setSubmitButton(String text, final SubmitListener listener) {
        // The listener is wrapped in a Runnable so that one bind method serves all three
        // interfaces. The listener must be non-null, since it is called on click.
        bind(submitButton, text, new Runnable() {
            @Override
            public void run() {
                listener.onAction();
            }
        });
    }

    public void setStopButton(String text, final StopListener listener) {
        bind(stopButton, text, new Runnable() {
            @Override
            public void run() {
                listener.onAction();
            }
        });
    }

    public void setContinueButton(String text, final ContinueListener listener) {
        bind(continueButton, text, new Runnable() {
            @Override
            public void run() {
                listener.onAction();
            }
        });
    }

    /**
     * Calling a setter again replaces the text and the click handler. No method here hides a
     * button again once it is shown.
     */
    private void bind(Button button, String text, final Runnable action) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.run();
            }
        });
    }
}
