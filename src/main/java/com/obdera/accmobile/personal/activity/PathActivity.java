/*
 * Lets the user browse storage folders as a list and pick an import path. The path is saved in
 * preferences, and the activity then finishes with result code 200. loadRootPaths fills the shared
 * fileNames list with one root per storage volume and binds it. A tap descends by updating
 * currentPath and depth, then rebuilds the list through refreshFileList and listSubDirectories.
 * The back key climbs one level or returns to the roots. At depth 0 the entries are absolute
 * roots, while deeper entries are bare folder names joined onto currentPath, so depth must stay in
 * step with what the list shows.
 */
package com.obdera.accmobile.personal.activity;

import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.personal.adapter.PathAdapter;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.SdCardUtil;
import com.obdera.framework.util.StorageUtil;
import com.obdera.framework.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择导入路径
 */
public class PathActivity extends BaseModelActivity {
    private ListView fileListView;
    /**
     * Backing list handed to every PathAdapter built here; it is cleared and refilled in place, so
     * the click handler always reads the same names the list displays.
     */
    private List<String> fileNames;
    /**
     * Storage roots, queried once and cached; returning to the root level reuses them.
     */
    private String[] rootPaths;
    /**
     * Absolute folder being shown; empty while the root list is displayed.
     */
    private String currentPath = "";
    /**
     * Levels below the root list; 0 means entries are absolute root paths, 1 or more means they
     * are child names of currentPath.
     */
    private int depth = 0;
    private TextView pathTextView;

    @Override
    protected void init() {
        setContentView(R.layout.path_layout);
    }

    @Override
    protected void findViews() {
        fileNames = new ArrayList<String>();
    }

    @Override
    protected void setListeners() {
        pathTextView = (TextView) findViewById(R.id.pathTextView);
        fileListView = (ListView) findViewById(R.id.fileListView);

        titleBar.getTitle_text().setText(R.string.import_path_tab);
        titleBar.getRight_button().setVisibility(View.GONE);
        pathTextView.setText("/");
        loadRootPaths();
    }

    @Override
    protected void updateUI() {
        fileListView.setOnItemClickListener(itemClickListener);
        titleBar.getLeft_button().setOnClickListener(backClickListener);
    }

    @Override
    protected void initExtra() {

    }

    /**
     * 加载根目录
     */
    private void loadRootPaths() {
        // SdCardUtil is only consulted when StorageUtil reports no paths at all.
        if (rootPaths == null) {
            rootPaths = StorageUtil.getInstance(activity).getStoragePaths();
        }
        if (rootPaths == null || rootPaths.length < 1) {
            rootPaths = SdCardUtil.getSdCardPaths();
        }
        if (fileNames != null) {
            fileNames.clear();
        }
        for (String rootPath : rootPaths) {
            if (StringUtil.isNotEmpty(rootPath)) {
                // 根目录下无法写入时，若应用专属目录可用则改用该目录
                if (Build.VERSION.SDK_INT >= 19
                        && !StorageUtil.isWritable(rootPath + "/test")) {
                    String accessRoot = rootPath + "/Android/data/"
                            + activity.getPackageName() + "/files/zip";
                    FileUtil.createDir(accessRoot);
                    if (new File(accessRoot).exists()) {
                        rootPath = accessRoot;
                    }
                }
                fileNames.add(rootPath);
            }
        }
        if (fileNames != null) {
            fileListView.setAdapter(new PathAdapter(this, fileNames));
        }
    }

    /**
     * Builds the tapped path, which is the entry itself at depth 0 and otherwise currentPath plus
     * separator plus name. It descends only when that folder has at least one child folder without
     * a dot in its name; otherwise the tap changes nothing.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            String path = null;
            if (depth == 0) {
                path = fileNames.get(position);
            } else {
                path = currentPath + File.separator + fileNames.get(position);
            }
            try {
                File file = new File(path);
                if (file.exists() && file.isDirectory()) {
                    File[] files = file.listFiles();
                    if (files != null) {
                        for (File dir : files) {
                            // The first qualifying child triggers descent and the loop breaks, so
                            // depth rises by exactly one per tap. listSubDirectories also requires
                            // read and write access, so the new level can still show an empty
                            // list.
                            if (dir.isDirectory() && !dir.getName().contains(".")) {
                                currentPath = path;
                                depth++;
                                refreshFileList();
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 更新文件夹列表
     */
    private void refreshFileList() {
        pathTextView.setText(currentPath);
        fileListView.setAdapter(new PathAdapter(this, listSubDirectories()));
    }

    /**
     * 列出子文件夹
     *
     * @return List<String>
     */
    private List<String> listSubDirectories() {
        // Refills fileNames in place instead of creating a new list, keeping it shared with the
        // click handler.
        if (!fileNames.isEmpty()) {
            fileNames.clear();
        }
        File file = new File(currentPath);
        File[] files = file.listFiles();
        for (File f : files) {
            // Hidden folders and any name containing a dot are excluded, as are folders the app
            // cannot both read and write.
            if (f.isDirectory() && !f.getName().contains(".") && f.canRead()
                    && f.canWrite()) {
                fileNames.add(f.getName());
            }
        }
        return fileNames;
    }

    /**
     * 选择路径完毕
     *
     * @param path String
     */
    public void selectPath(String path) {
        try {
            if (StringUtil.isNotEmpty(path) && path.charAt(0) == '/') {
                path = currentPath + path;
            } else {
                path = currentPath + File.separator + path;
            }
            AppPreferences2.getInstance().setImportPath(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        setResult(200, intent);
        finish();
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            finish();
        }

    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (depth <= 0) {
                finish();
            } else if (depth == 1) {
                // From depth 1 the view goes straight back to the cached roots and clears
                // currentPath.
                depth--;
                currentPath = "";
                pathTextView.setText("/");
                loadRootPaths();
                fileListView.setAdapter(new PathAdapter(this, fileNames));
            } else {
                if (currentPath.contains("/")) {
                    int index = currentPath.lastIndexOf("/");
                    if (index > 0) {
                        try {
                            // The step up is skipped when currentPath has 8 characters or fewer,
                            // leaving depth and the path unchanged. For example, /sdcard/a/b has
                            // its last '/' at index 9 and becomes /sdcard/a.
                            if (currentPath.length() > 8) {
                                depth--;
                                currentPath = currentPath.substring(0, index);
                                refreshFileList();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Back is consumed at every depth, so the default back handling never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void release() {

    }
}
