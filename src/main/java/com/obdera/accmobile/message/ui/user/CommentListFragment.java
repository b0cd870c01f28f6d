package com.obdera.accmobile.message.ui.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obdera.accmobile.message.entity.MessageInfo;
import com.obdera.accmobile.message.entity.MessageItemHolder;
import com.obdera.accmobile.message.request.MessageRequestType;
import com.obdera.accmobile.message.widget.CommentComponent;

/**
 * The replies to a circle post (the post comes in the screen's "commentAndPraise" extra), with the
 * box to reply under them. A saved reply is told to the save callback.
 */
public class CommentListFragment<S> extends Fragment {

    public interface CommentSavedCallback {
        void onCommentSaved();
    }

    private String messageType;
    private CommentSavedCallback saveCallback;
    private CommentComponent<S> commentComponent;

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setSaveCallback(CommentSavedCallback saveCallback) {
        this.saveCallback = saveCallback;
    }

    public CommentComponent<S> getCommentComponent() {
        return commentComponent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The reply box is pinned to the bottom of this layout, over the list (the list keeps a bottom padding for it).
        RelativeLayout root = new RelativeLayout(getActivity());

        MessageItemHolder config = new MessageItemHolder();
        MessageInfo post = (MessageInfo) getActivity().getIntent().getSerializableExtra("commentAndPraise");
        if (post != null) {
            // The post's id: the parser keeps it in pubTime; its author's id (the reply's beUid) in createTime.
            config.setTitle(post.getPubTime());
            config.setTimeText(post.getCreateTime());
        }
        config.setLeftState(MessageRequestType.MESSAGE_GET_REPLAY_LIST);
        config.setRightState(MessageRequestType.MESSAGE_SAVE_REPLY_MASSAGE_BYMSID);
        config.setItemLayout(root);

        commentComponent = new CommentComponent<>(getActivity(), config, true, messageType, false);
        commentComponent.setSaveSuccessCallback(new CommentComponent.SaveSuccessCallback() {
            @Override
            public void onSuccess() {
                if (saveCallback != null) {
                    saveCallback.onCommentSaved();
                }
            }
        });
        root.addView(commentComponent, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        return root;
    }
}
