/*
 * Backs the home-screen icon grid: each IconListEntity becomes a cell with its name and a remotely
 * loaded image. Tapping a cell opens the screen that matches the entity's ID string. setItems
 * supplies the list, and setTeacher sets the role flag that several ID cases branch on. The entity
 * is stored as the cell's tag, so the click listener reads the tapped item back from the view. IDs
 * "1" and "2" first require a logged-in chat user.
 */
package com.obdera.accmobile.school.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.daytest.DayTestMainActivity;
import com.obdera.accmobile.home.activities.HomeExamActivity;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.accmobile.message.helper.ImLoginManager;
import com.obdera.accmobile.message.ui.StudentMessageFragmentAct;
import com.obdera.accmobile.message.ui.activities.ConnectActivity;
import com.obdera.accmobile.notice.ui.ClassMessageActivity;
import com.obdera.accmobile.scan.ui.ScanMainActivity;
import com.obdera.accmobile.school.entity.gson.IndexIcon;
import com.obdera.accmobile.school.request.SchoolApiType;
import com.obdera.accmobile.school.request.SchoolUrlFactory;
import com.obdera.accmobile.school.ui.MakeUpLessonActivity;
import com.obdera.accmobile.school.ui.RankManageActivity;
import com.obdera.accmobile.school.ui.SchoolClassesActivity;
import com.obdera.accmobile.school.ui.SchoolScheduleActivity;
import com.tencent.TIMManager;

import java.util.List;

/**
 * 首页的gridview适配器
 */
public class GridIconAdapter extends BaseAdapter {
    /**
     * Used both to inflate cells and as the base for every Intent started on click.
     */
    private Context context;
    /**
     * Role flag from setTeacher, false until set; it picks the target screen for IDs "3", "6" and
     * "8".
     */
    private boolean isTeacher;
    /**
     * 数据，图片的地址和名称
     */
    private List<IndexIcon.IconListEntity> items;
    /**
     * One set of display options is shared by all cells. It uses the same placeholder for loading,
     * empty and failed URLs, caches in memory and on disk, and resets the view so a cell shows the
     * placeholder before its image arrives.
     */
    private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
    /**
     * Passed with the context to ImLoginManager when a chat icon is tapped without a chat login.
     */
    private Activity activity;

    public GridIconAdapter(Context context, Activity activity) {
        super();
        this.context = context;
        this.activity = activity;
        imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.xx_fwh_image_mr)
                .showImageForEmptyUri(R.drawable.xx_fwh_image_mr)
                .showImageOnFail(R.drawable.xx_fwh_image_mr).cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                .resetViewBeforeLoading(true).build();
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the grid to redraw.
     */
    public void setItems(List<IndexIcon.IconListEntity> items) {
        this.items = items;
    }

    public void setTeacher(boolean isTeacher) {
        this.isTeacher = isTeacher;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid can be attached before setItems is called.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh cell is inflated on every call, so convertView is not reused and no holder is
        // kept.
        View v = View.inflate(context, R.layout.school_grid_item, null);
        // 名称和图标控件
        TextView courseName = (TextView) v.findViewById(R.id.school_grid_item_text);
        ImageView courseIcon = (ImageView) v.findViewById(R.id.school_grid_item_image);
        // 获取图标的数据
        final IndexIcon.IconListEntity iconListEntity = items.get(position);

        courseName.setText(iconListEntity.getName());
        // Surrounding whitespace is trimmed from the URL before loading; an empty URL shows the
        // placeholder set in imageOptions.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(iconListEntity.getImgUrl()
                .trim(), courseIcon, imageOptions);
        // The entity travels with the view, so the listener below reads the tapped item from its
        // tag rather than from a position.
        v.setTag(iconListEntity);
        // 点击不同的图标进入相应的页面
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // IDs are compared as strings; an ID with no case here makes the tap do nothing.
                switch (((IndexIcon.IconListEntity) v.getTag()).getID()) {
                    case "1":
                        // With no chat login yet, a retry toast is shown, a new IM login attempt
                        // is started and no screen opens; a later tap can try again.
                        if (TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
                            Toast.makeText(context, "聊天服务启动失败，请稍后重试.", Toast.LENGTH_SHORT).show();
                            new ImLoginManager(context, activity).start();
                            return;
                        }
                        // For a school teacher, the message screen opens directly. Otherwise
                        // ConnectActivity opens with type 1.
                        if (AppPreferences.isSchoolTeacher()) {
                            Intent intent = new Intent(context,
                                    StudentMessageFragmentAct.class);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, ConnectActivity.class);
                            intent.putExtra("type", 1);
                            context.startActivity(intent);
                        }
                        break;
                    case "2":
                        // Same chat-login guard as ID "1"; once logged in, ConnectActivity opens
                        // with type 2.
                        if (TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
                            Toast.makeText(context, "聊天服务启动失败，请稍后重试.", Toast.LENGTH_SHORT).show();
                            new ImLoginManager(context, activity).start();
                            return;
                        }
                        Intent intent = new Intent(context, ConnectActivity.class);
                        intent.putExtra("type", 2);
                        context.startActivity(intent);
                        break;
                    case "3":
                        // Reuses the intent declared under case "2", since all cases of a switch
                        // share one scope; each case assigns it before use.
                        intent = new Intent(context, ClassMessageActivity.class);
                        // Teachers open the class message screen with type 2, everyone else with
                        // type 1.
                        if (isTeacher) {
                            intent.putExtra("type", 2);
                        } else {
                            intent.putExtra("type", 1);
                        }
                        context.startActivity(intent);
                        break;
                    case "4":
                        intent = new Intent(context, HomeExamActivity.class);
                        // The exam screen is opened with type 3.
                        intent.putExtra("type", 3);
                        context.startActivity(intent);
                        break;
                    case "5":
                        intent = new Intent(context, SchoolScheduleActivity.class);
                        context.startActivity(intent);
                        break;
                    case "6":
                        if (isTeacher) {
                            //班内排名
                            intent = new Intent(context, RankManageActivity.class);
                        } else {
                            //学生成绩单
                            intent = new Intent(context, PubH5DetailAcitivty.class);
                            intent.putExtra("title", "我的成绩");
                            // The score page URL is built by the URL factory for GET_MY_SCORE and
                            // opens in the H5 detail screen under the title above.
                            intent.putExtra("url", SchoolUrlFactory.getInstance().buildUrl(SchoolApiType.GET_MY_SCORE));
                        }
                        context.startActivity(intent);
                        break;
                    case "7":
                        intent = new Intent(context, MakeUpLessonActivity.class);
                        context.startActivity(intent);
                        break;
                    case "9":
                        intent = new Intent(context, DayTestMainActivity.class);
                        // "from" is passed as the string "2", not as an int.
                        intent.putExtra("from", "2");
                        context.startActivity(intent);
                        break;
                    case "8":
                        // Last case, so no break is needed: teachers open class management, others
                        // open the QR scanner.
                        if (isTeacher) {
                            //班级管理
                            intent = new Intent(context, SchoolClassesActivity.class);
                            context.startActivity(intent);
                        } else {
                            //扫描二维码
                            intent = new Intent(context, ScanMainActivity.class);
                            context.startActivity(intent);
                        }
                }
            }
        });

        // Each cell is one third of the screen width, e.g. 360 px on a 1080 px screen, and its
        // height follows the content.
        v.setLayoutParams(new AbsListView.LayoutParams(ScreenUtils.getScreenWidth(context) / 3, ViewGroup.LayoutParams.WRAP_CONTENT));
        return v;

    }

}
