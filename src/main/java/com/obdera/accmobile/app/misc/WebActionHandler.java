/*
 * Turns action strings and forum requests from web pages into app screens. handleAction maps a
 * fixed set of action names to activities, except "login", which goes to LoginHelper.
 * openForumPage picks the forum or post-detail screen by title and forwards the page's parameters
 * as extras.
 */
package com.obdera.accmobile.app.misc;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obdera.accmobile.home.activities.ForumActivity;
import com.obdera.accmobile.home.activities.ForumBankActivity;
import com.obdera.accmobile.login.ui.RegisterActivity;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.shopping.activities.ChatWebActivity;
import com.obdera.accmobile.shopping.activities.ShoppingCartActivity;
import com.obdera.web.entity.WebShareParams;
import com.obdera.web.listener.WebActionListener;

public class WebActionHandler implements WebActionListener {
    @Override
    public void handleAction(Context context, String actionStr) {
        Intent intent = null;
        // Matching is exact and case-sensitive, and an unknown action leaves intent null so
        // nothing starts. actionStr must not be null, since a switch on a null String throws
        // NullPointerException.
        switch (actionStr) {
            case "open_cus":
                intent = new Intent(context, ChatWebActivity.class);
                break;
            case "login":
                // Login leaves intent null; LoginHelper handles it, and nothing else starts here.
                LoginHelper.openLoginAccount(context);
                break;
            case "register":
                intent = new Intent(context, RegisterActivity.class);
                break;
            case "shopCart":
                intent = new Intent(context, ShoppingCartActivity.class);
                break;
            // "Online" leads to the same screen as "open_cus".
            case "Online":
                intent = new Intent(context, ChatWebActivity.class);
                break;
        }

        if (intent != null) {
            context.startActivity(intent);
        }
    }

    @Override
    public void openForumPage(Context context, WebShareParams webShareParams) {
        // ForumActivity is used for any title other than the post-detail title checked below.
        Intent intent = new Intent(context, ForumActivity.class);
        if (TextUtils.equals("论坛", webShareParams.getTitle())) {
            intent = new Intent(context, ForumActivity.class);
        } else if (TextUtils.equals("帖子详情", webShareParams.getTitle())) {
            intent = new Intent(context, ForumBankActivity.class);
        }
        // All four values are passed whichever screen is chosen.
        intent.putExtra("url", webShareParams.getUrl());
        intent.putExtra("title", webShareParams.getTitle());
        intent.putExtra("forumId", webShareParams.getForumId());
        intent.putExtra("noteId", webShareParams.getNoteId());
        context.startActivity(intent);
    }
}
