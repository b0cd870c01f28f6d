/*
 * Loads contacts matching the keyword from the intent and shows them in a UserListFragment of list
 * type 3. updateUI sets up the title bar and starts one search request. The callback hides the
 * loading view. On code 1 it converts the search list and shows it; otherwise it shows an empty
 * error view without retry, plus a toast. The fragment reads the list through
 * itemCallback.getUsers, so showResults stores it before creating the fragment. Each bound row has
 * the keyword coloured in its name, and a tap opens that user's info page.
 */
package com.obdera.accmobile.message.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.accmobile.message.entity.FollowFan;
import com.obdera.accmobile.message.entity.gson.GsonSearchListRes;
import com.obdera.accmobile.message.helper.ContactConverter;
import com.obdera.accmobile.message.contact.ContactRequests;
import com.obdera.accmobile.message.ui.user.UserListFragment;
import com.obdera.accmobile.personal.util.PersonalNav;
import com.obdera.baseui.activity.view.BaseTitleBar;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;

import java.util.ArrayList;

public class SearchContactsResultActivity<S> extends BaseModelFragmentActivity {

    private TitleBar titleBar;
    private String keyword;
    /**
     * Sent as strings with the search request. pageSize is computed once at construction as 100 +
     * 0 = 100, and neither value changes afterwards.
     */
    private int offset = 0;
    private int pageSize = 100 + offset;
    /**
     * Null until a search succeeds; getUsers returns it to the fragment.
     */
    private ArrayList<FollowFan> results;

    public static Intent createIntent(Context context, String searchUserName) {
        Intent intent = new Intent(context, SearchContactsResultActivity.class);
        intent.putExtra("searchUserName", searchUserName);
        return intent;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_search_contacts_result);
    }

    @Override
    protected void init() {
        keyword = getIntent().getStringExtra("searchUserName");
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void updateUI() {
        setupTitleBar();
        loadResults(keyword);
    }

    private void setupTitleBar() {
        titleBar.setTitle("搜索结果");
        titleBar.getRight_button().setVisibility(View.GONE);
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public BaseTitleBar createTitleBar() {
        titleBar = new TitleBar(this);
        return titleBar;
    }

    private void loadResults(String searchUserName) {
        // Shown before the request is sent; the callback hides it first, whatever the outcome.
        loadingView.showView();
        ContactRequests.searchContacts(searchUserName, offset + "", pageSize + "", new DataCallback<S>() {
            @Override
            public void buildDataCallBack(DataResult result) {
                SearchContactsResultActivity.this.loadingView.hideView();
                // An unsuccessful result, an empty data list or any code other than 1 all end in
                // the empty error view with retry hidden.
                if (result.isSuccess() && result.getData() != null && result.getData().size() > 0) {
                    GsonSearchListRes res = (GsonSearchListRes) result.getData().get(0);
                    if (res.getCode() == 1) {
                        ArrayList<FollowFan> list = ContactConverter.toContactsFromSearch((ArrayList) res
                            .getSearchList());
                        showResults(list);
                        return;
                    }
                }
                SearchContactsResultActivity.this.errorView.showView();
                SearchContactsResultActivity.this.errorView.showEmpty();
                SearchContactsResultActivity.this.errorView.setRetryVisible(false);
                Toast.makeText(SearchContactsResultActivity.this, "搜索无结果", Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    UserListFragment.UserListCallback itemCallback = new UserListFragment.UserListCallback() {
        @Override
        public void onUserSelected(String userId, String followUserId) {
            // Opens the info page of the tapped row's user.
            PersonalNav.openMyInfo(SearchContactsResultActivity.this.context, followUserId);
        }

        @Override
        public ArrayList<FollowFan> getUsers() {
            return results;
        }

        @Override
        public void onBindUser(UserListFragment.ViewHolder holder, FollowFan userInfo, int position) {
            // Called for each bound row, so every row's name gets its keyword coloured.
            highlightKeyword(keyword, holder.nameText);
        }
    };

    private void showResults(ArrayList<FollowFan> result) {
        this.results = result;
        // A new fragment is built on each call and replaces whatever is in ll_root_view.
        UserListFragment searchResultFragment = UserListFragment.newInstance(itemCallback, 3,
            AppPreferences.getUid());
        replace(searchResultFragment, R.id.ll_root_view);
    }

    private void highlightKeyword(String target, TextView textView) {
        // Finds only the first match, and the match is case-sensitive. Example: keyword li in the
        // name Lili matches at index 2, so characters 2 and 3 are coloured. With no match the
        // method returns and the text is left unchanged.
        int start = textView.getText().toString().indexOf(target);
        if (start < 0) {
            return;
        }
        int end = start + target.length();
        Spannable mSpannable = new SpannableString(textView.getText());
        ForegroundColorSpan mSpan = new ForegroundColorSpan(ResourcesCompat.getColor(getResources(),
            R.color.main_color, getTheme()));
        // With EXCLUSIVE_EXCLUSIVE, text inserted later at either edge of the span is not
        // coloured.
        mSpannable.setSpan(mSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(mSpannable);
    }
}
