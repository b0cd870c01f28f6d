/*
 * Shows the resolved play addresses for one video and lets the user save them to a file and share
 * it. The video and courseware ids from the intent go into M3u8UrlBuilder with a quality label.
 * HlsUrlFetcher resolves each built URL asynchronously and writes the result into a text view. The
 * submit button joins the address texts, writes them to a file, and hands the file path to an
 * UploadLoggerDialog.
 */
package com.obdera.accmobile.hlsplayer.activity;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.coursenew.helper.M3u8UrlBuilder;
import com.obdera.accmobile.hlsplayer.view.UploadLoggerDialog;
import com.obdera.classplayer.player.decode.HlsUrlFetcher;
import com.obdera.player.bean.PlayItem;

public class PlayerUrlActivity extends BaseModelActivity {

    private String cwareId;
    private String videoId;

    private TextView audioUrlView;
    private TextView sdVideoUrlView;
    private TextView hdVideoUrlView;

    private TextView submitButton;

    private UploadLoggerDialog downloadDialog;

    @Override
    protected void init() {
        setContentView(R.layout.hls_playurl_activity);
        videoId = getIntent().getStringExtra("videoID");
        cwareId = getIntent().getStringExtra("cwareID");
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListeners() {
        audioUrlView = (TextView) findViewById(R.id.audio_url);
        hdVideoUrlView = (TextView) findViewById(R.id.video_hd_url);
        sdVideoUrlView = (TextView) findViewById(R.id.video_sd_url);
        submitButton = (TextView) findViewById(R.id.tv_put);
        // Views are looked up here rather than in findViews. updateUI attaches a listener to
        // submitButton, so this method has to run before it.
        titleBar.getTitle_text().setText("播放地址");
    }

    @Override
    protected void updateUI() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The texts are joined in the order audio, HD, SD with ">>" between them; texts
                // "A", "B" and "C" give "A>>B>>C".
                String content = audioUrlView.getText().toString()
                        + ">>" +
                        hdVideoUrlView.getText().toString()
                        + ">>" +
                        sdVideoUrlView.getText().toString();
                // The file is written under the external storage root, and the same returned path
                // is given to both share actions of the dialog.
                String filePath = UploadLoggerDialog.writeUrlFile(Environment.getExternalStorageDirectory().getAbsolutePath(), content);
                downloadDialog = new UploadLoggerDialog(activity);
                downloadDialog.show();
                downloadDialog.setQqClickPath(filePath);
                downloadDialog.setWxClickPath(filePath);

            }
        });
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initExtra() {
        loadPlayUrls();
    }

    private void loadPlayUrls() {
        String audioUrl = M3u8UrlBuilder.build(videoId, cwareId, "flash_y");
        // The two fetches run independently, so the views may fill in either order. Failure
        // callbacks do nothing, which leaves a view showing its layout text.
        HlsUrlFetcher.fetchPlayUrl(audioUrl, "", new com.obdera.classplayer.player.decode.PlayCallback() {
            @Override
            public void onReady(PlayItem playItem) {
                // The view shows a label followed by the title of the returned PlayItem, not the
                // built request URL.
                audioUrlView.setText("音频地址：" + playItem.getTitle());
            }

            @Override
            public void onDecoded(PlayItem playItem) {
            }

            @Override
            public void onFailure(int type, String msg, boolean downloadOrPlay) {
            }
        });

        String videoSdUrl = M3u8UrlBuilder.build(videoId, cwareId, "flash_g");
        HlsUrlFetcher.fetchPlayUrl(videoSdUrl, "", new com.obdera.classplayer.player.decode.PlayCallback() {
            @Override
            public void onReady(PlayItem playItem) {
                sdVideoUrlView.setText("视频地址："+playItem.getTitle());
            }

            @Override
            public void onDecoded(PlayItem playItem) {
            }

            @Override
            public void onFailure(int type, String msg, boolean downloadOrPlay) {
            }
        });
    }
}
