package com.obdera.accmobile.app.share;

import com.obdera.accmobile.app.entity.NewsItem;

/**
 * What a share shows: title, text and address (the share popup takes a NewsItem).
 */
public class ShareInfo extends NewsItem {
}
