/*
 * Shows videos in a horizontal strip and opens a small player when one is tapped. Each bind
 * creates a new adapter, installs it, gives it the video list, and sets a click listener. The
 * listener plays the tapped video's URL, or shows a toast when there is no usable address.
 */
package com.obdera.accmobile.coursefree.holder2;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursefree.adapter.LandscapeAdapter;
import com.obdera.accmobile.coursefree.callback.ActionClickListener;
import com.obdera.accmobile.coursefree.entity.CourseDetail;
import com.obdera.accmobile.coursefree.entity.CourseVideo;
import com.obdera.accmobile.hlsplayer.hash.PlayerNavigator;
import com.obdera.framework.util.ToastUtil;

import java.util.List;

public class LandImageHolder extends BaseCourseHolder {
    private Context context;
    private RecyclerView recyclerView;
    private LandscapeAdapter adapter;
    private List<CourseVideo> items;
    public LandImageHolder(View view) {
        super(view);
        context = view.getContext();
        recyclerView = view.findViewById(R.id.land_image_recycler);
        // Items are laid out horizontally in normal order, not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
    }
    @Override
    public void bind(int type, CourseDetail courseDetail) {
        // A new adapter per bind means the previous adapter and its listener are dropped.
        adapter = new LandscapeAdapter();
        items = courseDetail.getVideos();
        recyclerView.setAdapter(adapter);
        // Unlike the other list holders, this one passes the list on even when it is null.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        adapter.setItemClickListener(new ActionClickListener<CourseVideo>() {
            @Override
            public void onClick(CourseVideo item) {
                // A null URL does nothing. The literal text "null" or an empty string shows the
                // no-address toast. Any other value opens the player with the title and the fixed
                // argument 1.
                if (item.getUrl() != null) {
                    if (!"null".equals(item.getUrl()) && !TextUtils.isEmpty(item.getUrl())) {
                        PlayerNavigator.openSmallPlayer(context,item.getUrl(),item.getTitle(),1);
                    } else {
                        ToastUtil.showToast(context, "暂无播放地址");
                    }
                }
            }
        });
    }

    @Override
    public void clear() {
        // Only the field is cleared; the adapter still holds whatever it was given.
        items = null;
    }
}
