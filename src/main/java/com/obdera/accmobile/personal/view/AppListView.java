package com.obdera.accmobile.personal.view;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.personal.model.UserDetail;

/**
 * The detail of a recommended app (name, recommendation, download) or of a study tool
 * (description, link). Its button opens the app's download link or the tool's link.
 */
public class AppListView extends Dialog {

    private final TextView titleText;
    private final TextView descText;
    private final TextView openButton;
    private String link;

    public AppListView(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        titleText = new TextView(context);
        descText = new TextView(context);
        openButton = new TextView(context);
        openButton.setText(R.string.personal_open);
        openButton.setPadding(0, pad, 0, 0);
        root.addView(titleText);
        root.addView(descText);
        root.addView(openButton);
        setContentView(root);
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink();
            }
        });
    }

    /** A recommended app: its name, its recommendation text and its download link. */
    public void setData(UserDetail app) {
        titleText.setText(app.getName());
        descText.setText(app.getBirthday());
        link = app.getEmail();
    }

    /** A study tool: its description and its link. */
    public void setDetail(UserDetail tool) {
        titleText.setVisibility(View.GONE);
        descText.setText(tool.getDescription());
        link = tool.getUrl();
    }

    public void display() {
        show();
    }

    private void openLink() {
        dismiss();
        if (TextUtils.isEmpty(link)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
