/*
 * Full-screen reward popup, opened through the static start method with type, gold, experience and
 * chip count as intent extras. findViews reads the extras, and setListeners binds the views and
 * passes the values to showRewards, which switches sections on or off by type. updateUI routes
 * both buttons to onClick. There, the look button opens AccountWebActivity for type 2 and
 * MyTaskActivity otherwise, then closes the popup.
 */
package com.obdera.accmobile.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.LogUtil;
import com.obdera.baseui.activity.BaseActivity;
import com.obdera.baseui.activity.view.ErrorView;
import com.obdera.baseui.activity.view.LoadingView2;
import com.obdera.baseui.activity.view.TitleBar;

public class RewardsDialog<S> extends BaseActivity implements View.OnClickListener {
    /* type为0、3时显示金币和经验值（3不显示查看按钮），type为1、2时显示新人奖励，
    type为4，代表有多个未领取的奖励*/
    private int type;
    /*填写金币的值*/
    private int goldValue;
    /*填写经验值的值*/
    private int experValue;
    private ImageView bgImageView;
    private ImageView closeButton;
    private TextView titleText;
    private TextView goldNumText;
    private TextView goldText;
    private TextView experNumText;
    private TextView experText;
    private TextView lookButton;
    private LinearLayout newPeopleLayout;
    private LinearLayout goldExperLayout;
    /**
     * Read from the "chipCount" extra and passed to showRewards.
     */
    private int chipCount;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity context. Any extra missing at read
     * time comes back as 0, which for type means the gold and experience layout.
     */
    public static void start(Context context, int type, int goldValue, int experValue, int chipCount) {
        Intent intent = new Intent(context, RewardsDialog.class);
        intent.putExtra("type", type);
        intent.putExtra("goldValue", goldValue);
        intent.putExtra("experValue", experValue);
        intent.putExtra("chipCount", chipCount);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_rewards_dialog);
        // -1 is MATCH_PARENT for both dimensions, so the window fills the screen.
        getWindow().setLayout(-1, -1);
    }

    @Override
    protected void findViews() {
        type = getIntent().getIntExtra("type", 0);
        goldValue = getIntent().getIntExtra("goldValue", 0);
        experValue = getIntent().getIntExtra("experValue", 0);
        chipCount = getIntent().getIntExtra("chipCount", 0);
    }

    @Override
    protected void setListeners() {
        bgImageView = (ImageView) findViewById(R.id.iv_rewards_bg);
        closeButton = (ImageView) findViewById(R.id.iv_rewards_close);
        titleText = (TextView) findViewById(R.id.tv_rewards_title);
        goldNumText = (TextView) findViewById(R.id.tv_rewards_gold_num);
        goldText = (TextView) findViewById(R.id.tv_rewards_gold);
        experNumText = (TextView) findViewById(R.id.tv_rewards_experience_num);
        experText = (TextView) findViewById(R.id.tv_rewards_experience);
        lookButton = (TextView) findViewById(R.id.tv_rewards_look);
        newPeopleLayout = (LinearLayout) findViewById(R.id.ll_rewards_new_people);
        goldExperLayout = (LinearLayout) findViewById(R.id.ll_rewards_gold_and_experience);
        showRewards(type, goldValue, experValue,chipCount);
    }

    /**
     * Types 0 and 3 show the gold and experience block and differ only in the look button, which
     * type 3 hides. Types 1 and 2 show the newcomer block, and 2 relabels the button. Type 4 shows
     * only a title about several unclaimed rewards. Any other type changes no visibility and
     * leaves the layout as inflated.
     */
    private void showRewards(int type, int goldValue, int experValue, int chipCount) {
        LogUtil.logError(">>>>mType= " + type);
        LogUtil.logError(">>>>mGoldValue= " + goldValue);
        LogUtil.logError(">>>>mExperValue= " + experValue);
        if (type == 0) {
            titleText.setVisibility(View.VISIBLE);
            goldExperLayout.setVisibility(View.VISIBLE);
            newPeopleLayout.setVisibility(View.GONE);
            lookButton.setVisibility(View.VISIBLE);
            // A zero amount leaves its number and label as the layout defines them. For example,
            // goldValue 50 with experValue 0 fills in only "+50" and "金币".
            if (goldValue != 0) {
                goldNumText.setVisibility(View.VISIBLE);
                goldText.setVisibility(View.VISIBLE);
                goldNumText.setText("+" + goldValue);
                goldText.setText("金币");
            }
            if (experValue != 0) {
                experNumText.setVisibility(View.VISIBLE);
                experText.setVisibility(View.VISIBLE);
                experNumText.setText("+" + experValue);
                experText.setText("经验");
            }
        } else if (type == 3) {
            titleText.setVisibility(View.VISIBLE);
            goldExperLayout.setVisibility(View.VISIBLE);
            newPeopleLayout.setVisibility(View.GONE);
            lookButton.setVisibility(View.GONE);
            if (goldValue != 0) {
                goldNumText.setVisibility(View.VISIBLE);
                goldText.setVisibility(View.VISIBLE);
                goldNumText.setText("+" + goldValue);
                goldText.setText("金币");
            }
            if (experValue != 0) {
                experNumText.setVisibility(View.VISIBLE);
                experText.setVisibility(View.VISIBLE);
                experNumText.setText("+" + experValue);
                experText.setText("经验");
            }
        } else if (type == 1) {
            titleText.setVisibility(View.VISIBLE);
            goldExperLayout.setVisibility(View.GONE);
            newPeopleLayout.setVisibility(View.VISIBLE);
            lookButton.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            titleText.setVisibility(View.VISIBLE);
            goldExperLayout.setVisibility(View.GONE);
            newPeopleLayout.setVisibility(View.VISIBLE);
            lookButton.setVisibility(View.VISIBLE);
            lookButton.setText("去查看");
        }else if (type ==4 ){
            titleText.setVisibility(View.VISIBLE);
            // Type 4 is the only branch that changes the title text.
            titleText.setText("您有多个奖励未领取");
            goldExperLayout.setVisibility(View.GONE);
            newPeopleLayout.setVisibility(View.GONE);
            lookButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void updateUI() {
        closeButton.setOnClickListener(this);
        lookButton.setOnClickListener(this);
    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected void release() {

    }

    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    @Override
    public ErrorView createErrorView() {
        return null;
    }

    @Override
    public LoadingView2 createLoadingView() {
        return null;
    }

    /**
     * Both buttons end with finish. Look sends type 2 to AccountWebActivity and every other type
     * with a visible look button (0, 1 and 4) to MyTaskActivity.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_rewards_close:
                finish();
                break;
            case R.id.tv_rewards_look:
                if (type == 2) {
                    Intent intent = new Intent(this, AccountWebActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, MyTaskActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
            default:
                break;
        }
    }
}
