/*
 * Shows the fixed layout activity_ebook_details_zzfw, with its title text cleared and the title
 * bar's left button closing the activity.
 */
package com.obdera.accmobile.ebook.ui;

import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;

public class EbookDetailsZzfw extends  BaseModelFragmentActivity
{
    @Override
    protected void setContentView()
    {

        setContentView(R.layout.activity_ebook_details_zzfw);

    }

    @Override
    protected void init()
    {

    }

    @Override
    protected void findViews()
    {
        // Back navigation is wired in findViews rather than setListeners, which is left empty, so
        // the button works as soon as the views are found.
        baseTitleBar.getLeft_button().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                EbookDetailsZzfw.this.finish();
            }
        });

        baseTitleBar.getTitle_text().setText("");

    }

    @Override
    protected void setListeners()
    {

    }

    @Override
    protected void updateUI()
    {

    }
}
