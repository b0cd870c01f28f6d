/*
 * Shows the chat list: a ListView with a MessageImHeaderView on top and one text row per
 * conversation taken from TimConversationManager. The rows are rebuilt from the manager on every
 * resume and whenever a "NewMessage_refresh" event arrives through EventBus, and the two lists are
 * refilled together so a row's index matches its conversation. A row tap opens the chat with that
 * peer, as a group or one-to-one chat; header taps open the follow list or the comments and likes
 * screen. The fragment registers with EventBus in onCreateView and unregisters in onDestroyView.
 */
package com.obdera.accmobile.message.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.message.helper.NewMessageEvent;
import com.obdera.accmobile.message.ui.MessageMyFollowActivity;
import com.obdera.accmobile.message.ui.activities.CommentAndPraiseActivity;
import com.obdera.accmobile.message.view.MessageImHeaderView;
import com.obdera.accmobile.timchat.business.TimConversationManager;
import com.obdera.accmobile.timchat.ui.ChatActivity;
import com.tencent.TIMConversationType;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * The message centre's chats: the header (contacts, comments, likes) above the user's
 * conversations, newest first; a conversation opens its chat.
 */
public class ImMessageFragment extends Fragment {

    private ArrayAdapter<String> adapter;
    /**
     * The adapter's backing list: ArrayAdapter shows this very list, so showConversations edits it
     * in place and then notifies, rather than making a new adapter.
     */
    private final List<String> lines = new ArrayList<>();
    /**
     * Kept parallel to lines: entry i is the conversation drawn as row i, which the click handler
     * relies on.
     */
    private final List<TimConversationManager.Conversation> conversations = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setId(R.id.im_conversation_list);
        MessageImHeaderView<?> header = new MessageImHeaderView<>(getActivity());
        header.setHeaderItemActionListener(new MessageImHeaderView.HeaderActionListener() {
            @Override
            public void onContactClick() {
                startActivity(new Intent(getActivity(), MessageMyFollowActivity.class));
            }

            @Override
            public void onNoticeClick() {
                openCommentAndPraise("0");
            }

            @Override
            public void onMessageClick() {
                openCommentAndPraise("1");
            }
        });
        // Added before setAdapter; older Android versions refuse a header added after the adapter
        // is set.
        listView.addHeaderView(header);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, lines);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The single header takes position 0, so row position 3 is conversation 2; the
                // bounds check also ignores a tap on the header itself (index -1).
                int index = position - 1;
                if (index >= 0 && index < conversations.size()) {
                    TimConversationManager.Conversation conversation = conversations.get(index);
                    ChatActivity.start(getActivity(), conversation.peer,
                            conversation.group ? TIMConversationType.Group : TIMConversationType.C2C);
                }
            }
        });
        // Registered only once the adapter exists, because onRefresh uses it; the matching
        // unregister is in onDestroyView.
        EventBus.getDefault().register(this);
        return listView;
    }

    /** "1": comments on my posts; "0": likes. */
    private void openCommentAndPraise(String type) {
        Intent intent = new Intent(getActivity(), CommentAndPraiseActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each return to the screen, so counts changed while another screen such as a chat
        // was in front show up.
        showConversations();
    }

    @Subscriber(tag = "NewMessage_refresh")
    public void onRefresh(NewMessageEvent event) {
        showConversations();
    }

    private void showConversations() {
        conversations.clear();
        conversations.addAll(TimConversationManager.getInstance().getConversations());
        lines.clear();
        for (TimConversationManager.Conversation conversation : conversations) {
            // The unread count is appended only when positive: peer "a" with 2 unread reads "a
            // (2)", with 0 just "a"; the last message text goes on a second line.
            String unread = conversation.unread > 0 ? " (" + conversation.unread + ")" : "";
            lines.add(conversation.peer + unread + "\n" + conversation.lastText);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
