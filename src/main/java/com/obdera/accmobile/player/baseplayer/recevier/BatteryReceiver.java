/*
 * Updates a battery icon's background from battery status broadcasts. onReceive computes the
 * charge percentage from the level and scale extras, then, for any of the four listed status
 * values, picks one of ten drawables by which range the percentage falls in.
 */
package com.obdera.accmobile.player.baseplayer.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.ImageView;

import com.obdera.accmobile.R;

public class BatteryReceiver extends BroadcastReceiver {

	private ImageView batteryIcon;

	public BatteryReceiver(ImageView batteryIcon) {
		this.batteryIcon = batteryIcon;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// 获取当前电量
		int level = intent.getIntExtra("level", -1);
		// 获取总的电量
		int scale = intent.getIntExtra("scale", -1);
		// 获取当前电池状态，是充电还是放电
		int status = intent.getIntExtra("status", -1);
		// Stays -1 when level is missing or scale is not positive, so no range below matches and
		// the icon is left unchanged.
		int percent = -1;
		// 计算电量的百分比
		if (level >= 0 && scale > 0) {
			// Integer division truncates: level 45 of 100 gives 45 and the 50 icon; level 999 of
			// 1000 gives 99 and the 90 icon.
			percent = (level * 100) / scale;
		}
		switch (status) {
		case BatteryManager.BATTERY_STATUS_CHARGING:// 充电
		case BatteryManager.BATTERY_STATUS_DISCHARGING:// 放电
		case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
		case BatteryManager.BATTERY_STATUS_FULL:// 充满
			// The bands are not all ten wide: 61–75 uses the 70 icon, 76–85 the 80 icon and 86–99
			// the 90 icon. A percentage of 0 or above 100 changes nothing.
			if (0 < percent && percent <= 10) {
				batteryIcon.setBackgroundResource(R.drawable.icon_electricity10);
			} else if (10 < percent && percent <= 20) {
				batteryIcon.setBackgroundResource(R.drawable.icon_electricity20);
			} else if (20 < percent && percent <= 30) {
				batteryIcon.setBackgroundResource(R.drawable.icon_electricity30);
			} else if (30 < percent && percent <= 40) {
				batteryIcon.setBackgroundResource(R.drawable.icon_electricity40);
			} else if (40 < percent && percent <= 50) {
				batteryIcon.setBackgroundResource(R.drawable.icon_electricity50);
			} else if (50 < percent && percent <= 60) {
				batteryIcon.setBackgroundResource(R.drawable.icon_electricity60);
			} else if (60 < percent && percent <= 75) {
				batteryIcon.setBackgroundResource(R.drawable.icon_electricity70);
			} else if (75 < percent && percent <= 85) {
				batteryIcon.setBackgroundResource(R.drawable.icon_electricity80);
			} else if (85 < percent && percent <= 99) {
				batteryIcon.setBackgroundResource(R.drawable.icon_electricity90);
			} else if (percent == 100) {
				batteryIcon
						.setBackgroundResource(R.drawable.icon_electricity100);
			}

			break;
		// Any other or missing status leaves the icon as it was.
		default:
			break;
		}
	}
}
