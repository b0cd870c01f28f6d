/*
 * Top bar for the player screen. It inflates its own layout, fills the base class's shared fields
 * (title, back and close views, and the shown and hidden centre areas) along with its own buttons,
 * and offers preset visibility combinations for the share, chapter, shop, evaluate and pay
 * controls. bindViews looks views up in the layout that initView inflates. shareVideo builds a
 * share item from the course ids and opens the share popup.
 */
package com.obdera.accmobile.hlsplayer.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.entity.NewsItem;
import com.obdera.accmobile.app.misc.ShareUtils;
import com.obdera.accmobile.course.request.CourseRequests;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.player.playerui.BaseTopBarView;

public class HlsPlayerTitleView extends BaseTopBarView {
	public View chapterButton;

	private View shopLayout;

	private View shareButton;

	public Button payButton;

	public View evaluateButton;

	public TextView selectNumText;

	public HlsPlayerTitleView(Context context) {
		super(context);
	}

	@Override
	public void initView() {
		inflateLayout(R.layout.hls_player_title);
	}

	@Override
	public void bindViews() {
		// centerViewShown, centerViewHidden, backView, titleText and closeView are base-class
		// fields. They are filled here so the base class's logic works on this layout's views.
		centerViewShown = findViewById(R.id.rl_f_layout);
		centerViewHidden = findViewById(R.id.hls_p_title);
		backView = findViewById(R.id.iv_f_back);
		titleText = ((TextView) findViewById(R.id.tv_title));
		chapterButton = findViewById(R.id.iv_f_chapter);
		closeView = findViewById(R.id.iv_p_back);
		shareButton = findViewById(R.id.iv_p_share);
		shopLayout = findViewById(R.id.shoppingBtn_layout);
		payButton = ((Button) findViewById(R.id.payButton));
		evaluateButton = findViewById(R.id.iv_p_pingjia);
		selectNumText = ((TextView) findViewById(R.id.select_num));
	}

	/**
	 * Visibility 0 is View.VISIBLE and 8 is View.GONE, so only the share button stays visible.
	 */
	public void showShareOnly() {
		this.shareButton.setVisibility(0);
		this.chapterButton.setVisibility(8);
		this.shopLayout.setVisibility(8);
		this.evaluateButton.setVisibility(8);
		this.payButton.setVisibility(8);
	}

	public void hideAll() {
		this.shareButton.setVisibility(8);
		this.chapterButton.setVisibility(8);
		this.shopLayout.setVisibility(8);
		this.payButton.setVisibility(8);
		this.evaluateButton.setVisibility(8);
	}

	/**
	 * Unlike hideAll, this leaves the chapter button in whatever state it already has.
	 */
	public void hideShareShopPay() {
		this.shareButton.setVisibility(8);
		this.shopLayout.setVisibility(8);
		this.evaluateButton.setVisibility(8);
		this.payButton.setVisibility(8);
	}

	/**
	 * Shows the shop layout and the pay button and hides share and evaluate. The chapter button
	 * keeps its current state.
	 */
	public void showShopAndPay() {
		this.shareButton.setVisibility(8);
		this.shopLayout.setVisibility(0);
		this.evaluateButton.setVisibility(8);
		this.payButton.setVisibility(0);
	}

	/**
	 * Changes only these two views; the other buttons keep whatever an earlier preset gave them.
	 */
	public void hideChapterAndPay() {
		this.chapterButton.setVisibility(8);
		this.payButton.setVisibility(8);
	}

	public void setShareClick(View.OnClickListener shareListener) {
		shareButton.setOnClickListener(shareListener);
	}

	public void setBtnShopClick(View.OnClickListener shopClickListener) {
		shopLayout.setOnClickListener(shopClickListener);
	}

	public void shareVideo(String subjectId, String lessionId, String itemName, String title) {
		// siteId stays null when the application domain matches none of the three listed values,
		// and that null is passed on to the share URL builder.
		String siteId= null;
		if(BaseApplication.domain.equals("@finance.example")){
			siteId = "14";
		}else if(BaseApplication.domain.equals("@health.example")){
			siteId = "22";
		}else if(BaseApplication.domain.equals("@building.example")){
			siteId = "23";
		}
		NewsItem item = new NewsItem();
		item.setUrl(CourseRequests.getSharePageUrl(siteId,subjectId,lessionId));
		item.setContent("畅游学海，方寸之间，随时随地，想学就学！");
		item.setTitle(itemName);
		item.setSummary(title);
		// getContext() is cast to Activity, so this view must be built with an Activity context
		// for the popup to open.
		ShareUtils.showSharePopup((Activity) getContext(),item,"share_hot_video");
	}

}
