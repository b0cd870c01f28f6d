/*
 * Holds the views of one service notice row so they are looked up once and reused; the fields are
 * public and filled by whoever builds the row.
 */
package com.obdera.accmobile.message.widget;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** The views of one service notice row. */
public class ServiceNoticeViewHolder {
    public ImageView icon;
    public RelativeLayout seeContentLayout;
    public TextView titleText;
    public TextView contentText;
    public TextView readText;
    public TextView timeText;
    public ExpandableTextView expandTextView;
}
