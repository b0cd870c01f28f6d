/*
 * Shows the book-city fragment under a BookTitleBar, the same bar that FreeBookActivity uses,
 * including its count text.
 */
package com.obdera.accmobile.ebook.ui;

import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.ebook.fragment.BookCityFragment;
import com.obdera.accmobile.ebook.widget.BookTitleBar;
import com.obdera.accmobile.personal.util.PersonalNav;
import com.obdera.baseui.activity.view.TitleBar;

/**
 * Hosts BookCityFragment under the "分类" title. The title bar's right button opens the cart, or the
 * login page if no user is signed in.
 */
public class MyBookShelfActivity extends BaseModelFragmentActivity {
  private BookTitleBar titleBar;

  @Override
  protected void setContentView() {
    setContentView(R.layout.activity_my_book_shelf);
  }

  @Override
  protected void init() {

  }

  @Override
  public TitleBar createTitleBar() {
    return new BookTitleBar<>(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // titleBar is assigned in findViews, so it may still be null here. The cart count is bound
    // again on every resume.
    if (titleBar != null) PersonalNav.bindCountText(titleBar.getCountText());
  }

  @Override
  protected void findViews() {
    // The cast holds because createTitleBar builds a BookTitleBar.
    titleBar = (BookTitleBar) baseTitleBar;
    titleBar.setTitle("分类");
    // The fragment comes from BookCityFragment.getInstance() and is added to my_book_shelf_layout,
    // not swapped in for an existing one.
    getSupportFragmentManager().beginTransaction().add(R.id.my_book_shelf_layout, BookCityFragment.getInstance()).commit();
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
          AppUtil.startShoppingCart(MyBookShelfActivity.this);
        } else {
          AppUtil.gotoLogin(MyBookShelfActivity.this);
        }
      }
    });

  }

  @Override
  protected void updateUI() {

  }
}
