/*
 * Keeps past queries per uid; onResume reloads the stored history, and showHistory switches
 * between the empty message and the clear-all button to match. A query, typed and sent with Enter
 * or picked from the history, is saved before the details screen opens with it and the
 * GraspAdvanceBean passed in from the previous screen. Deleting one entry or clearing all changes
 * the store first and then the list shown.
 */
package com.obdera.accmobile.newexam.ui.chapaterexam;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.newexam.adapter.SearchHistoryAdapter;
import com.obdera.accmobile.newexam.db.SearchHistoryStore;
import com.obdera.accmobile.newexam.entity.GraspAdvanceBean;
import com.obdera.accmobile.newexam.listener.HistoryItemListener;
import com.obdera.accmobile.report.sdk.util.StringUtils;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.List;

/**
 * Search screen for mastery points. Past queries are stored per uid and listed until a
 * search is made.
 */
public class GraspSeekActivity extends BaseModelFragmentActivity {

    /**
     * Received from GraspAdvanceActivity and only forwarded to the details screen. It is null if
     * the sender had no bean.
     */
    private GraspAdvanceBean advanceBean;

    private TextView rightButton;
    private ImageView clearIcon;
    private TextView clearAllView;
    private EditText searchEdit;
    private TextView noHistoryView;
    private LRecyclerView recyclerView;
    /**
     * The list last read from SearchHistoryStore. Item clicks and deletes index into it, so it has
     * to match the list given to the adapter.
     */
    private List<String> searchHistory;
    private SearchHistoryAdapter historyAdapter;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_grasp_seek);
    }

    @Override
    protected void init() {
        advanceBean = (GraspAdvanceBean) getIntent().getSerializableExtra("GraspAdvanceBean");
    }

    @Override
    protected void findViews() {
        titleBarView.hideView();
        rightButton = (TextView) findViewById(R.id.newexam_grasp_iv_right_btn);
        clearIcon = (ImageView) findViewById(R.id.newexam_grasp_iv_cancle_icon);
        searchEdit = (EditText) findViewById(R.id.newexam_grasp_et_search_words);
        noHistoryView = (TextView) findViewById(R.id.newexam_grasp_errorView);
        clearAllView = (TextView) findViewById(R.id.tv_clear_all_search_record);
        recyclerView = (LRecyclerView) findViewById(R.id.newexam_grasp_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The history adapter is wrapped in an LRecyclerViewAdapter. Pull-to-refresh and load-more
        // are both turned off.
        historyAdapter = new SearchHistoryAdapter();
        LRecyclerViewAdapter recyclerViewAdapter = new LRecyclerViewAdapter(historyAdapter);
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so a query saved before opening the details screen is listed
        // on return.
        searchHistory = SearchHistoryStore.getHistory(AppPreferences.getUid());
        showHistory(searchHistory);
    }

    @Override
    protected void setListeners() {
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        clearIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empties the search box; the history is untouched.
                searchEdit.setText("");
            }
        });

        clearAllView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store is cleared and then read back, so the view shows whatever it now
                // holds.
                SearchHistoryStore.clearHistory(AppPreferences.getUid());
                searchHistory = SearchHistoryStore.getHistory(AppPreferences.getUid());
                showHistory(searchHistory);
            }
        });

        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key down starts a search without consuming the event.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // 回车键
                    startSearch();
                } else if ((keyCode == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Delete is handled by hand: the last character is dropped and the cursor
                    // moved to the end. For example, "abc" becomes "ab" with the cursor at 2, and
                    // an empty box stays empty.
                    String text = searchEdit.getText().toString();
                    if (text.length() > 0) {
                        String sub = text.substring(0, text.length() - 1);
                        searchEdit.setText(sub);
                        searchEdit.setSelection(sub.length());
                    } else {
                        searchEdit.setText("");
                    }
                    return true;
                }
                // Returns false except for a handled delete, so other events also continue to the
                // view's normal key handling.
                return false;
            }
        });

        if (historyAdapter != null) {
            historyAdapter.setOnHistoryItemListener(new HistoryItemListener() {
                @Override
                public void onItemClick(int position) {
                    // Ignores a click that arrives while the list is null or empty.
                    if (searchHistory == null || searchHistory.size() <= 0) {
                        return;
                    }
                    // The chosen entry goes into the box, so startSearch reads, trims and saves it
                    // like a typed query.
                    searchEdit.setText(searchHistory.get(position));
                    startSearch();
                }

                @Override
                public void onItemDelete(int position) {
                    if (searchHistory == null || searchHistory.size() <= 0) {
                        return;
                    }
                    // Removed from the store by text and uid, then from the in-memory
                    // list, before redrawing.
                    SearchHistoryStore.deleteHistory(searchHistory.get(position), AppPreferences.getUid());
                    searchHistory.remove(position);
                    showHistory(searchHistory);
                }
            });
        }
    }

    /**
     * 搜索框搜索按钮监听
     */
    private void startSearch() {
        // Whitespace-only input trims to empty, so it gets the toast and nothing is saved.
        String trim = searchEdit.getText().toString().trim();
        if (!StringUtils.isEmpty(trim)) {
            // Saved before the details screen opens, so the history shown on return includes it.
            SearchHistoryStore.saveHistory(trim, AppPreferences.getUid());
            Intent intent = new Intent(GraspSeekActivity.this, GraspSeekDetailsActivity.class);
            intent.putExtra("GraspAdvanceBean", advanceBean);
            intent.putExtra("searchText", trim);
            startActivity(intent);

            // After the details screen starts, the box is cleared and the keyboard hidden.
            // getSystemService can return null, hence the check.
            searchEdit.setText("");
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (im != null) {
                im.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
            }
        } else {
            AppUtil.showToast(GraspSeekActivity.this, "搜索内容不能为空");
        }

    }

    /**
     * 填充历史记录
     */
    private void showHistory(List<String> list) {
        // A null list is treated like an empty one for the two views, and it is still passed to
        // the adapter.
        if (list != null && list.size() > 0) {
            noHistoryView.setVisibility(View.GONE);
            clearAllView.setVisibility(View.VISIBLE);
        } else {
            noHistoryView.setVisibility(View.VISIBLE);
            clearAllView.setVisibility(View.GONE);
        }
        historyAdapter.setData(list);
    }


    @Override
    protected void updateUI() {

    }

}
