/*
 * Shows the hot search words as a two-column grid. bind starts a loading animation and fetches the
 * words when the network is up. The callback hides the loading view, takes the sections of the
 * first returned group and sorts them. It then installs an adapter whose clicks record the word in
 * search history and open the search. Every failure or empty path hides the section and calls
 * showEmptyState, which tells SearchWordsActivity that the hot-word part is ready so it can update
 * its error view.
 */
package com.obdera.accmobile.search.holder;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.LoadingAnimator;
import com.obdera.accmobile.search.activitys.SearchNavigator;
import com.obdera.accmobile.search.activitys.SearchWordsActivity;
import com.obdera.accmobile.search.adapter.HotWordAdapter;
import com.obdera.accmobile.search.api.SearchType;
import com.obdera.accmobile.search.db.SearchHistoryDao;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.search.request.SearchRequest;
import com.obdera.accmobile.search.model.SearchGroup;
import com.obdera.accmobile.search.model.SearchOption;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 热搜词类型的holder
 */

public class HotWordHolder<S> extends SearchBaseHolder {

    private TextView titleView;
    private RecyclerView recyclerView;
    private HotWordAdapter adapter;
    /**
     * Kept as a field because the click listener indexes it by adapter position. It is the same
     * list, already sorted, that the adapter shows.
     */
    List<SearchOption> hotWords;
    private Context context;
    /**
     * Sent as the module parameter of the hot-word request.
     */
    private String modules = "1,2,3,4,5,6,7,8";
    private RelativeLayout loadingView;
    private SearchRequest request;
    private LinearLayout hotLayout;

    public HotWordHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        titleView = (TextView)itemView.findViewById(R.id.tv_search_hot_title);
        recyclerView = (RecyclerView)itemView.findViewById(R.id.hot_search_recycler);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);

        hotLayout = (LinearLayout)itemView.findViewById(R.id.ll_search_hot);
    }

    @Override
    public void bind(int pos) {

        if(NetworkUtil.isNetworkAvailable(context)){
            // loadingView is assigned only here, before loadHotWords, whose callback hides it.
            // Calling loadHotWords without this step leaves loadingView null in the callback.
            loadingView = (RelativeLayout) itemView.findViewById(R.id.newexam_loadingView);
            ImageView progressImage = (ImageView) itemView.findViewById(R.id.newexam_iv_refresh_circle);
            LoadingAnimator.startLoadingAnimation(context, progressImage);
            loadingView.setVisibility(View.VISIBLE);
            loadHotWords();
        }else{
            // Offline, no request is made and the section is hidden at once.
            hotLayout.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);

            showEmptyState();
        }
    }

    //获取数据
    public void loadHotWords(){
        request = new SearchRequest<>(SearchType.GET_HOTWORD, new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult dataResult) {
                // loadingView is hidden first on every outcome, success or not.
                loadingView.setVisibility(View.GONE);
                if(dataResult.isSuccess()) {
                    List<SearchGroup> data = dataResult.getData();
                    if(data != null && data.size() > 0){
                        // Only the first group is used; any further groups are ignored.
                        SearchGroup group = data.get(0);
                        hotWords = group.getSections();

                        if(hotWords != null && hotWords.size() > 0) {
                            hotLayout.setVisibility(View.VISIBLE);
                            titleView.setVisibility(View.VISIBLE);
                            // Sorting happens before the adapter is built, so the positions
                            // reported by clicks match indexes in hotWords.
                            sortHotWords(hotWords);
                            adapter = new HotWordAdapter(hotWords);
                            recyclerView.setAdapter(adapter);
                            adapter.setListener(new HotWordAdapter.OnHotWordClickListener() {
                                @Override
                                public void onWordClick(int position) {
                                    SearchOption option = hotWords.get(position);
                                    String key = option.getKey();
                                    //保存到数据库
                                    long time = System.currentTimeMillis();
                                    String timeStr = DateUtil.format(new Date(time));
                                    // The clicked word is saved for the current uid with the
                                    // current time before navigating.
                                    SearchHistoryDao.saveHistory(AppPreferences.getUid(), key, timeStr);

                                    SearchNavigator.navigate(context, key);
                                }
                            });
                        }else{
                            hotLayout.setVisibility(View.GONE);
                            titleView.setVisibility(View.GONE);

                            showEmptyState();
                        }
                    }else{
                        hotLayout.setVisibility(View.GONE);
                        titleView.setVisibility(View.GONE);

                        showEmptyState();
                    }
                }else{
                    hotLayout.setVisibility(View.GONE);
                    titleView.setVisibility(View.GONE);

                    showEmptyState();
                }
            }
        });
        // The module parameter is added after the request is built and before execute sends it.
        request.getRequestParams().addParam("module", modules);
        request.execute();
    }

    //对hotWords排序
    public void sortHotWords(List<SearchOption> hotWords){
        // Sorts the list in place, ascending by the integer in each option's value; values 3, 1, 2
        // become 1, 2, 3. A value that is not an integer makes Integer.parseInt throw
        // NumberFormatException.
        Collections.sort(hotWords, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareOptions((SearchOption) o1, (SearchOption) o2);
            }

            public int compareOptions(SearchOption o1, SearchOption o2) {
                return Integer.parseInt(o1.getValue()) > Integer.parseInt(o2.getValue()) ? 1 : (Integer.parseInt(o1.getValue()) == Integer.parseInt(o2.getValue()) ? 0 : -1);
            }
        });
    }

    public void showEmptyState(){
        // Does nothing unless the holder's context is a SearchWordsActivity.
        if(context != null && context instanceof SearchWordsActivity){
            // Activity.isDestroyed exists only from API 17, so older devices skip the destroyed
            // check and always notify.
            if(Build.VERSION.SDK_INT >= 17) {
                if(!((SearchWordsActivity) context).isDestroyed()) {
                    ((SearchWordsActivity) context).setHotDataReady(true);
                    ((SearchWordsActivity) context).updateErrorView();
                }
            }else{
                ((SearchWordsActivity) context).setHotDataReady(true);
                ((SearchWordsActivity) context).updateErrorView();
            }
        }
    }
}
