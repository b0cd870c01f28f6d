/*
 * Edits the name and phone of the person who will pick up an order and hands the result back by
 * EventBus. The fields are prefilled from the start extras, and the phone can also be filled from
 * a chosen contact. Saving validates both fields; when payedOrderApplyInvoice is "1" the result is
 * sent back at once, otherwise it is first saved to the server for the order. finishWithResult
 * posts either a RetPostHisPickUpEntity or a plain string on the "shopping_curstomer_pick_up" tag,
 * depending on typeFlag, then finishes.
 */
package com.obdera.accmobile.shopping.activities;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.ToastUtils;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.shopping.bean.TrackingInfoBean;
import com.obdera.accmobile.shopping.bean.myorder.RetPostHisPickUpEntity;
import com.obdera.accmobile.shopping.order.config.ShoppingApiType;
import com.obdera.accmobile.shopping.order.request.OrderPagedRequest;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 顾客自取编辑页面
 */
public class CustomerPickUpActivity extends BaseModelActivity implements View.OnClickListener {
    private String mobile;
    private TextView saveText;
    private ImageView pickContactButton;
    private EditText nameInput, phoneInput;
    private String orderId, tagUrl, fullName, typeFlag, invoiceFlag;

    /**
     * The address type is carried as "typeFlag" and later decides which kind of event is posted;
     * no tagUrl is set, so the result string falls back to "success".
     */
    public static void start(String orderID, String payedOrderApplyInvoice, String addressType, String mobile,
                             String fullName, Context context) {
        Intent intent = new Intent(context, CustomerPickUpActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("orderID", orderID);
        intent.putExtra("typeFlag", addressType);
        intent.putExtra("fullName", fullName);
        intent.putExtra("payedOrderApplyInvoice", payedOrderApplyInvoice);
        context.startActivity(intent);
    }

    /**
     * Same as the other start, plus a tagUrl that finishWithResult posts as the result.
     */
    public static void start(String orderID, String payedOrderApplyInvoice, String addressType, String mobile,
                             String fullName, Context context, String tagUrl) {
        Intent intent = new Intent(context, CustomerPickUpActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("tagUrl", tagUrl);
        intent.putExtra("orderID", orderID);
        intent.putExtra("typeFlag", addressType);
        intent.putExtra("fullName", fullName);
        intent.putExtra("payedOrderApplyInvoice", payedOrderApplyInvoice);
        context.startActivity(intent);
    }

    /**
     * 初始化相关信息
     */
    @Override
    protected void init() {
        setContentView(R.layout.activity_customer_pickup);
    }

    @Override
    protected void findViews() {
        // Missing extras stay null; later checks use TextUtils.isEmpty and "1".equals, which both
        // accept null.
        Intent intent = getIntent();
        if (intent != null) {
            mobile = intent.getStringExtra("mobile");
            tagUrl = intent.getStringExtra("tagUrl");
            orderId = intent.getStringExtra("orderID");
            fullName = intent.getStringExtra("fullName");
            typeFlag = intent.getStringExtra("typeFlag");
            invoiceFlag = intent.getStringExtra("payedOrderApplyInvoice");
        }
    }

    @Override
    protected void setListeners() {
        // updateUI and initExtra use these views, so they must be bound before those run.
        pickContactButton = (ImageView) findViewById(R.id.iv_add_phone);
        saveText = (TextView) findViewById(R.id.tv_add_save);
        nameInput = (EditText) findViewById(R.id.et_add_name);
        phoneInput = (EditText) findViewById(R.id.et_add_phone);
    }

    @Override
    protected void updateUI() {
        saveText.setOnClickListener(this);
        pickContactButton.setOnClickListener(this);
        // titleBar is inherited from BaseModelActivity.
        titleBar.getTitle_text().setText("编辑收货人");
        titleBar.getLeft_button().setOnClickListener(this);
    }

    @Override
    protected void initExtra() {
        if (!TextUtils.isEmpty(mobile)) {
            phoneInput.setText(mobile);
        }
        if (!TextUtils.isEmpty(fullName)) {
            nameInput.setText(fullName);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_save:
                // Checks run in this order: network, non-empty name, non-empty phone, then
                // LoginHelper.hasText on the phone with spaces removed; the first failure shows a
                // toast and stops.
                if (!NetworkUtil.isNetworkAvailable(CustomerPickUpActivity.this)) {
                    Toast.makeText(activity, "请连接网络", Toast.LENGTH_SHORT).show();
                    return;
                }
                final String name = nameInput.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(activity, "请输入用户名", Toast.LENGTH_SHORT).show();
                    return;
                }
                final String phone = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast(CustomerPickUpActivity.this, "请输入手机号");
                    return;
                }
                if (!LoginHelper.hasText(phone.replace(" ", ""))) {
                    Toast.makeText(activity, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                hideKeyboard();
                // When payedOrderApplyInvoice is "1", no server call is made and the result goes
                // back with an empty postHisId.
                if ("1".equals(invoiceFlag)) {
                    finishWithResult(name, phone, "");
                    return;
                }
                // The parameters are put on the ShoppingApiType constant just before the request
                // is sent.
                RequestParams apiType = ShoppingApiType.SAVE_CURSTERMER_PICKUP;
                apiType.putParam("fullName", name);
                apiType.putParam("mobile", phone);
                apiType.putParam("orderID", orderId);
                new OrderPagedRequest<TrackingInfoBean>(apiType, new DataCallback() {
                    @Override
                    public void buildDataCallBack(DataResult dataResult) {
                        // A failed request and an empty reply list both show the same retry toast.
                        if (dataResult.isSuccess()) {
                            List<TrackingInfoBean> list = (List<TrackingInfoBean>) dataResult.getData();
                            if (list != null && list.size() > 0) {
                                TrackingInfoBean bean = list.get(0);
                                // code "1" means saved; the message is shown whether or not
                                // the save worked.
                                if ("1".equals(bean.getCode())) {
                                    finishWithResult(name, phone, bean.getPostHisId());
                                }
                                Toast.makeText(CustomerPickUpActivity.this, bean.getMsg(),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(CustomerPickUpActivity.this, "保存失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(CustomerPickUpActivity.this, "保存失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, 1).execute();
                break;
            case R.id.iv_add_phone:
                pickContact();
                break;
            case R.id.bar_left_btn:
                super.onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * 数据传递
     *
     * @param name   收货人姓名
     * @param phone  收货人电话
     * @param status 作为postHisId传递的值
     */
    private void finishWithResult(String name, String phone, String status) {
        // The result string is tagUrl when it is set, else "success"; for example, a start without
        // tagUrl posts "success".
        String result = tagUrl;
        if (TextUtils.isEmpty(result)) {
            result = "success";
        }
        // When typeFlag is "1", a full entity is posted instead: addressType is fixed to "2",
        // payedOrderApplyInvoice to "1", and postHisId comes from the save, which is empty when no
        // save ran.
        if ("1".equals(typeFlag)) {
            RetPostHisPickUpEntity entity = new RetPostHisPickUpEntity();
            entity.setTagUrl(tagUrl);
            entity.setAddressType("2");
            entity.setPayedOrderApplyInvoice("1");
            entity.setFullName(name);
            entity.setMobile(phone);
            entity.setPostHisId(status);
            EventBus.getDefault().post(entity, "shopping_curstomer_pick_up");
        } else {
            EventBus.getDefault().post(result, "shopping_curstomer_pick_up");
        }
        finish();
    }

    protected void hideKeyboard() {
        // HIDE_NOT_ALWAYS hides the keyboard only if it was not forced open.
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 联系人选择
     */
    public void pickContact() {
        // Uses request code 0; onActivityResult does not look at the request code and handles any
        // RESULT_OK result the same way.
        Intent pickContactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(pickContactIntent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Cursor cursor;
        String contactId, phoneNumber;
        Cursor phones;
        try {
            if (resultCode == Activity.RESULT_OK) {
                ContentResolver cr = getContentResolver();
                Uri contactData = data.getData();
                // If the cursor for the picked contact has no first row, the contacts are treated
                // as unreadable and a toast ends the handler.
                cursor = managedQuery(contactData, null, null, null, null);
                if (!cursor.moveToFirst()) {
                    Toast.makeText(activity, "暂无权限读取通讯录", Toast.LENGTH_SHORT).show();
                    return;
                }
                cursor.moveToFirst();
                contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                // Looks up every phone row of that contact by its CONTACT_ID.
                phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                try {
                    // Each number overwrites the input, so when a contact has several numbers the
                    // last row wins; "data1" is the column that Phone.NUMBER names, and spaces are
                    // stripped.
                    while (phones.moveToNext()) {
                        phoneNumber = phones.getString(phones.getColumnIndex("data1"));
                        phoneInput.setText(phoneNumber.replace(" ", ""));
                    }
                } finally {
                    // The phone cursor is closed even if reading a row fails.
                    phones.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
