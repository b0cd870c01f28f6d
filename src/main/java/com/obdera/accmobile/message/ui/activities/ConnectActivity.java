/*
 * Lists either the user's teachers (type 1) or class groups (otherwise) and opens IM chats from
 * the list. The mode comes from the "type" intent extra and selects the titles, the request sent
 * in initExtra and the click behaviour. loadTeachers and loadClasses parse the JSON response with
 * Gson, post the parsed object on EventBus, and append the entries to teacherList or classList.
 * They then show an area label built from the first entry and call updateAdapter. Clicking a
 * teacher sends an IM friend request and opens a one-to-one chat for each result; clicking a class
 * opens a group chat.
 */
package com.obdera.accmobile.message.ui.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.accmobile.message.adapter.ConnectListAdapter;
import com.obdera.accmobile.message.entity.gson.GsonClassList;
import com.obdera.accmobile.message.entity.gson.GsonTeacherList;
import com.obdera.accmobile.message.helper.MyTeacherClassApi;
import com.obdera.accmobile.message.helper.StringRequestUtil;
import com.obdera.accmobile.shopping.activities.ChatWebActivity;
import com.obdera.accmobile.timchat.ui.ChatActivity;
import com.obdera.baseui.activity.view.BaseTitleBar;
import com.obdera.framework.config.AppConfig;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil;
import com.google.gson.Gson;
import com.tencent.TIMAddFriendRequest;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 联系老师
 * 
 */ 
public class ConnectActivity extends BaseModelActivity {
	public static final String TAG = ConnectActivity.class.getSimpleName();
	private ListView listView;
	private ConnectListAdapter adapter;
	private TextView areaView;
	private TextView studentTypeView;
	private TextView studentContentView;
	/**
	 * Overwritten from the intent, defaulting to 0. Any value other than 1 takes the class branch
	 * in setListeners and initExtra. However, only 2 fills classList and makes clicks open a group
	 * chat, so a 0 leaves the list empty.
	 */
	int type = 1;
	private TitleBar titleBar10;

	/**
	 * Both lists are given to ConnectListAdapter by reference and are only appended to here, so
	 * notifyDataSetChanged is enough for the adapter to see new rows.
	 */
	private List<GsonTeacherList.TeacherListEntity> teacherList = new ArrayList<GsonTeacherList.TeacherListEntity>();
	private List<GsonClassList.ClassListEntity> classList = new ArrayList<GsonClassList.ClassListEntity>();

	/**
	 * 创建自定义标题栏
	 */
	@Override
	public BaseTitleBar createTitleBar() {
		titleBar10 = new TitleBar(this);
		return titleBar10;
	}

	@Override
	protected void init() {
		setContentView(R.layout.message_new_connect_layout);
	}

	@Override
	protected void findViews() {
		type = getIntent().getIntExtra("type", 0);
	}

	@Override
	protected void setListeners() {
		// These views are looked up here, before updateUI and the load callbacks use them.
		listView = (ListView) findViewById(R.id.recommend_layout);
		titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		areaView = (TextView) findViewById(R.id.connect_area);
		studentTypeView = (TextView) findViewById(R.id.connect_type_student);
		studentContentView = (TextView) findViewById(R.id.connect_type_student_content);
		if (type==1) {
			titleBar10.getTitle_text().setText("联系老师");
			studentTypeView.setText("亲爱的同学");
			studentContentView.setText("课程学习、日程安排...都准备好了吗？点击老师卡片，就可以与老师交谈沟通了哦。");
			titleBar10.getRight_button().setText("");
			titleBar10.getRight_button().setVisibility(View.VISIBLE);
			Drawable drawable= activity.getResources().getDrawable(R.drawable.zxkf_icon);
			// setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
			// to its minimum size first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			titleBar10.getRight_button().setCompoundDrawables(null, null, drawable, null);
			titleBar10.getRight_button().setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ConnectActivity.this, ChatWebActivity.class);
					// Opens the web chat screen with this "frompage" extra.
					intent.putExtra("frompage", "m.school.example/zhongjizhicheng/project/mianshou");
					startActivity(intent);
					
				}
				
			});
			
		} else {
			titleBar10.getRight_button().setVisibility(View.GONE);
			titleBar10.getTitle_text().setText("学习交流");
			studentTypeView.setText("请选择班级");
			studentContentView.setText("同学们，点击进入科目班级就可以与小伙伴们分享资讯，学习从此不孤单啦~");
		}
	}

	private void updateAdapter() {
        // The first completed load creates the adapter with the shared lists and mode; later loads
        // only notify it.
        if (adapter == null) {
            adapter = new ConnectListAdapter(this, teacherList, classList, type);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

	@Override
	protected void updateUI() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (type==1) {
					// The click position indexes teacherList directly, so adapter rows must keep
					// the list's order.
					addFriend(teacherList.get(position).getTeacherID());
				} else if (type==2){
					// The group identifier joins course and area with an underscore; course "12"
					// and area "3" give "12_3".
					ChatActivity.start(ConnectActivity.this, classList.get(position).getCourseID()+"_"+classList.get(position).getAreaID()+"",TIMConversationType.Group);
				}
			}
		});
	}

	@Override
	protected void initExtra() {
		if (type==1) {
			// 加载我的老师
			loadTeachers(AppConfig.getPkey(), AppPreferences.getAccountName());
		} else {
			// 加载我的班级
			loadClasses(AppConfig.getPkey(), AppPreferences.getAccountName(),
					AppPreferences.isSchoolTeacher() ? 2 : 1);
		}
	}

	/**
	 * 加载老师信息
	 */
	private void loadTeachers(String pkey, String version) {
		StringRequestUtil.sendStringRequest(
				new MyTeacherClassApi().getMyTeacher(pkey, version),
				new StringRequestUtil.Callback2() {
					@Override
					public void onSuccess(String string) {
						// A null response changes nothing: no event, no list change and no adapter
						// update.
						if (string != null) {
							GsonTeacherList userDataGetTeachers = new Gson().fromJson(string,
									GsonTeacherList.class);
							EventBus.getDefault().post(userDataGetTeachers);
							if (type==1) {
								List<GsonTeacherList.TeacherListEntity> list = userDataGetTeachers
										.getTeacherList();
								if (list != null) {
									teacherList.addAll(list);
									// An empty list or a null first entry shows the "coming soon"
									// state instead of the area label.
									if (list.size()>0&&list.get(0)!=null) {
										hideErrorView();
										StringBuffer areaBuffer = new StringBuffer();
										String parentArea = null;
										String sonArea = null;
										parentArea = list.get(0).getParentArea();
										sonArea = list.get(0).getSonArea();
										// The literal text "null" is treated like an empty value.
										if (StringUtil.isNotEmpty(parentArea) &&!"null".equals(parentArea)) {
											// 去掉结尾两个字符
											parentArea = parentArea.substring(0, parentArea.length() - 2);
											areaBuffer.append(parentArea);
											areaBuffer.append(" ");
										}
										// sonArea is added only when it differs from the shortened
										// parentArea. For example, a parent "XYZAB" shortened to
										// "XYZ" with son "XYZ" shows just "XYZ ".
										if (StringUtil.isNotEmpty(sonArea) &&!"null".equals(sonArea)
												&& parentArea != null && !parentArea.equals(sonArea)) {
											areaBuffer.append(sonArea);
										}
										String textContent = areaBuffer.toString();
										// The label is hidden only when neither part was added.
										if (StringUtil.isNotEmpty(textContent)) {
											areaView.setVisibility(View.VISIBLE);
											areaView.setText(textContent);
										} else {
											areaView.setVisibility(View.GONE);
										}
									} else {
										showComingSoon();
									}
								}
							}
							// Runs even when the list is null or the mode is not 1, so the adapter
							// is created either way.
							updateAdapter();
						}
					}

					@Override
					public void onFailure() {
						// Failures are only logged; the screen keeps its current state.
						Logger.info(TAG, "onErrorResponse: ");
					}

				});
	}
	
	/**
	 * Replaces the error text and hides the retry button, because retrying has no use when the
	 * list is simply empty.
	 */
	private void showComingSoon() {
		errorView.setErrorText("正在来的路上~");
		errorView.setRetryVisible(false);
		showErrorView();
	}

	/**
	 * 加载班级信息
	 */
	private void loadClasses(String pkey, String version, int network) {
		StringRequestUtil.sendStringRequest(
				new MyTeacherClassApi().getMyClass(pkey, version, network + ""),
				new StringRequestUtil.Callback2() {
					@Override
					public void onSuccess(String string) {
						if (string != null) {
							GsonClassList gsonClasses = new Gson().fromJson(string,
									GsonClassList.class);
							EventBus.getDefault().post(gsonClasses);
							// With any mode other than 2, the response is still parsed and posted,
							// but classList stays unchanged.
							if (type==2) {
								List<GsonClassList.ClassListEntity> list = gsonClasses.getClassList();
								if (list != null) {
									classList.addAll(list);
									if (list.size()>0&&list.get(0)!=null) {
										hideErrorView();
										StringBuffer areaBuffer = new StringBuffer();
										String parentArea = null;
										String sonArea = null;
										parentArea = list.get(0).getParentArea();
										sonArea = list.get(0).getSonArea();
										if (StringUtil.isNotEmpty(parentArea) && !"null".equals(parentArea)) {
											// 去掉结尾两个字符
											parentArea = parentArea.substring(0, parentArea.length() - 2);
											areaBuffer.append(parentArea);
											areaBuffer.append(" ");
										}
										if (StringUtil.isNotEmpty(sonArea) &&!"null".equals(sonArea)
												&& parentArea != null && !parentArea.equals(sonArea)) {
											areaBuffer.append(sonArea);
										}
										String textContent = areaBuffer.toString();
										if (StringUtil.isNotEmpty(textContent)) {
											areaView.setVisibility(View.VISIBLE);
											areaView.setText(textContent);
										} else {
											areaView.setVisibility(View.GONE);
										}
									} else {
										showComingSoon();
									}
								}
							}
							updateAdapter();
						}
					}

					@Override
					public void onFailure() {
						Logger.info(TAG, "onErrorResponse: ");
					}

				});
	}

	/**
	 * 申请添加好友
	 * 
	 */
	private void addFriend(String teacherId) {
        // Sends a single request that carries only the clicked teacher's identifier.
        List<TIMAddFriendRequest> reqs = new ArrayList<TIMAddFriendRequest>();
        TIMAddFriendRequest req = new TIMAddFriendRequest();
        req.setIdentifier(teacherId);
        reqs.add(req);

        //发起添加好友请求
        TIMFriendshipManager.getInstance().addFriend(reqs, new TIMValueCallBack<List<TIMFriendResult>>() {
            @Override
            public void onError(int code, String desc) {
                // On failure only a log line is written, and no chat opens.
                Logger.log(TAG, "addFriend failed: " + code + " desc: " + desc);

            }

            @Override
            public void onSuccess(List<TIMFriendResult> result) {
                Logger.log(TAG, "addFriend succ");
                handleFriendResults(result);
            }

            /**
             * 处理好友请求发送结果
             */
            public void handleFriendResults(List<TIMFriendResult> resultList) {
                // Opens a one-to-one chat for each returned identifier, whatever its reported
                // status.
                for (TIMFriendResult res : resultList) {
                    Logger.log(TAG, "identifier: " + res.getIdentifer() + " status: " + res.getStatus());
                    ChatActivity.start(ConnectActivity.this, res.getIdentifer(),TIMConversationType.C2C);
                }
            }
        });
	}
}
