/*
 * Runs the search screen. findViews builds one list with a hot-words section above a history
 * section. Enter in the box sends the trimmed text through search, which saves the word to the
 * local history under the current uid and then opens the results. The two ready flags are set from
 * outside through their setters and read by updateErrorView, so callers should set both flags
 * before asking it to redraw.
 */
package com.obdera.accmobile.search.activitys;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.search.adapter.SearchTypeAdapter;
import com.obdera.accmobile.search.db.SearchHistoryDao;
import com.obdera.accmobile.search.holder.HolderFactory;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;

import java.util.Arrays;
import java.util.Date;

/**
 * 全局搜索入口: a search box over the hot words and the user's search history. A word typed or
 * picked is saved to the history and opens the results. When both sections come back empty the
 * page says so.
 */
public class SearchWordsActivity extends BaseModelFragmentActivity {

    private EditText searchEditText;
    private TextView cancelButton;
    private RecyclerView typeList;
    private TextView emptyView;
    /**
     * Set only through setHotDataReady; the empty message needs this flag and historyDataReady
     * both true.
     */
    private boolean hotDataReady;
    private boolean historyDataReady;

    @Override
    protected void setContentView() {
        setContentView(R.layout.search_words_activity);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void findViews() {
        searchEditText = (EditText) findViewById(R.id.et_search_words);
        cancelButton = (TextView) findViewById(R.id.tv_right_btn);
        typeList = (RecyclerView) findViewById(R.id.rv_search_words);
        emptyView = (TextView) findViewById(R.id.tv_search_words_empty);
        // Without a layout manager the RecyclerView lays out no rows.
        typeList.setLayoutManager(new LinearLayoutManager(this));
        // The section names are given in display order: hot words first, then history.
        typeList.setAdapter(new SearchTypeAdapter(this, Arrays.asList("hotView", "historyView"), new HolderFactory()));
    }

    @Override
    protected void setListeners() {
        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Acting on key release only means one press of Enter searches once rather than on
                // both down and up. Returning true consumes the key so the EditText does not also
                // handle it.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    search(searchEditText.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void search(String keyWord) {
        // Input made only of spaces is empty after the trim, so it shows an error on the box and
        // nothing is searched or saved.
        if (keyWord.length() == 0) {
            searchEditText.setError(getString(R.string.search_empty_word));
            return;
        }
        // Html.fromHtml turns markup and entities into plain text, so typing "a&amp;b" saves and
        // searches "a&b".
        String word = Html.fromHtml(keyWord).toString();
        // The word is stored before the results screen opens; the time is the moment of this
        // search.
        SearchHistoryDao.saveHistory(AppPreferences.getUid(), word, DateUtil.format(new Date()));
        SearchNavigator.navigate(this, word);
    }

    public void setHotDataReady(boolean ready) {
        hotDataReady = ready;
    }

    public void setHistoryDataReady(boolean ready) {
        historyDataReady = ready;
    }

    /** Shows the empty page once neither hot words nor history have anything to show. */
    public void updateErrorView() {
        // Both flags must be true for the message to show. Its text depends on connectivity at the
        // moment of the call: with no network it reports that, otherwise it reports that there is
        // no data.
        if (hotDataReady && historyDataReady) {
            emptyView.setText(NetworkUtil.isNetworkAvailable(this) ? R.string.search_no_data_hot : R.string.search_no_net);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public TitleBar createTitleBar() {
        return null;
    }
}
