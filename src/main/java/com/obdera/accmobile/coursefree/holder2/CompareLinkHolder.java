/*
 * Turns a text view into a link to an in-app web page. On bind it sets a click listener that
 * builds the class-compare endpoint URL and starts the web activity with it as the "url" extra.
 * The detail passed to bind is not read.
 */
package com.obdera.accmobile.coursefree.holder2;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursefree.activity.CoureFreeWebActivity;
import com.obdera.accmobile.coursefree.entity.CourseDetail;
import com.obdera.accmobile.coursefree.request.endpoint.EndpointKey;
import com.obdera.accmobile.coursefree.request.endpoint.RequestBuilder;

public class CompareLinkHolder extends BaseCourseHolder {
    public TextView linkView;
    public Context context;

    public CompareLinkHolder(View view) {
        super(view);
        context = view.getContext();
        linkView = view.findViewById(R.id.tv_mfx_bcdb);
    }

    @Override
    public void bind(int type, CourseDetail courseDetail) {
        // Each bind sets a new listener in place of the old one, so rebinding does not stack
        // handlers.
        linkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CoureFreeWebActivity.class);
                EndpointKey key = EndpointKey.GET_CLASS_COMPARE;
                // The URL is built when the link is tapped, not when the holder is bound.
                intent.putExtra("url", new RequestBuilder().buildUrl(key));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void clear() {

    }
}
