/*
 * Dialog that lets the user send a log file through QQ or WeChat. onCreate inflates the layout and
 * finds the buttons, so setQqClickPath and setWxClickPath only work after the dialog has been
 * created; before that the button fields are still null. QQ sharing sends an ACTION_SEND intent
 * aimed at the QQ package. WeChat sharing goes through WeChatShareHelper with an app id read from
 * the configuration. writeUrlFile is a separate static helper that stores a path string in a text
 * file.
 */
package com.obdera.accmobile.hlsplayer.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.baseui.widget.BaseDialog;
import com.obdera.framework.util.ConfigManager;
import com.obdera.share.AppInstallUtil;
import com.obdera.share.WeChatShareHelper;

import java.io.File;
import java.io.FileOutputStream;

public class UploadLoggerDialog extends BaseDialog {
    private TextView cancelButton;
    private LinearLayout qqButton;
    private LinearLayout wxButton;
    private LinearLayout otherButton;
    /**
     * Kept for the share helpers. shareLogViaWeixin casts it to Activity, so it must be an
     * Activity.
     */
    private Context context;


    public UploadLoggerDialog(Context context) {
        super(context);
        this.context = context;
    }

    // 通过微信分享日志文件
    private static void shareLogViaWeixin(Context context, String path) {
        // The WeChat app id comes from the "wxappid" entry of the loaded configuration properties.
        String appid = ConfigManager.getInstance().getProperties().getProperty("wxappid");
        new WeChatShareHelper((Activity)context, appid).shareFile(path);
    }

    // 将 path 写入 url 目录下的 accmobileurl.txt，失败时返回 null
    public static String writeUrlFile(String url, String path) {
        // For example, url "/sdcard/log" gives "/sdcard/log/accmobileurl.txt" on Android, where
        // the separator is "/".
        String filename = url+ File.separator+"accmobileurl.txt";
        try {

            File f = new File(filename);
            // Creates any missing parent directories and an empty file before writing. An existing
            // file is overwritten from the start, not appended to.
            if (!f.exists()) {
                File fp = new File(f.getParent());
                fp.mkdirs();
                f.createNewFile();
            }

            FileOutputStream out = new FileOutputStream(f);
            // getBytes uses the platform default charset.
            out.write(path.getBytes());
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns null, so callers can tell it apart from a written file name.
            filename = null;
            return filename;

        }
        return filename;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.upload_logger_layout);

        qqButton = (LinearLayout) findViewById(R.id.send_qq);
        wxButton = (LinearLayout) findViewById(R.id.send_wx);
        otherButton = (LinearLayout) findViewById(R.id.send_other);
        // Hides the "other" option, which leaves QQ, WeChat and cancel.
        otherButton.setVisibility(View.GONE);
        cancelButton = (TextView) findViewById(R.id.send_cancel);
        // The dialog width is set to the full width of the default display.
        int w = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        setWindowSize(w, 80);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setQqClickPath(final String path) {
        this.qqButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToQq(path);
            }
        });
    }

    public void setWxClickPath(final String path) {
        this.wxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareLogViaWeixin(context, path);

            }
        });
    }

    public void shareToQq(String path) {
        // QQ must be installed; otherwise a short toast is shown and nothing is sent.
        if (!AppInstallUtil.isInstalled(context, "com.tencent.mobileqq")) {
            Toast.makeText(context, "请先安装QQ客户端", Toast.LENGTH_SHORT).show();
        } else {
            File file = new File(path);
            // If the file is missing, a long toast shows the path and nothing is shared.
            if (!file.exists()){
                Toast.makeText(context, "路径不存在 path = "+path, Toast.LENGTH_LONG).show();
            }else {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage("com.tencent.mobileqq");
                intent.setType("text/plain");
                // The file is attached in EXTRA_STREAM as a file URI made with Uri.fromFile, with
                // type text/plain.
                intent.putExtra(Intent.EXTRA_STREAM,
                        Uri.fromFile(new File(path)));
                context.startActivity(intent);
            }
        }
    }
}
