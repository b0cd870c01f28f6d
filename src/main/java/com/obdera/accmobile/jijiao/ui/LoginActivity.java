/*
 * Drives the login screen for one region. It loads the allowed login types, builds one tab per
 * type and one input row per field of the chosen type, then signs the typed values, sends them and
 * routes the reply to the subject screen. Login types come from the local store through
 * LoginTypeService first and from the GetLoginType reply only when the store has none; both the
 * success and error paths end in showLoginTypes. A reply with several users opens a chooser whose
 * item click sends a second signed request, while a single user goes through handleLoginResult,
 * which may instead add the user and log in by uid. Session values are written to both PageExtra
 * and UserPrefs, and every Volley request uses this activity's tag, which release cancels.
 */
package com.obdera.accmobile.jijiao.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.InputStreamRequest;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.adapter.UserListAdapter;
import com.obdera.accmobile.jijiao.entity.Field;
import com.obdera.accmobile.jijiao.entity.LoginAccount;
import com.obdera.accmobile.jijiao.entity.LoginType;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Province;
import com.obdera.accmobile.jijiao.entity.Region;
import com.obdera.accmobile.jijiao.entity.User;
import com.obdera.accmobile.jijiao.request.ApiRequestBuilder;
import com.obdera.accmobile.jijiao.request.RequestType;
import com.obdera.accmobile.jijiao.data.presenter.JixuAccountPresenterFactory;
import com.obdera.accmobile.jijiao.data.presenter.CodeMsgPresenterFactory;
import com.obdera.accmobile.jijiao.api.XmlParsers;
import com.obdera.accmobile.jijiao.prefs.UserPrefs;
import com.obdera.accmobile.jijiao.service.LocalCacheDao;
import com.obdera.accmobile.jijiao.service.LoginTypeService;
import com.obdera.accmobile.jijiao.util.DateUtil;
import com.obdera.framework.utils.ToastHelper;
import com.obdera.accmobile.jijiao.view.CallDialog;
import com.obdera.accmobile.jijiao.view.ConfirmDialog;
import com.obdera.accmobile.jijiao.view.LoadError;
import com.obdera.accmobile.jijiao.view.UserChooserDialog;
import com.obdera.accmobile.jpush.JpushService;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.BytesEncoder;
import com.obdera.framework.crypto.CryptoUtil;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DeviceIdUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.TimeUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.util.ProgressDialogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The type parameter S only flows into the two presenter factories and their DataCallback results;
 * the activity itself is the click listener for the login button, the three text links and every
 * tab.
 */
public class LoginActivity<S> extends BaseModelActivity implements android.view.View.OnClickListener {

	/**
	 * 登录类型列表
	 */
	private List<LoginType> loginTypeList = new ArrayList<LoginType>();
	/**
	 * 默认登录方式
	 */
	private LoginType currentLoginType = null;

	/**
	 * selectContent holds the tab TextViews, whose ids equal their positions; loginContent holds
	 * one inflated row per field in field order, so getChildAt(i) lines up with
	 * getFileds().get(i).
	 */
	private LinearLayout selectContent, loginContent;

	/**
	 * 当前选择的Tab的位置
	 */
	private int currentIndex;
	// 试听、咨询、协议及说明文字
	private TextView auditionText, consultText, proText, descText;
	// 登录
	private Button loginButton;
	/**
	 * 加载失败视图
	 */
	private LoadError loadErrorView;
	/**
	 * 网络加载的可用登录类型列表,也就是允许使用哪些登录类型
	 */
	private List<LoginType> remoteLoginTypes;
	// 地区
	private Region region;
	/**
	 * Read from the launching intent together with region; province supplies the id and title
	 * stored in cached accounts and is passed on to the free course screen.
	 */
	private Province province;

	/**
	 * highlightTab gives every tab index 2, or index 3 for the last tab when there is more than
	 * one, and then gives the selected tab index 0, or index 1 when it is that last tab.
	 */
	private int[] dividerDrawables = { R.drawable.ji_login_dividingline_left, R.drawable.ji_login_dividingline_right,
			R.drawable.ji_login_dividingline_left_normal, R.drawable.ji_login_dividingline_right_normal };
	/**
	 * A new dialog is created each time showUserChooser runs; the item listener dismisses it
	 * before it sends the follow-up request.
	 */
	private UserChooserDialog userDialog;
	/**
	 * Filled from the login reply when its code is 0; the chooser adapter and the item click index
	 * the same list, so a list position maps directly to a User.
	 */
	private List<User> users;
	/**
	 * Created on the first addUser call and reused afterwards; each call overwrites its params
	 * map, and its callback reads the uid back from that map.
	 */
	private CodeMsgPresenterFactory<S> addUserRequest;
	/**
	 * hasAccount tracks a non-empty first row and hasPassword a non-empty second row; the login
	 * button gets the blue background only while both are true.
	 */
	private boolean hasAccount = false;
	/**
	 * Set by addFieldView for prefilled text and by the text watchers while typing; clearFields
	 * resets both.
	 */
	private boolean hasPassword = false;

	@Override
	protected void initContentView() {
		this.setContentView(R.layout.ji_login_layout);
	}

	@Override
	protected void initData() {
		// Assumes the launching intent carries extras with a Region under region and a Province
		// under province; findViews reads region for the title, so this has to run before it.
		Bundle bundle = this.getIntent().getExtras();
		this.region = (Region) bundle.getSerializable("region");
		this.province = (Province) bundle.getSerializable("province");
	}

	@Override
	protected void findViews() {
		this.descText = (TextView) this.findViewById(R.id.desText);
		this.loginContent = (LinearLayout) this.findViewById(R.id.login_content);
		this.selectContent = (LinearLayout) this.findViewById(R.id.select_content);
		this.auditionText = (TextView) this.findViewById(R.id.audition);
		this.consultText = (TextView) this.findViewById(R.id.consult);
		this.loadErrorView = (LoadError) this.findViewById(R.id.loaderrView);
		this.loginButton = (Button) this.findViewById(R.id.loginButton);
		this.proText = (TextView) this.findViewById(R.id.proText);
		// The title comes from the region set in initData, and the right button acts as the
		// register entry only when the region's isShowReg flag is 1.
		this.titleBar.getTitle_text().setText(this.region.getTitle());
		// 注册按钮显示与隐藏
		if ("1".equals(this.region.getIsShowReg())) {
			this.titleBar.getRight_button().setVisibility(View.VISIBLE);
			this.titleBar.getRight_button().setText("注册");
		} else {
			this.titleBar.getRight_button().setVisibility(View.GONE);
			this.titleBar.getRight_button().setText("");
		}
	}

	@Override
	protected void setListeners() {
		// 登录
		this.loginButton.setOnClickListener(this);
		this.consultText.setOnClickListener(this);
		this.auditionText.setOnClickListener(this);
		this.proText.setOnClickListener(this);
		// The title bar's back button and the hardware back key in onKeyDown both finish with the
		// same exit animation.
		this.titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginActivity.this.finish();
				LoginActivity.this.overridePendingTransition(0, R.anim.ji_anim_right_in);
			}
		});
		this.titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Register opens an H5 page whose address ApiRequestBuilder builds after it is set
				// to this region's area id; the region travels along in the bundle.
				Intent intent = new Intent(LoginActivity.this, JijiaoH5Activity.class);
				ApiRequestBuilder builder = ApiRequestBuilder.getInstance();
				builder.setAreaId(LoginActivity.this.region.getAreaId());
				String regUrl = builder.getUrl(RequestType.REGISTER);
				Bundle bundle = new Bundle();
				bundle.putSerializable("region", LoginActivity.this.region);
				intent.putExtras(bundle);
				intent.putExtra("url", regUrl);
				intent.putExtra("title", "注册");
				LoginActivity.this.startActivity(intent);
				LoginActivity.this.overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
			}
		});
		this.loadErrorView.setOnRetryListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry hides the error view and requests again only when a network is present;
				// otherwise the error view stays up and a toast is shown.
				if (NetworkUtil.isNetworkAvailable(activity)) {
					LoginActivity.this.loadErrorView.setVisibility(View.GONE);
					LoginActivity.this.requestLoginTypes();
				} else {
					ToastUtil.showToast(activity, "请检查网络连接..");
				}
			}
		});

	}

	@Override
	protected void loadData() {
		// When offline, the request is skipped and showLoginTypes runs at once; it can still
		// succeed from locally stored login types.
		if (NetworkUtil.isNetworkAvailable(this)) {
			this.requestLoginTypes();
		} else {
			this.showLoginTypes();
		}
	}

	/**
	 * 请求可用的登录类型列表
	 */
	private void requestLoginTypes() {
		// The loading view is hidden on both success and error before showLoginTypes runs, so the
		// local store is still consulted after a failed request.
		this.loadingView.showView();
		Map<String, String> params = new HashMap<String, String>();
		// The same timestamp string, formatted as yyyy-MM-dd HH:mm:ss, goes into the digest and
		// into ptime.
		String curTime = DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
		String agentID = PageExtra.getAgentID();
		// pkey is a digest of a fixed prefix followed by the agent id and the timestamp, joined in
		// that order.
		params.put("pkey", DigestUtil.digest("SIGN_KEY_PLACEHOLDER" + agentID + curTime));
		params.put("ptime", curTime);
		params.put("agentID", PageExtra.getAgentID());
		String loginTypeUrl = StringUtil.buildUrl("http://jxjy.example/MobileApi/jxjyLogin/GetLoginType", params);
		InputStreamRequest request = new InputStreamRequest(Request.Method.GET, loginTypeUrl, new Response.Listener<InputStream>() {
			@Override
			public void onResponse(InputStream response) {
				this.handleStream(response);
			}

			private void handleStream(InputStream stream) {
				LoginActivity.this.loadingView.hideView();
				if (stream != null) {
					Map<String, Object> params = XmlParsers.parseLoginTypes(stream);
					// Only a reply code of 0 assigns remoteLoginTypes; other codes and a null
					// stream keep whatever value was there before.
					if ("0".equals(params.get("code"))) {
						LoginActivity.this.remoteLoginTypes = (List<LoginType>) params.get("logintype");
					}
				}
				LoginActivity.this.showLoginTypes();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error != null && error.getMessage() != null) {
					Log.d(LoginActivity.this.tag, error.getMessage());
				}
				LoginActivity.this.loadingView.hideView();
				LoginActivity.this.showLoginTypes();
			}
		});
		Logger.info(this.tag, "getLoginType = " + loginTypeUrl);
		BaseApplication.getInstance().addToRequestQueue(request, this.tag);
	}

	/**
	 * 在登录之前,首先得获取登录类型
	 */
	private void showLoginTypes() {
		// Local types for the current agent win even when a remote list has just arrived; the
		// remote list is used only when the local one is null or empty.
		List<LoginType> localLoginTypes = LoginTypeService.getLoginTypes(PageExtra.getAgentID());
		if (localLoginTypes != null && localLoginTypes.size() > 0) {// 如果数据库中有数据,就加载数据库中的登录类型
			this.setLoginTypes(localLoginTypes);
		} else if (this.remoteLoginTypes != null && this.remoteLoginTypes.size() > 0) {// 否则加载网络请求得到的数据
			this.setLoginTypes(this.remoteLoginTypes);
		} else {// 如果二者都没有,那么显示错误页面
			// With neither list available the error view appears; its message is replaced only
			// when a network is available, so offline the message is left unchanged.
			this.loadErrorView.setVisibility(View.VISIBLE);
			if (NetworkUtil.isNetworkAvailable(this)) {
				this.loadErrorView.setErrMessage("数据加载失败,请稍后重试");
			}
		}
	}

	/**
	 * 设置当前使用的登录类型列表
	 */
	private void setLoginTypes(List<LoginType> list) {
		// Callers pass only non-empty lists, since get(0) needs an entry. The first type becomes
		// current, which matches the initial currentIndex of 0.
		this.loginTypeList = list;
		this.currentLoginType = list.get(0);
		this.showLoginMemo(this.currentLoginType.getLoginmemo());
		// A list with a single type gets no tabs, so selectContent stays empty and switchLoginType
		// is never reached.
		if (list.size() > 1) {// 登录类型列表中包含多种登录方式
			for (int i = 0; i < list.size(); i++) {
				this.addTab(i, this);
				this.setTabText(i, list.get(i).getTypeName());
			}
			this.highlightTab(0);
		}
		// Each field gets an input row at its own index, followed by its hint and input type; type
		// 2 makes the row a masked password entry.
		List<Field> fields = this.currentLoginType.getFileds();
		for (int i = 0; i < fields.size(); i++) {
			Field field = fields.get(i);
			if (UserPrefs.getInstance().isFieldsSaved(PageExtra.getAgentID())) {
				this.addFieldView(i, field);
			} else {
				this.addFieldView(i, this.currentLoginType.getFileds().get(i));
			}
			this.setFieldHint(i, field.getName());
			if ("2".equals(field.getType())) {// 如果该项是密码类型
				this.setFieldInputType(i, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			} else {
				this.setFieldInputType(i, InputType.TYPE_CLASS_TEXT);
			}
		}
	}

	/**
	 * Walks every current row of loginContent and attaches a watcher that shows the row's delete
	 * icon when it has text and keeps hasAccount and hasPassword in step with rows 0 and 1.
	 */
	public void addTextWatchers() {

		for (int i = 0; i < this.loginContent.getChildCount(); i++) {
			final View fieldLayout = this.loginContent.getChildAt(i);
			final EditText field = (EditText) fieldLayout.findViewById(R.id.field0);
			final ImageView deleteButton = (ImageView) fieldLayout.findViewById(R.id.delButton);
			final int position = i;
			field.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

					// Emptying row 0 clears hasAccount and emptying any other row clears
					// hasPassword; either way the button falls back to the grey background.
					if (field.getText().toString() == null || "".equals(field.getText().toString())) {
						deleteButton.setVisibility(View.INVISIBLE);
						if (position == 0) {
							LoginActivity.this.hasAccount = false;
						} else {
							LoginActivity.this.hasPassword = false;
						}
						LoginActivity.this.loginButton.setBackgroundResource(R.drawable.ji_login_btn);
					} else {
						deleteButton.setVisibility(View.VISIBLE);
						// Example: row 0 gets text while row 1 already holds a password, so
						// hasPassword is true and the button turns blue; if row 1 is empty the
						// button stays grey.
						if (position == 0) {
							LoginActivity.this.hasAccount = true;
							if (field.getText().toString().length() > 0 && LoginActivity.this.hasPassword) {
								LoginActivity.this.loginButton.setBackgroundResource(R.drawable.ji_login_btn_blue);
							} else {
								LoginActivity.this.loginButton.setBackgroundResource(R.drawable.ji_login_btn);
							}
						} else if (position == 1) {
							LoginActivity.this.hasPassword = true;
							if (field.getText().toString().length() > 0 && LoginActivity.this.hasAccount) {
								LoginActivity.this.loginButton.setBackgroundResource(R.drawable.ji_login_btn_blue);
							} else {
								LoginActivity.this.loginButton.setBackgroundResource(R.drawable.ji_login_btn);
							}
						} else {
							// Rows after the second never set a flag; typing in them only greys
							// the button when no account has been entered.
							if (!LoginActivity.this.hasAccount) {
								LoginActivity.this.loginButton.setBackgroundResource(R.drawable.ji_login_btn);
							}
						}
					}

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		}

	}

	/**
	 * Row pos must already exist in loginContent, so callers run addFieldView for that index
	 * first.
	 */
	public void setFieldInputType(int pos, int inputType) {
		EditText editText = (EditText) this.loginContent.getChildAt(pos).findViewById(R.id.field0);
		editText.setInputType(inputType);
	}

	/**
	 * 为每一项输入框设置提示语
	 */
	public void setFieldHint(int pos, String hint) {
		// Whitespace is stripped from the field name, so a name of "ID  No" becomes the prompt
		// prefix followed by "IDNo".
		EditText editText = (EditText) this.loginContent.getChildAt(pos).findViewById(R.id.field0);
		editText.setHint("请输入" + hint.replaceAll("\\s*", ""));
	}

	public void addFieldView(int position, Field field) {
		// Inflates a fresh row and prefills only the first two positions. Row 0 gets the stored
		// value as it is. Row 1 gets a decrypted value for type 2 only when password saving is on,
		// or the plain value for other types.
		View content = View.inflate(this.activity, R.layout.ji_edittext_item, null);
		if (position == 0) {
			content.findViewById(R.id.field0).requestFocus();// 第一个输入框获取焦点
			Logger.info("info", field.toString());
			((EditText) content.findViewById(R.id.field0)).setText(field.getValue());
		}
		/**
		 * 如果密码类型为加密类型,首先解密
		 */
		if (position == 1) {
			if (field.getType().equals("2") && field.getValue() != null && UserPrefs.getInstance().isSavePassword()) {// 如果密码类型为2,说明是加密类型
				// Decryption uses the device id as the key, the same key saveFields encrypts with;
				// if it throws, the row simply stays empty.
				try {
					((EditText) content.findViewById(R.id.field0)).setText(CryptoUtil.decrypt(DeviceIdUtil.getDeviceId(this), field.getValue()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if (!field.getType().equals("2") && field.getValue() != null) {
					((EditText) content.findViewById(R.id.field0)).setText(field.getValue());
				}
			}
		}
		final EditText editText = (EditText) content.findViewById(R.id.field0);
		final ImageView deleteButton = (ImageView) content.findViewById(R.id.delButton);
		View line = content.findViewById(R.id.login_line);

		// The separator line under the second row is hidden.
		if (position == 1) {
			line.setVisibility(View.GONE);
		}

		// Prefilled text sets the flags and the button colour right away, because setText ran
		// before any watcher was attached to this row.
		if (editText.getText().toString() == null || "".equals(editText.getText().toString())) {
			deleteButton.setVisibility(View.INVISIBLE);
			if (position == 0) {
				this.hasAccount = false;
			} else {
				this.hasPassword = false;
			}
		} else {
			deleteButton.setVisibility(View.VISIBLE);
			if (position == 0) {
				this.hasAccount = true;
				if (this.hasPassword) {
					this.loginButton.setBackgroundResource(R.drawable.ji_login_btn_blue);
				} else {
					this.loginButton.setBackgroundResource(R.drawable.ji_login_btn);
				}
			} else {
				this.hasPassword = true;
				if (this.hasAccount) {
					this.loginButton.setBackgroundResource(R.drawable.ji_login_btn_blue);
				} else {
					this.loginButton.setBackgroundResource(R.drawable.ji_login_btn);
				}
			}
		}

		// Clearing through the delete icon fires the row's text watcher, which then hides the icon
		// and resets the matching flag.
		deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editText.setText("");

			}
		});
		// The row is inserted at its index before addTextWatchers runs, because addTextWatchers
		// finds rows only through loginContent.
		this.loginContent.addView(content, position);
		this.addTextWatchers();
	}

	/**
	 * findViewById(pos) on the tab returns the tab itself, because addTab gave it the id pos.
	 */
	public void setTabText(int pos, String text) {
		View selectButton = this.selectContent.getChildAt(pos);
		TextView selectText = (TextView) selectButton.findViewById(pos);
		selectText.setText(text);
		selectText.setPadding(0, 0, 0, 20);
		selectText.setTextSize(16);
	}

	/**
	 * Each tab is a TextView whose id is its list position, so the default branch of onClick can
	 * pass the id straight to switchLoginType as an index; zero width with weight 1 splits the row
	 * evenly.
	 */
	public void addTab(int pos, View.OnClickListener onClickListener) {
		TextView selectButton = new TextView(this);
		selectButton.setId(pos);
		selectButton.setGravity(Gravity.CENTER);
		selectButton.setOnClickListener(onClickListener);
		LinearLayout.LayoutParams loparam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
		loparam.leftMargin = 10;
		loparam.rightMargin = 10;
		selectButton.setLayoutParams(loparam);
		this.selectContent.addView(selectButton, pos);
	}

	/**
	 * 构建登录参数
	 */
	@SuppressLint("SimpleDateFormat")
	private Map<String, String> buildLoginParams() {
		Map<String, String> params = new HashMap<String, String>();
		String currentTime = DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
		// 首先根据登录类型获取需要登录的字段数量
		List<Field> fileds = this.currentLoginType.getFileds();
		params.put("agentID", PageExtra.getAgentID());
		String pkey = PageExtra.getAgentID();
		int filedsSize = fileds.size();
		// With no fields only agentID is returned, and doLogin still sends it.
		if (filedsSize > 0) {
			for (int i = 0; i < filedsSize; i++) {
				String fieldValue = this.getFieldText(i);
				// The loop stops at the first empty row; Ptime, Pkey and driverID are still added
				// afterwards, but the null key keeps doLogin from sending.
				if (fieldValue.equals("")) {
					ToastUtil.showToast(this.activity, "您输入的信息有误,请重新输入");
					params.put("null", "null");
					break;
				}
				String fieldName = fileds.get(i).getName();// 获取字段名字,Param名字为f1 f2等等
				params.put("f" + (i + 1), fieldValue);
				// Example: agent 7 with rows abc and xyz gives a pkey of 7abcxyz, to which the
				// timestamp is then appended.
				pkey = pkey + fieldValue;
			}
			pkey = pkey + currentTime;
			params.put("Ptime", currentTime);
			// The joined string is encoded with BytesEncoder, its spaces are removed and the fixed
			// prefix is put in front before digesting; Ptime carries the same timestamp.
			params.put("Pkey", DigestUtil.digest("SIGN_KEY_PLACEHOLDER" + BytesEncoder.encode(pkey.getBytes()).replace(" ", "")));
			params.put("driverID", DeviceIdUtil.getDeviceId(this));
		}
		return params;
	}

	/**
	 * 获取每一项输入框内的输入值
	 */
	public String getFieldText(int pos) {
		// The value is trimmed, so a row holding only spaces counts as empty in buildLoginParams.
		EditText editText = (EditText) this.loginContent.getChildAt(pos).findViewById(R.id.field0);
		return editText.getText().toString().trim();
	}

	/**
	 * 高亮选项卡按钮
	 */
	public void highlightTab(int pos) {
		// 所有选项卡的数量
		int size = this.selectContent.getChildCount();
		// Every tab is first reset to grey text and the unselected background before the selected
		// one is restyled.
		for (int i = 0; i < size; i++) {
			TextView tabBtn = (TextView) this.selectContent.getChildAt(i);
			tabBtn.setTextColor(Color.parseColor("#666666"));
			// The check i != 0 keeps a single tab on the left style; with three tabs only index 2
			// gets the right style.
			if (i != 0 && i == size - 1) {
				tabBtn.setBackgroundResource(this.dividerDrawables[3]);
			} else {
				tabBtn.setBackgroundResource(this.dividerDrawables[2]);
			}
		}
		// Example: with size 3 and pos 2, tab 2 gets colour #008ee8 and dividerDrawables[1], while
		// tabs 0 and 1 stay #666666 on index 2.
		TextView tabBtn = (TextView) this.selectContent.getChildAt(pos);
		tabBtn.setTextColor(Color.parseColor("#008ee8"));
		if (pos != 0 && pos == size - 1) {
			tabBtn.setBackgroundResource(this.dividerDrawables[1]);
		} else {
			tabBtn.setBackgroundResource(this.dividerDrawables[0]);
		}
	}

	/**
	 * 保存各个字段输入框内的值
	 */
	private void saveFields() {
		// 首先保存登录类型
		UserPrefs.getInstance().setLoginType(PageExtra.getAgentID(), this.currentLoginType.getId());
		// Stores the current type id for the agent, then tags each field with the uid and type id
		// and saves its row value. Rows are read by index, so loginContent must still mirror this
		// type's fields.
		List<Field> fields = this.currentLoginType.getFileds();
		for (int i = 0; i < fields.size(); i++) {
			Field field = fields.get(i);
			field.setUid(PageExtra.getUid());
			field.setLoginType(this.currentLoginType.getId());
			String fieldValue = this.getFieldText(i);
			// 如果字段类型为加密类型,则加密后保存
			if ("2".equals(field.getType())) {
				try {
					// Type 2 values are encrypted with the device id as the key, the same key
					// addFieldView decrypts with.
					field.setValue(CryptoUtil.encrypt(DeviceIdUtil.getDeviceId(this), fieldValue));
				} catch (Exception e) {// 加密失败时保留字段原有的值
					e.printStackTrace();
				}
			} else {
				field.setValue(fieldValue);
			}
			// Each field is saved under the current agent id, which is where showLoginTypes later
			// reads local types from.
			LoginTypeService.saveField(field, PageExtra.getAgentID());
		}
	}

	/**
	 * 保存用户信息到sp和PageExtra
	 */
	private void saveUserSession(String uid, String memberID, String areaID) {
		// Starts the push service first, then mirrors uid, area id and member id (stored as name)
		// into both PageExtra and UserPrefs; unlike saveSession it leaves the agent id untouched.
		this.startPush();
		PageExtra.setUid(uid);
		PageExtra.setAreaId(areaID);
		PageExtra.setName(memberID);
		UserPrefs.getInstance().setUid(uid);
		UserPrefs.getInstance().setAreaId(areaID);
		UserPrefs.getInstance().setName(memberID);
	}

	@Override
	public void onClick(View view) {
		// Ids that match none of the fixed views are tab ids, which addTab set to the tab
		// positions.
		int viewId = view.getId();
		switch (viewId) {
		case R.id.loginButton:// 登录动作
			// Password saving is switched on before every login attempt, which lets addFieldView
			// decrypt the stored password next time.
			UserPrefs.getInstance().setSavePassword(true);
			// currentLoginType stays null until a login type list has loaded, so the button does
			// nothing before then.
			if (this.currentLoginType != null) {
				this.doLogin();
			}
			break;
		case R.id.audition:// 该地区免费试听的时间条数据及其他的OPTION
			// An isFree value of 0 blocks the free course screen; any other value opens it with
			// the region and province.
			if ("0".equals(this.region.getIsFree())) {
				ToastUtil.showToast(activity, "该地区不提供试听");
			} else {
				Bundle bundle = new Bundle();
				bundle.putSerializable("region", this.region);
				bundle.putSerializable("province", this.province);
				Intent intent = new Intent(activity, CourseFreeActivity.class);
				intent.putExtras(bundle);
				this.startActivity(intent);
				this.overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
			}
			break;
		case R.id.consult:
			this.showCallDialog();
			break;
		case R.id.proText:
			this.startActivity(new Intent(activity, ProtocolActivity.class));
			break;
		default:// 为选项卡按钮设置监听
			this.switchLoginType(viewId);
			break;

		}
	}

	/**
	 * 切换选项卡按钮
	 * 
	 * @param tabId
	 *            选项卡按钮的ID
	 */
	private void switchLoginType(int tabId) {
		// Re-selecting the current tab does nothing. Otherwise the rows are cleared, removed and
		// rebuilt for the new type, then the tab is highlighted and the memo updated.
		int i = tabId;
		if (this.currentIndex != i) {
			this.currentLoginType = this.loginTypeList.get(i);
			// clearFields empties the old rows before they are removed, which resets both flags
			// and the button background.
			this.clearFields();
			this.loginContent.removeAllViews();
			List<Field> fields = this.currentLoginType.getFileds();
			for (int j = 0; j < fields.size(); j++) {
				Field field = fields.get(j);
				if (UserPrefs.getInstance().isFieldsSaved(PageExtra.getAgentID())) {
					this.addFieldView(j, field);
				} else {
					this.addFieldView(j, this.currentLoginType.getFileds().get(j));
				}
				this.setFieldHint(j, fields.get(j).getName());
				if ("2".equals(fields.get(j).getType())) {
					this.setFieldInputType(j, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				} else {
					this.setFieldInputType(j, InputType.TYPE_CLASS_TEXT);
				}
			}
			this.highlightTab(i);
			// 设置登录说明文字
			this.showLoginMemo(this.currentLoginType.getLoginmemo());
			// 最后设置选中后的Tab索引
			this.currentIndex = i;
		}

	}

	/**
	 * 设置登录字段下方的说明文字
	 */
	private void showLoginMemo(String loginMemo) {
		// A null memo and an empty memo both fall back to a sentence built from the school name
		// held in AppPreferences2.
		if (loginMemo != null) {
			if (loginMemo.equals("")) {
				this.descText.setText("若第一次使用请到" + AppPreferences2.getInstance().getSchoolName() + "报名");
			} else {
				this.descText.setText(loginMemo);
			}
		} else {
			this.descText.setText("若第一次使用请到" + AppPreferences2.getInstance().getSchoolName() + "报名");
		}
	}

	/**
	 * 清除各个输入框的值
	 */
	public void clearFields() {
		// The flags and background are reset inside the loop, so with no rows they keep their old
		// values; each setText fires the row's watchers.
		for (int i = 0; i < this.loginContent.getChildCount(); i++) {
			this.hasPassword = false;
			this.hasAccount = false;
			this.loginButton.setBackgroundResource(R.drawable.ji_login_btn);
			((EditText) this.loginContent.getChildAt(i).findViewById(R.id.field0)).setText("");
		}
	}

	/**
	 * 执行登录动作
	 */
	private void doLogin() {
		// Needs a network. It builds the params and, only when the null marker is absent, shows
		// the progress dialog and sends a GET to the current type's login URL with the params
		// appended.
		if (NetworkUtil.isNetworkAvailable(this)) {
			Map<String, String> params = this.buildLoginParams();
			if (!params.containsKey("null")) {// 如果登录信息没有出错,就去登录
				ProgressDialogUtil.show(this.activity, "正在登录,请稍等");
				String loginUrl = StringUtil.buildUrl(this.currentLoginType.getLoginUrl(), params);
				// 请求地址中带有输入的账号密码,日志中只记录不带参数的地址
				System.out.println("loginUrl = =========" + this.currentLoginType.getLoginUrl());
				InputStreamRequest request = new InputStreamRequest(Request.Method.GET, loginUrl, new Response.Listener<InputStream>() {
					@Override
					public void onResponse(InputStream response) {
						this.handleStream(response);
					}

					private void handleStream(InputStream stream) {
						// A null stream and a null parse result both end in the timeout toast; the
						// progress dialog is dismissed on every path.
						if (stream != null) {
							Map<String, Object> params = XmlParsers.parseUserList(stream);
							if (params != null) {
								ProgressDialogUtil.dismiss(LoginActivity.this.activity);
								String code = (String) params.get("code");
								// Code 0 with two or more users opens the chooser; zero or one
								// user, including a missing list, goes to handleLoginResult with
								// the whole parsed map.
								if ("0".equals(code)) {
									LoginActivity.this.users = (List<User>) params.get("users");
									if (LoginActivity.this.users != null && LoginActivity.this.users.size() > 1) {// 用户列表有2条或以上
										LoginActivity.this.showUserChooser();
									} else {// 只有一条记录,直接进入
										LoginActivity.this.handleLoginResult(params);
									}
								} else if ("-3".equals(code)) {
									ToastUtil.showToast(LoginActivity.this.activity, "用户名或密码输入错误");
								} else if ("-1".equals(code)) {
									ToastUtil.showToast(LoginActivity.this.activity, "验证错误");
								} else if ("-2".equals(code)) {
									ToastUtil.showToast(LoginActivity.this.activity, "登录信息错误");
								} else if ("-5".equals(code)) {
									ToastUtil.showToast(LoginActivity.this.activity, (String) params.get("moreInfo"));
								} else {
									ToastUtil.showToast(LoginActivity.this.activity, "登录失败");
								}
							} else {
								ProgressDialogUtil.dismiss(LoginActivity.this.activity);
								ToastUtil.showToast(LoginActivity.this.activity, "登录超时,请稍后重试");
							}
						} else {
							ProgressDialogUtil.dismiss(LoginActivity.this.activity);
							ToastUtil.showToast(LoginActivity.this.activity, "登录超时,请稍后重试");
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// The error message is logged only when present; the dialog is dismissed
						// and the same timeout toast is shown as for a null stream.
						if (error != null && error.getMessage() != null) {
							Log.d(LoginActivity.this.tag, error.getMessage());
						}
						ProgressDialogUtil.dismiss(LoginActivity.this.activity);
						ToastUtil.showToast(LoginActivity.this.activity, "登录超时,请稍后重试");
					}
				});
				Logger.info(this.tag, "getLogin = " + this.currentLoginType.getLoginUrl());
				BaseApplication.getInstance().addToRequestQueue(request, this.tag);
			}
		} else {
			ToastUtil.showToast(this.activity, "请连接网络");
		}
	}

	/**
	 * Binds the users list to the dialog's list view; picking an entry runs userItemClickListener.
	 */
	private void showUserChooser() {
		this.userDialog = new UserChooserDialog(this.activity);
		this.userDialog.show();
		this.userDialog.getCloseView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LoginActivity.this.userDialog.dismiss();
			}
		});
		this.userDialog.getListView().setAdapter(new UserListAdapter(this.activity, this.users));
		this.userDialog.getListView().setOnItemClickListener(this.userItemClickListener);
	}

	/**
	 * Regions with isOpenAllFuncs 1 skip the payment checks: a userId other than 0, including a
	 * missing one, enters directly. A userId of 0 with a non-zero uid in a region that shows
	 * registration asks whether to add the account. Every other case needs isPay 1 and OpenCourse
	 * 1 to enter.
	 */
	private void handleLoginResult(Map<String, Object> params) {
		String isPay = (String) params.get("isPay");
		String opencourse = (String) params.get("OpenCourse");
		final String uid = (String) params.get("uid");
		final String memberId = (String) params.get("MemberID");
		if ("1".equals(this.region.getIsOpenAllFuncs())) {// 该地区允许全民均可试听
			if (!"0".equals(params.get("userId"))) {// userId不等于0,则进入课程列表
				this.enterCourse(params, isPay, opencourse);
				return;
			} else {
				// Answering yes calls addUser with the region, uid and member id, and answering no
				// only closes the dialog; in both cases the return keeps the payment checks from
				// running.
				if ((!"0".equals(params.get("uid"))) && ("1".equals(this.region.getIsShowReg()))) {// userId等于0且uid不等于0时,询问是否使用网校账号进入
					final ConfirmDialog dialog = new ConfirmDialog(this.activity);
					dialog.show();
					ConfirmDialog.ConfirmDialogViews views = dialog.getViews();
					views.messageText.setText("你是否要使用网校账号进入继续教育？");
					views.cancelButton.setText("否");
					views.confirmButton.setText("是");
					views.cancelButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.cancel();
						}
					});
					views.confirmButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.cancel();
							LoginActivity.this.addUser(LoginActivity.this.region, uid, memberId);
						}
					});
					return;
				}
			}
		}
		// 按付费与开课状态处理
		if ("1".equals(isPay)) {
			if ("1".equals(opencourse)) {
				this.enterCourse(params, isPay, opencourse);
			} else {
				ToastUtil.showToast(this.activity, "您的课程还未开通或已关闭");
			}
		} else {
			if ("0".equals(isPay)) {
				ToastUtil.showToast(this.activity, "未开通课程");
			} else {
				ToastUtil.showToast(this.activity, "登录失败");
			}
		}
	}

	private void addUser(Region region, final String uid, String memberId) {
		if (this.addUserRequest == null) {
			this.addUserRequest = new CodeMsgPresenterFactory<S>(RequestType.ADD_USER, new DataCallback<S>() {

				@Override
				public void buildDataCallBack(DataResult result) {
					LoginActivity.this.loadingView.hideView();
					if (result.isSuccess()) {
						List msgList = result.getData();
						// The first entry of the result list is the status, with 1 meaning
						// success; otherwise the second entry is shown as the message.
						if ("1".equals(msgList.get(0))) {
							// The uid is read back from the presenter's params, which hold the
							// value from the latest addUser call.
							LoginActivity.this.loginWithUid(LoginActivity.this.addUserRequest.getParams().get("uid"));
						} else {
							ToastUtil.showToast(LoginActivity.this.activity, (CharSequence) msgList.get(1));
						}
					} else {
						ToastUtil.showToast(LoginActivity.this.activity, (CharSequence) "进入失败");
					}
				}
			});
		}
		// The params are written before execute on every call, so a reused presenter always sends
		// the current area id, member id and uid.
		this.addUserRequest.getParams().put("areaId", region.getAreaId());
		this.addUserRequest.getParams().put("memberId", memberId);
		this.addUserRequest.getParams().put("uid", uid);
		this.addUserRequest.execute();
	}

	private void loginWithUid(String uid) {
		// Sends the uid together with the device id; an empty result list is ignored without any
		// message.
		JixuAccountPresenterFactory<S> jixuLogin = new JixuAccountPresenterFactory<S>(RequestType.JIXULOGIN, new DataCallback<S>() {
			@Override
			public void buildDataCallBack(DataResult<S> result) {
				List<S> dataList = result.getData();
				if (dataList == null || dataList.size() == 0) {
					return;
				}
				LoginAccount bean = (LoginAccount) dataList.get(0);
				if (bean != null) {
					if (bean.getCode() != 0) {
						ToastHelper.showToast(LoginActivity.this.activity, bean.getMessage());
					} else {
						// Entry needs isOpenAllFuncs 1, or isPay and OpenCourse both equal to 1;
						// otherwise the server message is shown.
						if (("1".equals(bean.getIsOpenAllFuncs())) || (bean.getIsPay() == 1 && bean.getOpenCourse() == 1)) {// 关课或未开通不予登录
							bean.setUpdate(TimeUtil.formatDateTime(new Date()));
							// The cached account is keyed by uid and area id: it is inserted when
							// absent and updated when present.
							if (!LocalCacheDao.hasLoginAccount(String.valueOf(bean.getUid()), String.valueOf(bean.getAreaId()))) {
								LocalCacheDao.saveLoginAccount(bean);
							} else {
								LocalCacheDao.updateLoginAccount(bean);
							}
							LoginActivity.this.enterSubject(bean);
						} else {
							ToastHelper.showToast(LoginActivity.this.activity, bean.getMessage());
						}
					}
				}

			}
		});
		jixuLogin.getParams().put("driverId", DeviceIdUtil.getDeviceId(this.activity));
		jixuLogin.getParams().put("uid", uid);
		jixuLogin.execute();
	}

	/**
	 * Saves the session and stamps the login time, then builds a fresh Region from the account
	 * instead of using this screen's region and opens SubjectActivity with it.
	 */
	private void enterSubject(LoginAccount bean) {
		this.saveAccountSession(bean);
		LocalCacheDao.updateLoginTime(String.valueOf(bean.getUid()));
		Region region = new Region();
		region.setAreaId(String.valueOf(bean.getAreaId()));
		region.setIsExam(String.valueOf(bean.getIsExam()));
		region.setIsSimulation(String.valueOf(bean.getIsSimulation()));
		region.setTitle(bean.getTitle());
		region.setCode(String.valueOf(bean.getCode()));
		region.setId(String.valueOf(bean.getAgentId()));
		region.setIsOpenAllFuncs(bean.getIsOpenAllFuncs());
		Bundle bundle = new Bundle();
		bundle.putSerializable("region", region);
		Intent intent = new Intent(this.activity, SubjectActivity.class);
		intent.putExtras(bundle);
		this.startActivity(intent);
	}

	/**
	 * Marks the user as logged in, stores the session including the agent id, then clears the
	 * first-launch flag for the agent id that saveSession has just written.
	 */
	private void saveAccountSession(LoginAccount bean) {
		UserPrefs.getInstance().setLoggedIn(true);
		this.saveSession(String.valueOf(bean.getUid()), String.valueOf(bean.getMemberId()), String.valueOf(bean.getAreaId()),
				String.valueOf(bean.getAgentId()));
		UserPrefs.getInstance().setFirstLaunch(PageExtra.getAgentID(), false);
	}

	/**
	 * Unlike saveUserSession this also replaces PageExtra's agent id and records it as the last
	 * agent id, and it does not start the push service.
	 */
	private void saveSession(String uid, String memberId, String areaId, String agentId) {
		PageExtra.setUid(uid);
		PageExtra.setAreaId(areaId);
		PageExtra.setAgentID(agentId);
		PageExtra.setName(memberId);
		UserPrefs.getInstance().setUid(uid);
		UserPrefs.getInstance().setAreaId(areaId);
		UserPrefs.getInstance().setName(memberId);
		UserPrefs.getInstance().setLastAgentId(agentId);
	}

	/**
	 * Signs a second request with a digest of the fixed prefix, the agent id, the chosen user's
	 * UserID and MemberID and the timestamp, and sends UID, UserID and MemberID along with the
	 * device id.
	 */
	private AdapterView.OnItemClickListener userItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (LoginActivity.this.userDialog != null) {
				LoginActivity.this.userDialog.dismiss();
			}
			final User user = LoginActivity.this.users.get(position);
			if (NetworkUtil.isNetworkAvailable(LoginActivity.this.activity)) {// 联网
				Map<String, String> params = new HashMap<String, String>();
				String curTime = DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
				params.put("Pkey", DigestUtil.digest("SIGN_KEY_PLACEHOLDER" + PageExtra.getAgentID() + user.getUserID() + user.getMemberID() + curTime));
				params.put("Ptime", curTime);
				params.put("agentID", PageExtra.getAgentID());
				params.put("driverID", DeviceIdUtil.getDeviceId(LoginActivity.this.activity));
				params.put("UID", user.getUid());
				params.put("UserID", user.getUserID());
				params.put("MemberID", user.getMemberID());

				ProgressDialogUtil.show(LoginActivity.this.activity, "正在登录,请稍等");
				String loginUrl = StringUtil.buildUrl("http://jxjy.example/MobileApi/jxjyLogin/LoginForManyAccounts", params);
				InputStreamRequest request = new InputStreamRequest(Request.Method.GET, loginUrl, new Response.Listener<InputStream>() {
					@Override
					public void onResponse(InputStream response) {
						this.handleStream(response);
					}

					private void handleStream(InputStream stream) {

						if (stream != null) {
							Map<String, String> params = XmlParsers.parseUserStatus(stream);
							if (params != null) {
								ProgressDialogUtil.dismiss(LoginActivity.this.activity);
								String code = params.get("code");
								if ("0".equals(code)) {
									String isPay = params.get("isPay");
									// Entry needs code 0, isPay 1 and OpenCourse 1, the same rule
									// handleLoginResult applies outside open-all regions.
									if ("1".equals(isPay)) {
										String openCourse = params.get("OpenCourse");
										if ("1".equals(openCourse)) {
											// Login state and session are written before
											// saveFields, because saveFields tags each field with
											// the PageExtra uid set just before it.
											UserPrefs.getInstance().setLoggedIn(true);// 登陆成功
											UserPrefs.getInstance().setUserId(user.getUserID());// 保存用户id
											LoginActivity.this.saveUserSession(params.get("uid"), params.get("MemberID"), user.getAreaId());
											LoginActivity.this.saveFields();
											UserPrefs.getInstance().setFirstLaunch(PageExtra.getAgentID(), false);
											LoginActivity.this.saveAccountFromUser(params, code, isPay, openCourse, user);

											Bundle bundle = new Bundle();
											// The region passed on is the one from this activity's
											// own launching intent.
											bundle.putSerializable("region", LoginActivity.this.activity.getIntent().getSerializableExtra("region"));
											Intent intent = new Intent(LoginActivity.this.activity, SubjectActivity.class);
											intent.putExtras(bundle);
											LoginActivity.this.startActivity(intent);
											LoginActivity.this.overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
										} else {
											ToastUtil.showToast(LoginActivity.this.activity, "您的课程还未开通或已关闭");
										}
									} else {
										if ("0".equals(isPay)) {
											ToastUtil.showToast(LoginActivity.this.activity, "未开通课程");
										} else {
											ToastUtil.showToast(LoginActivity.this.activity, "登录失败");
										}
									}
								} else if ("-3".equals(code)) {
									ToastUtil.showToast(LoginActivity.this.activity, "用户名或密码输入错误");
								} else if ("-1".equals(code)) {
									ToastUtil.showToast(LoginActivity.this.activity, "验证错误");
								} else if ("-2".equals(code)) {
									ToastUtil.showToast(LoginActivity.this.activity, "登录信息错误");
								} else {
									ToastUtil.showToast(LoginActivity.this.activity, "登录失败");
								}
							} else {
								ProgressDialogUtil.dismiss(LoginActivity.this.activity);
								ToastUtil.showToast(LoginActivity.this.activity, "登录超时,请稍后重试");
							}
						} else {
							ProgressDialogUtil.dismiss(LoginActivity.this.activity);
							ToastUtil.showToast(LoginActivity.this.activity, "登录超时,请稍后重试");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (error != null && error.getMessage() != null) {
							Log.d(LoginActivity.this.tag, error.getMessage());
						}
						ProgressDialogUtil.dismiss(LoginActivity.this.activity);
						ToastUtil.showToast(LoginActivity.this.activity, "登录超时,请稍后重试");
					}
				});
				Logger.info(LoginActivity.this.tag, "getLogin = " + loginUrl);
				BaseApplication.getInstance().addToRequestQueue(request, LoginActivity.this.tag);
			} else {
				ToastUtil.showToast(LoginActivity.this.activity, "请连接网络");
			}
		}
	};

	/**
	 * Builds the cached account from the login reply plus this screen's region and province. Every
	 * numeric value goes through Integer.parseInt, so a missing or non-numeric entry throws
	 * NumberFormatException.
	 */
	private void saveAccountFromMap(Map<String, Object> params, String isPay, String openCourse) {
		LoginAccount bean = new LoginAccount();
		bean.setCode(Integer.parseInt(this.region.getCode()));
		bean.setAreaId(Integer.parseInt((String) params.get("areaId")));
		bean.setAgentId(Integer.parseInt(this.region.getId()));
		bean.setProvinceId(Integer.parseInt(this.province.getId()));
		bean.setProvinceName(this.province.getTitle());
		bean.setIsExam(Integer.parseInt(this.region.getIsExam()));
		bean.setIsSimulation(Integer.parseInt(this.region.getIsSimulation()));
		bean.setMemberId((String) params.get("MemberID"));
		bean.setOpenCourse(Integer.parseInt(openCourse));
		bean.setUid(Integer.parseInt((String) params.get("uid")));
		bean.setUserId(Integer.parseInt((String) params.get("userId")));
		bean.setTitle(this.region.getTitle());
		bean.setIsPay(Integer.parseInt(isPay));
		bean.setUpdate(TimeUtil.formatDateTime(new Date()));
		if (!LocalCacheDao.hasLoginAccount(String.valueOf(bean.getUid()), String.valueOf(bean.getAreaId()))) {
			LocalCacheDao.saveLoginAccount(bean);
		} else {
			LocalCacheDao.updateLoginAccount(bean);
		}
	}

	/**
	 * Works like saveAccountFromMap, but the area id and user id come from the chosen User and the
	 * code from the reply.
	 */
	private void saveAccountFromUser(Map<String, String> params, String code, String isPay, String openCourse, User user) {
		LoginAccount bean = new LoginAccount();
		bean.setCode(Integer.parseInt(code));
		bean.setAreaId(Integer.parseInt(user.getAreaId()));
		bean.setAgentId(Integer.parseInt(this.region.getId()));
		bean.setProvinceId(Integer.parseInt(this.province.getId()));
		bean.setProvinceName(this.province.getTitle());
		bean.setIsExam(Integer.parseInt(this.region.getIsExam()));
		bean.setIsSimulation(Integer.parseInt(this.region.getIsSimulation()));
		bean.setMemberId(params.get("MemberID"));
		bean.setOpenCourse(Integer.parseInt(openCourse));
		bean.setUid(Integer.parseInt(params.get("uid")));
		bean.setUserId(Integer.parseInt(user.getUserID()));
		bean.setTitle(this.region.getTitle());
		bean.setIsPay(Integer.parseInt(isPay));
		bean.setUpdate(TimeUtil.formatDateTime(new Date()));
		if (!LocalCacheDao.hasLoginAccount(String.valueOf(bean.getUid()), String.valueOf(bean.getAreaId()))) {
			LocalCacheDao.saveLoginAccount(bean);
		} else {
			LocalCacheDao.updateLoginAccount(bean);
		}
	}

	/**
	 * Marks the login, saves the session and fields, caches the account from the reply map, then
	 * opens SubjectActivity with this screen's region.
	 */
	private void enterCourse(Map<String, Object> params, String isPay, String openCourse) {
		UserPrefs.getInstance().setLoggedIn(true);// 登陆成功
		this.saveUserSession((String) params.get("uid"), (String) params.get("MemberID"), (String) params.get("areaId"));
		this.saveFields();
		UserPrefs.getInstance().setFirstLaunch(PageExtra.getAgentID(), false);
		Bundle bundle = new Bundle();
		bundle.putSerializable("region", this.region);
		this.saveAccountFromMap(params, isPay, openCourse);
		Intent intent = new Intent(this.activity, SubjectActivity.class);
		intent.putExtras(bundle);
		this.startActivity(intent);
		this.overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled here; it finishes with the same exit animation as the title
		// bar's back button, and all other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			this.overridePendingTransition(0, R.anim.ji_anim_right_in);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 拨打电话对话框
	 */
	private void showCallDialog() {
		// The call button fires ACTION_CALL, which places the call directly rather than opening
		// the dialer and needs the platform's CALL_PHONE permission.
		final CallDialog callDialog = new CallDialog(this);
		callDialog.show();
		CallDialog.Holder views = callDialog.getHolder();
		views.callButton.setText("呼叫");
		views.cancelButton.setText("取消");
		views.messageText.setText("拨打010-55550000咨询");
		views.cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callDialog.dismiss();
			}
		});
		views.callButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + "010-55550000"));
				LoginActivity.this.startActivity(phoneIntent);
				callDialog.dismiss();
			}
		});
	}

	@Override
	protected void release() {
		// Cancels every queued Volley request tagged with this activity's tag, which covers the
		// login type, login and chooser requests.
		Logger.info("info", "release " + this.tag + "'S  request");
		BaseApplication.getInstance().cancelRequests(this.tag);
	}

	/**
	 * 启动消息推送服务
	 */
	private void startPush() {

		// When offline the push service is not started; saveUserSession still goes on to store the
		// session.
		if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			return;
		}
		Intent pushService = new Intent(getApplicationContext(), JpushService.class);
		startService(pushService);
	}
}
