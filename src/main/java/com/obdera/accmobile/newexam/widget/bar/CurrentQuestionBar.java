/*
 * Shows the current question's type and position next to a row of action icons (collect, ask,
 * comment, action, pj), and forwards each tap to a CurrentQuestionBarCallback. Each constructor
 * inflates the layout, looks up the children and then attaches listeners, in that order because
 * setListener dereferences the views that initView finds. Collected state is kept as a Boolean tag
 * on the collect icon: setCollect and setCollected write it, and currentQuesIsCollected reads it
 * back. The other public methods switch child visibility for particular screens, such as
 * error-store mode, pj mode, the comment badge and collect support.
 */
package com.obdera.accmobile.newexam.widget.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.exam.entity.ExamQuestion;

/**
 * 當前題目
 */
public class CurrentQuestionBar extends RelativeLayout {
    private ImageView iv_collect;
    private ImageView iv_ask;
    private ImageView ivPj;
    private RelativeLayout rl_comment;
    private TextView tvAction;
    private ImageView ivAction;
    private TextView tv_questionType;
    private LinearLayout llQuestionIndex;
    private TextView tv_currentIndex;
    private TextView tv_totalQuesCount;
    private TextView tv_count_comment;
    /**
     * May be null. Every listener checks it, so taps made before setCurrentQuestionBarCallback are
     * dropped.
     */
    CurrentQuestionBarCallback currentQuestionBarCallback;

    public CurrentQuestionBar(Context context) {
        super(context);
        initView(context);
        setListener();
    }

    public CurrentQuestionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        setListener();
    }

    public CurrentQuestionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        setListener();
    }

    /**
     * 初始化视图
     *
     * @param context
     */
    private void initView(Context context) {
        // attachToRoot is true, so the inflated children become this view's own children and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.newexam_doquetion_view_current_question_bar, this, true);
        iv_collect = (ImageView) this.findViewById(R.id.iv_collect);
        iv_ask = (ImageView) this.findViewById(R.id.iv_ask);
        ivPj = (ImageView) this.findViewById(R.id.iv_pj);
        rl_comment = (RelativeLayout) this.findViewById(R.id.rl_comment);
        tv_count_comment = (TextView) this.findViewById(R.id.tv_count_comment);
        tv_questionType = (TextView) this.findViewById(R.id.tv_question_type);
        llQuestionIndex = (LinearLayout) this.findViewById(R.id.ll_question_index);
        tv_currentIndex = (TextView) this.findViewById(R.id.tv_tv_currentIndex);
        tv_totalQuesCount = (TextView) this.findViewById(R.id.tv_totalQuesCount);
        tvAction = (TextView) this.findViewById(R.id.tv_action);
        ivAction = (ImageView) this.findViewById(R.id.iv_action);
    }

    /**
     * 绑定监听事件
     */
    private void setListener() {
        iv_collect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentQuestionBarCallback != null)
                    currentQuestionBarCallback.onCollectClick();
            }
        });
        iv_ask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentQuestionBarCallback != null)
                    currentQuestionBarCallback.onAskClick();
            }
        });
        rl_comment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentQuestionBarCallback != null)
                    currentQuestionBarCallback.onComment();
            }
        });
        // The text action and the image action both report onActionClick, so the callback cannot
        // tell which one was tapped.
        tvAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentQuestionBarCallback != null)
                    currentQuestionBarCallback.onActionClick();
            }
        });
        ivAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentQuestionBarCallback != null)
                    currentQuestionBarCallback.onActionClick();
            }
        });

        ivPj.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentQuestionBarCallback != null)
                    currentQuestionBarCallback.onPjClick();
            }
        });
    }

    public void setCurrentQuestionBarCallback(CurrentQuestionBarCallback currentQuestionBarCallback) {
        this.currentQuestionBarCallback = currentQuestionBarCallback;
    }


    /**
     * 更新试题的 类型以及位置
     *
     * @param paperViewId
     * @param currentPosition
     * @param totalQuesCount
     */
    public void updateQuestionTypeAndIndex(String paperViewId, int currentPosition, int totalQuesCount) {
        // The values are stored only as text, and the getters below read them back from the
        // TextViews as Strings; for example, position 3 comes back as "3".
        tv_questionType.setText(paperViewId);
        tv_currentIndex.setText(String.valueOf(currentPosition));
        tv_totalQuesCount.setText(String.valueOf(totalQuesCount));
    }

    /**
     * 获取当前试题的类型
     *
     * @return
     */
    public String getCurrentQuesType() {
        return tv_questionType.getText().toString();
    }

    /**
     * 获取当前试题的位置
     *
     * @return
     */
    public String getCurrentQuesIndex() {
        return tv_currentIndex.getText().toString();
    }

    /**
     * 获取试题总数
     *
     * @return
     */
    public String getTotalQuesCount() {
        return tv_totalQuesCount.getText().toString();
    }

    /**
     * 将收藏控件设置为已收藏
     *
     * @param question
     */
    public void setCollect(ExamQuestion question) {
        //已收藏
        iv_collect.setImageResource(R.drawable.doques_btn_collected);
        // The question argument is not read, so the icon and the tag are set to collected whatever
        // is passed.
        iv_collect.setTag(true);
    }

    /**
     * 设置试题的是否被收藏布局
     *
     * @param collected
     */
    public void setCollected(boolean collected) {
        if (collected) {
            //已收藏
            iv_collect.setImageResource(R.drawable.doques_btn_collected);
        } else {
            //未收藏
            iv_collect.setImageResource(R.drawable.doques_btn_collect);
        }
        // currentQuesIsCollected reads the tag, not the icon, so the tag has to be kept in step
        // with the image.
        iv_collect.setTag(collected);
    }

    /**
     * 当前试题是否已被收藏
     *
     * @return
     */
    public boolean currentQuesIsCollected() {
        // The tag stays null until setCollect or setCollected has run once, and until then the
        // question counts as not collected.
        if (iv_collect.getTag() == null) {
            return false;
        }
        return (boolean) iv_collect.getTag();
    }

    /**
     * 错题巩固处于浏览本(solutionMode=true)和做题本(solutionMode=false)时界面获取
     *
     * @param isSolutionMode 是否处于答案的浏览界面
     */
    public void setErrorStoreSolutionMode(boolean isSolutionMode) {
        // Hides collect, ask, position, comment and the text action, and leaves only the image
        // action showing; its icon depends on the mode.
        iv_collect.setVisibility(GONE);
        iv_ask.setVisibility(GONE);
        llQuestionIndex.setVisibility(GONE);
        rl_comment.setVisibility(GONE);
        tvAction.setVisibility(GONE);
        ivAction.setVisibility(VISIBLE);
        if (isSolutionMode) {
            ivAction.setImageResource(R.drawable.vd_bj_btn_sc);
        } else {
            ivAction.setImageResource(R.drawable.doques_btn_collected);

        }
    }

    /**
     * 设置tvAction的文本
     */
    public void setTvActionText(String tvActionText) {
        tvAction.setText(tvActionText);
    }

    /**
     * 设置tvAction的可见性
     *
     * @param visible
     */
    public void setTvActionVisibility(boolean visible) {
        if (visible && tvAction.getVisibility() == View.GONE) {
            tvAction.setVisibility(View.GONE);
            ivAction.setVisibility(View.VISIBLE);
        } else if (!visible && tvAction.getVisibility() == View.VISIBLE) {
            tvAction.setVisibility(View.GONE);
            ivAction.setVisibility(View.GONE);
        }
    }

    /**
     * 试题能否支持收藏
     *
     * @param canSupportCollect
     */
    public void setCanSupportCollect(boolean canSupportCollect) {
        if (canSupportCollect) {
            iv_collect.setVisibility(VISIBLE);
        } else {
            iv_collect.setVisibility(GONE);
        }
    }


    /**
     * 设置是否可见
     */
    public void setCommentCountViewVisible(boolean isShow) {
        if (isShow) {
            tv_count_comment.setVisibility(VISIBLE);
        } else {
            tv_count_comment.setVisibility(GONE);
        }
    }

    /**
     * 设置评论数量
     *
     * @param num 评论数量
     */

    public void setCommentCountViewNum(int num) {
        // Zero or a negative count hides the badge. A count of 5 shows "5" and makes the badge
        // visible even if setCommentCountViewVisible(false) hid it earlier.
        if (num > 0) {
            tv_count_comment.setVisibility(VISIBLE);
            tv_count_comment.setText(String.valueOf(num));
        } else {
            tv_count_comment.setVisibility(GONE);
        }
    }

    //pushType2为23时的按钮显示
    public void setPjShow(int pushType2 ){
        // Any other value leaves every view as it was.
        if (pushType2 == 23) {
            //隐藏其余控件，只显示ivPj和题目位置
            iv_collect.setVisibility(GONE);
            iv_ask.setVisibility(GONE);
            rl_comment.setVisibility(GONE);
            tvAction.setVisibility(GONE);
            ivAction.setVisibility(GONE);
            ivPj.setVisibility(VISIBLE);
            llQuestionIndex.setVisibility(VISIBLE);
        }
    }

    //切换ivPj按钮的图片
    public void pjImageShow(boolean isEnter){
            // isEnter chooses between two pj drawables. Visibility is not touched here, so ivPj
            // only appears after setPjShow has made it visible.
            if (!isEnter) {
                ivPj.setImageResource(R.drawable.new_exam_pj_n);
            } else {
                ivPj.setImageResource(R.drawable.new_exam_pj_p);
            }
    }

    /**
     * Implemented by the host screen. Each method is called from a single listener, except
     * onActionClick, which both action views trigger.
     */
    public interface CurrentQuestionBarCallback {
        void onCollectClick();

        void onAskClick();

        void onComment();

        void onActionClick();

        void onPjClick();

    }
}
