/*
 * Purchase prompt for a book. setContentView reads the id, original price and current price from
 * the intent, and findViews shows the current price in tv_price. The buy button checks the network
 * first, then the login state. Only when both pass does it build a JsonBean for the book and put
 * it in a map keyed by the book id.
 */
package com.obdera.accmobile.ebook.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.ebook.entity.join_shopping_car.JsonBean;
import com.obdera.framework.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class EbookHintBuyActivity extends BaseModelFragmentActivity
{
    private int bookId;//图书ID
    private int bookInitPrice;//图书原价
    private double bookPrice;//当前价格
    private int extraValue;
    private Button buyButton;
    private TextView priceView;


    @Override
    protected void setContentView()
    {

        Intent intent = getIntent();
        bookId = intent.getIntExtra("bookId", 0);
        bookInitPrice = intent.getIntExtra("bookInitPrice", 0);
        bookPrice = intent.getDoubleExtra("bookPrice", 0.0);
        extraValue = intent.getIntExtra("", 0);
        setContentView(R.layout.activity_ebook_hint_buy);
    }

    @Override
    protected void init()
    {

    }

    @Override
    protected void findViews()
    {
        baseTitleBar.getTitle_text().setText("");
        priceView = (TextView) findViewById(R.id.tv_price);
        buyButton = (Button) findViewById(R.id.bt_isshoppingCar);
        // String concatenation uses Java's default double text, so 30 becomes "30.0" and 12.5
        // becomes "12.5".
        priceView.setText("" + bookPrice);


    }

    @Override
    protected void setListeners()
    {

        buyButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Network is checked before login, so an offline user gets the toast even if not
                // logged in.
                if (!NetworkUtil.isNetworkAvailable(EbookHintBuyActivity.this))
                {
                    AppUtil.showToast(EbookHintBuyActivity.this, "");
                } else
                {
                    if (!AppPreferences.isLogin())
                    {
                        AppUtil.gotoLogin(EbookHintBuyActivity.this);
                    } else
                    {
                        // The bean takes 1 and the book id, and the map key is the id as text, for
                        // example 2066 becomes "2066".
                        JsonBean jsonBean = new JsonBean(1, bookId);
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("" + bookId, jsonBean);
                    }
                }


            }

        });

    }

    @Override
    protected void updateUI()
    {

    }
}
