/*
 * Shows a push-delivered update notice built entirely in code. The title and message come from the
 * launching intent's extras, and two text rows act as buttons. Tapping the update row passes the
 * address to whichever app can view it, then closes the screen. Tapping cancel just closes it.
 */
package com.obdera.jpush.update;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;

/**
 * The update notice a push brings: its title and text; "update" opens the download address
 * (extras NOTIFICATION_URI, NOTIFICATION_TITLE, NOTIFICATION_MESSAGE).
 */
public class DownLoadDailog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once and held in a final local so the click listener below can still use it after
        // onCreate returns.
        final String url = getIntent().getStringExtra("NOTIFICATION_URI");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Padding is 16 density-independent pixels converted to pixels, e.g. 32 on a screen with
        // density 2.0. The same value also spaces the two action rows from the text above them.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("NOTIFICATION_TITLE"));
        TextView message = new TextView(this);
        message.setText(getIntent().getStringExtra("NOTIFICATION_MESSAGE"));
        TextView update = new TextView(this);
        update.setId(R.id.push_update);
        update.setText(R.string.push_update);
        update.setPadding(0, pad, 0, 0);
        TextView cancel = new TextView(this);
        cancel.setText(R.string.personal_cancel);
        cancel.setPadding(0, pad, 0, 0);
        root.addView(title);
        root.addView(message);
        root.addView(update);
        root.addView(cancel);
        setContentView(root);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no installed app can view the address, the failure is only logged and the
                // screen still closes.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
