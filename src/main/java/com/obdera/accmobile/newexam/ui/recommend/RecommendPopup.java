/*
 * Full-screen PopupWindow that asks whether a pushed question is of interest and reports the
 * answer to the server. The constructor inflates the layout, makes background taps and the back
 * key dismiss it, and wires both choice rows to updateSelection plus submitFeedback. A nonzero
 * selectStatus shows an earlier choice and disables both rows. submitFeedback stores the choice in
 * evaluateType, signs the parameters in buildFeedbackParams and sends them. feedbackListener later
 * reads evaluateType to save a local record and notify the callback, and it dismisses the popup on
 * success or error. setCallback must be called before a successful reply arrives, because that
 * reply calls callback directly.
 */
package com.obdera.accmobile.newexam.ui.recommend;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.framework.crypto.HashUtil;
import com.obdera.accmobile.newexam.ResultCodeBean;
import com.obdera.accmobile.newexam.jsonparse.QuestionJsonParser;
import com.obdera.accmobile.newexam.data.record.PjRecordUtil;
import com.obdera.accmobile.newexam.doquestion.helper.QuestionRequest;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class RecommendPopup<S> extends PopupWindow {
    private Context context;
    private View contentView;
    private View rootLayout;
    private RelativeLayout rl_interest;
    private RelativeLayout rl_no_interest;
    private TextView tv_interest;
    private TextView tv_no_interest;
    private TextView tv_title;
    private ImageView iv_interest;
    private ImageView iv_no_interest;
    private String pushId;
    private String questionId;
    /**
     * Parses the feedback response into ResultCodeBean entries.
     */
    QuestionJsonParser presenter = new QuestionJsonParser<>();

    /**
     * Set through setCallback. It is invoked, always with true, only after the server answers with
     * code "1".
     */
    FeedbackCallback callback;
    /**
     * Shared by submitFeedback and feedbackListener, and it holds the last choice sent. A second
     * tap before the first reply arrives changes how that first reply is recorded.
     */
    private String evaluateType;

    public void setCallback(FeedbackCallback callback) {
        this.callback = callback;
    }

    public RecommendPopup(Context context, String pushId, String questionId, int selectStatus) {
        super();
        this.context = context;
        this.pushId = pushId;
        this.questionId = questionId;
        contentView = LayoutInflater.from(context).inflate(R.layout.newexam_recomment_pop_view, null);

        rootLayout = contentView.findViewById(R.id.root_layout);
        rl_interest = (RelativeLayout) rootLayout.findViewById(R.id.rl_interest);
        rl_no_interest = (RelativeLayout) rootLayout.findViewById(R.id.rl_no_interest);
        tv_interest = (TextView) rootLayout.findViewById(R.id.tv_interest);
        tv_no_interest = (TextView) rootLayout.findViewById(R.id.tv_no_interest);
        tv_title = (TextView) rootLayout.findViewById(R.id.tv_title);
        iv_interest = (ImageView) rootLayout.findViewById(R.id.iv_interest);
        iv_no_interest = (ImageView) rootLayout.findViewById(R.id.iv_no_interest);
        // The root layout must be focusable to receive the key events that the back-key listener
        // below depends on.
        rootLayout.setFocusable(true); // 这个很重要
        rootLayout.setFocusableInTouchMode(true);
        // 设置背景色
        rootLayout.setBackgroundColor(0xa0b2b2b2);
        //点击背景关闭弹窗
        rootLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //添加返回键响应事件
        rootLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (isShowing() && keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dismiss();
                }

                // Returning false leaves the back event unconsumed even after the dismiss, so
                // other key handling still sees it.
                return false;
            }
        });

        // An empty listener still makes the title clickable. Taps on it are consumed there instead
        // of reaching rootLayout and closing the popup.
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        //感兴趣
        rl_interest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast(context, "感兴趣");
                // The highlight is applied before the request is sent, so it appears at once
                // whatever the server later answers.
                updateSelection(context, 1, rl_interest, rl_no_interest, tv_interest, tv_no_interest, iv_interest, iv_no_interest);
                submitFeedback(pushId, questionId, "1");
            }
        });
        //不感兴趣
        rl_no_interest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast(context, "不感兴趣");
                updateSelection(context, 2, rl_interest, rl_no_interest, tv_interest, tv_no_interest, iv_interest, iv_no_interest);
                submitFeedback(pushId, questionId, "2");
            }
        });
        //0为未选择，1为选择感兴趣，2为不感兴趣
        if (selectStatus != 0) {
            //不可以选择
            rl_no_interest.setClickable(false);
            // While both rows are non-clickable their listeners cannot fire, and taps on them fall
            // through to rootLayout, which dismisses the popup.
            rl_interest.setClickable(false);
            //选中
            updateSelection(context, selectStatus, rl_interest, rl_no_interest, tv_interest, tv_no_interest, iv_interest, iv_no_interest);
        } else {
            rl_no_interest.setClickable(true);
            rl_interest.setClickable(true);
        }

        // 设置弹窗的View
        this.setContentView(contentView);

        // 设置背景透明
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置弹出窗体的宽高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置输入法显示模式
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A focusable popup window receives key input, which lets the back key reach rootLayout's
        // listener.
        this.setFocusable(true);


    }

    /**
     * 刷新选择状态
     */
    public static void updateSelection(Context context, int selectStatus, RelativeLayout rl_interest, RelativeLayout rl_no_interest,
                                       TextView tv_interest, TextView tv_no_interest, ImageView iv_interest, ImageView iv_no_interest) {
        // Restyles both rows for one state. 0 resets both to the normal look. 1 gives the interest
        // row the main_color background, the pressed text colour and the selected icon, and 2 does
        // the same for the other row. Any other value leaves the views unchanged. The method is
        // static and touches only the views passed in.
        switch (selectStatus) {
            case 0:
                rl_interest.setBackgroundResource(R.drawable.exam_pj_shape);
                rl_no_interest.setBackgroundResource(R.drawable.exam_pj_shape);
                tv_interest.setTextColor(context.getResources().getColor(R.color.new_exam_pop_content_nomal));
                tv_no_interest.setTextColor(context.getResources().getColor(R.color.new_exam_pop_content_nomal));
                iv_interest.setImageResource(R.drawable.new_exam_gxq_n);
                iv_no_interest.setImageResource(R.drawable.new_exam_bgxq_n);
                break;
            case 1:
                rl_interest.setBackgroundColor(context.getResources().getColor(R.color.main_color));
                rl_no_interest.setBackgroundResource(R.drawable.exam_pj_shape);
                tv_interest.setTextColor(context.getResources().getColor(R.color.new_exam_pop_content_press));
                tv_no_interest.setTextColor(context.getResources().getColor(R.color.new_exam_pop_content_nomal));
                iv_interest.setImageResource(R.drawable.new_exam_gxq_s);
                iv_no_interest.setImageResource(R.drawable.new_exam_bgxq_n);
                break;
            case 2:
                rl_interest.setBackgroundResource(R.drawable.exam_pj_shape);
                rl_no_interest.setBackgroundColor(context.getResources().getColor(R.color.main_color));
                tv_interest.setTextColor(context.getResources().getColor(R.color.new_exam_pop_content_nomal));
                tv_no_interest.setTextColor(context.getResources().getColor(R.color.new_exam_pop_content_press));
                iv_interest.setImageResource(R.drawable.new_exam_gxq_n);
                iv_no_interest.setImageResource(R.drawable.new_exam_bgxq_s);
                break;

        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // From API 24 the height is set to the space between the anchor's visible bottom edge and
        // the bottom of the display. For example, a 1920-pixel display with the anchor bottom at
        // 300 gives a height of 1620. Earlier versions keep the MATCH_PARENT height set in the
        // constructor.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

    public interface FeedbackCallback {
        void onFeedbackResult(boolean isShowResult);
    }

    public void submitFeedback(String pushId, String questionId, String evaluate) {
        this.evaluateType = evaluate;
        // The endpoint is the "courseapi" base joined to the "GET_INTELLIGENT_PUSH_FEEDBACK" path,
        // both read from the loaded properties.
        String url = ConfigManager.getInstance().getProperties().getProperty("courseapi")
                + ConfigManager.getInstance().getProperties().getProperty("GET_INTELLIGENT_PUSH_FEEDBACK");
        QuestionRequest.sendStringRequest(1, url,
                buildFeedbackParams(pushId, questionId, evaluate), feedbackListener);

    }

    QuestionRequest.ResponseCallback feedbackListener = new QuestionRequest.ResponseCallback() {
        @Override
        public void onSuccess(String response) {
            // Only the first entry is checked, and code "1" counts as success. Any other code, or
            // a null or empty list, just closes the popup.
            List<ResultCodeBean> list = presenter.parseResultCode(response);
            if (list != null && list.size() > 0) {
                String resultCode = list.get(0).getCode();
                String msg = list.get(0).getMsg();
                if ("1".equals(resultCode)) {

                    ToastUtil.showToast(context, "评价成功");
                    if ("1".equals(evaluateType)) {
                        // The local record stores "1" for interest and "0" for anything else,
                        // while the server was sent "2" for no interest.
                        PjRecordUtil.saveEvaluateRecord(AppPreferences.getUid(), pushId, questionId, "1");
                    } else {
                        PjRecordUtil.saveEvaluateRecord(AppPreferences.getUid(), pushId, questionId, "0");
                    }
                    callback.onFeedbackResult(true);
                }
            }
            dismiss();
        }

        @Override
        public void onError(String errorMsg) {
            // On error the popup closes with no toast, record or callback.
            dismiss();
        }
    };

    /**
     * 反馈
     */
    public HashMap<String, String> buildFeedbackParams(String pushID, String questionID, String evaluate) {
        HashMap<String, String> params = new HashMap<>();
        // platformSource is fixed at "1" and goes both into the signature and into the parameters.
        String platformSource = "1";
        String time = DateUtil.format(new Date());
        String version = AppInfoUtil.getVersionName(BaseApplication.context);
        String userId = AppPreferences.getUid();
        String ltime = AppPreferences2.getInstance().getLtime();
        String prividekey = AppPreferences2.getInstance().getPrivateKey();
        String personkey = ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY3");
        // 签名：参数依次拼接后取哈希
        String orig = pushID + questionID + evaluate + userId + version + platformSource + time + prividekey + personkey;
        String pkey = HashUtil.hash(orig);
        params.put("evaluate", evaluate);
        params.put("ltime", ltime);
        params.put("pkey", pkey);
        params.put("platformSource", platformSource);
        params.put("pushID", pushID);
        params.put("questionID", questionID);
        params.put("time", time);
        params.put("userID", userId);
        params.put("version", version);
        return params;
    }

}
