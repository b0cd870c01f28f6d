/*
 * Builds its layout in code: a title showing the peer id, a list of message lines, and an input
 * box beside a send button. The peer id and whether it is a group come from the extras that
 * startChat puts on the intent. Each refresh reloads the conversation's messages from
 * TimChatManager and then marks the conversation read in TimConversationManager, which reposts the
 * unread-tab flag. A send goes through TimChatManager.send, and the list is redrawn only when that
 * call returns true.
 */
package com.obdera.accmobile.timchat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.timchat.business.ImAccount;
import com.obdera.accmobile.timchat.business.TimConversationManager;
import com.obdera.accmobile.timchat.manager.chat.TimChatManager;
import com.tencent.TIMConversationType;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat with a user (C2C) or a class group (Group): the conversation's messages and a box to send
 * a text.
 */
public class ChatActivity extends Activity {

    public static final String EXTRA_IDENTIFY = "identify";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_FOLLOWED = "isFollowed";

    private String identify;
    private boolean group;
    private ArrayAdapter<String> adapter;
    /**
     * Backs the adapter, so it is cleared and refilled in place rather than replaced; a new list
     * would leave the adapter showing the old one.
     */
    private final List<String> lines = new ArrayList<>();
    private EditText input;

    /**
     * Opens the chat with followed set to false.
     */
    public static void start(Context context, String identify, TIMConversationType type) {
        startChat(context, identify, type, false);
    }

    /** followed: whether the user follows the peer. */
    public static void startChat(Context context, String identify, TIMConversationType type, boolean followed) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(EXTRA_IDENTIFY, identify);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_FOLLOWED, followed);
        // A context that is not an Activity, such as the application, has no task to start into,
        // so Android needs FLAG_ACTIVITY_NEW_TASK here.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        identify = getIntent().getStringExtra(EXTRA_IDENTIFY);
        // Any type other than Group, including a missing extra (null), is treated as a one-to-one
        // chat.
        group = getIntent().getSerializableExtra(EXTRA_TYPE) == TIMConversationType.Group;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setId(R.id.chat_title);
        title.setText(identify);
        root.addView(title);
        ListView list = new ListView(this);
        list.setId(R.id.chat_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines);
        list.setAdapter(adapter);
        // A height of 0 with weight 1 gives the list all the vertical space left over after the
        // title and the input bar.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        input = new EditText(this);
        input.setId(R.id.chat_input);
        input.setHint(R.string.chat_input_hint);
        bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setId(R.id.chat_send);
        send.setText(R.string.chat_send);
        bar.addView(send);
        root.addView(bar);
        setContentView(root);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // send trims the text and returns false for whitespace-only text or an empty peer
                // id; for example, "  " is refused and stays in the box for the user to edit.
                if (TimChatManager.getInstance().send(identify, group, input.getText().toString())) {
                    input.setText("");
                    showMessages();
                }
            }
        });
        showMessages();
    }

    private void showMessages() {
        lines.clear();
        String me = ImAccount.getInstance().getId();
        for (TimChatManager.ChatItem item : TimChatManager.getInstance().getMessages(identify, group)) {
            // A null sender counts as the user's own only when the account id is also null;
            // otherwise equals compares the ids without risking a null dereference.
            boolean mine = item.sender == null ? me == null : item.sender.equals(me);
            // For example, sender "u42" with text "hi" becomes the line "u42: hi".
            lines.add((mine ? getString(R.string.chat_me) : item.sender) + ": " + item.text);
        }
        adapter.notifyDataSetChanged();
        // Runs after every refresh, so opening the screen and each successful send both reset this
        // conversation's unread count to 0.
        TimConversationManager.getInstance().markRead(identify, group);
    }
}
