/*
 * Lists the coursewares of one class and opens the one the user taps. initExtra sends a request
 * with the Intent's classID and flag; the callback copies the first response element's ware list
 * into wares and binds a fresh WareAdapter over it. A failed request shows an error with retry,
 * and a successful but empty one shows the empty message without retry. A tap on a row either
 * hands the whole list to the player, when flag is "1", or opens the tapped ware in
 * PDFViewActivity.
 */
package com.obdera.accmobile.school.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.hlsplayer.hash.PlayerNavigator;
import com.obdera.accmobile.school.entity.gson.MakeUpWare;
import com.obdera.accmobile.school.request.SchoolApiType;
import com.obdera.accmobile.school.request.base.ApiRequest;
import com.obdera.accmobile.wzwpractice.activity.PDFViewActivity;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 课件列表页
 */
public class WareListActivity<S> extends BaseModelActivity {

    /**
     * The same list object is shared by the item click handler and every WareAdapter, so clearing
     * and refilling it changes what the adapter shows.
     */
    private ArrayList<MakeUpWare.WareListEntity> wares = new ArrayList<>();

    private ListView wareListView;

    private WareAdapter wareAdapter;

    private ApiRequest<S> wareRequest;

    /**
     * "1" selects the player on tap; any other value, including null, selects the PDF view.
     */
    private String flag;

    @Override
    protected void init() {
        setContentView(R.layout.activity_ware_list);
    }

    @Override
    protected void findViews() {
        flag = getIntent().getStringExtra("flag");
    }

    @Override
    protected void setListeners() {
        wareListView = (ListView) findViewById(R.id.lv_ware_list);
        titleBar.getTitle_text().setText("课件列表");
    }

    @Override
    protected void updateUI() {
        titleBar.getLeft_button().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A retry reruns initExtra, which reuses the existing request and puts the same parameters
        // again.
        errorView.setRetryListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                initExtra();
            }
        });

        wareListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if ("1".equals(flag)) {
                    // The player gets the whole list plus the tapped position, not just one ware.
                    if (wares != null && wares.size() > 0)
                        // 跳转到播放器页面
                        PlayerNavigator.openProxyPlayer(activity, wares, 0, position, null);

                } else {
                    if (wares != null && wares.size() > 0) {
                        // 跳转到WEB PDF网页
                        Intent intent = new Intent(WareListActivity.this, PDFViewActivity.class);
                        intent.putExtra("url", wares.get(position).getCwUrl());
                        // The title is the ware name, the literal "cdel" and the ware ID, so name
                        // "Intro" with ID "7" gives "Introcdel7".
                        intent.putExtra("title", wares.get(position).getCwName() + "cdel" + wares.get(position).getCwID());
                        intent.putExtra("from", "WareListActivity");
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    protected void initExtra() {
        showLoadingView();
        // The request and its callback are created only once; each call sets the parameters again
        // and runs the same request.
        if (wareRequest == null) {
            wareRequest = new ApiRequest<>(
                    SchoolApiType.SCHOOL_GET_WARE_BY_CLASSID,
                    new DataCallback() {
                        @Override
                        public void buildDataCallBack(DataResult datas) {
                            hideLoadingView();
                            if (datas.isSuccess()) {
                                // Only the first data element is read, as a MakeUpWare holding the
                                // ware list.
                                List makeUpWares = datas.getData();
                                if (makeUpWares != null && makeUpWares.size() > 0) {
                                    List<MakeUpWare.WareListEntity> entities = ((MakeUpWare) makeUpWares.get(0)).getWareList();
                                    if (entities != null && entities.size() > 0) {
                                        // Clearing before addAll keeps the list from stacking
                                        // duplicates when a retry succeeds.
                                        wares.clear();
                                        wares.addAll(entities);
                                        bindAdapter();
                                    } else {
                                        // A response with no wares shows the empty-data text and
                                        // hides retry, so the user cannot repeat the request from
                                        // this view.
                                        showErrorView();
                                        errorView.setRetryVisible(false);
                                        errorView.setErrorText(getResources().getString(
                                                R.string.data_empty));
                                    }
                                } else {
                                    showErrorView();
                                    errorView.setRetryVisible(false);
                                    errorView.setErrorText(getResources().getString(
                                            R.string.data_empty));
                                }
                            } else {
                                // Only a failed request keeps retry visible, with the error-data
                                // text.
                                showErrorView();
                                errorView.setRetryVisible(true);
                                errorView.setErrorText(getResources().getString(
                                        R.string.error_data));
                            }
                        }
                    });
        }
        wareRequest.getParams().put("classID", getIntent().getStringExtra("classID"));
        wareRequest.getParams().put("flag", getIntent().getStringExtra("flag"));
        // cdn is always sent as "1", whatever the Intent carries.
        wareRequest.getParams().put("cdn", "1");
        wareRequest.execute();
    }

    /**
     * A new adapter is created on every successful load instead of notifying the old one.
     */
    private void bindAdapter() {
        wareAdapter = new WareAdapter(wares);
        wareListView.setAdapter(wareAdapter);
    }

    class WareAdapter extends BaseAdapter {
        List<MakeUpWare.WareListEntity> entries;

        public WareAdapter(List<MakeUpWare.WareListEntity> entries) {
            this.entries = entries;
        }

        @Override
        public int getCount() {
            // A null list is shown as zero rows.
            return entries == null ? 0 : entries.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated for each call, and the row shows only the ware name.
            View view = View.inflate(WareListActivity.this, R.layout.ware_item,
                    null);
            TextView tvName = (TextView) view.findViewById(R.id.tv_ware_name);
            tvName.setText(entries.get(position).getCwName());
            return view;
        }
    }
}
