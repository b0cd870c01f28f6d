/*
 * Shows a list of video items passed in through the arguments and lets the user pick one.
 * setupContent reads "videoID" and "videoList" from the arguments, then builds a RecyclerView with
 * a VideoListAdapter. Choosing an item posts it on "change_msb_video" and closes the activity. The
 * overlays are the player's own error and loading views.
 */
package com.obdera.accmobile.hlsplayer.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.hlsplayer.adapter.VideoListAdapter;
import com.obdera.accmobile.hlsplayer.entity.HlsVideoItem;
import com.obdera.accmobile.hlsplayer.view.HlsPlayerErrorView;
import com.obdera.accmobile.hlsplayer.view.HlsPlayerLoadingView;
import com.obdera.accmobile.player.viewmodel.listener.ItemSelectListener;
import com.obdera.baseui.activity.view.ErrorView;
import com.obdera.baseui.activity.view.LoadingView2;

import java.util.List;

import org.simple.eventbus.EventBus;

public class MsbMenuFragment extends BaseFragment {

	private RecyclerView msbList;
	private VideoListAdapter msbAdapter;
	private List<HlsVideoItem> videoList;
	/**
	 * Posts the chosen item before finish(), so the event goes out while the activity still
	 * exists.
	 */
	public ItemSelectListener<HlsVideoItem> msbListener =
			new ItemSelectListener<HlsVideoItem>() {
				@Override
				public void onItemSelected(HlsVideoItem video) {
					EventBus.getDefault().post(video,"change_msb_video");
					getActivity().finish();
				}
			};

	private String videoId = "";
	@Override
	protected void setupContent(Bundle bundle) {
		inflateLayout(R.layout.hls_player_msbmenu);
		EventBus.getDefault().register(this);
		// The fragment must be created with arguments; a null Bundle fails on the next line.
		Bundle arguments = getArguments();
		videoId = arguments.getString("videoID");
		// Unchecked cast: the "videoList" entry must hold a List of HlsVideoItem.
		videoList = (List<HlsVideoItem>)arguments.getSerializable("videoList");
		msbList = (RecyclerView) findContentViewById(R.id
				.rl_msb_list);
		LinearLayoutManager manager = new LinearLayoutManager(getContext());
		msbList.setLayoutManager(manager);
		msbAdapter = new VideoListAdapter();
		msbAdapter.setListener(msbListener);
		msbList.setAdapter(msbAdapter);
		loadVideos();
	}

	private void loadVideos() {
		// A null or empty list leaves the adapter empty and shows the primary overlay, the
		// HlsPlayerErrorView below.
		if(videoList != null && videoList.size() > 0){
			hidePrimaryOverlay();
			msbAdapter.setVideos(videoList);
			msbAdapter.notifyDataSetChanged();
		}else{
			showPrimaryOverlay();
		}
	}

	/**
	 * Supplies player-styled views for the primary (error) and secondary (loading) overlays.
	 */
	@Override
	public ErrorView createPrimaryOverlay() {
		return new HlsPlayerErrorView(getContext());
	}

	@Override
	public LoadingView2 createSecondaryOverlay() {
		return new HlsPlayerLoadingView(getContext());
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
