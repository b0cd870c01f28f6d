/*
 * Lists the columns under the thirdColumnID argument and routes each tapped row by its column
 * type. Local rows from LevelColumnDao fill the list at init. When the network is available, a
 * GET_FORTH_COLUMN request replaces them with server rows, or with a fresh local query when the
 * server returns none or fails. One adapter is created on the first non-empty refresh and reused
 * afterwards. The fragment registers with EventBus at init and unregisters in onDestroy, and an
 * "update" event shows a subscribe prompt when no exam is followed.
 */
package com.obdera.accmobile.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.AppBasePageFragment;
import com.obdera.accmobile.course.dao.LevelColumnDao;
import com.obdera.accmobile.daytest.DayTestMainActivity;
import com.obdera.accmobile.home.activities.CareSubjectExpandActivity;
import com.obdera.accmobile.home.activities.HomeExamActivity;
import com.obdera.accmobile.home.activities.HomeExamWebActivity;
import com.obdera.accmobile.home.activities.WeblAcitivty;
import com.obdera.accmobile.home.adapter.ExamAdapter;
import com.obdera.accmobile.home.entity.HomeColumn;
import com.obdera.accmobile.home.net.request.ColumnRequest;
import com.obdera.accmobile.home.url.HomeRequestType;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 首页-考试Fragment
 */
public class HomeExamListFragment extends AppBasePageFragment implements View.OnClickListener {


    private String columnId;
    private String followedExamId;

    // View
    private ListView columnListView;
    private List<HomeColumn> columns;
    private ExamAdapter adapter;



    @Override
    protected void initData(Bundle savedInstanceState) {
        initLayout(R.layout.fragment_exam_main_home_diy);
        // The argument is read with getSerializable and cast, so it must be stored as a String or
        // null.
        columnId = (String) getArguments().getSerializable("thirdColumnID");
        // Paired with unregister in onDestroy, so the fragment receives "update" events only while
        // it exists.
        EventBus.getDefault().register(this);
        bindViews();
        loadColumns();

        // loadColumns runs before this list exists. In its offline branch, refreshList therefore
        // sees columns as null and does nothing. This local query and the refresh below supply the
        // first rows.
        columns = new ArrayList<>();
        columns.addAll(LevelColumnDao.queryLevelColumns(columnId, "t"));

        refreshList();
    }


    private void loadColumns() {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            ColumnRequest request = new ColumnRequest<>(HomeRequestType.GET_FORTH_COLUMN, new DataCallback<HomeColumn>() {
                @Override
                public void buildDataCallBack(DataResult<HomeColumn> result) {
                    // Clearing first makes server rows replace the local ones rather than append
                    // to them.
                    columns.clear();
                    if (result.isSuccess()) {
                        List<HomeColumn> list = result.getData();
                        if (list != null && list.size() > 0) {
                            columns.addAll(list);
                        } else {
                            //接口没有返回数据时，从本地获取
                            columns.addAll(LevelColumnDao.queryLevelColumns(columnId, "t"));
                        }
                    } else {
                        //如果网络接口请求报错，从本地获取
                        columns.addAll(LevelColumnDao.queryLevelColumns(columnId, "t"));
                    }
                    // When both server and local sources are empty, the list keeps what it already
                    // showed.
                    if (columns.size() > 0) {
                        refreshList();
                    }
                }
            });
            // The column id is sent as the request parameter thirdColumnID.
            request.getParams().put("thirdColumnID", columnId);
            request.execute();
        }  else {
            // Offline, only the local rows are shown.
            refreshList();
        }
    }

    private void refreshList() {
        if (columns != null && columns.size() != 0) {
            // The adapter and the item listener are set up once. Later refreshes hand the list to
            // setExams and notify the adapter.
            if (adapter == null) {
                adapter = new ExamAdapter(getActivity(), columns);
                columnListView.setAdapter(adapter);
                bindItemClick();
            } else {
                adapter.setExams(columns);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public TitleBar getTitleBar() {
        return null;
    }

    private void bindViews() {
        columnListView = (ListView) findView(R.id.lv_home_exam);
    }

    private void bindItemClick() {
        columnListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Guards against a position beyond the current rows.
                if (columns != null && columns.size() > i) {
                    HomeColumn column = columns.get(i);
                    // Types other than "1" to "5" fall through with no action.
                    switch (column.getColumnType()) {
                        case "1":
                            Intent intent1 = new Intent(getActivity(), HomeExamActivity.class);
                            // Type "1" opens HomeExamActivity with type 0, and type "3" opens it
                            // with type 1.
                            intent1.putExtra("type", 0);
                            startActivity(intent1);
                            break;
                        case "2":
                            // 每日练
                            followedExamId = AppPreferences2.getInstance().getHomeLastMajorId();
                            if (followedExamId != null && !followedExamId.isEmpty()) {
                                startActivity(new Intent(getActivity(), DayTestMainActivity.class));
                            } else {
                                showToast("请先关注考试");
                            }
                            break;
                        case "3":
                            Intent intent3 = new Intent(getActivity(), HomeExamActivity.class);
                            intent3.putExtra("type", 1);
                            startActivity(intent3);
                            break;
                        case "4":
                            followedExamId = AppPreferences2.getInstance().getHomeLastMajorId();
                            if (followedExamId != null && !followedExamId.isEmpty()) {

                                Intent intent = new Intent(new Intent(getActivity(), HomeExamWebActivity.class));
                                intent.putExtra("from", "quanzhen");
                                startActivity(intent);
                            } else {
                                showToast("请先关注考试");
                            }
                            break;

                        case "5":
                            Intent intent5 = new Intent(getActivity(), WeblAcitivty.class);
                            // Type "5" opens a generic web screen with the column's own URL.
                            intent5.putExtra("url", column.getUrl());
                            startActivity(intent5);
                            break;
                    }
                }
            }
        });
    }



    @Override
    public void onClick(View v) {
    }

    @Subscriber(tag = "update")
    private void update(Bundle bundle) {
        followedExamId = AppPreferences2.getInstance().getHomeLastMajorId();
        // A null or empty id counts as no followed exam.
        if (followedExamId == null || followedExamId.isEmpty()) {
            showSubscribePrompt();
        } else {
            hideErrorView();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void showSubscribePrompt() {
        showErrorView();
        // Reuses the base error view with its own text and button in place of the default error
        // display.
        errorView.setErrorText("个性化推荐，开启后内容更精准");
        errorView.setButtonText("+订阅考试");
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CareSubjectExpandActivity.class);
                // Started for a result with request code 1.
                startActivityForResult(intent, 1);
            }
        });
    }
}
