/*
 * Edits or creates a shipping address for an order, submits it to the shop order API, then closes
 * and, depending on its launch flags, broadcasts the result over EventBus. An existing address
 * arrives as a serialized OrderInfoBean under the MailAddress extra, and its getters fill both the
 * visible inputs and the id fields sent back. The area can come from the three-level area picker
 * dialog, which sets the province, city and area ids, or from LocationActivity through request
 * code 291, which sets regionId instead. The phone field can be filled from a picked contact. One
 * submit routine serves add, save and delete, told apart by addressType "1", "2" and "3", which
 * onClick sets before calling it.
 */
package com.obdera.accmobile.shopping.activities;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.map.LocationActivity;
import com.obdera.accmobile.personal.view.AreaPickerDialog;
import com.obdera.accmobile.personal.view.AreaPickerHelper;
import com.obdera.accmobile.personal.view.CallConfirmDialog;
import com.obdera.accmobile.personal.view.picker.LinkagePicker;
import com.obdera.accmobile.shopping.bean.OrderInfoBean;
import com.obdera.accmobile.shopping.order.config.OrderApiType;
import com.obdera.accmobile.shopping.order.config.ShopUrlFactory;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.request.HttpStringRequest;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class AddressEditActivity extends BaseModelActivity implements View.OnClickListener {

    /**
     * Sent as "type": onClick sets "1" for adding from the title bar, "2" for the bottom save
     * button and "3" before the delete confirmation, and submitAddress reads it to decide which
     * checks apply.
     */
    private String addressType = "1";
    /**
     * Id of the existing address record, read from getReceiverPhone of the passed bean; it stays
     * empty when adding and is sent as postHisId.
     */
    private String postHisId = "";
    private String fullName = "";
    private String mobile = "";
    private String province = "";
    private String provinceId = "";
    private String city = "";
    private String cityId = "";
    private String area = "";
    private String areaId = "";
    private String address = "";
    private String street = "";
    /**
     * Set only from the adCode extra returned by the location picker; the area picker resets it to
     * null, so a later picker choice does not carry the map region along.
     */
    private String regionId;
    /**
     * Address being edited; null puts the screen in add mode, which switches the title bar button
     * between save and delete.
     */
    private OrderInfoBean mailAddress;
    private String orderId;
    /**
     * Default flag as the string "1" or "0", sent as isDefault; the checkbox change listener keeps
     * it in step with the box.
     */
    private String isDefault;
    private RequestParams requestParams;
    private EditText userNameEdit;
    private EditText phoneEdit;
    private TextView areaText;
    private EditText detailEdit;
    private CheckBox defaultCheckBox;
    private RelativeLayout saveLayout;
    private ImageView phoneIcon;
    private ImageView areaArrow;
    private TextView saveButton;
    /**
     * With postType, chooses what finishWithAddress broadcasts: 1 posts the bean and 0 posts a url
     * string. It defaults to 2 when the extra is absent, which posts nothing unless postType is 1.
     */
    private int typeFlag;
    private int postType;
    private String tagUrl;

    /**
     * Also passes a tag url and post type, which finishWithAddress uses to choose and fill the
     * EventBus event; the invoiceContent argument travels under the postHisId key.
     */
    public static void launchWithTag(Context context, String orderId, String invoiceContent, int typeFlag, int postType, String tagUrl) {
        Intent intent = new Intent(context, AddressEditActivity.class);
        intent.putExtra("orderID", orderId);
        intent.putExtra("tagUrl", tagUrl);
        intent.putExtra("postType", postType);
        intent.putExtra("typeFlag", typeFlag);
        intent.putExtra("postHisId", invoiceContent);
        context.startActivity(intent);
    }

    /**
     * Same as launchWithTag without tagUrl and postType, so those read back as null and 0 and only
     * typeFlag decides the broadcast.
     */
    public static void launch(Context context, String orderId, String invoiceContent, int typeFlag) {
        Intent intent = new Intent(context, AddressEditActivity.class);
        intent.putExtra("orderID", orderId);
        intent.putExtra("typeFlag", typeFlag);
        intent.putExtra("postHisId", invoiceContent);
        context.startActivity(intent);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_shopping_address);
        // Neither launch helper above puts this extra, so when started through them mailAddress is
        // null and the screen opens in add mode.
        mailAddress = (OrderInfoBean) getIntent().getSerializableExtra("MailAddress");
        orderId = getIntent().getStringExtra("orderID");
        tagUrl = getIntent().getStringExtra("tagUrl");
        typeFlag = getIntent().getIntExtra("typeFlag", 2);
        postType = getIntent().getIntExtra("postType", 0);
        // Normalised to empty so the orderID request parameter is never null.
        orderId = orderId == null ? "" : orderId;
    }

    @Override
    protected void initData() {
        if (mailAddress != null) {
            // An existing address takes its default flag from getInvoiceTitle; a new address
            // starts as not default.
            isDefault = mailAddress.getInvoiceTitle();
        } else {
            isDefault = "0";
        }
    }

    @Override
    protected void findViews() {
        userNameEdit = (EditText) findViewById(R.id.et_add_uname);
        phoneEdit = (EditText) findViewById(R.id.et_add_phone);
        detailEdit = (EditText) findViewById(R.id.et_add_detail);
        phoneIcon = (ImageView) findViewById(R.id.iv_add_phone);
        areaArrow = (ImageView) findViewById(R.id.iv_add_area_select);
        saveButton = (TextView) findViewById(R.id.tv_add_save);
        areaText = (TextView) findViewById(R.id.et_add_area);
        defaultCheckBox = (CheckBox) findViewById(R.id.cb_add_set_default);
        saveLayout = (RelativeLayout) findViewById(R.id.rl_add_save);
        // Runs after every view is found because it writes into them; it also reads isDefault,
        // which initData must already have set.
        bindAddressData();
    }

    /**
     * Switches between add mode (title button saves, bottom save row hidden) and edit mode (title
     * button deletes, save row shown); in edit mode it copies the bean into both the fields sent
     * with the request and the visible inputs.
     */
    private void bindAddressData() {
        if (mailAddress == null) {
            titleBar.getRight_button().setText("保存");
            titleBar.getTitle_text().setText("添加新地址");
            saveLayout.setVisibility(View.GONE);
            defaultCheckBox.setChecked(false);
        } else if (mailAddress != null) {
            titleBar.getRight_button().setText("删除");
            titleBar.getTitle_text().setText("编辑地址");
            saveLayout.setVisibility(View.VISIBLE);
            try {
                // Each value comes from the getter it is stored under, matching the pairing
                // onSuccess uses when it builds a bean from the response, such as the name in
                // payType and the mobile in invoiceContent.
                postHisId = mailAddress.getReceiverPhone();
                fullName = mailAddress.getPayType();
                mobile = mailAddress.getInvoiceContent();
                province = mailAddress.getCancelReason();
                provinceId = mailAddress.getFinishTime();
                city = mailAddress.getCity();
                cityId = mailAddress.getProvince();
                area = mailAddress.getPhone();
                areaId = mailAddress.getUserName();
                address = mailAddress.getOrderId();
                userNameEdit.setText(mailAddress.getPayType());
                phoneEdit.setText(mailAddress.getInvoiceContent());
                // Province, city and area are joined with no separator, the same form
                // showAreaPicker produces; submitAddress later sends this whole text as area.
                areaText.setText(mailAddress.getCancelReason() + mailAddress.getCity() + mailAddress.getPhone());
                areaText.setTextColor(context.getResources().getColor(R.color.text_black1_color));
                detailEdit.setText(mailAddress.getOrderId());
                if (isDefault.equals("1")) {
                    defaultCheckBox.setChecked(true);
                } else {
                    defaultCheckBox.setChecked(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void setListeners() {
        titleBar.getLeft_button().setOnClickListener(this);
        titleBar.getRight_button().setOnClickListener(this);
        areaArrow.setOnClickListener(this);
        areaText.setOnClickListener(this);
        phoneIcon.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // Keeps isDefault in step with the box, so whatever the user toggles is what submitAddress
        // sends.
        defaultCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isDefault = "1";
                } else {
                    isDefault = "0";
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        // The title bar right button saves in add mode and deletes in edit mode; delete goes
        // through a confirmation dialog, which then calls submitAddress with type "3".
        switch (view.getId()) {
            case R.id.bar_left_btn:
                finish();
                hideKeyboard();
                break;
            case R.id.iv_add_phone:
                pickContact();
                break;
            case R.id.tv_add_save:
                hideKeyboard();
                // The bottom save row is visible only in edit mode, so type "2" updates the
                // existing record.
                addressType = "2";
                submitAddress();
                break;
            case R.id.iv_add_area_select:
                openLocationPicker();
                break;
            case R.id.et_add_area:
                showAreaPicker();
                break;
            case R.id.bar_right_btn:
                hideKeyboard();
                if (mailAddress == null) {
                    addressType = "1";
                    submitAddress();
                } else {
                    addressType = "3";
                    showDeleteDialog();
                }
                break;
        }
    }

    @Override
    protected void release() {

    }

    /**
     * Reads the inputs back into the fields, checks them in order and stops at the first failing
     * check with a toast; otherwise it fills the request and sends it. Type "3" skips the name,
     * phone, area and detail checks, but not the first mobile check.
     */
    private void submitAddress() {
        fullName = "" + userNameEdit.getText().toString().trim();
        mobile = "" + phoneEdit.getText().toString().trim();
        // area is overwritten with the whole displayed text, so the request carries province, city
        // and area joined: picker texts A, B and C are sent as "ABC", while areaID keeps the
        // third-level id.
        area = "" + areaText.getText().toString().trim();
        address = "" + detailEdit.getText().toString().trim();
        if (!LoginHelper.hasText(mobile.replace(" ", ""))) {
            Toast.makeText(context, "请输入正确手机号", Toast.LENGTH_SHORT).show();
            return;
        } else if (fullName.length() == 0 && !addressType.equals("3")) {
            Toast.makeText(context, "请输入用户名", Toast.LENGTH_SHORT).show();
            return;
        } else if (mobile.length() == 0 && !addressType.equals("3")) {
            Toast.makeText(context, "请输入电话号码", Toast.LENGTH_SHORT).show();
            return;
        } else if (area.length() != 0 && !area.equals("请选择") || addressType.equals("3")) {
            if (address.length() == 0 && !addressType.equals("3")) {
                Toast.makeText(context, "请输入详细地址", Toast.LENGTH_SHORT).show();
                return;
            }
            // Parameters go onto the object held by OrderApiType.MEMPOSTINFO; the factory then
            // derives both the url and the body parameters from it.
            requestParams = OrderApiType.MEMPOSTINFO;
            requestParams.addParam("address", address);
            requestParams.addParam("area", area);
            requestParams.addParam("areaID", areaId);
            requestParams.addParam("city", city);
            requestParams.addParam("cityID", cityId);
            requestParams.addParam("province", province);
            requestParams.addParam("provinceID", provinceId);
            requestParams.addParam("fullName", fullName);
            requestParams.addParam("isDefault", isDefault);
            // Spaces are stripped here as in the first check, so "123 456" is sent as "123456".
            requestParams.addParam("mobile", mobile.replace(" ", ""));
            // Empty when adding; in edit mode it names the record to update or delete.
            requestParams.addParam("postHisId", postHisId);
            requestParams.addParam("street", street);
            requestParams.addParam("type", addressType);
            requestParams.addParam("orderID", orderId);
            // Null unless the location picker supplied an adCode after the last area picker
            // choice.
            requestParams.addParam("regionID", regionId);

            new HttpStringRequest(1, ShopUrlFactory.getInstance().getOrderUrl(requestParams),
                    ShopUrlFactory.getInstance().getParams(requestParams)) {
                @Override
                public void onSuccess(String response) {
                    Logger.info(tag, "" + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.optInt("code");
                        String msg = jsonObject.optString("msg");
                        JSONObject shopMemPostInfoObjj = jsonObject.optJSONObject("shopMemPostInfoObj");//地址信息
                        // Code 1 is success: with an address object the screen closes and hands on
                        // a bean built from it, and without one it only closes. Any other code
                        // shows the server message and keeps the form open.
                        if (code == 1) {
                            if (shopMemPostInfoObjj != null) {
                                showToast(msg);
                                // Only id, mobile, full address and name are carried, each stored
                                // under the getter the edit screen reads, such as the name in
                                // payType.
                                OrderInfoBean mailAddress = new OrderInfoBean();
                                mailAddress.setReceiverPhone(shopMemPostInfoObjj.optString("postHisID"));
                                mailAddress.setInvoiceContent(shopMemPostInfoObjj.optString("mobile"));//手机号
                                mailAddress.setPostCode(shopMemPostInfoObjj.optString("fullAddress"));
                                mailAddress.setPayType(shopMemPostInfoObjj.optString("fullName"));
                                finishWithAddress(mailAddress);
                            } else {
                                finishWithAddress(null);
                            }
                        } else {
                            showToast(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast("操作失败");
                    }
                }

                @Override
                public void onError(String response) {
                    Logger.info(tag, "" + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.optInt("code");
                        String msg = jsonObject.optString("msg");
                        showToast(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast("操作失败");
                    }
                }
            }.execute();
        } else {
            Toast.makeText(context, "选择地区", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The selection listener is registered after the dialog is shown; a null selection leaves
     * every field and the displayed text unchanged.
     */
    private void showAreaPicker() {
        AreaPickerDialog areaPickerDialog = new AreaPickerDialog(this);
        areaPickerDialog.show();
        areaPickerDialog.setOnAreaSelectedListener(new AreaPickerHelper.OnAreaSelectedListener<LinkagePicker.LinkageSelection>() {
            @Override
            public void onSelected(LinkagePicker.LinkageSelection selection) {
                if (selection != null) {
                    provinceId = selection.firstId + "";
                    province = selection.firstText;
                    cityId = selection.secondId + "";
                    city = selection.secondText;
                    areaId = selection.thirdId + "";
                    area = selection.thirdText;
                    areaText.setText(province + city + area);
                    areaText.setTextColor(context.getResources().getColor(R.color.text_black1_color));
                    regionId = null;
                }
            }
        });
    }

    /**
     * Confirming closes the dialog and submits with addressType already set to "3" by onClick.
     */
    private void showDeleteDialog() {
        final CallConfirmDialog confirmDialog = new CallConfirmDialog(context);
        confirmDialog.show();
        CallConfirmDialog.CallDialogViews dialogviews = confirmDialog.getViews();
        String msg = "确认删除订单" + "\n\n删除后无法恢复，请谨慎操作！";
        SpannableString s = new SpannableString(msg);
        // The heading gets 18 dp and the warning 12 dp; with a heading of length 6 the spans cover
        // 0–6 and 7 to the end, so the second one starts after the first of the two newlines.
        s.setSpan(new AbsoluteSizeSpan(18, true), 0, "确认删除订单".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new AbsoluteSizeSpan(12, true), "确认删除订单".length() + 1, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialogviews.messageText.setText(s);
        dialogviews.confirmText.setText("删除");
        dialogviews.cancelText.setText("取消");
        confirmDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.cancel();
                submitAddress();
            }
        });
    }


    /**
     * Uses request code 0; onActivityResult treats every successful result other than 291 as a
     * picked contact.
     */
    public void pickContact() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, 0);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results from either picker are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 291) {
                // A location result replaces the area text and the detail field and sets regionId;
                // province, city and area ids from an earlier area picker choice are left as they
                // were.
                String address = data.getStringExtra("address");
                String detailAddress = data.getStringExtra("detailAddress");
                regionId = data.getStringExtra("adCode");
                areaText.setText(address);
                detailEdit.setText(detailAddress);
                Logger.log("AAA", "=address=>" + address
                        + "=detailAddress=>" + detailAddress
                        + "=adCode=>" + regionId);
            } else {
                try {
                    ContentResolver reContentResolverol = getContentResolver();
                    Uri contactData = data.getData();
                    @SuppressWarnings("deprecation")
                    Cursor cursor = managedQuery(contactData, null, null, null, null);
                    // An empty cursor is reported as missing permission to read contacts.
                    if (!cursor.moveToFirst()) {
                        Toast.makeText(context, "暂无权限读取通讯录", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    cursor.moveToFirst();
                    String contactId = cursor
                            .getString(cursor
                                    .getColumnIndex(ContactsContract.Contacts._ID));
                    // Looks up every phone row of the chosen contact by its id.
                    Cursor phone = reContentResolverol.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                    + " = ?", new String[]{contactId}, null);
                    // Each number overwrites the field, so when there are several the last row
                    // wins; spaces are stripped.
                    while (phone.moveToNext()) {
                        String usernumber = phone
                                .getString(phone
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        phoneEdit.setText(usernumber.replace(" ", ""));
                    }
                    phone.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Always finishes. It first broadcasts under the tag "shopping_MailAddress" when the bean is
     * non-null: if typeFlag or postType is 1, the bean is sent with tagUrl stored through
     * setCreateTime; otherwise, if typeFlag is 0, a string is sent, either tagUrl or "success"
     * when tagUrl is empty. typeFlag 0 with postType 1 takes the bean branch, and any other
     * combination or a null bean only finishes.
     */
    private void finishWithAddress(OrderInfoBean mailAddress) {
        if (mailAddress != null) {
            String url = this.tagUrl;
            if (TextUtils.isEmpty(url)) {
                url = "success";
            }

            if (this.typeFlag == 1 || this.postType == 1) {
                mailAddress.setCreateTime(this.tagUrl);
                EventBus.getDefault().post(mailAddress, "shopping_MailAddress");
            } else if (this.typeFlag == 0) {
                EventBus.getDefault().post(url, "shopping_MailAddress");
            }

        }
        finish();
    }

    /**
     * 隐藏软键盘
     */
    protected void hideKeyboard() {
        // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * onActivityResult matches request code 291 to read the address, detail and adCode extras.
     */
    public void openLocationPicker() {
        startActivityForResult(new Intent(this, LocationActivity.class), 291);
    }


}
