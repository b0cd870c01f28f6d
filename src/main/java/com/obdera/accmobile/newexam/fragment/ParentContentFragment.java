/*
 * Shows a parent question's type, full content and sub-question count as an overlay, removed by
 * the close button or the back key. Views are found in onCreateView and filled in
 * onActivityCreated from the arguments "type", "content", "subQuesCount" and "fromSource". The
 * background follows the skin's day or night mode. dismissFragment detaches the fragment with a
 * slide-out animation and pops the back stack.
 */
package com.obdera.accmobile.newexam.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.doquestion.FromSourceUtil;
import com.obdera.accmobile.newexam.view.CommonContentView;
import com.obdera.accmobile.widget.skinloader.config.SkinModeManager;

public class ParentContentFragment extends Fragment {

    private TextView countText;
    private TextView typeText;
    private CommonContentView contentView;
    private ImageView closeButton;
    private LinearLayout containerLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_parent_all_content, container, false);
        closeButton = (ImageView) view.findViewById(R.id.iv_close);
        typeText = (TextView) view.findViewById(R.id.tv_parent_ques_type);
        contentView = (CommonContentView) view.findViewById(R.id.parent_ques_content);
        countText = (TextView) view.findViewById(R.id.tv_parent_sub_count);
        containerLayout = (LinearLayout) view.findViewById(R.id.ll_parent_cotainer);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        org.solvetra.qskinloader.m.a().a(view, true);
    }

    private void initData() {
        String type = getArguments().getString("type");
        String content = getArguments().getString("content");
        // Missing int arguments read as 0, so the hint would say 0 sub-questions.
        int subCount = getArguments().getInt("subQuesCount");
        int source = getArguments().getInt("fromSource");
        // FromSourceUtil decides from the source value whether the count line is hidden; the text
        // is set either way.
        if (FromSourceUtil.shouldHideSubCount(source)) {
            countText.setVisibility(View.GONE);
        } else {
            countText.setVisibility(View.VISIBLE);
        }
        countText.setText("提示：该题目共有" + subCount + "问");
        typeText.setText(type);
        contentView.setContent(content);
        applySkinBackground(getContext(), containerLayout);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissFragment();
            }
        });
    }

    private void dismissFragment() {
        FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
        trans.setCustomAnimations(R.anim.push_bottom_in, R.anim.push_bottom_out);
        trans.detach(this);
        // commitAllowingStateLoss lets the detach go through after the activity has saved its
        // state, where commit would throw IllegalStateException.
        trans.commitAllowingStateLoss();
        // 1: pop back stack inclusive
        getActivity().getSupportFragmentManager().popBackStack(null, 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view has to be focusable and focused to receive key events, so this is set on
        // each resume for the key listener below to catch the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // A back press sends both a down and an up event; acting only on ACTION_UP
                // dismisses once per press, and returning true keeps the activity from handling
                // the same back press.
                if( (event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK) ){
                    dismissFragment();
                    return true;
                }
                return false;
            }
        });
    }

    private void applySkinBackground(Context context, LinearLayout rootView) {
        // Any mode that is not day mode gets the night background colour.
        if (!SkinModeManager.getInstance().isDayMode()) {
            rootView.setBackgroundColor(context.getResources().getColor(R.color.common_content_bg_color_night));
        } else {
            rootView.setBackgroundColor(context.getResources().getColor(R.color.common_content_bg_color));
        }
    }
}
