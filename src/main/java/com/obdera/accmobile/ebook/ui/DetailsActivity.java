/*
 * Hosts a book details screen that puts either an EBookDetailsFragment or a DetailsFragment into
 * one frame, depending on the "isBook" extra, and lets the two fragments switch to each other
 * through the jump callbacks. The base class hooks divide the setup: setContentView reads the
 * intent extras, findViews casts the title bar and adds the first fragment, and setListeners wires
 * the back and cart buttons. The fragment choice reads fields filled in setContentView, so that
 * hook has to run before findViews. The activity registers with the default EventBus in onCreate
 * and unregisters in onDestroy. In between, it refreshes the title bar's count view on every
 * resume and on every "updateCount" event.
 */
package com.obdera.accmobile.ebook.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.ebook.fragment.DetailsFragment;
import com.obdera.accmobile.ebook.fragment.EBookDetailsFragment;
import com.obdera.accmobile.ebook.widget.BookTitleBar;
import com.obdera.accmobile.personal.util.PersonalNav;
import com.obdera.baseui.activity.view.TitleBar;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 教材-图书详情
 */
public class DetailsActivity extends BaseModelFragmentActivity implements EBookDetailsFragment.CatalogJumpListener, DetailsFragment.EbookJumpListener
{
    private DetailsFragment chapterFragment;//<!--免费电子教材-->
    private EBookDetailsFragment detailFragment;//含有详情跟章节的fragment
    private FragmentManager fragmentManager;
    /**
     * Stays null until findViews assigns it, which is why onResume and getMsg check it before
     * touching the count view.
     */
    private BookTitleBar titleBar;
    private int productId;//专业Id
    private int isBook;//判断是否为电子图书 位1表示电子图书
    private String bookTitle;//图书的名字
    private int isBuy;//是否添加书架(main)

    @Override
    protected void setContentView()
    {
        Intent intent = getIntent();
        // Missing int extras default to 0, so an absent "isBook" takes the DetailsFragment branch
        // in initFragment.
        isBook = intent.getIntExtra("isBook", 0);
        productId = intent.getIntExtra("productID", 0);
        isBuy = intent.getIntExtra("isbuy", 0);
        bookTitle = intent.getStringExtra("");
        setContentView(R.layout.activity_details);

    }

    @Override
    public TitleBar createTitleBar()
    {
        // findViews casts the base title bar to BookTitleBar, so the type built here and that cast
        // have to agree or the cast throws.
        return new BookTitleBar<>(this);
    }

    @Override
    protected void init()
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registration is what lets getMsg receive tagged events; the matching unregister in
        // onDestroy stops events from reaching a destroyed activity.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (titleBar != null)
        {
            PersonalNav.bindCountText(titleBar.getCountView());
        }
    }

    /**
     * Fired for events posted with tag "updateCount"; the int payload is ignored and only triggers
     * a fresh bind of the count text.
     */
    @Subscriber(tag = "updateCount")
    public void getMsg(int msg)
    {
        if (titleBar != null)
        {
            PersonalNav.bindCountText(titleBar.getCountView());
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initFragment()
    {
        fragmentManager = getSupportFragmentManager();
        // Only the value 1 selects the e-book fragment, which also gets the purchase flag; 0 or
        // any other value selects DetailsFragment with just the id and title.
        if (isBook == 1)
        {
            detailFragment = EBookDetailsFragment.newInstance(productId, isBuy, bookTitle);
            fragmentManager.beginTransaction().add(R.id.details_fragment_frame, detailFragment).commit();
        } else
        {
            chapterFragment = DetailsFragment.newInstance(productId, bookTitle);
            fragmentManager.beginTransaction().add(R.id.details_fragment_frame, chapterFragment).commit();
        }
    }

    @Override
    protected void findViews()
    {
        // Kept in a field so onResume, getMsg and setListeners can reach the count, back and cart
        // views.
        titleBar = (BookTitleBar) baseTitleBar;
        titleBar.setTitle("");
        initFragment();
    }

    @Override
    protected void setListeners()
    {

        titleBar.getBackView().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                DetailsActivity.this.finish();
            }
        });

        titleBar.getCartView().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The cart button needs a logged-in session; without one the user is sent to the
                // login screen instead.
                if (AppPreferences.isLogin())
                {
                    AppUtil.startShoppingCart(DetailsActivity.this);
                } else
                {
                    AppUtil.gotoLogin(DetailsActivity.this);
                }
            }
        });
    }

    @Override
    protected void updateUI()
    {

    }

    @Override
    public void showDetailFragment(int productId)
    {
        // The fragment is created and added only on the first call, so repeated jumps reuse one
        // instance. That first instance is built from the callback's productId, not from the
        // field.
        if (detailFragment == null)
        {

            detailFragment = EBookDetailsFragment.newInstance(productId, isBuy, bookTitle);
            fragmentManager.beginTransaction().add(R.id.details_fragment_frame, detailFragment).commit();
        }
        // show and hide in a separate transaction only toggle visibility, so both fragments stay
        // attached and keep their state.
        fragmentManager.beginTransaction().show(detailFragment).hide(chapterFragment).commit();
    }

    @Override
    public void jumpToProduct(int productId)
    {
        // Mirror of showDetailFragment: lazily adds the chapter fragment once, then swaps
        // visibility the other way.
        if (chapterFragment == null)
        {
            chapterFragment = DetailsFragment.newInstance(productId, bookTitle);
            fragmentManager.beginTransaction().add(R.id.details_fragment_frame, chapterFragment).commit();
        }
        fragmentManager.beginTransaction().show(chapterFragment).hide(detailFragment).commit();
    }

}
