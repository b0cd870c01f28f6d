package com.obdera.zikao.phone.player;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.obdera.zikao.phone.course.bean.CourseVideo;

import java.util.List;

/**
 * Plays a downloaded video of a courseware: "videos" is the courseware's list, "index" the video's
 * place in it; the file plays from the device with the standard play controls.
 */
public class PlayController extends Activity {
	private VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		videoView = new VideoView(this);
		setContentView(videoView);
		setTitle(getIntent().getStringExtra("cName"));
		List<?> videos = (List<?>) getIntent().getSerializableExtra("videos");
		int index = getIntent().getIntExtra("index", -1);
		if (videos != null && index >= 0 && index < videos.size() && videos.get(index) instanceof CourseVideo) {
			CourseVideo video = (CourseVideo) videos.get(index);
			videoView.setMediaController(new MediaController(this));
			videoView.setVideoURI(Uri.parse(video.getPath()));
			videoView.start();
		}
	}

	@Override
	protected void onPause() {
		videoView.pause();
		super.onPause();
	}
}
