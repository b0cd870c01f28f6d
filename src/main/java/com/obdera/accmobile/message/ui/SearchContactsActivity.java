/*
 * Search entry page with a text field, a cancel view and no title bar. The keyboard's search
 * action runs search with the typed text. Empty text shows a prompt and keeps the page open. Any
 * other text opens SearchContactsResultActivity with that text and closes this page.
 */
package com.obdera.accmobile.message.ui;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.baseui.activity.view.BaseTitleBar;
import com.obdera.baseui.activity.view.LoadingView2;

public class SearchContactsActivity extends BaseModelFragmentActivity {

    private EditText searchInput;
    private TextView cancelView;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_search_contacts);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void findViews() {
        searchInput = (EditText) findViewById(R.id.et_search_user);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
    }

    @Override
    protected void setListeners() {
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search IME action is consumed; any other action returns false, so its
                // default handling still runs.
                boolean consumed = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(searchInput.getText().toString());
                    consumed = true;
                }
                return consumed;
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the cancel view closes the search page.
                finish();
            }
        });
    }

    @Override
    protected void updateUI() {

    }

    @Override
    public BaseTitleBar createTitleBar() {
        // No title bar on this page; the cancel view is the way back.
        return null;
    }

    @Override
    public LoadingView2 createLoadingView() {
        return super.createLoadingView();
    }

    // 搜索
    private void search(String searchUserName) {
        // TextUtils.isEmpty treats null and "" alike. Text made only of spaces is not empty, so it
        // is searched as typed.
        if (TextUtils.isEmpty(searchUserName)) {
            Toast.makeText(this, "请输入需要搜索的学员代码", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "开始执行搜索", Toast.LENGTH_SHORT).show();
            startActivity(SearchContactsResultActivity.createIntent(this, searchUserName));
            // Finishing here means that going back from the results does not return to this page.
            finish();
        }
    }
}
