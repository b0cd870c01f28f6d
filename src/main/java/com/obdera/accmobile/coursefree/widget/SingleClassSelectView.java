/*
 * Selectable card for one class with a name, a description and an agreement line. The constructor
 * inflates the layout. bindViews() then styles the agreement text, draws the unselected state and
 * registers click handlers, and bindData() fills in the name and description. Each tap on the card
 * both reports the class id to ChooseClassBuyActivity.toggleCourse and flips a local flag that
 * starts false.
 */
package com.obdera.accmobile.coursefree.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursefree.activity.ChooseClassBuyActivity;

public class SingleClassSelectView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private View rootView;
    private String classId;
    private String name;
    private String description;
    /**
     * Local display state only; it starts false and each card tap inverts it.
     */
    private boolean selected = false;

    private RelativeLayout selectRoot;
    private TextView nameView;
    private TextView descriptionView;
    private ImageView selectedIcon;
    private TextView agreementView;

    public SingleClassSelectView(Context context, String classId, String name, String description) {
        super(context);
        this.context = context;
        this.classId = classId;
        this.name = name;
        this.description = description;
        rootView = LayoutInflater.from(this.context).inflate(R.layout.coursefree_classes_select_single_view, null, false);
        bindViews();
        bindData();
    }

    private void bindViews() {
        selectRoot = (RelativeLayout) rootView.findViewById(R.id.rl_select_root_view);
        agreementView = (TextView) rootView.findViewById(R.id.tv_agreement);
        descriptionView = (TextView) rootView.findViewById(R.id.tv_description);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        selectedIcon = (ImageView) rootView.findViewById(R.id.iv_selected);
        SpannableStringBuilder builder = new SpannableStringBuilder("选中即同意延期保障协议");
        // Characters from index 5 to the end of the text get the app's main colour while the first
        // five keep the default colour; the end index comes from the same literal, so the span
        // stops at the last character.
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), 5, "选中即同意延期保障协议".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementView.setText(builder);
        // Called after all views are found, because it touches descriptionView, selectRoot and
        // selectedIcon.
        setSelectedState(selected);
        selectRoot.setOnClickListener(this);
        agreementView.setOnClickListener(this);
    }

    private void setSelectedState(boolean state) {
        if (state) {
            // Selected shows the description in blue with the selected background and icon;
            // unselected restores grey text and the plain background and hides the icon.
            descriptionView.setTextColor(Color.parseColor("#249ff6"));
            selectRoot.setBackgroundResource(R.drawable.mfx_selected_shape);
            selectedIcon.setVisibility(VISIBLE);
        } else {
            descriptionView.setTextColor(Color.parseColor("#555555"));
            selectRoot.setBackgroundResource(R.drawable.mfx_select_shape);
            selectedIcon.setVisibility(GONE);
        }
    }

    private void bindData() {
        if (this.name != null) {
            nameView.setText(name);
        }
        if (this.description != null) {
            descriptionView.setText(description);
        }
    }

    public View getView() {
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_select_root_view:
                // The activity is told before the local flag flips, with the same id on every tap.
                ChooseClassBuyActivity.toggleCourse(classId);
                if (selected) {
                    selected = false;
                    setSelectedState(selected);
                } else {
                    selected = true;
                    setSelectedState(selected);
                }
                break;
        }
    }
}
