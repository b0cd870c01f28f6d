/*
 * Catalog screen for an e-textbook. setContentView reads the serialized "productListBean"
 * ProductInfo and the "isBuy" flag from the intent. findViews then clears the title, makes the
 * left button finish the activity, and adds a CatalogFragment built from those two values into
 * e_book_catelog_layout.
 */
package com.obdera.accmobile.ebook.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.ebook.entity.BookDetailResult;
import com.obdera.accmobile.ebook.fragment.CatalogFragment;

/**
 * 教材-电子教材 详情目录页面
 */
public class EBookCateLogActivity extends BaseModelFragmentActivity {

    private CatalogFragment catalogFragment;
    private BookDetailResult.ProductInfo productListBean;//专业详情
    private int isBuy;//是否有效

    @Override
    protected void setContentView() {
        Intent intent = getIntent();
        // The cast throws ClassCastException if the extra holds another Serializable type; if it
        // is missing, null is handed on to the fragment.
        productListBean = (BookDetailResult.ProductInfo) intent.getSerializableExtra("productListBean");
        isBuy = intent.getIntExtra("isBuy", 0);
        setContentView(R.layout.activity_ebook_cate_log);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void findViews() {
        baseTitleBar.getTitle_text().setText("");
        baseTitleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EBookCateLogActivity.this.finish();
            }
        });

        // Uses the fields set in setContentView, so that hook must already have run.
        catalogFragment = CatalogFragment.newInstance(productListBean, isBuy);
        getSupportFragmentManager().beginTransaction().add(R.id.e_book_catelog_layout, catalogFragment).commit();

    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void updateUI() {
    }


}
