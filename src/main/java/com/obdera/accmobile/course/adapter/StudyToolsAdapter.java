/*
 * Backs one page of a study-tools grid for a single subject. The constructor copies one page of up
 * to ten items out of the full list. It also starts a request for the subject's tool switches, and
 * the response later sets paperlessEnabled and selfHelpEnabled. getView binds each item's icon and
 * name and attaches a click handler. The handler first applies a purchase check, then branches on
 * itemType and, for built-in tools, on toolId to open the matching screen. Helper methods cover
 * the class application, the upgrade dialog, paperless courseware lookup, live course access and
 * FAQ navigation. The FAQ path reads back the debug-mode preference that each click writes from
 * isBuy.
 */
package com.obdera.accmobile.course.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.dialog.LoadingDialog;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.LivingCourseActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.course.dao.CourseDao;
import com.obdera.accmobile.course.util.ImageComposer;
import com.obdera.accmobile.course.entity.StudyToolItem;
import com.obdera.accmobile.course.entity.gsonbean.ClassMessageEntity;
import com.obdera.accmobile.course.request.CourseListRequest;
import com.obdera.accmobile.course.request.CourseRequests;
import com.obdera.accmobile.course.ui.AddAppointmentActivity;
import com.obdera.accmobile.course.ui.AuditionCourseActivity;
import com.obdera.accmobile.course.ui.CorrectListActivity;
import com.obdera.accmobile.course.url.CourseUrl;
import com.obdera.accmobile.course.url.CourseUrlFactory;
import com.obdera.accmobile.course.widget.BadgeView;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;
import com.obdera.accmobile.coursenew.helper.ActivityNavigator;
import com.obdera.accmobile.exam.ui.ExamRecordActivity;
import com.obdera.accmobile.exam.ui.activities.ErrorAndFavActivity;
import com.obdera.accmobile.exam.ui.activities.ExamWebActivity;
import com.obdera.accmobile.exam.ui.selfhelp.SelfHelpPracticeActivity;
import com.obdera.accmobile.faq.activities.FaqCourseActivity;
import com.obdera.accmobile.faq.activities.FaqMainWebActivity;
import com.obdera.accmobile.faq.voice.FreeCountRequester;
import com.obdera.accmobile.faq.voice.ResultCallback;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.newexam.ui.paperless_practical.PaperLessActivity;
import com.obdera.accmobile.personal.model.UserDetail;
import com.obdera.accmobile.personal.view.AppListView;
import com.obdera.accmobile.personal.view.CallConfirmDialog;
import com.obdera.accmobile.report.LearnReportActivity;
import com.obdera.accmobile.school.ui.SchoolActivity;
import com.obdera.accmobile.shopping.activities.ChatWebActivity;
import com.obdera.accmobile.taxrule.activity.SearchMainActivity;
import com.obdera.accmobile.widget.skinloader.util.DimenUtils;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.request.HttpStringRequest;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ToastUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StudyToolsAdapter extends BaseAdapter {

    private Context context;
    /**
     * items is the full tool list; pageItems holds only this page's slice, and getItem and getView
     * read from it.
     */
    private List<StudyToolItem> items, pageItems;
    private SubjectInfo2 subject;//科目实体类
    /**
     * Zero-based page shown by this adapter; it fixes which slice of items ends up in pageItems.
     */
    private int pageIndex;
    /**
     * Both flags start false and are set to true only by the loadStudyToolsConfig response, so
     * clicks made before that response arrives see them false.
     */
    private boolean paperlessEnabled = false;
    private boolean selfHelpEnabled = false;
    private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
    /**
     * Defaults to true, so the purchase check in the click handler lets everything through until
     * setIsBuy(false) is called.
     */
    private boolean isBuy = true;
    /**
     * Page length used when slicing in the constructor; getCount uses the same value written as a
     * literal 10.
     */
    private int PAGE_SIZE = 10;
    /**
     * When 0, the 答疑板 item's badge is drawn in mode 2 with the new marker set.
     */
    private final int tabType;
    /**
     * Created on the first call to applyForClass and reused after that.
     */
    private LoadingDialog loadingDialog;


    public StudyToolsAdapter(Context context, SubjectInfo2 subject,
                             int page, List<StudyToolItem> items, int type) {
        this.context = context;
        this.items = items;
        this.subject = subject;
        this.pageIndex = page;
        this.tabType = type;
        pageItems = new ArrayList<StudyToolItem>();
        int size;
        // The end index is min((page+1)*PAGE_SIZE, items.size()). Example: with 23 items and page
        // 2, 30 is more than 23, so size is 23 and k runs from 20, giving items 20, 21 and 22.
        // Page 1 gives items 10 to 19.
        if (items.size() >= (page + 1) * PAGE_SIZE) {
            size = (page + 1) * PAGE_SIZE;
        } else {
            size = items.size();
        }
        int k = PAGE_SIZE * page;
        // Shows the default tool icon while loading and on failure, and caches images in memory
        // and on disk; bindToolView uses these options for items that have an icon URL.
        imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showImageOnLoading(R.drawable.xxgj_btn_mr_normal)
                .showImageOnFail(R.drawable.xxgj_btn_mr_normal).cacheInMemory(true).cacheOnDisk(true).build();
        for (; k < size; k++) {
            pageItems.add(items.get(k));
        }


        // Sends the config request during construction, so subject must already be non-null here.
        loadStudyToolsConfig();

    }

    /**
     * 默认工具列表
     */
    public static CopyOnWriteArrayList<StudyToolItem> getDefaultTools() {
        // Builds eleven built-in tools. The last constructor argument is the itemType, and
        // setToolId sets the key for the click switch. Entries typed "1" go through the toolId
        // switch; the three typed "2" are handled by the AppListView branch instead.
        CopyOnWriteArrayList<StudyToolItem> items = new CopyOnWriteArrayList<>();
        items.add(new StudyToolItem("错题集", R.drawable.gjl_btn_ctj,
                R.drawable.gjl_btn_ctj, "1").setToolId(3));
        items.add(new StudyToolItem("收藏题", R.drawable.gjl_btn_sct,
                R.drawable.gjl_btn_sct, "1").setToolId(4));
        items.add(new StudyToolItem("答疑板", R.drawable.gjl_btn_dyb,
                R.drawable.gjl_btn_dyb, "1").setToolId(0));
        items.add(new StudyToolItem("提问", R.drawable.gjl_btn_tw, R.drawable.gjl_btn_tw,
                "1").setToolId(1));
        items.add(new StudyToolItem("答疑精华", R.drawable.gjl_btn_dyjh,
                R.drawable.gjl_btn_dyjh, "1").setToolId(11));
        items.add(new StudyToolItem("面授班", R.drawable.xxgj_btn_mr_normal,
                R.drawable.xxgj_btn_mr_normal, "2").setToolId(12));
        items.add(new StudyToolItem("无纸化模拟", R.drawable.gjl_btn_wzhmn,
                R.drawable.gjl_btn_wzhmn, "2").setToolId(2));
        items.add(new StudyToolItem("自助练习", R.drawable.gjl_btn_zzlx,
                R.drawable.gjl_btn_zzlx, "2").setToolId(5));
        items.add(new StudyToolItem("做题记录", R.drawable.gjl_btn_ztjl,
                R.drawable.gjl_btn_ztjl, "1").setToolId(6));
        items.add(new StudyToolItem("听课记录", R.drawable.gjl_btn_kkjl,
                R.drawable.gjl_btn_kkjl, "1").setToolId(7));
        items.add(new StudyToolItem("学习报告", R.drawable.gjl_btn_xxbg,
                R.drawable.gjl_btn_xxbg, "1").setToolId(8));
        return items;
    }

    /**
     * The click handler reads this field at click time, so a change applies to the next tap
     * without rebuilding views.
     */
    public void setIsBuy(boolean isBuy) {
        this.isBuy = isBuy;
    }

    @Override
    public int getCount() {
        // Matches the slice built in the constructor. Example with 23 items: pageIndex 1 gives
        // 23/10 = 2 > 1, so 10; pageIndex 2 gives 2 > 2 false, so rest = 23 - 20 = 3. Lists with
        // fewer than ten items return their full size whatever the page.
        if (items == null) {
            return 0;
        } else if (items.size() < 10) {
            return items.size();
        } else {
            int rest = items.size() - pageIndex * 10;
            if (items.size() / 10 > pageIndex) {
                return 10;
            } else {
                return rest;
            }
        }
    }

    @Override
    public Object getItem(int position) {
        return pageItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call; convertView is not reused.
        View view = View.inflate(context, R.layout.study_tools_item, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_study_tools_item_name);
        BadgeView iv = (BadgeView) view.findViewById(R.id.iv_study_tools_item_icon);
        StudyToolItem item = pageItems.get(position);
        if (item.getName().contains("答疑板") && tabType == 0) {
            iv.setCurrentMode(2);
            iv.setIsHaveNew(true);
        }
        bindToolView(context, item.getIconRes(), item.getSelectedIconRes(), item.getSelectedIconRes(), iv, tv, item.getName(), item.getIconUrl());
        // Stores the item as the view's tag, so the listener reads back the item of the view that
        // was clicked.
        view.setTag(item);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StudyToolItem item = (StudyToolItem) v.getTag();
                int type = item.toolId;
                String itemType = item.getItemType();
                // Writes isBuy into the debug-mode preference; startFaqActivity reads it back to
                // decide whether to skip the free-question check.
                AppPreferences.setDebugMode(isBuy);

                // Unbought users are blocked only for itemType "1" tools outside toolIds 0, 1, 10,
                // 11, 12 and 14. Those six ids, and all other item types, pass through.
                if (!isBuy && (type != 0 && type != 1 && type != 11 && type != 10 && type != 12 && type != 14) && itemType.equals("1")) {
                    // isLogin picks the message: "buy the course" when true, "log in"
                    // when false.
                    if (AppPreferences.isLogin()) {
                        ToastUtil.showToast(context, (CharSequence) "购课后可享受该服务");
                    } else {
                        ToastUtil.showToast(context, (CharSequence) "登录后可享受该服务");
                    }
                } else {
                    if (itemType.equals("1")) {
                        switch (type) {
                            case 0:// 答疑板
                                startFaqActivity(FaqMainWebActivity.class);
                                break;
                            case 1:// 点击课程中的提问
                                startFaqActivity(FaqCourseActivity.class);
                                break;
                            case 2:
                                // paperlessEnabled comes from the asynchronous config response, so
                                // a click before it arrives shows the not-enabled toast.
                                if (paperlessEnabled) {
                                    // 无纸化模拟
                                    List<CourseWare> list = CourseDao.queryCwares(
                                            subject.getEduSubjectId(), AppPreferences.getUid());
                                    // Local courseware rows for this subject and user are tried
                                    // first. The first row with mobileOpen "1" is opened; if none
                                    // is open, the not-opened toast is shown and the case ends.
                                    if (list != null && list.size() > 0) {
                                        boolean b = false;
                                        CourseWare openWare = null;
                                        for (CourseWare cwareTable : list) {
                                            String navigation = cwareTable.getMobileOpen();
                                            if ("1".equals(navigation)) {
                                                b = true;
                                                openWare = cwareTable;
                                                break;
                                            }
                                        }
                                        if (!b) {
                                            ToastUtil.showToast(context, (CharSequence) "尚未开通");
                                            break;
                                        }

                                        com.g.b.b_2.a(context, "tabclassroom_wzhLogin");

                                        Intent intent = new Intent(context,
                                                ExamWebActivity.class);
                                        intent.putExtra("cware", openWare);
                                        context.startActivity(intent);

                                    } else {
                                        // 无本地课程试题数据
                                        RequestParams options = CourseUrl.CWARE;
                                        options.addParam("eduSubjectID", subject.getEduSubjectId());

                                        CourseListRequest request = new CourseListRequest(options,
                                                new DataCallback<CourseWare>() {

                                                    @Override
                                                    public void buildDataCallBack(
                                                            DataResult<CourseWare> result) {
                                                        // The result argument is not used; the list is read
                                                        // again from CourseDao by subject id and signed-in
                                                        // uid.
                                                        List<CourseWare> list = CourseDao.queryCwares(
                                                                subject.getEduSubjectId(),
                                                                AppPreferences.getUid());
                                                        if (list != null && list.size() > 0) {
                                                            openFirstCourseWare(list);
                                                        } else {
                                                            ToastUtil.showToast(context, (CharSequence) "本课程不支持无纸化");
                                                        }
                                                    }
                                                });
                                        request.execute();
                                    }
                                } else {
                                    Toast.makeText(context, "暂未开通无纸化模拟", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case 3:// 错题集
                                Intent intent = new Intent(context,
                                        ErrorAndFavActivity.class);
                                intent.putExtra("from", 2);
                                intent.putExtra("subjectID", subject.getEduSubjectId());
                                context.startActivity(intent);
                                break;
                            case 4:// 收藏题
                                Intent intent2 = new Intent(context,
                                        ErrorAndFavActivity.class);
                                intent2.putExtra("from", 4);
                                intent2.putExtra("subjectID", subject.getEduSubjectId());
                                context.startActivity(intent2);
                                break;
                            case 5:// 自助练习
                                // selfHelpEnabled is set by the same asynchronous config response
                                // as paperlessEnabled.
                                if (selfHelpEnabled) {
                                    Intent intent3 = new Intent(context,
                                            SelfHelpPracticeActivity.class);
                                    intent3.putExtra("boardID", subject.getBoardId());
                                    context.startActivity(intent3);
                                } else {
                                    Toast.makeText(context, "无自助练习", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case 6:// 做题记录
                                Intent intent6 = new Intent(context,
                                        ExamRecordActivity.class);
                                intent6.putExtra("subject", subject);
                                context.startActivity(intent6);
                                break;
                            case 7:// 听课记录
                                ActivityNavigator.startCourseRecord(context, subject.getEduSubjectId());
                                break;
                            case 8:// 学习报告
                                LearnReportActivity.start(context, subject.getEduSubjectId(), subject.getSubjectName());
                                break;
                            case 9:// 直播课堂
                                openLivingCourse();
                                break;
                            case 10:// 试听课堂
                                Intent intent10 = new Intent(context, AuditionCourseActivity.class);
                                intent10.putExtra("subject", subject);
                                intent10.putExtra("type", "1");
                                context.startActivity(intent10);
                                break;
                            case 11:// 答疑精华
                                Intent intent11 = new Intent(context, AuditionCourseActivity.class);
                                intent11.putExtra("subject", subject);
                                intent11.putExtra("type", "2");
                                intent11.putExtra("isBuy", isBuy);
                                context.startActivity(intent11);
                                break;
                            case 12:
                                // 面授班
                                Intent intent12 = new Intent(context, SchoolActivity.class);
                                context.startActivity(intent12);
                                break;
                            case 14:
                                SearchMainActivity.start(context, 0);
                                break;
                            case 15:
                                //申请定制班
                                if (subject == null) {
                                    Toast.makeText(context, "课程信息异常", Toast.LENGTH_SHORT).show();
                                } else {
                                    applyForClass();
                                }
                                break;
                            case 16:
                                if (subject == null) {
                                    Toast.makeText(context, "课程信息异常", Toast.LENGTH_SHORT).show();
                                } else {
                                    CorrectListActivity.start(context, subject.getEduSubjectId());
                                }
                                break;
                        }
                    } else if (itemType.equals("2")) {
                        // Type "2" items open no screen; they are shown in an AppListView built
                        // from the item's url and description.
                        UserDetail userDetail = new UserDetail();
                        userDetail.setUrl(item.getUrl());
                        userDetail.setDescription(item.getDescription());
                        AppListView appListView = new AppListView(context);
                        appListView.setDetail(userDetail);
                        appListView.display();
                    } else if (itemType.equals("3")) {
                        String url = item.getUrl();
                        // Type "3" items open a web page. Without a URL, the item's tip is shown,
                        // or a default not-open message when the tip is empty too.
                        if (url == null || url.length() == 0) {
                            String rule = item.getTip();
                            if (rule != null && rule.length() != 0) {
                                ToastUtil.showToast(context, (CharSequence) rule);
                            } else {
                                ToastUtil.showToast(context, (CharSequence) "功能暂未开放");
                            }
                        } else {
                            // toolKey "paperless" routes to PaperLessActivity; any other key opens
                            // the generic H5 detail page titled with the item name.
                            if ("paperless".equals(item.getToolKey())) {
                                PaperLessActivity.start(context, url, item.getName());
                            } else {
                                Intent intent = new Intent(context, PubH5DetailAcitivty.class);
                                intent.putExtra("url", url);
                                intent.putExtra("title", item.getName());
                                context.startActivity(intent);
                            }
                        }
                    } else {
                        // Item types other than "1", "2" and "3" only show the not-open toast.
                        ToastUtil.showToast(context, (CharSequence) "功能暂未开放");
                    }
                }


            }
        });
        return view;

    }

    /**
     * 申请定制班
     */
    private void applyForClass() {
        // Checks the network before showing the loading dialog, so an offline tap never leaves a
        // dialog on screen.
        if (!NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
            Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.showLoading();
        CourseRequests.getClassMessage(subject.getEduSubjectId(), new DataCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void buildDataCallBack(DataResult result) {
                // Hides the dialog first, so it closes on both success and failure.
                loadingDialog.hideLoading();
                // Only the first list entry is read; a null, failed or empty result shows the
                // failure toast.
                if (result == null || !result.isSuccess() || result.getList() == null || result.getList().size() <= 0) {
                    Toast.makeText(context, "获取班级信息失败", Toast.LENGTH_SHORT).show();
                } else {
                    ClassMessageEntity classMessageEntity = (ClassMessageEntity) result.getList().get(0);
                    if (classMessageEntity != null) {
                        // Code 1 opens the appointment page for the returned classID; any other
                        // code shows the upgrade dialog with the server message.
                        if (classMessageEntity.getCode() == 1) {
                            //跳转申请页面
                            AddAppointmentActivity.start(context, classMessageEntity.getClassID());
                        } else {
                            //升级班级
                            showUpgradeDialog(classMessageEntity.getMsg());
                        }

                    } else {
                        Toast.makeText(context, "获取班级信息失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Shows the dialog, then fills its message and buttons; the confirm button leads to the
     * support chat.
     */
    private void showUpgradeDialog(String message) {
        final CallConfirmDialog dialog = new CallConfirmDialog(context);
        dialog.show();
        CallConfirmDialog.CallDialogViews views = dialog.getViews();
        // When StringUtil.isNotEmpty rejects the server message, a built-in upgrade prompt is
        // shown instead.
        if (!StringUtil.isNotEmpty(message)) {
            message = "\n只有定制班才可以进哦\n\n快去升级班次吧~\n\n";
        }
        views.messageView.setText(message);
        views.confirmView.setText("联系客服升级");
        views.cancelView.setTextColor(Color.parseColor("#000000"));
        views.cancelView.setText("取消");
        dialog.setOnConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the dialog before opening the chat page, so it is not left behind the new
                // screen.
                dialog.cancel();
                ChatWebActivity.launch(context);
            }
        });
    }

    /**
     * Called once from the constructor; it is the only place that sets the two feature flags.
     */
    private void loadStudyToolsConfig() {
        RequestParams options = CourseUrl.STUDY_TOOLS;
        options.addParam("subjectID", subject.getEduSubjectId());
        // Builds the URL with CourseUrlFactory from STUDY_TOOLS plus subjectID; the anonymous
        // subclass handles the reply in onResponse and onFailure.
        HttpStringRequest request = new HttpStringRequest(0,
                CourseUrlFactory.getInstance().buildUrl(options), null) {

            @Override
            public void onResponse(String jsonStr) {
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    String code = json.optString("code");
                    // Only code "1" is read. getString throws when a field is missing, and the
                    // catch swallows it, so if t_wuzhihua is absent, t_zizhu is never read and
                    // both flags stay as they were.
                    if ("1".equals(code)) {
                        String wzh = json.getString("t_wuzhihua");
                        String zz = json.getString("t_zizhu");
                        if (!StringUtil.isEmpty(wzh) && "1".equals(wzh)) {
                            paperlessEnabled = true;
                        }
                        if (!StringUtil.isEmpty(zz) && "1".equals(zz)) {
                            selfHelpEnabled = true;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
                // On failure only a log line is written, and both flags keep their current values.
                Logger.log("StudyToolsAdapter", "学习工具请求失败");
            }
        };
        request.execute();
    }

    private void bindToolView(Context context, int numPic, int index,
                              int total, ImageView view, TextView tv, String text, String url) {
        // Items without an icon URL get a drawable composed from resource ids; the others load
        // from the URL using imageOptions.
        if (url == null || url.length() == 0) {
            view.setImageDrawable(ImageComposer.createDrawable(context, numPic, index, total));
        } else {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, view, imageOptions);
        }
        tv.setText(text);
    }

    /**
     * Opens the first courseware whose mobileOpen is "1" and returns at once, so the toast is
     * reached only when the loop finds none.
     */
    private void openFirstCourseWare(List<CourseWare> list) {
        boolean b = false;
        CourseWare ware;
        for (CourseWare cwareTable : list) {
            String navigation = cwareTable.getMobileOpen();
            if ("1".equals(navigation)) {
                b = true;
                ware = cwareTable;
                Intent intent = new Intent(context,
                        ExamWebActivity.class);
                intent.putExtra("cware", ware);
                context.startActivity(intent);
                return;
            }
        }
        if (!b) {
            ToastUtil.showToast(context, (CharSequence) "尚未开通");
        }
    }

    private void openLivingCourse() {

        // Checks the network before login, so a user who is both offline and logged out sees the
        // network toast.
        if (!NetworkUtil.isNetworkAvailable(context)) {

            ToastUtil.showToast(context, "请连接网络");

        } else if (!AppPreferences.isLogin()) {
            DimenUtils.showTip(context, "请先登录!");
        } else {
            Intent intent = new Intent(context, LivingCourseActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转答疑页面
     *
     * @param pageCls activity类
     */
    private void startFaqActivity(final Class<?> pageCls) {
        // The debug flag here holds the isBuy value written on click. When true, the FAQ page
        // opens at once; otherwise the free-question count is fetched first.
        final boolean isDebug = AppPreferences.isDebugMode();
        if (AppPreferences.isLogin()) {
            if (isDebug) {
                Intent faqCourse = new Intent(context, pageCls);
                // Both paths put the same four extras; "boradId" is the key exactly as written.
                faqCourse.putExtra("subjectID", subject.getEduSubjectId());
                faqCourse.putExtra("boradId", subject.getBoardId());
                faqCourse.putExtra("eduSubjectID", subject.getCourseEduId());
                faqCourse.putExtra("faq_title", subject.getSubjectName());
                context.startActivity(faqCourse);
            } else {
                // 判断免费答疑次数是否足够
                FreeCountRequester.requestFreeCount(new ResultCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {
                        // Opens only when at least one free question remains; a count of zero and
                        // a request error show the same used-up toast.
                        if (integer > 0) {
                            Intent faqCourse = new Intent(context, pageCls);
                            faqCourse.putExtra("subjectID", subject.getEduSubjectId());
                            faqCourse.putExtra("boradId", subject.getBoardId());
                            faqCourse.putExtra("eduSubjectID", subject.getCourseEduId());
                            faqCourse.putExtra("faq_title", subject.getSubjectName());
                            context.startActivity(faqCourse);
                        } else {
                            ToastUtil.showToast(context, "免费答疑次数已用完，购买该课程后可以继续提问");
                        }
                    }

                    @Override
                    public void onError() {
                        ToastUtil.showToast(context, "免费答疑次数已用完，购买该课程后可以继续提问");
                    }
                });
            }
        } else {
            // Logged-out users get a login prompt, and no count request is made.
            ToastUtil.showToast(context, "您尚未登录，请登录");
        }
    }
}
