/*
 * Shows the current user's search history as a vertical list with a clear icon. bind reloads the
 * history from SearchHistoryDao each time. Clicking an entry saves that word again with the
 * current time and opens the search for it. The clear icon asks for confirmation, deletes the
 * user's history and reloads. When no history exists, the section is hidden and the history part
 * is reported as ready to SearchWordsActivity.
 */
package com.obdera.accmobile.search.holder;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.search.activitys.SearchNavigator;
import com.obdera.accmobile.search.activitys.SearchWordsActivity;
import com.obdera.accmobile.search.adapter.SearchHistoryAdapter;
import com.obdera.accmobile.search.db.SearchHistoryDao;
import com.obdera.accmobile.search.model.SearchHistoryItem;
import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.framework.util.DateUtil;

import java.util.Date;
import java.util.List;

/**
 * 搜索历史记录的holder
 */

public class SearchHistoryHolder<S> extends SearchBaseHolder{

    private TextView titleView;
    private ImageView clearIcon;
    private RecyclerView recyclerView;
    private Context context;
    /**
     * Replaced on every load. The click listener reads this field at click time, so positions
     * refer to the most recent list.
     */
    private List<SearchHistoryItem> historyList;
    private LinearLayout historyLayout;

    public SearchHistoryHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        titleView = (TextView)itemView.findViewById(R.id.tv_search_history_title);
        clearIcon = (ImageView)itemView.findViewById(R.id.iv_search_history_icon);
        recyclerView = (RecyclerView)itemView.findViewById(R.id.history_search_recycler);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        historyLayout = (LinearLayout)itemView.findViewById(R.id.ll_search_history);

        // Set once in the constructor, so repeated bind calls do not add further listeners.
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmClear();
            }
        });
    }

    @Override
    public void bind(int pos) {
        // Queries the database on every bind, so words saved since the last bind appear when the
        // holder is bound again.
        loadHistory();
    }

    /**
     * History is read for the current uid. A null or empty result hides the section and
     * reports the empty state to the activity instead of showing an empty list.
     */
    public void loadHistory(){

        historyList = SearchHistoryDao.queryHistory(AppPreferences.getUid());
        if(historyList != null && historyList.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);

            // A new adapter is created on each load instead of updating the previous one.
            SearchHistoryAdapter adapter = new SearchHistoryAdapter(historyList);
            recyclerView.setAdapter(adapter);
            adapter.setListener(new SearchHistoryAdapter.OnHistoryWordClickListener() {
                @Override
                public void onWordClick(int position) {
                    SearchHistoryItem item = historyList.get(position);
                    String key = item.getName();

                    //保存到数据库
                    long time = System.currentTimeMillis();
                    String timeStr = DateUtil.format(new Date(time));
                    // Records the clicked word for the current uid with the current time before
                    // navigating.
                    SearchHistoryDao.saveHistory(AppPreferences.getUid(), key, timeStr);

                    SearchNavigator.navigate(context, key);
                }
            });
        }else{
            historyLayout.setVisibility(View.GONE);
            showEmptyState();
        }
    }

    public void confirmClear(){
        final ConfirmDialog dialog = new ConfirmDialog(context);
        // The dialog is shown before its message and button texts are set.
        dialog.show();
        dialog.setMessage("你确定清除历史记录吗?");
        dialog.getButtons().leftButton.setText("取消");
        dialog.getButtons().rightButton.setText("确定");
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then deletes all history for the current uid. The following
                // loadHistory then reflects the deletion and takes the empty path if nothing
                // remains.
                dialog.dismiss();
                //清除数据库
                SearchHistoryDao.deleteHistory(AppPreferences.getUid());
                //刷新列表
                loadHistory();
            }
        });
    }

    /**
     * Same check as in the hot-word holder, but it sets the history-ready flag. The API 17 branch
     * exists because Activity.isDestroyed first appears there.
     */
    public void showEmptyState(){
        if(context != null && context instanceof SearchWordsActivity){
            if(Build.VERSION.SDK_INT >= 17) {
                if(!((SearchWordsActivity) context).isDestroyed()) {
                    ((SearchWordsActivity) context).setHistoryDataReady(true);
                    ((SearchWordsActivity) context).updateErrorView();
                }
            }else{
                ((SearchWordsActivity) context).setHistoryDataReady(true);
                ((SearchWordsActivity) context).updateErrorView();
            }
        }
    }
}
