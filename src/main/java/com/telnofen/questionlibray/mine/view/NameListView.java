/*
 * Builds a row of participant names followed by a summary text about how many people took part,
 * using a shared name layout. One constructor shows only a count message and removes the name
 * container. The other constructor stores a user list, a count and a display type, then runs
 * setData to trim and join up to three names. Each name is a clickable TextView that opens that
 * user's personal page, coloured by whether the user's isProfessor flag is 1. As with the other
 * views here, the content is reached through getView, not through this RelativeLayout.
 */
package com.telnofen.questionlibray.mine.view;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.framework.util.StringUtil;
import com.telnofen.questionlibray.QuestionResources;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.QuestionUser;
import com.telnofen.questionlibray.mine.ui.PersonalActivity;

import java.util.List;

public class NameListView extends RelativeLayout {
    private Context context;
    private RelativeLayout rootView;
    private TextView infoView;
    private LinearLayout itemContainer;

    private List<QuestionUser> users;
    /**
     * -1 marks a count that was not supplied. setData hides the whole view while it stays
     * negative.
     */
    private int participantCount = -1;
    private int professorColor;
    private int normalColor;
    private float textSize = 13f;
    /**
     * Only the value 2 changes behaviour. It keeps full nicknames in setData, and in addNameView
     * it cuts names to 7 characters and appends an expert label.
     */
    private int displayType = -1;

    /**
     * 只显示抢答人数、不显示名单的view
     */
    public NameListView(Context context,
                        int parIcipantCount,
                        int gravity) {
        super(context);
        this.context = context;
        rootView = (RelativeLayout) LayoutInflater.from(this.context).inflate(QuestionResources.LayoutIds.mine_view_name_layout, null, false);
        rootView.setGravity(gravity);
        initColors();
        initViews();
        // The info text is pinned to the parent's left edge and the name container is removed, so
        // only the count message remains; for example, 5 gives 已有5人抢答.
        LayoutParams params = (LayoutParams) infoView.getLayoutParams();
        params.addRule(ALIGN_PARENT_LEFT);
        infoView.setLayoutParams(params);
        rootView.removeView(itemContainer);
        String participateNum = String.format("已有%d人抢答", parIcipantCount);
        infoView.setText(participateNum);
    }

    public NameListView(Context context,
                        List<QuestionUser> users,
                        String participantCount,
                        int gravity,
                        int dispalyType) {
        super(context);
        this.context = context;
        this.users = users;
        this.displayType = dispalyType;
        // An empty count leaves participantCount at -1. A non-numeric string makes
        // Integer.parseInt throw NumberFormatException out of the constructor.
        if (StringUtil.isNotEmpty(participantCount)) {
            this.participantCount = Integer.parseInt(participantCount);
        }
        rootView = (RelativeLayout) LayoutInflater.from(this.context).inflate(QuestionResources.LayoutIds.mine_view_name_layout, null, false);
        rootView.setGravity(gravity);
        initColors();
        initViews();
        initListeners();
        setData(gravity);
    }

    private void initColors() {
        professorColor = context.getResources().getColor(QuestionResources.ColorRes.color_ff8080);
        normalColor = context.getResources().getColor(QuestionResources.ColorRes.color_249ff6);
    }

    private void initViews() {
        itemContainer = (LinearLayout) rootView.findViewById(QuestionResources.IdRes.ll_item_container);
        infoView = (TextView) rootView.findViewById(QuestionResources.IdRes.tv_info);
    }

    private void initListeners() {

    }

    /**
     * The parameter receives the gravity given to the constructor. Only Gravity.LEFT has an
     * effect, and only for an empty list, where it pins the 已有0人抢答 text to the left.
     */
    private void setData(int orientation) {

        if (users == null || users.size() == 0) {
            if (orientation == Gravity.LEFT) {
                LayoutParams params = (LayoutParams) infoView.getLayoutParams();
                params.addRule(ALIGN_PARENT_LEFT);
                infoView.setLayoutParams(params);
            }
            rootView.removeView(itemContainer);
            infoView.setText("已有0人抢答");
        } else {

            String end = "";
            int showCount = participantCount;

            // The count picks how many names to show. Above 3, only two names appear and the text
            // gives the total; for example, 8 gives ...等 8人参与了回答. A negative count hides the view
            // and shows no names. A count from 0 to 3 shows that many names, and the count prefix
            // is dropped for 0 or 1; for example, 3 gives 3人参与了回答 and 1 gives 参与了回答.
            if (participantCount > 3) {
                end = "...等 " + participantCount + "人参与了回答";
                showCount = 2;
            } else if (participantCount < 0 || participantCount > 3) {
                rootView.setVisibility(GONE);
                showCount = 0;
            } else {
                String object_num = participantCount == 1 || participantCount == 0 ? "" : participantCount + "人";
                end = object_num + "参与了回答";
            }
            String nearTitle = end;
            infoView.setText(nearTitle);
            // Clears earlier name views before new ones are added.
            itemContainer.removeAllViews();
            // The shown count is capped at the list size. For example, a count of 3 with two users
            // shows two names.
            if (showCount > users.size()) {
                showCount = users.size();
            }
            String nearName = "";
            String previousName = "";
            for (int i = 0; i < showCount; i++) {
                String nickName = users.get(i).getNickName();
                // Unless displayType is 2, nicknames longer than three characters are cut to three
                // characters plus two dots.
                if (nickName.length() > 3 && displayType != 2) {
                    nearName = nickName.substring(0, 3) + "..";
                } else {
                    nearName = nickName;
                }
                // With two names only the first gets 、, and with three names the first two get it.
                // The last name never ends in a separator.
                if (showCount == 2) {
                    if (i == 0) {
                        nearName += "、";
                    }
                } else if (showCount == 3) {
                    if (i == 0 || i == 1) {
                        nearName += "、";
                    }
                } else if (showCount != 1) {
                    nearName = previousName;
                }
                addNameView(nearName, users.get(i));
                previousName = nearName;
            }
        }
    }

    /**
     * Creates one wrap-content TextView per call and appends it to itemContainer in call order.
     * The text goes through Html.fromHtml, so markup in a name is rendered rather than shown
     * literally. An empty name leaves the view without text, but it is still added and still
     * clickable.
     */
    private void addNameView(String name, final QuestionUser user) {
        TextView nameView = new TextView(context);
        nameView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (StringUtil.isNotEmpty(name)) {
            // For displayType 2 the name is cut to 7 characters before the label is appended, so
            // the label itself is never cut.
            if (displayType == 2) {
                if (name.length() > 7) {
                    name = name.substring(0, 7);
                }
                name += " · 认证专家";
            }
            nameView.setText(Html.fromHtml(name));
        }

        nameView.setTextSize(textSize);
        nameView.setTextColor(user.getIsProfessor() == 1 ? professorColor : normalColor);
        nameView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the tapped user's page with the fixed value 2 and the user id converted to
                // a String.
                PersonalActivity.startPersonalPage(context, 2, String.valueOf(user.getUserID()));
            }
        });
        itemContainer.addView(nameView);
    }

    public View getView() {
        return rootView;
    }

}
