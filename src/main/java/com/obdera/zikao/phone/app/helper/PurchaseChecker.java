package com.obdera.zikao.phone.app.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.obdera.zikao.phone.shopping.ui.ChooseTutoringActivty;

/** Stops what only buyers may do: a user who has not bought the course is offered the course selection centre. */
public class PurchaseChecker {
	private final Activity activity;

	public PurchaseChecker(Activity activity) {
		this.activity = activity;
	}

	/** bought: whether the user has the course; if so nothing happens. */
	public void check(boolean bought) {
		if (bought) {
			return;
		}
		new AlertDialog.Builder(activity).setMessage("该视频需购买课程后才能下载，是否去选课？")
				.setPositiveButton("去选课", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(activity, ChooseTutoringActivty.class));
					}
				}).setNegativeButton("取消", null).show();
	}
}
