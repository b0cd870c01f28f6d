/*
 * Shows playback controls over the lock screen: the window flag lets it appear while the device is
 * locked, and onCreate lays out the video name and teacher from the launching intent above three
 * buttons. Each button only sends its MediaBroadcasts action, so the receiver of that broadcast
 * does the actual work; the screen keeps no playback state of its own.
 */
package com.obdera.accmobile.musicplayer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.musicplayer.broadcast.MediaBroadcasts;

/**
 * 锁屏播放页：灭屏时显示正在播放的视频和老师，可暂停/继续、上一讲、下一讲
 */
public class MusicLockActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        Intent intent = getIntent();
        // Both extras may be missing: no video gives an empty title, and a null teacher name
        // leaves that line blank.
        CourseVideo video = (CourseVideo) intent.getSerializableExtra("video");
        String teacherName = intent.getStringExtra("teacherName");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        title.setText(video != null ? video.getVideoName() : "");
        root.addView(title);
        TextView teacher = new TextView(this);
        teacher.setText(teacherName);
        root.addView(teacher);
        root.addView(button("上一讲", MediaBroadcasts.ACTION_PREVIOUS));
        root.addView(button("播放/暂停", MediaBroadcasts.ACTION_PLAY));
        root.addView(button("下一讲", MediaBroadcasts.ACTION_NEXT));
        setContentView(root);
    }

    private Button button(String text, final String action) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setPackage keeps the command inside this app, so only its own receivers get it.
                sendBroadcast(new Intent(action).setPackage(getPackageName()));
            }
        });
        return button;
    }
}
