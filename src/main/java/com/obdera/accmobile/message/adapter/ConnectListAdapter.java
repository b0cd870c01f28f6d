/*
 * Shows either a list of teachers or a list of classes, depending on a viewType fixed at
 * construction: 1 means teachers, 2 inflates the class layout. Both row kinds share one
 * TeacherClassViewHolder, whose fields are filled according to the layout that was inflated.
 * Teacher rows show the class name with a role suffix and a Glide-loaded photo. Class rows show
 * the class name and one of three icons, cycled by position. Because viewType never changes, every
 * recycled view carries a holder for the same layout.
 */
package com.obdera.accmobile.message.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdera.accmobile.R;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.accmobile.message.entity.gson.GsonClassList;
import com.obdera.accmobile.message.entity.gson.GsonTeacherList;
import com.obdera.accmobile.personal.view.AppListView;
import com.obdera.baseui.widget.CircleImageView;
import com.obdera.framework.util.StringUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ConnectListAdapter extends BaseAdapter implements View.OnClickListener {
  private Context context;
  private List<GsonTeacherList.TeacherListEntity> teachers;
  private List<GsonClassList.ClassListEntity> classes;
  private int viewType;
  private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
  private com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageListener;
  /**
   * Each array holds three icon resources. For class rows, the index comes from the position in
   * getView.
   */
  private int[] teacherIcons = {R.drawable.msb_image_bzr1, R.drawable.msb_image_bzr2, R.drawable.msb_image_bzr3};
  private int[] classIcons = {R.drawable.msb_bjkm_image_cwgl, R.drawable.msb_bjkm_image_jjf, R.drawable.msb_bjkm_image_zjkjsw};
  private AppListView avatarHelper;


  public ConnectListAdapter(Context context,
                            List<GsonTeacherList.TeacherListEntity> teachers,
                            List<GsonClassList.ClassListEntity> classes,
                            int viewType) {
    this.context = context;
    this.teachers = teachers;
    this.viewType = viewType;
    this.classes=classes;
    avatarHelper = new AppListView(context);
    imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showImageOnLoading(R.drawable.def_nan)
        .showImageOnFail(R.drawable.def_nan)
        .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).build();
    imageListener =new FadeInDisplayListener();
  }

  @Override
  public int getCount() {
    // viewType 1 counts teachers and any other value counts classes, so the list that matches must
    // not be null.
    return viewType==1?teachers.size():classes.size();
  }

  @Override
  public Object getItem(int position) {
    // Always returns null, so callers must index the teacher or class list directly.
    return null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    TeacherClassViewHolder holder = null;
    if (convertView == null) {
      // Only the class layout has no describe view, so the describe field stays null for class
      // rows.
      if (viewType == 1) {
        convertView = View.inflate(context, R.layout.connect_teacher_new_item, null);
        holder = new TeacherClassViewHolder();
        holder.itemLayout =  convertView.findViewById(R.id.item_layout);
        holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_connect_teacher_item);
        holder.name = (TextView) convertView.findViewById(R.id.techer_name);
        holder.describe = (TextView) convertView.findViewById(R.id.techer_name_describe);
        holder.avatar = (CircleImageView) convertView.findViewById(R.id.teacher_img);
        holder.leftDistance = (TextView) convertView.findViewById(R.id.teacher_left_distance);
        holder.rightDistance = (TextView) convertView.findViewById(R.id.teacher_right_distance);
        holder.sunLayout = (LinearLayout) convertView.findViewById(R.id.ll_sun);

        convertView.setTag(holder);
      } else if (viewType == 2) {
        convertView = View.inflate(context, R.layout.connect_class_item, null);
        holder = new TeacherClassViewHolder();
        holder.itemLayout =  (RelativeLayout)convertView.findViewById(R.id.item_layout);;
        holder.name = (TextView) convertView.findViewById(R.id.class_name);
        holder.avatar = (CircleImageView) convertView.findViewById(R.id.class_img);
        holder.leftDistance = (TextView) convertView.findViewById(R.id.class_left_distance);
        holder.rightDistance = (TextView) convertView.findViewById(R.id.class_right_distance);
        holder.sunLayout = (LinearLayout) convertView.findViewById(R.id.ll_sun);
        convertView.setTag(holder);
      }
    } else {
      holder = (TeacherClassViewHolder) convertView.getTag();
    }
    if (viewType == 1) {
      GsonTeacherList.TeacherListEntity contact = teachers.get(position);
      int size=teachers.size();
      int screenWidth =  ScreenUtils.getScreenWidth(context);
      int screenHeight = ScreenUtils.getScreenHeight(context);
      int providewidth = screenWidth/4;
      int provideheight = screenHeight/4;

      LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) holder.sunLayout.getLayoutParams();
      if (contact != null) {
        String type=  contact.getRoleID();

          // Role "1" adds the suffix "班主任" and role "2" adds "助教". Other role IDs set no name
          // text.
          if("1".equals(type)) {
              holder.name.setText(contact.getClassName()+"班主任");
          }else if("2".equals(type)){
              holder.name.setText(contact.getClassName()+"助教");
          }
        holder.describe.setText("我是");


        // An empty URL loads the def_nan resource through Glide, so the view gets a fresh image.
        // Otherwise a recycled avatar could keep a previous teacher's photo.
        if( StringUtil.isEmpty(contact.getTeacherImg()) ){
          Glide.with(context).load(Integer.valueOf(R.drawable.def_nan)).into(holder.avatar);
        }else {
          Glide.with(context).load(contact.getTeacherImg()).into(holder.avatar);
        }
      }
    } else {
      GsonClassList.ClassListEntity group = classes.get(position);
      int size=classes.size();
      int screenWidth =  ScreenUtils.getScreenWidth(context);
      int screenHeight = ScreenUtils.getScreenHeight(context);
      int providewidth = screenWidth/4;
      int provideheight = screenHeight/4;

      LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) holder.sunLayout.getLayoutParams();
      if (group != null) {

        holder.name.setText(group.getClassName());

        // The first three positions index classIcons directly; later ones wrap with modulo 3. For
        // example, position 7 gives 7 % 3 = 1, which selects msb_bjkm_image_jjf. Because the array
        // has three entries, the bounds check always passes.
        if(position<3){
            holder.avatar.setImageResource(classIcons[position]);
        }else {
            int group_id=position%3;
            if(group_id<classIcons.length){
                holder.avatar.setImageResource(classIcons[group_id]);
            }
        }
       }
    }
    return convertView;
  }

  /***
   * 教师与班级条目holder
   */
  private static class TeacherClassViewHolder {
    LinearLayout layout;
    TextView name;
    TextView describe;
    CircleImageView avatar;
    View itemLayout;
    TextView rightDistance;
    TextView leftDistance;
      LinearLayout sunLayout;
  }

  /***
   * 图片加载监听
   */
  private static class FadeInDisplayListener extends SimpleImageLoadingListener {
    /**
     * This static list is shared by every listener instance. Each URI therefore fades in only the
     * first time it finishes loading in the process, and later displays appear at once.
     */
    static final List<String> loadedImageUris = Collections.synchronizedList(new LinkedList<String>());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
      if (loadedImage != null) {
        ImageView imageView = (ImageView) view;
        boolean firstDisplay = !loadedImageUris.contains(imageUri);
        if (firstDisplay) {
          // Fades the image in over 1000 ms.
          com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 1000);
          loadedImageUris.add(imageUri);
        }
      }
    }
  }

  @Override
  public void onClick(View v) {
    int position = (int) v.getTag();
    switch (v.getId()) {
      default:
        break;
    }
  }
}
