package com.obdera.zikao.phone.course.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obdera.zikao.phone.course.entity.Cware;
import com.obdera.zikao.phone.download.ui.DownLoadListActivity;

/**
 * The videos of a courseware ("cware_extra"): the courseware's video list, where videos are
 * downloaded and played, opens in its place.
 */
public class VideoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Cware cware = (Cware) getIntent().getSerializableExtra("cware_extra");
		if (cware != null) {
			Intent intent = new Intent(this, DownLoadListActivity.class);
			intent.putExtra("classNum", cware.getClassNum());
			intent.putExtra("classTitle", cware.getClassTitle());
			intent.putExtra("cwareID", cware.getCwareId());
			intent.putExtra("cwareurl", cware.getCwareUrl());
			intent.putExtra("cwid", cware.getCwid());
			startActivity(intent);
		}
		finish();
	}
}
