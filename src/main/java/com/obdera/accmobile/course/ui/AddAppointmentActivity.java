/*
 * Screen for booking a return visit for one class. The user picks a date no earlier than tomorrow,
 * one of four fixed time slots and one of two fixed visit types, and writes a reason of up to 500
 * characters. On submit the four values are checked in a fixed order and, if all are present, sent
 * through CourseRequests.submitAppointment; the screen closes only when the response code is 1.
 * The base-class hooks depend on their order: findViews reads the class id and builds
 * contentWatcher and datePicker, setListeners looks up the views and attaches that watcher, and
 * updateUI wires clicks onto those views.
 */
package com.obdera.accmobile.course.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.dialog.LoadingDialog;
import com.obdera.accmobile.app.base.entity.gsonbean.SubmitResponseEntity;
import com.obdera.accmobile.app.base.ui.BaseModelListActivity;
import com.obdera.accmobile.app.base.ui.BaseModelTranslucentActivity;
import com.obdera.accmobile.app.base.ui.KeyboardHeightAdjuster;
import com.obdera.accmobile.app.base.ui.SelectDialogFragment;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.course.request.CourseRequests;
import com.obdera.accmobile.course.entity.gsonbean.TimeEntity;
import com.obdera.accmobile.course.entity.gsonbean.VisitTypeEntity;
import com.obdera.accmobile.course.ui.courseweb.VisitTypeDialogFragment;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Desc: 新增的预约回访界面
 */

public class AddAppointmentActivity extends BaseModelTranslucentActivity implements View.OnClickListener {
    private RelativeLayout rlDate, rlTime, rlType;
    private TextView tvSubmit, tvDate, tvTime, tvType;
    private EditText etContent;
    private TextView tvInputLength;
    /**
     * Created in initTextWatcher and attached in setListeners, so it must exist before
     * setListeners runs.
     */
    private TextWatcher contentWatcher;

    /**
     * Taken from the "classID" extra; it is sent with the submission and passed on to the record
     * screen.
     */
    private String classId;
    private int colorSelected, colorNormal;
    /**
     * Drives the LengthFilter, the counter text and the warning band, which starts at 495.
     */
    private int maxLength = 500;

    /**
     * Built on the first tap on the time row and reused afterwards, so its selection listener
     * always reads the same timeList.
     */
    private OptionsPickerView timePicker;
    private List<TimeEntity> timeList;
    private VisitTypeDialogFragment visitTypeDialog;
    /**
     * Unlike the time picker, this is built at once in findViews, which is why onClick still
     * checks it for null.
     */
    private TimePickerView datePicker;
    private LoadingDialog loadingHelper;
    private List<VisitTypeEntity> visitTypeList;

    /**
     * The three selections stay null or empty until the user confirms a choice, and validateInput
     * rejects submission until each one is set.
     */
    private TimeEntity selectedTime;
    private VisitTypeEntity selectedVisitType;
    private String selectedDate;
    /**
     * Filled only by validateInput, trimmed, and read by submitAppointment afterwards.
     */
    private String content;

    /**
     * 进入该页面
     * @param context 当前activity的context
     * @param classId 当前课程id
     */
    public static void start(Context context, String classId) {
        // An empty or null id opens nothing and only logs a warning, so callers get no screen and
        // no error back.
        if (StringUtil.isNotEmpty(classId)) {
            Intent intent = new Intent(context, AddAppointmentActivity.class);
            intent.putExtra("classID", classId);
            context.startActivity(intent);
        } else {
            Logger.warn(BaseModelListActivity.TAG, "start: classID null");
        }
    }

    @Override
    protected void init() {
        setContentView(R.layout.course_activity_add_appointment);
        KeyboardHeightAdjuster.assistActivity(this);
        titleBar.getTitle_text().setText("预约回访");
        // The right button leads to the record screen; its listener is attached in updateUI.
        titleBar.getRight_button().setText("预约记录");
    }

    @Override
    protected void findViews() {
        super.findViews();
        // Read here, not in init, because the submit and record-screen paths both depend on it.
        classId = getIntent().getStringExtra("classID");
        // Must come before setListeners, which attaches the watcher built here.
        initTextWatcher();
        initDatePicker();
        loadingHelper = new LoadingDialog(activity);
    }

    @Override
    protected void setListeners() {
        // The views are looked up here, not in findViews, and updateUI relies on them being
        // non-null.
        rlDate = (RelativeLayout) findViewById(R.id.rl_date);
        rlTime = (RelativeLayout) findViewById(R.id.rl_time);
        rlType = (RelativeLayout) findViewById(R.id.rl_type);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvInputLength = (TextView) findViewById(R.id.tv_input_length);
        tvInputLength.setText("0/" + maxLength);
        etContent = (EditText) findViewById(R.id.et_content);
        etContent.addTextChangedListener(contentWatcher);
        // The filter keeps the text at no more than maxLength, so the watcher's at-limit branch
        // fires when the text is exactly 500 characters.
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    @Override
    protected void updateUI() {
        //标题栏左侧按钮监听
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //标题栏右侧按钮监听
        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppointmentRecordActivity.start(activity, classId);
            }
        });
        rlDate.setOnClickListener(this);
        rlTime.setOnClickListener(this);
        rlType.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                // validateInput returns true when something is missing, so the negation submits
                // only a complete form.
                if (!validateInput()) {
                    submitAppointment();
                }
                break;
            case R.id.rl_date:
                if (datePicker != null) {
                    // Hides the soft keyboard first if a view has focus, then shows the date
                    // picker.
                    hideKeyboard();
                    datePicker.show();
                }
                break;
            case R.id.rl_time:
                showTimePicker();
                break;
            case R.id.rl_type:
                showVisitTypeDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 对输入进行校验
     *
     * @return 输入不完整时为true
     */
    private boolean validateInput() {
        // Checks run in the order date, time, type, reason, and only the first missing item is
        // reported; for example, with a date chosen but neither time nor type, only the time-slot
        // toast appears.
        if (!StringUtil.isNotEmpty(selectedDate)) {
            Toast.makeText(activity, "请选择预约日期", Toast.LENGTH_SHORT).show();
        } else if (selectedTime == null) {
            Toast.makeText(activity, "请选择时间段", Toast.LENGTH_SHORT).show();
        } else if (selectedVisitType == null) {
            Toast.makeText(activity, "请选择回访分类", Toast.LENGTH_SHORT).show();
        } else {
            // A reason made only of spaces trims to empty and is rejected; the trimmed text stays
            // in content for submitAppointment to use, so submission must follow a successful
            // validation.
            content = etContent.getText().toString().trim();
            if (StringUtil.isEmpty(content)) {
                Toast.makeText(activity, "请填写预约事由", Toast.LENGTH_SHORT).show();
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * 提交预约
     */
    private void submitAppointment() {
        // Without a network it returns before the loading dialog appears, so nothing is left to
        // hide.
        if (!NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
            Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
            return;
        }
        DataCallback callback = new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult dataResult) {
                // The loading dialog is hidden first, whatever the outcome.
                loadingHelper.hideLoading();
                // Success needs a non-null result flagged as successful with at least one data
                // item, and the first item is cast to SubmitResponseEntity.
                if (dataResult != null && dataResult.isSuccess() && dataResult.getData() != null
                        && dataResult.getData().size() > 0) {
                    SubmitResponseEntity responseEntity = (SubmitResponseEntity) dataResult.getData().get(0);
                    // Only code 1 counts as accepted; the screen then closes through
                    // onBackPressed.
                    if (responseEntity != null && responseEntity.getCode() == 1) {
                        Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    } else {
                        // Any other code shows the server's msg after the failure text.
                        Toast.makeText(activity, "提交失败：" + responseEntity.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "提交失败！", Toast.LENGTH_SHORT).show();
                }
            }
        };
        // Shown before the request goes out and hidden in the callback.
        loadingHelper.showLoading();
        // Ids become strings by concatenation, so the slot 上午 with id 2 is sent as "2"; the
        // arguments go in the order type id, class id, reason, yyyy-MM-dd date, slot id.
        CourseRequests.submitAppointment(selectedVisitType.getId() + "",
                classId, content, selectedDate, selectedTime.getId() + "", callback);
    }

    /**
     * 初始化文本监听
     */
    private void initTextWatcher() {
        colorSelected = Color.parseColor("#f64925");
        colorNormal = Color.parseColor("#c3c3c3");
        contentWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length is that of the whole text after the change. From 0 to 494 the counter
                // is grey; from 495 to 499 it is red; at 500 a toast shows and the colour is left
                // unchanged, so it stays red. For example, 497 characters show a red "497/500".
                int currentLength = s.length();
                if (currentLength >= maxLength - 5 && currentLength < maxLength) {
                    tvInputLength.setTextColor(colorSelected);
                } else if (currentLength >= maxLength) {
                    Toast.makeText(activity, "输入字数已达上限", Toast.LENGTH_SHORT).show();
                } else {
                    tvInputLength.setTextColor(colorNormal);
                }
                tvInputLength.setText(currentLength + "/" + maxLength);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    /**
     * 显示时间选择器
     */
    private void showTimePicker() {
        // Slot ids 1 to 4 are the values submitted; the text is what the picker and tvTime
        // display.
        if (timeList == null) {
            timeList = new ArrayList<>();
            timeList.add(new TimeEntity(1, "全天", false));
            timeList.add(new TimeEntity(2, "上午", false));
            timeList.add(new TimeEntity(3, "中午", false));
            timeList.add(new TimeEntity(4, "下午", false));
        }
        if (timePicker == null) {
            timePicker = new OptionsPickerView.Builder(this,
                    new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            // options1 is the index into timeList; only the first wheel is used,
                            // so options2 and options3 are ignored.
                            selectedTime = timeList.get(options1);
                            tvTime.setText("" + selectedTime.getStrInfo());
                        }
                    }).setLayoutRes(R.layout.course_pickerview_custom_options,
                    new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            TextView tvRight = (TextView) v.findViewById(R.id.tv_right);
                            TextView tvLeft = (TextView) v.findViewById(R.id.tv_left);
                            tvLeft.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancel closes the picker without calling returnData, so the
                                    // earlier selection stays.
                                    timePicker.dismiss();
                                }
                            });
                            tvRight.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // returnData sends the wheel's current position to
                                    // onOptionsSelect before the picker is closed.
                                    timePicker.returnData();
                                    timePicker.dismiss();
                                }
                            });
                        }
                    })
                    .setContentTextSize(18)
                    .setDividerColor(Color.parseColor("#ebebeb"))
                    .setTextColorCenter(Color.parseColor("#249ff6"))
                    .setTextColorOut(Color.parseColor("#222222"))
                    .setLineSpacingMultiplier(2f).build();
            timePicker.setPicker(timeList);
            // Starts the wheel on index 1, which is 上午, but selectedTime stays null until the user
            // confirms.
            timePicker.setSelectOptions(1);
        }
        hideKeyboard();
        timePicker.show();
    }

    /**
     * 显示预约类型
     */
    private void showVisitTypeDialog() {
        // Type ids 1 and 2 are the values submitted through getId.
        if (visitTypeList == null) {
            visitTypeList = new ArrayList<>();
            visitTypeList.add(new VisitTypeEntity(1, "专业问题", false));
            visitTypeList.add(new VisitTypeEntity(2, "客服问题", false));
        }
        if (visitTypeDialog == null) {
            visitTypeDialog = VisitTypeDialogFragment.newInstance(visitTypeList);
            visitTypeDialog.setCallback(new SelectDialogFragment.SelectCallback() {
                @Override
                public void onItemSelected(View view, int position) {
                    // The dialog is dismissed on every callback; the guard then ignores position
                    // -1 and any index past the end of the list.
                    visitTypeDialog.dismiss();
                    if (position != -1 && visitTypeList.size() > position) {
                        selectedVisitType = visitTypeList.get(position);
                        tvType.setText(selectedVisitType.getStrInfo());
                    }
                }
            });
        }
        // Adding a fragment that is already added is rejected by the fragment manager, so a second
        // tap while the dialog is open does nothing.
        if (!visitTypeDialog.isAdded()) {
            visitTypeDialog.show(getFragmentManager(), "VisitTypeDialog");
        }
    }

    /**
     * 初始化时间PickerView
     * 1. 初始化时间范围，只能选择未来10年的日期
     * 2. 设置选择器样式
     */
    private void initDatePicker() {
        /*设置当前时间、起始时间、结束时间*/
        Calendar now = Calendar.getInstance();
        // start keeps the current time of day from getInstance, and after the add it falls on
        // tomorrow. end is 31 December of the year ten years ahead, because month 11 is December
        // in Calendar's zero-based months, and its time of day is also the current one.
        Calendar start = Calendar.getInstance();
        start.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        start.add(Calendar.DATE, 1);
        Calendar end = Calendar.getInstance();
        end.set(now.get(Calendar.YEAR) + 10, 11, 31);
        datePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // A null date leaves the previous selection untouched.
                if (date != null) {
                    selectedDate = formatDate(date);
                    tvDate.setText(selectedDate);
                }
            }
        }).setDate(now).setRangDate(start, end)
                .setLayoutRes(R.layout.course_pickerview_custom_time,
                        new CustomListener() {
                            @Override
                            public void customLayout(View v) {
                                TextView tvRight = (TextView) v.findViewById(R.id.tv_right);
                                TextView tvLeft = (TextView) v.findViewById(R.id.tv_left);
                                tvRight.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        datePicker.returnData();
                                        datePicker.dismiss();
                                    }
                                });

                                tvLeft.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        datePicker.dismiss();
                                    }
                                });
                            }
                        })
                // 只显示年月日
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .setDividerColor(Color.parseColor("#ebebeb"))
                .setContentSize(18)
                .setTextColorCenter(Color.parseColor("#249ff6"))
                .setTextColorOut(Color.parseColor("#222222"))
                .setLineSpacingMultiplier(2f).build();
    }

    /**
     * 时间格式转换
     *
     * @param date Date
     * @return 2017-11-20
     */
    private String formatDate(Date date) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe; the
        // month and day are zero-padded, so the fifth of March becomes yyyy-03-05.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }

    /**
     * Uses the focused view's window token; when nothing has focus it does nothing.
     */
    protected void hideKeyboard() {
        // Nothing has the focus until the user taps the reason field (no view takes it by default in touch mode).
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
