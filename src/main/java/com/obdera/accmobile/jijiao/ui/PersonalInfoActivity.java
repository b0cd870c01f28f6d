/*
 * Shows the user's profile: a greeting, an avatar, a day count and a list of key/value info rows.
 * Every onResume resets the list, shows the loading view and fetches the rows from the server when
 * a network is available. It falls back to rows stored through LoginTypeService when there is no
 * network, the request fails or the server returns another code. Rows fetched online are saved
 * through the same service as they are listed. The avatar can be replaced from the camera or
 * gallery, and both the back key and a swipe close the screen with the same exit animation.
 */
package com.obdera.accmobile.jijiao.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.PersonalInfo;
import com.obdera.accmobile.jijiao.entity.Subject;
import com.obdera.accmobile.jijiao.service.CourseService;
import com.obdera.accmobile.jijiao.service.LoginTypeService;
import com.obdera.accmobile.jijiao.util.BitmapHelper;
import com.obdera.accmobile.jijiao.util.DateUtil;
import com.obdera.accmobile.jijiao.util.SwipeDetector;
import com.obdera.accmobile.jijiao.view.Circle;
import com.obdera.accmobile.jijiao.view.InfoItemView;
import com.obdera.accmobile.jijiao.view.LoadError;
import com.obdera.accmobile.jijiao.view.LoadingView;
import com.obdera.accmobile.jijiao.view.AvatarActionDialog;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.utils.ToastHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 个人信息界面 
 */
public class PersonalInfoActivity extends BaseModelActivity implements View.OnClickListener {
	/** 内容部分 */
	private LinearLayout infoContainer;
	/**
	 * Rows for the info container. onResume replaces it with an empty list, the network path
	 * appends to it, and loadPersonalInfo replaces it with the stored rows.
	 */
	private List<PersonalInfo> infoList;
	/** 加载中 */
	private LoadingView loadingView9;
	/** 加载失败 */
	private LoadError loadError;

	private Circle avatarCircle;
	private TextView nameText;
	private TextView dayCountText;
	private ImageView userImage;
	private Bitmap avatarBitmap;
	
	/**
	 * Opens the avatar dialog, whose actions start the camera or the gallery.
	 */
	private View.OnClickListener moreClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showAvatarDialog();
		}
	};
	
	@Override
	protected void init() {
		setContentView(R.layout.ji_personal_info_layout);
	};

	@Override
	protected void findViews() {

	};

	@Override
	protected void setListeners() {
		// The view lookups and title bar setup happen here; updateUI, the show methods and
		// onResume all use the fields set in this method.
		infoContainer = (LinearLayout) findViewById(R.id.info_linearlayout);
		loadingView9 = (LoadingView) findViewById(R.id.personal_info_loading);
		loadError = (LoadError) findViewById(R.id.personal_loading_error);
		titleBar.getTitle_text().setText("个人信息");
		titleBar.getRight_button().setText("修改");
		titleBar.getRight_button().setVisibility(View.INVISIBLE);
		avatarCircle = (Circle)findViewById(R.id.user_circle);
		nameText = (TextView)findViewById(R.id.user_name_text);
		dayCountText = (TextView)findViewById(R.id.user_course_close);
		userImage = (ImageView) findViewById(R.id.user_image);
	};

	@Override
	protected void updateUI() {
		titleBar.getLeft_button().setOnClickListener(this);
		titleBar.getRight_button().setOnClickListener(this);
	};

	@Override
	public void onClick(View v) {
		// Only the two title bar buttons are handled. The right one opens PersonalWebActivity, but
		// setListeners makes it invisible.
		switch (v.getId()) {
		case R.id.bar_left_btn:
			finish();
			overridePendingTransition(0,R.anim.ji_anim_right_in);
			break;
		case R.id.bar_right_btn:
			startActivity(new Intent(this, PersonalWebActivity.class));
			overridePendingTransition(R.anim.ji_anim_left_in,R.anim.ji_anim_left_out);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initExtra() {
	}

	/**
	 * 从网络获取用户信息
	 */
	private void loadUserInfoFromNetwork() {
		String uid = PageExtra.getUid();
		String time = DateUtil.formatDate(new Date(),"yyyy-MM-dd HH:mm:ss");
		String version = AppInfoUtil.getVersionName(this);
		// The pkey digest is built from a fixed prefix plus the same uid, version name and
		// formatted time that are also sent as separate parameters.
		String keyStr = DigestUtil.digest("PKEY_SECRET" + uid + version + time);
		Map<String, String> params = new HashMap<String, String>() {
		};
		params.put("pkey", keyStr);
		params.put("platformSource", "1");
		params.put("time",time);
		params.put("uid", uid);
		params.put("version", version);
		String url = "http://learning.example/mobileapi/user/getuserdata";
		url = StringUtil.buildUrl(url, params);
		StringRequest request = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					
					Logger.info("request",response);
					JSONObject json = new JSONObject(response);
					String code = json.optString("code");
					// Only code "1" counts as success. A missing "list" array throws JSONException
					// and lands in the catch, which falls back to stored rows. An empty array
					// still calls showInfoList, leaving the container empty.
					if("1".equals(code)){
						JSONArray array = json.getJSONArray("list");
						if(array.length() > 0){
							JSONObject object;
							for (int i = 0; i < array.length(); i++) {
								object = array.getJSONObject(i);
								PersonalInfo info = new PersonalInfo();
								info.setInfoType(object.optString("key"));
								info.setInfoDate(object.optString("value"));
								// Each fetched row is saved through LoginTypeService, the same
								// service loadPersonalInfo reads from when offline.
								LoginTypeService.saveInfo(info);
								infoList.add(info);
							}
						}
						showInfoList();
					}else{
						loadPersonalInfo();
					}
				} catch (JSONException e) {
					Logger.error("userInfo","获取网络数据失败");
					// On a parse error some rows may already be appended; loadPersonalInfo then
					// replaces infoList with the stored rows.
					loadPersonalInfo();
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Logger.error("userInfo","获取网络数据失败");
				// Any Volley error takes the same fallback as a non-success code.
				loadPersonalInfo();
			}
		});
		BaseApplication.getInstance().addToRequestQueue(request);
	}

	@Override
	protected void release() {

	}

	/**
	 * 从数据库中获取用户的相关信息
	 */
	private void loadPersonalInfo() {
		// With no stored rows, the error view is shown instead of an empty list.
		infoList = LoginTypeService.getInfoList();
		if (infoList.size() > 0) {
			showInfoList();
		}else {
			showLoadError();
		}
	}

	/**
	 * 将用户信息显示到页面上
	 */
	private void showInfoList() {
		// Old rows are removed first, so repeated onResume calls do not stack duplicate rows.
		infoContainer.removeAllViews();
		infoContainer.setVisibility(View.VISIBLE);
		loadingView9.setVisibility(View.GONE);
		loadError.setVisibility(View.GONE);
		for (int i = 0; i < infoList.size(); i++) {
			InfoItemView infoItem = new InfoItemView(activity);
			PersonalInfo info = infoList.get(i);
			infoItem.setInfo(info.getInfoType(), info.getInfoDate());
			infoContainer.addView(infoItem);
		}
	}

	/**
	 * 显示正在加载圆圈
	 */
	private void showLoading(){
		loadingView9.setVisibility(View.VISIBLE);
		loadError.setVisibility(View.GONE);
		infoContainer.setVisibility(View.GONE);
	}
	
	/**
	 * 页面滑动事件监听，滑动关闭页面
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A swipe recognised by SwipeDetector closes the screen and consumes the event; every
		// other event gets normal dispatch.
		if (SwipeDetector.isSwipeBack(ev,true)) {
			finish();
			overridePendingTransition(0, R.anim.ji_anim_right_in);
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 错误时的显示
	 */
	private void showLoadError(){
		loadingView9.setVisibility(View.GONE);
		loadError.setVisibility(View.VISIBLE);
		infoContainer.setVisibility(View.GONE);
	}
	
	/**
	 * 物理返回键的监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0,R.anim.ji_anim_right_in);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	private void showAvatarDialog() {
		AvatarActionDialog dialog = new AvatarActionDialog(this);
		// The two actions, "拍照" and "从相册中选择", map to R.id.camera and R.id.select. super.onClick
		// runs after the switch for either one.
		dialog.setNegativeButton("取消", null)
				.setActionItems(new AvatarActionDialog(this).new ActionClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
							case R.id.camera:
								openCamera();
								break;
							case R.id.select:
								openGallery();
								break;
							default:
								break;
						}
						super.onClick(v);
					}
				}, "拍照", "从相册中选择").showDialog();
	}
	public void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, 9528);
	}

	public void openGallery() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// Request codes are 28 for the gallery chooser and 9528 for the camera; onActivityResult
		// handles both the same way.
		startActivityForResult(Intent.createChooser(intent, "Select Picture"), 28);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case 28:
			case 9528:

				// BitmapHelper takes the bitmap from the result intent, keyed by
				// PageExtra.getName(), the same key onResume uses to load it back.
				Bitmap avatar = BitmapHelper.getInstance().handleIntentBitmap(PageExtra.getName(),data,activity);
				setAvatar(avatar);

				ToastHelper.showToast(this, "头像上传成功！");
				break;
		}
	}
	public void setAvatar(Bitmap avatar){

		// A null bitmap hides the circle and leaves the image as it is; any other bitmap is
		// rounded before display.
		if (avatar != null){
			Bitmap roundAvatar = BitmapHelper.getInstance().toRoundBitmap(avatar);
			userImage.setImageBitmap(roundAvatar);

		}else {
			avatarCircle.setVisibility(View.INVISIBLE);

		}
	}
	public void setName(String name){
		nameText.setText(name);
	}
	public void setCourseText(String text){
		dayCountText.setText(text);
	}


	@Override
	protected void onResume() {
		super.onResume();


		avatarBitmap = BitmapHelper.getInstance().loadBitmap(PageExtra.getName(),activity);
		setAvatar(avatarBitmap);

		// A null name falls back to the "学员，你好!" greeting. The day count is shown with a suffix,
		// e.g. 5 becomes "5 天".
		String days = String.valueOf(getStudyDays());
		String name = PageExtra.getName();

		if (name == null){
			setName("学员，你好!");
		}else {
			setName(name);
		}

		setCourseText(days + " 天");
		// A fresh list and the loading view are set before either load path, so rows from an
		// earlier visit are not kept.
		infoList = new ArrayList<PersonalInfo>();
		showLoading();
		if (NetworkUtil.isNetworkAvailable(this)) {
			loadUserInfoFromNetwork();
		} else {
			loadPersonalInfo();
		}
	}



	/**
	 * Reads the last study time of the current subject from CourseService.
	 */
	private int getStudyDays(){
		Subject currentSubject = CourseService.getSubject(PageExtra.getUid(), PageExtra.getSubjectID());
		String lastStudyTime = CourseService.getLastStudyTime(PageExtra.getUid(),currentSubject.getStudyId());
		// An empty time returns 29. Otherwise the date is parsed as "yyyy/MM/dd" and
		// DateUtil.daysBetween(now, last) is returned when it is 0 or more, e.g. 5. A negative
		// result also gives 29.
		if(!"".equals(lastStudyTime)){
			Date lastStudyDate = DateUtil.parseDate(lastStudyTime,"yyyy/MM/dd");
			int days = DateUtil.daysBetween(new Date(),lastStudyDate);
			if (days >= 0){
				return days;
			}else {
				return 29;
			}
		}
		return 29;
	}
}
