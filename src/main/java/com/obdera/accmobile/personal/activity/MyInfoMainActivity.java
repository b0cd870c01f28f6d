/*
 * Shows a user's profile header (name, signature, avatar, follow and fan counts) above a two-page
 * ViewPager, and lets the logged-in user replace their own avatar. onCreate reads the uid from the
 * intent. It may also take a cached AccountInfo, builds the views and pager, and registers with
 * EventBus. It then posts refreshInfo, which loads AccountInfo from the network and passes it to
 * showHomeInfo and the ProfileFragment. The avatar path runs pickImage → TakePhoto → takeSuccess →
 * uploadPicture → pictureCallback → submitAvatarUrl → uploadCallback → handler message 100, which
 * reloads the avatar. The tab labels and the pager stay in step through the shared tabIndex.
 */
package com.obdera.accmobile.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreference;
import com.obdera.accmobile.app.session.UserSession;
import com.obdera.accmobile.app.misc.LogUtil;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.faq.voice.ResultCallback;
import com.obdera.accmobile.faq.request.upload.ImageUploader;
import com.obdera.accmobile.message.entity.gson.GsonCommonRes;
import com.obdera.accmobile.message.request.MessageRequestType;
import com.obdera.accmobile.message.net.request.MessageRequest;
import com.obdera.accmobile.message.ui.MessageMyFollowActivity;
import com.obdera.accmobile.message.ui.MessageUserFollowAndFansActivity;
import com.obdera.accmobile.personal.info.PersonalInfoFragment;
import com.obdera.accmobile.personal.info.ProfileFragment;
import com.obdera.accmobile.personal.model.AccountInfo;
import com.obdera.accmobile.personal.model.Placeholder;
import com.obdera.accmobile.personal.net.api.ApiType;
import com.obdera.accmobile.personal.net.api.ApiUrlConfig;
import com.obdera.accmobile.personal.net.loader.CourseLoaderFactory;
import com.obdera.accmobile.personal.request.ModifyRequest;
import com.obdera.accmobile.personal.util.ImageUrlParser;
import com.obdera.accmobile.personal.util.RequestCallback;
import com.obdera.accmobile.personal.view.ShowStatusDialog;
import com.obdera.accmobile.personal.widget.ActionSheetDialog;
import com.obdera.baseui.picture.manager.PictureManager;
import com.obdera.baseui.widget.CircleImageView;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.util.ProgressDialogUtil;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoFragmentActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 我的主页
 */
public class MyInfoMainActivity extends TakePhotoFragmentActivity implements
        View.OnClickListener {

    /**
     * fragment标签流
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    /**
     * ViewPager
     */
    private ViewPager viewPager;
    /**
     * 关闭按钮
     */
    private ImageView closeImage;
    /**
     * 主页信息按钮
     */
    private TextView homeText;
    /**
     * 详细信息按钮
     */
    private TextView detailText;
    /**
     * 修改用户资料
     */
    private PersonalInfoFragment messagePresenter;
    /**
     * 主页状态
     */
    private ImageView isShowImage;
    /**
     * 关注数
     */
    private TextView careNumText;
    /**
     * 粉丝数
     */
    private TextView fansText;
    /**
     * 用户名
     */
    private TextView userNameText;
    /**
     * 头像
     */
    private CircleImageView avatarImage;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 主页信息
     */
    AccountInfo homeInfo;
    /**
     * 个性签名
     */
    private TextView signText;
    /**
     * 用户唯一标识
     */
    private String uid;

    /**
     * 当前所处的标签 0:主页信息，1:详细信息
     **/
    private int tabIndex = 0;

    // 个人主页
    private ProfileFragment infoPresenter;

    /**
     * Any EventBus post tagged "person_refresh" with a Placeholder payload reloads the profile
     * from the network; the subscription lasts from onCreate until onDestroy.
     */
    @Subscriber(tag = "person_refresh")
    public void onEventMainThread(Placeholder ph) {
        refreshInfo();
    }

    /**
     * 处理头像刷新(100)与签名更新消息
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 100 is posted only by uploadCallback after the server accepts the new avatar
            // URL. Every other what value is taken as a signature update whose obj is cast to
            // String. This handler is the one given to PersonalInfoFragment in initViews.
            switch (msg.what) {
                case 100:
                    // The avatar is reloaded from the URL that pictureCallback saved in
                    // AppPreference, so the header shows the uploaded image.
                    String sUrl = AppPreference.getInstance().getAvatarUrl(uid);
                    Glide.with(context).load(sUrl).into(avatarImage);
                    PictureManager.getInstance().cachePicture(uid, context);
                    if (infoPresenter != null) {
                        //加载用户状态
                        infoPresenter.loadMyState();
                    }
                    break;
                default:
                    // A non-String obj would throw ClassCastException here.
                    String sign = (String) msg.obj;
                    signText.setText(sign);
                    break;
            }
        }
    };
    private RequestCallback<String> uploadCallback = new RequestCallback<String>() {
        @Override
        public void onSuccess(String t) {
            ProgressDialogUtil.dismiss(MyInfoMainActivity.this);
            // isDestroyed exists only from API 17, so older devices check isFinishing alone;
            // either way no message is posted once the activity is closing, and the views are not
            // touched.
            if (Build.VERSION.SDK_INT >= 17) {
                if (!isFinishing() && !isDestroyed()) {
                    Message message = handler.obtainMessage();
                    message.what = 100;
                    handler.sendMessage(message);
                }
            } else {
                if (!isFinishing()) {
                    Message message = handler.obtainMessage();
                    message.what = 100;
                    handler.sendMessage(message);
                }
            }
        }

        @Override
        public void onFailure(String errorMsg) {
            // A failed submit only closes the dialog, with no message. The URL that
            // pictureCallback already stored in AppPreference stays stored.
            ProgressDialogUtil.dismiss(MyInfoMainActivity.this);
        }
    };
    private ResultCallback<String> pictureCallback = new ResultCallback<String>() {

        @Override
        public void onSuccess(String pictureStr) {
            // The URL is stored under the session uid, not the page uid. The upload path is
            // reachable only when the two are equal, because the avatar click listener is set only
            // then.
            String userID = UserSession.getUid();
            // Only the first parsed URL is used; an empty result is handled as an upload error.
            List<String> orgUrl = ImageUrlParser.parse(pictureStr);
            if (orgUrl == null || orgUrl.isEmpty()) {
                onError();
                return;
            }
            String picUrl = orgUrl.get(0);
            LogUtil.logInfo(">>>>picUrl=" + picUrl);
            // The URL is saved locally before the server has accepted it in submitAvatarUrl.
            AppPreference.getInstance().setAvatarUrl(userID, picUrl);
            // 提交服务器头像地址
            submitAvatarUrl(picUrl);
        }

        @Override
        public void onError() {
            // Besides upload failures, onSuccess also reaches this when the response parses to no
            // URL.
            ProgressDialogUtil.dismiss(MyInfoMainActivity.this);
            ToastUtil.showToast(MyInfoMainActivity.this, "网络异常，上传图片失败");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(this).inflate(
                R.layout.activity_myinfo_detail, null));
        initUid();
        initViews();
        bindClickListeners();
        // Pairs with the unregister in onDestroy, so the subscriber never outlives the activity.
        EventBus.getDefault().register(this);
        // The answer goes on to the pager's ProfileFragment, so it is asked for once the pager has
        // laid out (and so attached) its pages.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                refreshInfo();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取uid
     */
    private void initUid() {
        // context must be set before refreshInfo or the handler use it, which is why initUid runs
        // first.
        context = this;
        Intent intent = getIntent();
        // A missing uid leaves homeInfo null. The header then waits for refreshInfo, and the
        // owner-only checks against UserSession.getUid() fail.
        uid = intent.getStringExtra("uid");
        if (StringUtil.isNotEmpty(uid)) {
            if (uid.equals(UserSession.getUid())) {
                // The AccountInfo from the intent is accepted only for the logged-in user's own
                // page; other pages always wait for the network.
                homeInfo = (AccountInfo) intent.getSerializableExtra("homeInfo");
            }
        }
    }

    /**
     * 初始化页面View
     */
    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.myinfo_vp);
        closeImage = (ImageView) findViewById(R.id.close_img);
        isShowImage = (ImageView) findViewById(R.id.isShow_img);
        userNameText = (TextView) findViewById(R.id.user_name_tv);
        signText = (TextView) findViewById(R.id.tv_sign);
        careNumText = (TextView) findViewById(R.id.carenum_tv);
        fansText = (TextView) findViewById(R.id.fans_tv);
        avatarImage = (CircleImageView) findViewById(R.id.iv_user_touxiang);

        homeText = (TextView) findViewById(R.id.myhome_tv);
        detailText = (TextView) findViewById(R.id.mydetail_tv);
        /**个人主页fragment**/
        infoPresenter = new ProfileFragment(uid);
        /**我的页面fragment**/
        messagePresenter = new PersonalInfoFragment(handler, uid);
        fragmentList.add(infoPresenter);
        fragmentList.add(messagePresenter);
        // The cast holds because fragmentList is created as an ArrayList. The list order fixes the
        // page indexes to 0 for ProfileFragment and 1 for PersonalInfoFragment, matching the
        // tabIndex values.
        viewPager.setAdapter(new MyInfoPagerAdapter(getSupportFragmentManager(), (ArrayList<Fragment>) fragmentList));
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new PageChangeListener());

        // Only the page owner can tap the avatar, so pickImage and the upload chain never run for
        // another user's page.
        if (UserSession.getUid().equals(uid)) {
            avatarImage.setOnClickListener(this);
        }


        // With cached info the header fills at once. Otherwise only the owner's stored avatar URL
        // is shown until refreshInfo answers.
        if (homeInfo != null) {
            bindHomeInfo(homeInfo);
        } else {
            // The fallback avatar follows the session user's sex, not the viewed user's.
            int defaultAvatar = R.drawable.def_nan;
            if (UserSession.getSex().equals("女"))
                defaultAvatar = R.drawable.def_nv;

            if (UserSession.getUid().equals(uid)) {
                // 用于处理本地的图片
                if (AppPreference.getInstance().getAvatarUrl(uid) != null) {
                    String sUrl = AppPreference.getInstance().getAvatarUrl(uid);
                    // Glide is given the application context, so the load is bound to the
                    // application's lifecycle rather than this activity's.
                    Glide.with(ModelApplication.getInstance().getApplicationContext())
                            .load(sUrl).error(defaultAvatar).into(avatarImage);
                }
            }
        }

    }

    /**
     * getItem returns the instances built in initViews, so infoPresenter and messagePresenter are
     * the same objects the pages display.
     */
    public class MyInfoPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        ArrayList<Fragment> fragments;

        public MyInfoPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * 给主页相应的控件绑定相应的数据
     *
     * @param account
     */
    private void bindHomeInfo(AccountInfo account) {
        // This always shows the session user's name. That is consistent because bindHomeInfo runs
        // only with intent data, which initUid accepts only for the owner's page.
        userNameText.setText(UserSession.getUserName());
        signText.setText(account.getSign());
        int dfAvatar = R.drawable.def_nan;
        if (UserSession.getSex().equals("女"))
            dfAvatar = R.drawable.def_nv;

        if (UserSession.getUid().equals(uid)) {
            // 用于处理本地的图片
            if (AppPreference.getInstance().getAvatarUrl(uid) != null) {
                String sUrl = AppPreference.getInstance().getAvatarUrl(uid);
                Glide.with(ModelApplication.getInstance().getApplicationContext())
                        .load(sUrl).error(dfAvatar).into(avatarImage);
            }

        }
        // An empty signature shows a placeholder hint instead of text.
        if (StringUtil.isNotEmpty(account.getSign())) {
            signText.setText(account.getSign());
        } else {
            signText.setHint("主人很懒，什么也没有留下");
        }
        // 关注数
        careNumText.setText("关注  " + account.getFollowCount());
        // 粉丝数
        fansText.setText("粉丝  " + account.getFansCount());
    }

    /**
     * 主页关于主页信息的展示，进入页面获取信息后刷新
     *
     * @param account
     */
    public void showHomeInfo(AccountInfo account) {
        // Forwarding the account lets ProfileFragment show the same data as the header.
        if (infoPresenter != null) {
            infoPresenter.setUserInfo(account);
        }
        // The owner sees their session nickname; any other user is shown with the server's full
        // name.
        userNameText.setText(UserSession.getUid().equals(uid) ? UserSession.getNickName() : account.getFullName());
        int dfAvatar = R.drawable.def_nan;
        if (UserSession.getSex().equals("女"))
            dfAvatar = R.drawable.def_nv;

        // Unlike bindHomeInfo, this uses the server's avatar URL for any user and falls back to
        // the default drawable on error.
        Glide.with(ModelApplication.getInstance().getApplicationContext())
                .load(account.getAvatarUrl()).error(dfAvatar).into(avatarImage);

        if (StringUtil.isNotEmpty(account.getSign())) {
            signText.setText(account.getSign());
        } else {
            signText.setHint("主人很懒，什么也没有留下");
        }
        // 关注数
        careNumText.setText("关注  " + account.getFollowCount());
        // 粉丝数
        fansText.setText("粉丝  " + account.getFansCount());
    }

    /**
     * 页面绑定监听
     */
    protected void bindClickListeners() {
        // The avatar listener is not set here; initViews sets it only for the owner.
        closeImage.setOnClickListener(this);
        isShowImage.setOnClickListener(this);
        homeText.setOnClickListener(this);
        detailText.setOnClickListener(this);
        careNumText.setOnClickListener(this);
        fansText.setOnClickListener(this);
    }

    /**
     * 从网络获取最新的我的资料
     */
    protected void refreshInfo() {
        // When offline the user gets a toast, and the header keeps whatever initViews showed.
        if (NetworkUtil.isNetworkAvailable(context)) {
            RequestParams rp = ApiType.MYINFO_URL;
            rp.addParam("uid", uid);
            CourseLoaderFactory loader = new CourseLoaderFactory(rp,
                    new DataCallback() {

                        @Override
                        public void buildDataCallBack(DataResult data) {
                            // Only the first AccountInfo is used, and a successful but empty list
                            // changes nothing. The stored homeInfo also unlocks the status dialog
                            // in onClick.
                            if (data.isSuccess()) {
                                @SuppressWarnings("unchecked")
                                List<AccountInfo> list = (List<AccountInfo>) data.getData();
                                if (null != list && list.size() > 0) {
                                    homeInfo = list.get(0);
                                    if (homeInfo != null) {
                                        MyInfoMainActivity.this
                                                .showHomeInfo(homeInfo);
                                    }
                                }
                            } else {
                                ToastUtil.showToast(context, "获取失败");
                            }
                        }
                    });
            loader.execute();
        } else {
            ToastUtil.showToast(this, "请连接网络");
        }
    }

    /**
     * 上传图片
     */
    private void uploadPicture() {
        // Any exception is logged and closes the progress dialog; the user gets no message.
        try {
            if (NetworkUtil.isNetworkAvailable(this)) {
                ProgressDialogUtil.show(this, "正在上传图片...");
                // This reads the file PictureManager wrote in takeSuccess, so savePicture must run
                // before this upload.
                String image = PictureManager.getInstance().getPictureFile(UserSession.getUid(), this).toString();
                List<String> images = new ArrayList<String>();
                images.add(image);
                ImageUploader uploader = new ImageUploader(images, null, context);
                // The callback is set before upload starts, so pictureCallback receives the
                // result.
                uploader.setCallback(pictureCallback);
                uploader.upload();
            } else {
                Toast.makeText(getApplicationContext(),
                        R.string.global_no_internet, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Logger.error("MyInfoMainActivity", e.toString());
            ProgressDialogUtil.dismiss(this);
        }
    }

    /**
     * 完善用户信息 - 提交服务器头像地址信息。
     *
     * @param picUrl - 用户头像的网络路径
     */
    private void submitAvatarUrl(String picUrl) {
        RequestParams rq = ApiType.Modify_UserData_ICON;
        // The field to change is named by type "imgurl", and the new avatar URL goes as value.
        rq.addParam("type", "imgurl");
        rq.addParam("value", picUrl);
        // ApiUrlConfig turns the same RequestParams into the POST URL and the body parameters.
        String url = new ApiUrlConfig().getInstance().getPostUrl(rq);
        Map<String, String> params = new ApiUrlConfig().getInstance().getParams(rq);
        ModifyRequest request = new ModifyRequest(url, params);
        request.setCallback(uploadCallback);
        request.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_img:
                finish();
                break;
            case R.id.isShow_img:
                ShowStatusDialog dialog = new ShowStatusDialog(context,
                        R.style.MyDialogStyle);
                // The dialog opens only after profile data exists. A stored show state that is not
                // numeric makes Integer.parseInt throw NumberFormatException.
                if (homeInfo != null) {
                    String show = AppPreference.getInstance().getHomeShowState();
                    if (StringUtil.isNotEmpty(show)) {
                        dialog.setStatus(context, Integer.parseInt(show));
                    }
                    dialog.show();
                }
                break;
            case R.id.iv_user_touxiang:
                pickImage();
                break;
            case R.id.carenum_tv:
                // The owner's follow list has its own activity. Other users go through
                // createIntent with 0, while fans always use 1, even for the owner.
                if (UserSession.getUid().equals(uid)) {
                    startActivity(new Intent(this, MessageMyFollowActivity.class));
                } else {
                    startActivity(MessageUserFollowAndFansActivity
                            .createIntent(this, uid, 0));
                }
                break;
            case R.id.fans_tv:
                startActivity(MessageUserFollowAndFansActivity
                        .createIntent(this, uid, 1));
                break;
            case R.id.myhome_tv:
                tabIndex = 0;
                updateTabs();
                break;
            case R.id.mydetail_tv:
                tabIndex = 1;
                updateTabs();
                break;
            default:
                break;
        }
    }

    /**
     * 选择图片
     */
    private void pickImage() {
        // Each capture gets a new file named by the current time under "temp" on external storage;
        // the folder is created if missing.
        final File file = new File(Environment.getExternalStorageDirectory(),
                "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();
        final Uri imageUri = Uri.fromFile(file);

        final TakePhoto takePhoto = getTakePhoto();

        // Compression caps output at 100 * 1024 = 102400 bytes and 160 pixels, with the raw image
        // kept (enableReserveRaw).
        CompressConfig config = new CompressConfig.Builder().setMaxSize(100 * 1024)
                .setMaxPixel(160).enableReserveRaw(true).create();
        takePhoto.onEnableCompress(config, false);
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(true);
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
        // The sheet can be closed only by choosing an item, because cancel and outside touch are
        // both disabled.
        new ActionSheetDialog(this).builder().setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // The camera writes to imageUri, and the shot is then cropped before
                        // takeSuccess.
                        takePhoto.onPickFromCaptureWithCrop(imageUri, buildCropOptions());
                    }
                })
                .addSheetItem("相册", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // The gallery pick is limited to one image, so takeSuccess sees a single
                        // result.
                        takePhoto.onPickMultipleWithCrop(1, buildCropOptions());
                    }
                }).show();

    }

    private CropOptions buildCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        // Equal aspect values of 160 and 160 give a square 1:1 crop, matching the round avatar
        // view.
        builder.setAspectX(160).setAspectY(160);
        builder.setWithOwnCrop(false);
        return builder.create();
    }

    /**
     * 按当前标签(0:主页信息，1:详细信息)刷新标签颜色并切换页面
     */
    private void updateTabs() {
        // Values other than 0 or 1 change nothing.
        switch (tabIndex) {
            case 0:
                homeText.setTextColor(getResources().getColor(R.color.main_color));
                detailText.setTextColor(getResources().getColor(R.color.black));
                viewPager.setCurrentItem(0);
                break;
            case 1:
                detailText.setTextColor(getResources().getColor(R.color.main_color));
                homeText.setTextColor(getResources().getColor(R.color.black));
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void takeCancel() {
        // Cancel and failure only defer to the base class; the user sees nothing here and no
        // upload starts.
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Only the first image's compressed path is used, since both pick modes yield one image.
        String imageUrl = result.getImages().get(0).getCompressPath();
        LogUtil.logInfo(">>>>takeSuccess imageUrl = " + imageUrl);

        Bitmap bitmap = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(new File(imageUrl));
            bitmap = BitmapFactory.decodeStream(in);
            PictureManager.getInstance().savePicture(UserSession.getUid(), bitmap, MyInfoMainActivity.this);
        } catch (FileNotFoundException e) {
            // A missing file only prints a stack trace; the stream is still closed in finally and
            // the upload below still runs.
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The upload starts after the stream is closed, even when reading the file failed.
        uploadPicture();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. Request 9076 carries a ModifyInfo under "modify_info" that
        // goes to PersonalInfoFragment, after which the IM service is told to import the member.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 修改资料返回
                case 9076:
                    final MyInfoMainActivity.ModifyInfo result = (MyInfoMainActivity.ModifyInfo) data
                            .getSerializableExtra("modify_info");
                    messagePresenter.onModifyResult(result);
                    importMembers();
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 通知 IM 服务端导入网校用户信息
     */
    private void importMembers() {
        MessageRequest params = new MessageRequest<>(
                MessageRequestType.MESSAGE_IMPORT_MEMBER,
                new DataCallback() {

                    @Override
                    public void buildDataCallBack(DataResult data) {
                        GsonCommonRes res = null;
                        if (data.isSuccess() && data.getData() != null && data.getData().size() > 0) {
                            res = (GsonCommonRes) data.getData().get(0);
                            // Codes 0 and 1 both count as success. Any other code, a failed result
                            // or empty data falls through to the failure log, which prints "is
                            // null" when no response object was read.
                            if (res.getCode() == 0 || res.getCode() == 1) {
                                Logger.info("", "imImportMember: IM "
                                        + "导入网校用户信息成功");
                                return;
                            }
                        }
                        Logger.info("", "imImportMember: IM "
                                + "导入网校用户信息失败 msg : "
                                + (res == null ? "is null" : res.getMsg()));
                    }
                });

        params.execute();
    }

    /**
     * Serializable so it can travel as the "modify_info" intent extra read in onActivityResult.
     */
    public static class ModifyInfo implements Serializable {
        public int id;
        public int flag;
        public String value;
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Calling updateTabs here keeps the label colours in step with swipes as well as taps;
            // setting the already selected page again leaves it unchanged.
            viewPager.setCurrentItem(position);
            tabIndex = position;
            updateTabs();
        }
    }
}
