/*
 * Callback for receiving a list of SelectableItem entries once they are loaded.
 */
package com.obdera.accmobile.notice.callback;

import com.obdera.accmobile.notice.model.SelectableItem;

import java.util.List;

public interface NoticeLoadCallback {
	void onNoticesLoaded(List<SelectableItem> noticeList);
}
