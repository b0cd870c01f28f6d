/*
 * Reads each setting's current value from its store, maps it to an index into a string array from
 * resources, and adds a row showing that option. Clicking a row opens a PlayQualityDialog, which
 * is given the row's type number, the options and the row's value view.
 */
package com.obdera.accmobile.personal.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.personal.view.PlayQualityDialog;
import com.obdera.classroom.cwarepackage.CwareConfig;
import com.obdera.player.config.PlayerPreferences;

/**
 * The player's settings: what a lesson plays (video or audio), what a download holds, the
 * picture's colour depth and the player (system or speed); each row opens the choice.
 */
public class SettingPlayMore extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Each array needs at least two entries, since indexes 0 and 1 are read below.
        String[] media = getResources().getStringArray(R.array.personal_media_options);
        String[] depth = getResources().getStringArray(R.array.personal_depth_options);
        String[] player = getResources().getStringArray(R.array.personal_player_options);
        // A media check of 0 shows the first option; any other value shows the second.
        addRow(root, R.id.setting_play_media, R.string.personal_play_media, 1, media,
                media[AppPreferences2.getInstance().getMediaCheck() == 0 ? 0 : 1]);
        // The download row reuses the media options, picked by the courseware media type.
        addRow(root, R.id.setting_play_download, R.string.personal_play_download, 2, media,
                media[CwareConfig.getInstance().getMediaType() == 0 ? 0 : 1]);
        // Only a chrominance of 1 picks the second depth option; every other value shows the
        // first.
        addRow(root, R.id.setting_play_depth, R.string.personal_play_depth, 3, depth,
                depth[PlayerPreferences.getInstance().getChrominance() == 1 ? 1 : 0]);
        // The second player option shows when isSpeedPlayer is true, the first otherwise.
        addRow(root, R.id.setting_play_player, R.string.personal_play_player, 4, player,
                player[PlayerPreferences.getInstance().isSpeedPlayer() ? 1 : 0]);
        setContentView(root);
    }

    private void addRow(LinearLayout root, int id, int label, final int type, final String[] options, String value) {
        LinearLayout row = new LinearLayout(this);
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        TextView name = new TextView(this);
        name.setText(label);
        final TextView target = new TextView(this);
        target.setId(id);
        target.setText(value);
        // Width 0 with weight 1 lets the label take the free width and pushes the value to the end
        // of the row.
        row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        row.addView(target);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayQualityDialog dialog = new PlayQualityDialog(SettingPlayMore.this, R.style.MyDialogStyle);
                dialog.setOptionTarget(type, options, target);
                dialog.show();
            }
        });
        root.addView(row);
    }
}
