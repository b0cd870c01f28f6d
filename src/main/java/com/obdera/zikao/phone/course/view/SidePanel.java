package com.obdera.zikao.phone.course.view;

import android.view.View;

/**
 * A panel sliding in beside the home content; hidden while a popup is open, closed by back.
 */
public interface SidePanel {
	View getView();

	void close();
}
