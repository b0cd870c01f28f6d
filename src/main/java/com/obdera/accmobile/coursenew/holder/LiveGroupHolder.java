/*
 * Shows the user's live courses in a flipping marquee and lets them join a live class group, hide
 * a course, or follow the server's answer to another screen. bind calls loadClassList only when
 * the user is logged in. Its callback flattens the response into classList and posts message 1, so
 * showMarquee runs through the handler. showMarquee drops courses recorded as closed in
 * AppPreferences, feeds the marquee factory, and posts livegroup_isvisible false when no course is
 * left. Taps on an item's name or join view call joinGroup, whose answer handleResult dispatches
 * by state code; the delete view goes through showConfirmDialog.
 */
package com.obdera.accmobile.coursenew.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.LogUtil;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.coursenew.widget.CustomAlertDialog;
import com.obdera.accmobile.faq.reponse.LiveGroupGetClassInfoResponse;
import com.obdera.accmobile.faq.reponse.LiveGroupGetClassInfoResponse.ZbClassListBean;
import com.obdera.accmobile.faq.reponse.LiveGroupGetSyntheticaltResponse;
import com.obdera.accmobile.faq.request.FaqApi;
import com.obdera.accmobile.faq.util.ToastUtils;
import com.obdera.accmobile.home.activities.datafree.HomeCommonWebActivity;
import com.obdera.accmobile.home.widget.LiveGroupMarqueeFactory;
import com.obdera.accmobile.home.widget.MarqueeFactory;
import com.obdera.accmobile.home.widget.MarqueeView;
import com.obdera.accmobile.personal.activity.ClassGroupingErrorActivity;
import com.obdera.accmobile.personal.activity.ClassGroupingScanActivity;
import com.obdera.accmobile.personal.model.Flag;
import com.obdera.accmobile.report.sdk.util.StringUtils;
import com.obdera.startup.util.ProgressDialogUtil;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 直播分班-holder
 */
public class LiveGroupHolder extends BaseHolder {
    private Context context;
    private TextView joinView;
    private MarqueeView marqueeView;//直播分班轮播view
    private boolean hasLoaded = false;

    /**
     * className through questionnaireUrl hold the last joinGroup response; handleResult reads them
     * into intent extras, and msg is the text of its toast.
     */
    private String className;
    private String studentNo;
    private String imgUrl;
    private String codeUrl;
    private String liveGroupKey;
    private int courseCode;
    private String courseStr;
    private String msg;
    private String questionnaireUrl;
    /**
     * Flattened courses in marquee order, so a marquee item's position is an index into this list.
     */
    private List<ZbClassListBean> classList;
    /**
     * Set from the tapped item's position before joinGroup or showConfirmDialog runs; only the
     * confirm dialog reads it.
     */
    private int selectedIndex;//选中的下标
    private int stateCode;
    //轮播数据和UI
    LiveGroupMarqueeFactory marqueeFactory;
    /**
     * A Handler built with no Looper argument runs handleMessage on the looper of the thread that
     * constructs this holder.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 2, which loadClassList sends when it has no list, matches no case and has no
            // effect.
            switch (msg.what) {
                case 1:
                    showMarquee();
                    break;
                // Messages 3 and 5 both call joinGroup with the courseStr of the last tapped item.
                case 3:
                    joinGroup(courseStr, AppPreferences.getAccountName(), liveGroupKey);
                    break;
                case 5:
                    joinGroup(courseStr, AppPreferences.getAccountName(), liveGroupKey);
                    break;
            }
        }
    };

    public LiveGroupHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        // Each holder instance registers itself here; it stays registered until release
        // unregisters it.
        EventBus.getDefault().register(this);
        marqueeView = (MarqueeView) itemView.findViewById(R.id.tv_live_group_name);
        joinView = (TextView) itemView.findViewById(R.id.tv_live_group_join);
    }

    @Override
    public void bind(int position) {
        //加载分班
        if (AppPreferences.isLogin()) {
            // When the user is not logged in, nothing is requested and no visibility event is
            // posted.
            loadClassList();
        }
    }

    @Override
    public void release() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 与服务端交互-加入分班
     */
    private void joinGroup(String code, String version, final String liveGroupKey) {
        // Copied to a final local so the anonymous callback can use it; the callback casts it to
        // Activity, so the item view's context must be one.
        final Context context = this.context;
        // The callback dismisses this dialog before any of its early returns, so the dialog closes
        // once a response arrives.
        ProgressDialogUtil.show(context, "正在进入...");
        FaqApi.getInstance().getLiveGroupSynthetical(code, version, liveGroupKey, new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult result) {
                ProgressDialogUtil.dismiss(context);
                List<LiveGroupGetSyntheticaltResponse> data = (List<LiveGroupGetSyntheticaltResponse>) result.getData();
                if (data == null) {
                    return;
                }
                LiveGroupGetSyntheticaltResponse response = data.get(0);
                Activity mActivity = (Activity) context;
                // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices check
                // isFinishing alone; either way nothing is started from a closing screen.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (mActivity != null && (mActivity.isFinishing() || mActivity.isDestroyed())) {
                        return;
                    }
                } else {
                    if (mActivity.isFinishing()) {
                        return;
                    }
                }
                if (response == null) {
                    return;
                }
                int code = response.getCode();
                // Only response code 1 continues; any other code returns without telling the user
                // anything.
                if (code != 1) {
                    return;
                }
                className = response.getClassName();
                studentNo = response.getStudentNo();
                codeUrl = response.getCodeUrl();
                imgUrl = response.getImgUrl();
                questionnaireUrl = response.getWjUrl();
                stateCode = response.getStateCode();
                msg = response.getMsg();
                // The outcome of the grouping comes from stateCode, which is separate from the
                // response code checked above.
                handleResult(stateCode);
            }
        });
    }

    /**
     * 分班请求结果处理
     *
     * @param stateCode 分班状态码
     */
    private void handleResult(int stateCode) {
        Context context = this.context;
        Intent intent;
        switch (stateCode) {
            case -11:
                LogUtil.logError("有多个符合的分班策略");
                break;
            // -1 至 -5 依次贯穿，最后提示服务端返回的信息
            case -1:
                // For example, -3 logs the -3, -4 and -5 lines and then shows the server's msg as
                // a toast.
                LogUtil.logError("参数或加密错误");
            case -2:
                LogUtil.logError("网站未传");
            case -3:
                LogUtil.logError("3主库没有查到课程");
            case -4:
                LogUtil.logError("4在教务库配置的不是直播课");
            case -5:
                LogUtil.logError("5辅导没有配置调查问卷");
                ToastUtils.showShortToast(msg);
                break;
            case -6:
                LogUtil.logError("6学员没有做调差问卷，msg返回调查问卷地址");
                // Loads questionnaireUrl, which joinGroup saved from the same response.
                intent = new Intent(context, HomeCommonWebActivity.class);
                intent.putExtra("commwebview_title", "调查问卷");
                intent.putExtra("commwebview_url", questionnaireUrl);
                intent.putExtra("is_visible", true);
                context.startActivity(intent);
                break;
            // -8 and -7 share one path, and the error screen receives the exact state code in
            // live_group_error_code.
            case -8:
            case -7:
                LogUtil.logError("辅导下没有找到分班策略/没有符合的分班策略");
                intent = new Intent(context, ClassGroupingErrorActivity.class);
                intent.putExtra("live_group_error_code", stateCode);
                context.startActivity(intent);
                break;
            case -9:
            // -9 and 1 share one path: the scan screen gets the class name, student number, scan
            // code URL and description image URL that joinGroup saved.
            case 1:
                LogUtil.logError("9已经分过班");
                LogUtil.logError("1已经分过班");
                intent = new Intent(context, ClassGroupingScanActivity.class);
                intent.putExtra("live_group_class_name", className);
                intent.putExtra("live_group_student_id", studentNo);
                intent.putExtra("live_group_scan_code_url", codeUrl);
                intent.putExtra("live_group_desc_url", imgUrl);
                context.startActivity(intent);
                break;
            case 10:
                LogUtil.logError("10班级满员");
                intent = new Intent(context, ClassGroupingErrorActivity.class);//班级满员
                intent.putExtra("live_group_error_code", stateCode);
                context.startActivity(intent);
                break;
            // Any other state code, such as -10 or 2, does nothing.
            default:
                break;
        }
    }

    /**
     * 关闭以后，移除该课程的显示，保存记录
     */
    private void showConfirmDialog() {
        new CustomAlertDialog(context)
                .build()
                .setTitle("请确定您已加入直播班级群")
                .setMessage("关闭后您可以在我的-直播分班再次查看")
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // selectedIndex is an earlier marquee position, and this check prevents an
                        // out-of-range get or remove if the list has shrunk since the tap.
                        if (classList != null && classList.size() > 0 && selectedIndex < classList.size()) {
                            //拼接courseStr,并存储
                            String strs = "";
                            // The closed courseStr is appended to the closed-courses preference with a
                            // trailing comma, e.g. "a," then "a,b,". showMarquee splits this value
                            // to hide those courses next time.
                            strs = AppPreferences.getClosedLiveGroupCourses();
                            StringBuffer sb = new StringBuffer();
                            sb = sb.append(strs)
                                    .append(classList.get(selectedIndex).getCourseStr())
                                    .append(",");
                            AppPreferences.setClosedLiveGroupCourses(sb.toString());
                            //移除下标对应的值
                            classList.remove(selectedIndex);
                            //重新展示课程列表
                            if (classList != null && classList.size() > 0) {
                                // With a single course left there is nothing to rotate to, so
                                // flipping stops.
                                if (classList.size() == 1) {//只剩一个课程时，停止轮播
                                    marqueeView.stopFlipping();
                                } else {
                                    marqueeView.startFlipping();
                                }
                            } else {
                                //移除为0个课程时，隐藏该视图
                                marqueeView.stopFlipping();
                                // This posts false on livegroup_isvisible; the holder does not
                                // hide its own view.
                                EventBus.getDefault().post(new Flag(Boolean.valueOf(false)), "livegroup_isvisible");
                            }
                            // Pushes the shortened list so the marquee redraws, and each course
                            // after the removed one moves down one position.
                            marqueeFactory.setData(classList);
                        }
                    }
                })
                .show();
    }

    /**
     * 请求直播分班课程信息
     */
    private void loadClassList() {
        FaqApi.getInstance().getLiveGroupClassInfo(AppPreferences.getAccountName(), new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult result) {
                List<LiveGroupGetClassInfoResponse> data = (List<LiveGroupGetClassInfoResponse>) result.getData();
                if (data == null) {
                    return;
                }
                LiveGroupGetClassInfoResponse response = data.get(0);
                Activity mActivity = (Activity) context;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (mActivity != null && (mActivity.isFinishing() || mActivity.isDestroyed())) {
                        return;
                    }
                } else {
                    if (mActivity.isFinishing()) {
                        return;
                    }
                }
                if (response == null) {
                    return;
                }
                int reCode = response.getCode();
                if (reCode != 1) {
                    // Any code other than 1 sends message 2, which the handler ignores, so the
                    // marquee keeps what it last showed.
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    handler.sendMessage(msg);
                } else {
                    courseCode = response.getCourseCode();
                    final List<ZbClassListBean> zbClassList = response.getZbClassList();
                    if (zbClassList != null && zbClassList.size() > 0) {
                        // classList is replaced only on this path; when zbClassList is null or
                        // empty, the previous list stays.
                        classList = new ArrayList<>();
                        // Each nested ClassListBean becomes its own ZbClassListBean, with courseId
                        // stored as courseStr and title as courseEduName. For example, groups of 2
                        // and 1 entries give 3 marquee items, and an empty group adds none.
                        for (ZbClassListBean classInfo : zbClassList) {
                            List<ZbClassListBean.ClassListBean> infoClassList = classInfo.getClassList();
                            if (infoClassList != null && infoClassList.size() > 0) {
                                for (ZbClassListBean.ClassListBean listInfo : infoClassList
                                ) {
                                    //封装数据
                                    ZbClassListBean classListBean = new ZbClassListBean();
                                    classListBean.setIsSplitClass(listInfo.getIsSplitClass());
                                    classListBean.setCourseStr(listInfo.getCourseId());
                                    classListBean.setCourseEduName(listInfo.getTitle());
                                    classList.add(classListBean);
                                }
                            }
                        }
                        // Even when every group is empty, message 1 is sent, and showMarquee then
                        // posts the hide event for the empty list.
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = handler.obtainMessage();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                }
            }
        });
    }

    /**
     * 展示直播分班课程轮播
     */
    private void showMarquee() {
        // Every call builds a new factory and click listener and replaces those on the marquee.
        marqueeFactory = new LiveGroupMarqueeFactory(context);
        marqueeView.setMarqueeFactory(marqueeFactory);
        // When the factory reports a click on an item, listeners are attached to that item's name,
        // join and delete views. Later taps on those views act on the item's data and position.
        marqueeFactory.setOnItemClickListener(new MarqueeFactory.MarqueeItemClickListener<View, ZbClassListBean>() {
            @Override
            public void onItemClick(final MarqueeFactory.MarqueeItem<View, ZbClassListBean> item) {
                TextView textView = (TextView) item.view.findViewById(R.id.tv_marquee_live_group_name);
                TextView joinView = (TextView) item.view.findViewById(R.id.tv_marquee_live_group_join);
                TextView deleteView = (TextView) item.view.findViewById(R.id.tv_marquee_live_group_delete);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //调用服务端接口，弹窗
                        courseStr = item.data.getCourseStr();
                        selectedIndex = item.position;
                        // The name view and the join view do the same thing: store courseStr and
                        // the position, then call joinGroup.
                        joinGroup(courseStr, AppPreferences.getAccountName(), liveGroupKey);
                    }
                });
                joinView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //调用服务端接口，弹窗
                        courseStr = item.data.getCourseStr();
                        selectedIndex = item.position;
                        joinGroup(courseStr, AppPreferences.getAccountName(), liveGroupKey);
                    }
                });
                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //隐藏课程,并记录下标
                        selectedIndex = item.position;
                        showConfirmDialog();
                    }
                });
            }
        });
        marqueeView.setAutoStart(true);
        if (classList != null && classList.size() > 0) {
            //关闭过的课程已保存，再次返回时不显示
            if (!StringUtils.isEmpty(AppPreferences.getClosedLiveGroupCourses())) {
                LogUtil.logError(">>>>" + AppPreferences.getClosedLiveGroupCourses());
                // The value is split only when it contains a comma. showConfirmDialog always
                // writes a trailing comma, so "a," gives [a]. split drops the trailing empty
                // string, so "a,b," gives two ids.
                String closedCourses = AppPreferences.getClosedLiveGroupCourses();
                String[] array = new String[]{};
                if (closedCourses != null) {
                    try {
                        if (closedCourses.contains(",")) {
                            array = closedCourses.split(",");//关闭过的课程id的集合
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // Each course is compared with every closed id; after a removal, i steps back
                    // and the inner loop breaks. For example, [a, c, b] with closed "a,b," removes
                    // a, rechecks index 0 and keeps c, then removes b, leaving [c].
                    for (int i = 0; i < classList.size(); i++) {//当前线上的直播课
                        if (array.length > 0) {
                            for (int j = 0; j < array.length; j++) {
                                if (!StringUtil.isEmpty(array[j])) {//array[j]是上次关闭的，classList.get(i)是本次返回的直播课id
                                    if (array[j].equals(classList.get(i).getCourseStr())) {
                                        //关闭过的就不展示了
                                        LogUtil.logError(">>>>" + i);
                                        classList.remove(i);
                                        // 移除后重新检查同一下标上的课程
                                        i--;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            LogUtil.logError(">>>>remove后" + classList.size());
            if (classList != null && classList.size() > 0) {
                marqueeFactory.setData(classList);
                //只剩一个课程时，停止轮播
                if (classList.size() == 1) {
                    marqueeView.stopFlipping();
                } else {
                    marqueeView.startFlipping();
                }
            } else {
                // setData also runs with the empty list, so the marquee is cleared before the hide
                // event is posted.
                marqueeFactory.setData(classList);
                //移除为0个课程时，隐藏该视图
                EventBus.getDefault().post(new Flag(Boolean.valueOf(false)), "livegroup_isvisible");
            }
        } else {
            // With no list at all, for example when every group was empty, the row is hidden as
            // well.
            EventBus.getDefault().post(new Flag(Boolean.valueOf(false)), "livegroup_isvisible");
        }
    }
}
