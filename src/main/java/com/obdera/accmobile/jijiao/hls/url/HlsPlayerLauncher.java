/*
 * Opens JijiaoHlsPlyerActivity for one course, passing the course, its video list, the chosen
 * video index as a string and a free-access flag as intent extras. The extra keys set here must
 * match the ones the activity reads.
 */
package com.obdera.accmobile.jijiao.hls.url;

import android.content.Context;
import android.content.Intent;

import com.obdera.accmobile.jijiao.entity.Cware;
import com.obdera.accmobile.jijiao.entity.Video;
import com.obdera.accmobile.jijiao.hls.JijiaoHlsPlyerActivity;

import java.util.ArrayList;

public class HlsPlayerLauncher {
	public static void startPlayer(Context context, boolean tagFree, Cware cw,ArrayList<Video> videoList,String videoindex) {
		Intent intent = new Intent(context, JijiaoHlsPlyerActivity.class);
		intent.putExtra("videoindex", videoindex);
		intent.putExtra("video_list", videoList);
		intent.putExtra("cware",cw);
		intent.putExtra("tag_free", tagFree);
		context.startActivity(intent);
	}
}
