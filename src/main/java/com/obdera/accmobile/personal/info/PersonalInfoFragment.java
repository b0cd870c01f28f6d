/*
 * Displays a member's profile, fetched by uid, and lets the member edit it only when uid matches
 * the signed-in uid. initData2 inflates the layout, binds the views, applies visibility and
 * listeners, and then requests the profile; its callback fills the rows through showUserInfo. The
 * phone, email, name, nickname and sign rows open PersonalModifyActivity, and onModifyResult
 * applies a returned ModifyInfo. Sex, area and birthday are chosen in dialogs and posted by
 * modifyUserInfo. Both routes store the edit in modifyType and modifyValues and end in
 * updateFieldText, which redraws the row and, for some fields, updates preferences or notifies the
 * handler.
 */
package com.obdera.accmobile.personal.info;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.AppBaseFragment;
import com.obdera.accmobile.message.entity.gson.GsonCommonRes;
import com.obdera.accmobile.message.net.request.MessageRequest;
import com.obdera.accmobile.message.request.MessageRequestType;
import com.obdera.accmobile.personal.activity.MyInfoMainActivity.ModifyInfo;
import com.obdera.accmobile.personal.activity.PersonalModifyActivity;
import com.obdera.accmobile.personal.activity.PersonalQRActivity;
import com.obdera.accmobile.personal.model.UserProfile;
import com.obdera.accmobile.personal.net.api.ApiType;
import com.obdera.accmobile.personal.net.api.ApiUrlConfig;
import com.obdera.accmobile.personal.request.ModifyRequest;
import com.obdera.accmobile.personal.request.UserInfoRequest;
import com.obdera.accmobile.personal.util.ResultCallback;
import com.obdera.accmobile.personal.view.AreaPickerDialog;
import com.obdera.accmobile.personal.view.AreaPickerHelper;
import com.obdera.accmobile.personal.view.AreaPickerHelper.OnAreaSelectedListener;
import com.obdera.accmobile.personal.view.RoundProgressBar;
import com.obdera.accmobile.personal.view.picker.TwoLevelPicker.TwoLevelSelection;
import com.obdera.accmobile.personal.view.picker.DatePicker.DateValue;
import com.obdera.accmobile.shopping.view.ImageChooseDialog;
import com.obdera.accmobile.shopping.view.ImageChooseDialog.OptionItem;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows the profile of uid; it can only be edited when uid equals the signed-in uid.
 */
@SuppressLint("ValidFragment")
public class PersonalInfoFragment<T> extends AppBaseFragment implements View.OnClickListener {
    /**
     * Uid of the profile being shown, compared with AppPreferences.getUid() to decide own-page
     * behavior. It stays null with the no-argument constructor, so that page counts as another
     * member's because equals(null) is false.
     */
    private String uid;
    /**
     * Placeholder made visible in place of dataScrollView when another member's details are hidden
     * entirely.
     */
    private LinearLayout noShowLayout;
    private ScrollView dataScrollView;
    private RelativeLayout degreeLayout;
    private RelativeLayout phoneLayout;
    private RelativeLayout emailLayout;
    private RelativeLayout nameLayout;
    private RelativeLayout addressLayout;
    private RelativeLayout sexLayout;
    private RelativeLayout birthLayout;
    private RelativeLayout nicknameLayout;
    private RelativeLayout signLayout;
    private RelativeLayout codeLayout;
    private TextView degreeTv;
    private TextView emailTv;
    private TextView phoneTv;
    private TextView uidTv;
    private TextView nameTv;
    private TextView sexTv;
    private TextView addressTv;
    private TextView birthTv;
    private TextView nicknameTv;
    private TextView signTv;
    private RoundProgressBar progressBar;
    /**
     * Sex choices for the dialog, built on the first call to showSexPicker and reused by later
     * dialogs.
     */
    List<OptionItem> sexOptions;
    /**
     * Field code of the latest edit, using the codes listed in onClick; 0 matches no case in
     * updateFieldText, so nothing is redrawn for it.
     */
    int modifyType = 0;
    /**
     * Values of that edit: one entry for most codes, four for area in the order first id, second
     * id, first text, second text.
     */
    String[] modifyValues;

    /**
     * Leaves handler and uid null; a sign edit then sends no message because updateFieldText
     * checks handler for null.
     */
    @SuppressLint("ValidFragment")
    public PersonalInfoFragment() {
    }

    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    /**
     * Receives a Message whose obj is the new sign text after a sign edit; may be null.
     */
    Handler handler;

    public PersonalInfoFragment(Handler handler, String uid) {
        this.handler = handler;
        this.uid = uid;
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        // The layout must be inflated before initViews22 looks views up, and views must be bound
        // before listeners, visibility and the profile callback use them.
        initLayout(R.layout.fragment_myinfo);
        initViews22();
        setClickListeners();
        loadUserData();
    }

    /**
     * Requests the profile for uid; without a network only a toast is shown, and the rows keep
     * their empty layout values.
     */
    private void loadUserData() {
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            RequestParams api = ApiType.UserData;
            // The uid parameter is added to ApiType.UserData before both the URL and the parameter
            // map are built from it.
            api.addParam("uid", uid);
            String url = ApiUrlConfig.getInstance().getUrl(api);
            UserInfoRequest userInfoRequest = new UserInfoRequest(url, ApiUrlConfig.getInstance()
                    .buildParams(api));
            userInfoRequest.setCallback(userInfoCallback);
            userInfoRequest.execute();
        } else {
            ToastUtil.showToast(getContext(), (CharSequence) "请连接网络");
        }

    }

    /**
     * Null data is ignored and failures are dropped without any message, so the rows stay as they
     * were.
     */
    private ResultCallback<UserProfile> userInfoCallback = new ResultCallback<UserProfile>() {

        @Override
        public void onSuccess(UserProfile data) {
            if (data != null) {
                showUserInfo(data);
            }
        }

        @Override
        public void onFailure(String error) {
        }
    };

    /**
     * On the member's own page the account name, sex and nickname are read from AppPreferences;
     * updateFieldText writes those same values back after an edit. Another member's come with his profile.
     */
    public void showUserInfo(UserProfile mUserProfile) {
        boolean own = AppPreferences.getUid().equals(uid);
        // The same percent drives the label text and the round progress bar; for example, 60 shows
        // 60% in the label and sets progress to 60.
        degreeTv.setText("个人资料完成度：" + mUserProfile.getPercent() + "%");
        phoneTv.setText(mUserProfile.getPhone());
        uidTv.setText(own ? AppPreferences.getAccountName() : "");
        emailTv.setText(mUserProfile.getEmail());
        nameTv.setText(mUserProfile.getName());
        // Clearing the hint means an empty sex value shows a blank row rather than placeholder
        // text.
        sexTv.setHint("");
        sexTv.setText(own ? AppPreferences.getUserSex() : mUserProfile.getSex());
        progressBar.setProgress(mUserProfile.getPercent());
        // The address joins token and school with no separator, and each part is skipped when
        // StringUtil.isNotNull rejects it; for example, only school X gives X, and neither part
        // gives an empty string.
        String address = "";
        if (StringUtil.isNotNull(mUserProfile.getToken())) {
            address = mUserProfile.getToken();
        }
        if (StringUtil.isNotNull(mUserProfile.getSchool())) {
            address += mUserProfile.getSchool();
        }
        addressTv.setText(address);

        birthTv.setText(mUserProfile.getBirthday());
        nicknameTv.setText(own ? AppPreferences.getUserNickName() : mUserProfile.getNickName());
        signTv.setText(mUserProfile.getSign());

    }

    /**
     * Looks up every row and text view by id, then applies visibility, so it must run after the
     * layout has been inflated.
     */
    public void initViews22() {
        dataScrollView = (ScrollView) findView(R.id.data_layout);
        noShowLayout = (LinearLayout) findView(R.id.noshow_layout);
        degreeLayout = (RelativeLayout) findView(R.id.degree_layout);
        degreeTv = (TextView) findView(R.id.degree_tv);
        progressBar = (RoundProgressBar) findView(R.id.progressbar);

        phoneLayout = (RelativeLayout) findView(R.id.phone_layout);
        phoneTv = (TextView) findView(R.id.phone_tv);
        uidTv = (TextView) findView(R.id.uid_tv);
        emailLayout = (RelativeLayout) findView(R.id.email_layout);
        emailTv = (TextView) findView(R.id.email_tv);

        nameLayout = (RelativeLayout) findView(R.id.name_layout);
        nameTv = (TextView) findView(R.id.name_tv);

        sexLayout = (RelativeLayout) findView(R.id.sex_layout);
        sexTv = (TextView) findView(R.id.sex_tv);

        addressLayout = (RelativeLayout) findView(R.id.address_layout);
        addressTv = (TextView) findView(R.id.address_tv);

        birthLayout = (RelativeLayout) findView(R.id.brith_layout);
        birthTv = (TextView) findView(R.id.brith_tv);

        nicknameLayout = (RelativeLayout) findView(R.id.nickname_layout);
        nicknameTv = (TextView) findView(R.id.nickname_tv);

        signLayout = (RelativeLayout) findView(R.id.sign_layout);
        signTv = (TextView) findView(R.id.sign_tv);

        codeLayout = (RelativeLayout) findView(R.id.code_layout);
        updateVisibility();
    }

    /**
     * The owner sees every row. For others, show flag "1" hides the personal rows; any other value
     * hides the whole scroll view and shows the placeholder. getUid() must be non-null.
     */
    private void updateVisibility() {
        if (AppPreferences.getUid().equals(uid)) {
            return;
        }

        boolean isPublic = "1".equals(AppPreferences2.getInstance().getShowPersonInfo());
        if (isPublic) {
            //可见
            degreeLayout.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.GONE);
            emailLayout.setVisibility(View.GONE);
            nameLayout.setVisibility(View.GONE);
            emailLayout.setVisibility(View.GONE);
            signLayout.setVisibility(View.GONE);

        } else {
            dataScrollView.setVisibility(View.GONE);
            noShowLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the owner's rows get listeners, so onClick never runs on another member's page.
     */
    private void setClickListeners() {
        if (AppPreferences.getUid().equals(uid)) {
            degreeLayout.setOnClickListener(this);
            phoneLayout.setOnClickListener(this);
            emailLayout.setOnClickListener(this);
            nameLayout.setOnClickListener(this);
            sexLayout.setOnClickListener(this);
            addressLayout.setOnClickListener(this);
            birthLayout.setOnClickListener(this);
            nicknameLayout.setOnClickListener(this);
            signLayout.setOnClickListener(this);
            codeLayout.setOnClickListener(this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // modify types: 12 email, 13 name, 14 nickname, 15 phone, 16 sign, 18 sex, 19 area, 20 birthday
        switch (v.getId()) {
            case R.id.phone_layout:
                // Each text row passes its current trimmed text to PersonalModifyActivity as the
                // starting value.
                startModifyActivity(15, getTrimmedText(phoneTv));
                break;
            case R.id.email_layout:
                startModifyActivity(12, getTrimmedText(emailTv));
                break;
            case R.id.name_layout:
                startModifyActivity(13, getTrimmedText(nameTv));
                break;
            case R.id.sex_layout:
                showSexPicker();
                break;
            case R.id.address_layout:
                showAreaPicker();
                break;
            case R.id.brith_layout:
                showBirthdayPicker();
                break;
            case R.id.nickname_layout:
                startModifyActivity(14, getTrimmedText(nicknameTv));
                break;
            case R.id.sign_layout:
                startModifyActivity(16, getTrimmedText(signTv));
                break;
            case R.id.code_layout:
                // The QR page opens only when uid is known, and it receives that uid as an extra.
                if (null != uid) {
                    Intent intent = new Intent(getActivity(), PersonalQRActivity.class);
                    intent.putExtra("uid", uid);
                    startActivity(intent);
                }

                break;
            // degree_layout ends up here: it has a listener but opens nothing.
            default:
                break;
        }
    }

    /**
     * The picked date's toString() is posted unchanged as the birthday value under code 20.
     */
    private void showBirthdayPicker() {
        AreaPickerHelper areaPickerHelper = new AreaPickerHelper(getActivity());
        areaPickerHelper.show();
        areaPickerHelper
                .setOnAreaSelectedListener(new OnAreaSelectedListener<DateValue>() {
                    @Override
                    public void onSelected(DateValue areaText) {
                        String value = areaText.toString();
                        Log.d("test", "birthday=" + value);
                        modifyUserInfo(20, new String[]{value});
                    }
                });
    }

    private void showSexPicker() {
        if (null == sexOptions) {
            sexOptions = new ArrayList<OptionItem>();
            sexOptions.add(new OptionItem("男", ImageChooseDialog.defaultIcon));
            sexOptions.add(new OptionItem("女", ImageChooseDialog.defaultIcon));
        }
        // Each choice maps directly to code 18 with its label as the value; the same label is what
        // updateFieldText shows and saves.
        ImageChooseDialog sexDialog = new ImageChooseDialog(getActivity()) {

            @Override
            public void onFemaleClick() {
                modifyUserInfo(18, new String[]{"女"});
            }

            @Override
            public void onMaleClick() {
                modifyUserInfo(18, new String[]{"男"});
            }
        };
        sexDialog.show();
        sexDialog.setOptions(sexOptions);
    }

    /**
     * A null selection is ignored; otherwise both ids and both texts go to modifyUserInfo under
     * code 19.
     */
    private void showAreaPicker() {
        AreaPickerDialog areaPickerHelper = new AreaPickerDialog(getContext());
        areaPickerHelper.show();
        areaPickerHelper
                .setOnSelectedListener(new OnAreaSelectedListener<TwoLevelSelection>() {
                    @Override
                    public void onSelected(TwoLevelSelection areaText) {
                        if (null != areaText) {
                            String value = areaText.toString();
                            Log.d("test", "area=" + value);
                            // The ids are sent to the server, while the two texts are used only to
                            // redraw the row afterwards.
                            modifyUserInfo(19, new String[]{
                                    areaText.firstId + "", areaText.secondId + "", areaText.firstText, areaText.secondText});
                        }
                    }
                });
    }

    /**
     * Records the edit before posting so that modifyCallback can redraw from modifyType and
     * modifyValues once the server accepts it. Codes 18, 19, 20 and 16 each add a type name and a
     * value, and area also sends the second id as value1. Any other code adds no type parameter.
     */
    private void modifyUserInfo(int type, String[] values) {
        modifyType = type;
        modifyValues = values;
        RequestParams apiType = ApiType.Modify_UserData;

        switch (type) {
            case 18:
                apiType.addParam("type", "sex");
                apiType.addParam("value", values[0]);
                break;
            case 19:
                apiType.addParam("type", "province");
                apiType.addParam("value", values[0]);
                apiType.addParam("value1", values[1]);
                break;
            case 20:
                apiType.addParam("type", "birthday");
                apiType.addParam("value", values[0]);
                break;
            case 16:
                apiType.addParam("type", "sign");
                apiType.addParam("value", values[0]);
                break;
            default:
                break;
        }
        new ApiUrlConfig();
        // The modify call uses the POST URL form, while loadUserData uses getUrl.
        String url = ApiUrlConfig.getInstance().getPostUrl(apiType);
        new ApiUrlConfig();
        Map<String, String> params = ApiUrlConfig.getInstance().buildParams(apiType);
        ModifyRequest request = new ModifyRequest(url, params);
        request.setCallback(modifyCallback);
        request.execute();
    }

    /**
     * On success, starts the IM member import and redraws the edited row; on failure, the server's
     * error text is shown as a toast and the row keeps its old value.
     */
    private ResultCallback<String> modifyCallback = new ResultCallback<String>() {

        @Override
        public void onSuccess(String data) {
            importImMembers();
            updateFieldText();
        }

        @Override
        public void onFailure(String error) {
            ToastUtil.showToast(getContext(), (CharSequence) error);
        }
    };

    /**
     * Applies an edit that arrives as a ModifyInfo by storing its flag and single value, then
     * reusing updateFieldText.
     */
    public void onModifyResult(ModifyInfo info) {
        modifyType = info.flag;
        modifyValues = new String[]{info.value};
        updateFieldText();
    }

    /**
     * Redraws the row for modifyType from modifyValues, trimming each value. Sex is saved to
     * preferences only on the member's own page, while nickname is always saved. Sign is also sent
     * to handler, and area shows the first text followed by the second; for example, A and B show
     * AB.
     */
    public void updateFieldText() {
        switch (modifyType) {
            case 12:
                emailTv.setText(modifyValues[0].toString().trim());
                break;
            case 15:
                phoneTv.setText(modifyValues[0].toString().trim());
                break;
            case 13:
                nameTv.setText(modifyValues[0].toString().trim());
                break;
            case 18:
                sexTv.setText(modifyValues[0].toString().trim());
                if (uid.equals(AppPreferences.getUid())) {
                    AppPreferences.setUserSex(modifyValues[0].toString().trim());
                }
                break;
            case 14:
                nicknameTv.setText(modifyValues[0].toString().trim());
                AppPreferences.setUserNickName(modifyValues[0].toString().trim());
                break;
            case 20:
                birthTv.setText(modifyValues[0].toString().trim());
                break;
            case 16:
                signTv.setText(modifyValues[0].toString().trim());
                // The message carries only obj; its what field stays at 0.
                Message message = new Message();
                message.obj = modifyValues[0].toString().trim();
                if (null != handler) {
                    handler.sendMessage(message);
                }
                break;
            case 19:
                addressTv.setText(modifyValues[2].toString().trim() + modifyValues[3].toString().trim());
                break;

            default:
                break;
        }
    }

    /**
     * Packs the code and current text into a ModifyInfo extra named modify_info. The host activity
     * starts it for result with request code 9076, so the result goes to that activity's
     * onActivityResult, not to this fragment.
     */
    private void startModifyActivity(int type, String text) {
        Intent intent = new Intent(getActivity(), PersonalModifyActivity.class);
        ModifyInfo modifyInfo = new ModifyInfo();
        modifyInfo.value = text;
        modifyInfo.flag = type;
        intent.putExtra("modify_info", modifyInfo);
        getActivity().startActivityForResult(intent, 9076);
    }

    private String getTrimmedText(TextView tv) {
        return tv.getText().toString().trim();
    }

    /**
     * Asks the IM side to import the member after a profile edit. Codes 0 and 1 both count as
     * success; any other code, a failed result or empty data logs a failure, reading is null when
     * no response object was read.
     */
    private void importImMembers() {
        MessageRequest<T> messageRequest = new MessageRequest<>(MessageRequestType.MESSAGE_IMPORT_MEMBER, new DataCallback<T>() {
            @Override
            public void buildDataCallBack(DataResult dataResult) {
                GsonCommonRes gsonCommonRes = null;
                if (dataResult.isSuccess() && dataResult.getData().size() > 0) {
                    // Only the first data item is read, cast to GsonCommonRes.
                    gsonCommonRes = (GsonCommonRes) dataResult.getData().get(0);
                    if (gsonCommonRes.getCode() == 0 || gsonCommonRes.getCode() == 1) {
                        Logger.log(PersonalInfoFragment.this.tag, "imImportMember: IM 导入网校用户信息成功");
                        return;
                    }
                }
                Logger.log(PersonalInfoFragment.this.tag, "imImportMember: IM 导入网校用户信息失败 msg : " + ((gsonCommonRes == null) ? "is null" : gsonCommonRes.getMsg()));
            }
        });
        messageRequest.execute();
    }

}
