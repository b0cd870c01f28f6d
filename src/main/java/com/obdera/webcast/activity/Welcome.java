package com.obdera.webcast.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.webcast.consts.Global;

/**
 * Stand-in for the live-class room (the live streaming client is not rebuilt): it shows the room the
 * user entered (course code, nick name, login time) and leaves it with the result the callers wait for.
 */
public class Welcome extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView room = new TextView(this);
        room.setText("直播间 " + Global.course_code);
        root.addView(room);
        TextView user = new TextView(this);
        user.setText(Global.userNick);
        root.addView(user);
        TextView time = new TextView(this);
        time.setText(getIntent().getStringExtra("loginTime"));
        root.addView(time);
        Button exit = new Button(this);
        exit.setText("退出直播间");
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        root.addView(exit);
        setContentView(root);
    }
}
