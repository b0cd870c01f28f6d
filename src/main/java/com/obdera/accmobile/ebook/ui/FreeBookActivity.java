/*
 * Shows free books as one tab per classification fetched from the server, with a popup grid that
 * can also pick the tab. findViews binds the views and starts the classification request. Its
 * callback fills classifies, selectedFlags and fragments, then attaches the pager adapter and the
 * tabs; the popup only opens once classifies is set. The selected index is kept in two places, the
 * "freeCount" preference and selectedFlags, and both the tab listener and the popup update them
 * the same way. onDestroy clears that preference file and undoes the EventBus registration made in
 * onCreate.
 */
package com.obdera.accmobile.ebook.ui;

import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.ebook.adapter.FragmentTabAdapter;
import com.obdera.accmobile.ebook.adapter.FreeBookScreenAdapter;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.ebook.entity.b.ChapterGroup;
import com.obdera.accmobile.ebook.net.request.ClassifyRequest;
import com.obdera.accmobile.ebook.net.api.ApiPath;
import com.obdera.accmobile.ebook.fragment.FreeBookClassifyFragment;
import com.obdera.accmobile.ebook.widget.BookTitleBar;
import com.obdera.accmobile.personal.util.PersonalNav;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * S is the element type given to ClassifyRequest; results are cast to ChapterGroup, so S only
 * feeds the unchecked casts.
 */
public class FreeBookActivity<S> extends BaseModelFragmentActivity {
  private LinearLayout classifyLayout;
  private ImageView classifyImage;
  private RelativeLayout rootLayout;
  private TabLayout tabLayout;
  private View topView;
  /**
   * Stays null until the request returns a usable group, which keeps the classification popup
   * closed.
   */
  private List<ChapterGroup.ChapterItem> classifies;
  /**
   * Taken from the "typeID" extra and compared with each item's position to choose the starting
   * tab; it stays 0 when the extra is absent.
   */
  private int typeId;
  /**
   * One flag per classification, in the same order as classifies and the tabs, and shared with
   * FreeBookScreenAdapter. The listeners keep a single true entry at the index stored under
   * "freeCount".
   */
  private ArrayList<Boolean> selectedFlags;
  private ViewPager viewPager;
  /**
   * Defaults to 0, so the first tab is shown when no item matches typeId.
   */
  private int selectedIndex;
  private ArrayList<Fragment> fragments = new ArrayList<>();
  private SharedPreferences preferences;
  private BookTitleBar titleBar;

  @Override
  protected void setContentView() {
    setContentView(R.layout.activity_free_book);
    if (getIntent().getStringExtra("typeID") != null) {
      // parseInt throws NumberFormatException if the extra is not a decimal integer.
      typeId = Integer.parseInt(getIntent().getStringExtra("typeID"));
    }
    preferences = getSharedPreferences("freeBookScreen", MODE_PRIVATE); // 实例化SharedPreferences对象
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Lets getMsg receive "updateCount" events; onDestroy unregisters.
    EventBus.getDefault().register(this);
  }

  @Override
  public TitleBar createTitleBar() {
    return new BookTitleBar<>(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // titleBar is assigned in findViews, so it is null-checked here.
    if (titleBar != null) PersonalNav.bindCountText(titleBar.getCountText());
  }

  @Subscriber(tag = "updateCount")
  public void getMsg(int count) {
    if (titleBar != null) PersonalNav.bindCountText(titleBar.getCountText());
  }

  @Override
  protected void init() {

  }

  @Override
  protected void findViews() {
    // The cast holds because createTitleBar builds a BookTitleBar.
    titleBar = (BookTitleBar) baseTitleBar;
    titleBar.setTitle("免费好书");
    rootLayout = (RelativeLayout) findViewById(R.id.activity_free_book);
    topView = findViewById(R.id.free_book_top_view);
    tabLayout = (TabLayout) findViewById(R.id.free_book_tablayout);
    classifyLayout = (LinearLayout) findViewById(R.id.free_book_classify_screen_layout);
    classifyImage = (ImageView) findViewById(R.id.free_book_classify_screen_tv);
    viewPager = (ViewPager) findViewById(R.id.free_book_ViewPager);

    // Runs after every view is looked up, because the request callback writes to viewPager and
    // tabLayout.
    loadClassifies();
  }


  /**
   * 免费图书分类
   */
  private void loadClassifies() {
    // A fresh list on each load keeps old flags from mixing with the new classifications.
    selectedFlags = new ArrayList<>();
    loadingView.showView();
    ClassifyRequest<S> ClassifyRequest = new ClassifyRequest<S>(ApiPath.GETFREEBOOKCLASSIFY,
        new DataCallback<S>() {
          @SuppressWarnings("unchecked")
          @Override
          public void buildDataCallBack(DataResult dr) {
            ArrayList<S> result = (ArrayList<S>) dr.getData();
            // result不为空
            if (result != null && result.size() != 0) {
              // Only the first element of the result is read.
              S chapter = result.get(0);
              if (chapter == null) {
                loadingView.hideView();
                errorView.showView();
                errorView.setErrorTextRes(R.string.no_data);
                errorView.setRetryVisible(false);
                return;
              }
              ChapterGroup chapterGroup = (ChapterGroup) chapter;
              // Only group id 1 is treated as the classification list; any other id shows the
              // no-data view.
              if (chapterGroup.getGroupId() == 1) {
                classifies = chapterGroup.getItems();
                if (classifies != null && classifies.size() > 0) {
                  ArrayList<String> names = new ArrayList<String>();
                  for (int i = 0; i < classifies.size(); i++) {
                    // Index 0 starts as the selected flag, and the stored index is reset to 0 to
                    // match.
                    if (i == 0) {
                      selectedFlags.add(true);
                      preferences.edit().putInt("freeCount", 0).commit();
                    } else {
                      selectedFlags.add(false);
                    }
                    fragments.add(FreeBookClassifyFragment.newInstance(
                        classifies.get(i).getPosition()));
                    names.add(classifies.get(i).getName());
                    // For example, typeId 5 with item positions [3, 5, 7] gives selectedIndex 1.
                    if (typeId == classifies.get(i).getPosition())
                      selectedIndex = i;
                  }

                  // fragments and names were filled in the same loop, so tab titles line up with
                  // pages.
                  FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, FreeBookActivity.this, names);
                  viewPager.setAdapter(adapter);
                  // The page is chosen before setupWithViewPager so the tabs are built with that
                  // page current.
                  viewPager.setCurrentItem(selectedIndex);
                  tabLayout.setupWithViewPager(viewPager);
                  loadingView.hideView();
                } else {
                  loadingView.hideView();
                  errorView.showView();
                  errorView.setErrorTextRes(R.string.no_data);
                  errorView.setRetryVisible(false);
                }
              } else {
                loadingView.hideView();
                errorView.showView();
                errorView.setErrorTextRes(R.string.no_data);
                errorView.setRetryVisible(false);
              }
            } else {
              loadingView.hideView();
              errorView.showView();
              errorView.setErrorTextRes(R.string.no_data);
              errorView.setRetryVisible(false);
            }
          }
        });

    // Asynchronous; all view changes happen in buildDataCallBack.
    ClassifyRequest.execute();
  }


  @Override
  protected void setListeners() {

    titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (AppPreferences.isLogin()) {
          AppUtil.startShoppingCart(FreeBookActivity.this);
        } else {
          AppUtil.gotoLogin(FreeBookActivity.this);
        }
      }
    });

    classifyLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Clicks before the classifications arrive are ignored.
        if (null != classifies) {
          showClassifyPopup();
        }
      }
    });

    /**
     * 监听Tab选中状态
     */
    tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        int newPosition = tab.getPosition();
        // Clears the flag at the previous stored index and sets the new one. For example, with
        // freeCount 0, selecting tab 2 gives flags[0]=false, flags[2]=true and freeCount=2.
        int count = preferences.getInt("freeCount", 0);
        selectedFlags.set(count, false);
        selectedFlags.set(newPosition, true);
        preferences.edit().putInt("freeCount", newPosition).commit(); // 将数据保存至xml文件
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {
      }
    });

  }


  void showClassifyPopup() {

    // A new popup and adapter are built on every open, so they always reflect the current
    // selectedFlags.
    View view = getLayoutInflater().inflate(R.layout.free_book_pop, null);
    final LinearLayout contenLayout = (LinearLayout) view.findViewById(R.id.popup_parent_layout);
    LinearLayout closeBtn = (LinearLayout) view.findViewById(R.id.free_book_close_layout);
    RecyclerView recyclerViewCommend = (RecyclerView) view.findViewById(R.id.free_book_popup_recycler);
    recyclerViewCommend.setLayoutManager(new GridLayoutManager(FreeBookActivity.this, 3));
    // The adapter receives the same classifies and selectedFlags objects, so the flag changes made
    // in the listener show up after notifyDataSetChanged.
    final FreeBookScreenAdapter freeBookScreenAdapter = new FreeBookScreenAdapter(FreeBookActivity.this, classifies, selectedFlags);
    recyclerViewCommend.setAdapter(freeBookScreenAdapter);

    // 展示前先重置布局尺寸
    final PopupWindow popupWindow = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, true);
    int height = getWindowManager().getDefaultDisplay().getHeight(); // 获取屏幕高度
    // Half the display height, for example 1920 gives 960, applied to the content layout below.
    int popupHeightHalf = height * 1 / 2;
    // 设置布局高度为屏幕的一半
    contenLayout.getLayoutParams().height = popupHeightHalf;
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);
    popupWindow.setBackgroundDrawable(new BitmapDrawable());

    popupWindow.showAsDropDown(topView, 0, 0);

    // Dims the whole window while the popup is shown. onDismiss restores it, whether the popup was
    // closed by the close button, an outside touch or a selection.
    setBackgroundAlpha(0.5f);
    closeBtn.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        popupWindow.dismiss();
      }
    });

    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      // 添加pop窗口关闭事件
      @Override
      public void onDismiss() {
        setBackgroundAlpha(1f);
      }
    });


    freeBookScreenAdapter.setListener(new FreeBookScreenAdapter.FreeBookScreenListener() {
      @Override
      public void onScreenSelected(int position, int datachaptettOrder) {
        // Same bookkeeping as onTabSelected. If the tab was not already selected, tab.select()
        // then fires onTabSelected with the same index, which leaves the flags as they are.
        int count = preferences.getInt("freeCount", 0);
        selectedFlags.set(count, false);
        selectedFlags.set(position, true);
        freeBookScreenAdapter.notifyDataSetChanged();
        preferences.edit().putInt("freeCount", position).commit(); // 将数据保存至xml文件
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        tab.select();
        popupWindow.dismiss();
      }
    });
  }

  /**
   * 设置添加屏幕的背景透明度
   */
  public void setBackgroundAlpha(float bgAlpha) {
    // Changing the attributes' alpha affects the whole activity window, not a single view.
    WindowManager.LayoutParams lp = getWindow().getAttributes();
    lp.alpha = bgAlpha;
    getWindow().setAttributes(lp);
  }

  @Override
  protected void updateUI() {
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Clears the "freeBookScreen" file so the stored index does not outlive this screen.
    preferences.edit().clear().commit();
    EventBus.getDefault().unregister(this);
  }
}
