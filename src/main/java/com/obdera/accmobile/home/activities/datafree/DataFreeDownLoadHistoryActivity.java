/*
 * Lists the contents of a DataFree folder under the app's download path on external storage and
 * lets the user browse into subfolders, open files in LocalFilePreviewActivity, delete entries and
 * climb back up. setListeners builds the list from the root folder. showFiles turns a File array
 * into FolderItem rows and wires the row callbacks. Both the title bar's left button and the back
 * key walk currentDir up one level. currentDir and currentFiles are shared by all of these, and
 * currentFiles must stay in the same order as the adapter's rows, because the click handlers index
 * both with the same position.
 */
package com.obdera.accmobile.home.activities.datafree;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.LogUtil;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.home.adapter.FreeHistoryAdapter;
import com.obdera.accmobile.home.entity.FolderItem;
import com.obdera.accmobile.home.utils.FileUtils;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.SdCardUtil;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 下载历史
 */

public class DataFreeDownLoadHistoryActivity extends BaseModelActivity implements View.OnClickListener {

    private LRecyclerView recyclerView;
    private FreeHistoryAdapter adapter;
    /**
     * LRecyclerView is given this wrapper rather than adapter itself; rows are still read and
     * changed through adapter.
     */
    private LRecyclerViewAdapter wrapperAdapter;

    /**
     * Listing of currentDir, kept index-aligned with adapter.getList(); the delete and click
     * handlers read it by row position.
     */
    File[] currentFiles;
    /**
     * Scratch fields reused by showFiles for each row, so after a call they hold the values of the
     * last row built.
     */
    String filePath, fileType;
    /**
     * Folder currently shown; it stays null when the root does not exist, and back navigation then
     * just finishes.
     */
    private File currentDir;
    ArrayList<String> pathList = new ArrayList<>();

    /**
     * 通过文件的路径来获取文件的类型
     *
     * @return 该文件的类型
     */
    public static String getFileType(String filePath) {
        // Delegates to FileUtils.getExtension; showFiles stores the result as the row type, which
        // the click handler and LocalFilePreviewActivity compare against names such as "zip" or
        // "jpg".
        return FileUtils.getExtension(filePath);
    }


    /**
     * 删除本地文件
     */
    public static void deleteLocalFile(String path) {
        // Only a regular file is removed; a directory or a missing path is left untouched, so
        // callers check exists() afterwards to detect failure.
        File file = new File(path);
        //判断是否为文件
        if (file.isFile()) {
            boolean delete = file.delete();
            if (delete) {
                Logger.info("delFile", "file delete 文件已删除");
            }
        }
        if (file.exists()) {
        }
    }


    @Override
    protected void init() {
        setContentView(R.layout.activity_datafree_folders_layout);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListeners() {
        // Title and list setup happen here rather than in findViews; showList puts up the loading
        // state before the folder is read.
        titleBar.getTitle_text().setText("下载历史");
        recyclerView = (LRecyclerView) findViewById(R.id.lrv_history_download);
        adapter = new FreeHistoryAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullRefreshEnabled(false);
        wrapperAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);

        showList();

        // getDownloadRoot returns null when storage is not mounted, and String.valueOf then gives
        // the text "null", a relative path that exists() checks like any other; a missing root
        // falls through to the empty view.
        File root = new File(String.valueOf(getDownloadRoot()));
        if (root.exists()) {
            currentDir = root;
            // The order returned by listFiles becomes the row order, and currentFiles keeps that
            // order from here on.
            currentFiles = root.listFiles();
            showFiles(currentFiles);
        } else {
            LogUtil.logError(">>>>>>setNetErrView");
            showEmptyView();

        }

    }

    @Override
    protected void updateUI() {
        // Same upward navigation as the back key in onKeyDown; keep the two in step when changing
        // either.
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A null root means storage is unmounted, so the page just closes.
                    Object obj = getDownloadRoot();
                    if (obj != null) {
                        if (currentDir != null) {
                            String canonicalPath = currentDir.getCanonicalPath();
                            if (canonicalPath != null) {
                                // Steps up only while currentDir differs, as text, from the root
                                // string built by getDownloadRoot; when they match, the click does
                                // nothing.
                                if (!String.valueOf(obj).equals(canonicalPath)) {
                                    currentDir = currentDir.getParentFile();
                                    // A null listing for the parent closes the page instead of
                                    // leaving the old list on screen.
                                    currentFiles = currentDir.listFiles();

                                    if (currentFiles != null) {
                                        if (!currentDir.getAbsolutePath().equals(String.valueOf(getDownloadRoot()))) {
                                            // Reaching a folder named download, or the root path
                                            // itself, ends browsing; the DataFree folder gets the
                                            // fixed history title instead of its own name.
                                            if (currentDir.getName().equals("download")) {
                                                finish();
                                            } else {
                                                if (!currentDir.getName().equals("DataFree")) {
                                                    titleBar.getTitle_text().setText(currentDir.getName());
                                                } else {
                                                    titleBar.getTitle_text().setText("下载历史");
                                                }
                                                showFiles(currentFiles);
                                            }

                                        } else {
                                            finish();
                                        }
                                    } else {
                                        finish();
                                    }

                                }
                            }
                        } else {
                            finish();
                        }
                    } else {
                        finish();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

            }
        });

    }

    @Override
    protected void initExtra() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Rebuilds the whole adapter list from files in array order and re-registers both row
     * listeners, replacing any set by an earlier call; an empty array shows the empty view instead
     * of rows.
     */
    private void showFiles(final File[] files) {
        //设置显示文件夹中的文件
        List<FolderItem> fileList = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            //遍历文件夹中的所有文件和夹文件
            FolderItem fileDetailInfo = new FolderItem();
            // Folders get the type "directory" and a null path, so they are never passed to
            // deleteLocalFile or to the preview.
            if (files[i].isDirectory()) {
                fileType = "directory";
                filePath = null;

            } else {
                filePath = files[i].getAbsolutePath();

                //获取文件的类型
                fileType = getFileType(filePath);
            }
            String fileName = files[i].getName();
            // Time is lastModified in milliseconds and size is length in bytes, both kept as
            // decimal strings; for example, a 2048-byte file gets the size "2048".
            String fileTime = files[i].lastModified() + "";
            String fileSize = files[i].length() + "";
            fileDetailInfo.setTime(fileTime);
            fileDetailInfo.setSize(fileSize);
            fileDetailInfo.setName(fileName);
            fileDetailInfo.setPath(filePath);
            fileDetailInfo.setType(fileType);

            fileList.add(fileDetailInfo);

        }

        if (fileList != null && fileList.size() > 0) {

            adapter.setData(fileList);
            hideLoadingView();
        } else {
            showEmptyView();
        }

        adapter.setOnDeleteClickListener(new FreeHistoryAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(int position) {

                String filePath = adapter.getList().get(position).getPath();

                // A null path (a folder row) skips deletion and only drops the row; for a file,
                // the row stays and a toast is shown if the file still exists afterwards.
                if (filePath != null) {
                    deleteLocalFile(filePath);
                    if (new File(filePath).exists()) {
                        Toast.makeText(DataFreeDownLoadHistoryActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // The same index is removed from currentFiles to keep it aligned with the adapter
                // list; deleting row 1 of [a, b, c] leaves [a, c] in both.
                List<File> remaining = new ArrayList<>(Arrays.asList(currentFiles));
                remaining.remove(position);
                currentFiles = remaining.toArray(new File[remaining.size()]);
                adapter.getList().remove(position);
                adapter.notifyItemRemoved(position);
                // After the last row is removed, position equals the new size and nothing lies
                // below it; otherwise the rows that moved up by one are rebound.
                if (position != adapter.getList().size()) {
                    adapter.notifyItemRangeChanged(position, adapter.getList().size() - position);
                }
            }
        });

        adapter.setOnItemClickListener(new FreeHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes currentFiles directly, which relies on the alignment kept
                // by showFiles and the delete handler.
                if (currentFiles[position].isFile()) {

                    String fileType = adapter.getList().get(position).getType();

                    if (fileType != null) {
                        // Files with the type rar or zip are not opened; every other non-null type
                        // is sent to the preview together with its path and name.
                        if (!(fileType.equals("directory") || fileType.equals("rar") || fileType.equals("zip"))) {

                            String filePath = adapter.getList().get(position).getPath();
                            String fileName = adapter.getList().get(position).getName();

                            Intent intent = new Intent(DataFreeDownLoadHistoryActivity.this, LocalFilePreviewActivity.class);
                            intent.putExtra("data_free_file_path", filePath);
                            intent.putExtra("data_free_fileName", fileName);
                            intent.putExtra("data_free_file_type", fileType);
                            startActivity(intent);

                        }
                    }

                } else {

                    // listFiles is null for an unreadable folder; that case and an empty folder
                    // both keep the current view and show a toast, so currentDir only moves into
                    // folders that have entries.
                    File[] currentFilesCopy = currentFiles[position].listFiles();

                    if (currentFilesCopy != null && currentFilesCopy.length != 0) {
                        currentDir = currentFiles[position];
                        currentFiles = currentFilesCopy;
                        titleBar.getTitle_text().setText(currentDir.getName());
                        showFiles(currentFiles);

                    } else {
                        Toast.makeText(DataFreeDownLoadHistoryActivity.this, "该文件夹下没有文件", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });


    }


    /**
     * Builds the external storage path, "/", the downloadpath property and "/DataFree/"; a
     * property of "app/download" gives ".../app/download/DataFree/" with a trailing slash. It
     * returns null when SdCardUtil reports the card unmounted.
     */
    private String getDownloadRoot() {
        String rootPath = null;
        if (SdCardUtil.isMounted()) {
            rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
            rootPath += ConfigManager.getInstance().getProperties().getProperty("downloadpath");
            rootPath += "/DataFree/";
        }
        return rootPath;

    }

    /**
     * Makes the list visible and shows the loading state until showFiles or showEmptyView hides
     * it.
     */
    private void showList() {
        recyclerView.setVisibility(View.VISIBLE);
        showLoadingView();
    }

    /**
     * Hides the list and shows the status view with the no-history text and no retry button.
     */
    private void showEmptyView() {
        recyclerView.setVisibility(View.GONE);
        hideLoadingView();
        statusView.setErrorText("暂无下载历史");
        statusView.setRetryVisible(false);
        showErrorView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        // Back is always consumed with result true, even when currentDir already matches the root
        // and nothing changes; other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            try {
                Object obj = getDownloadRoot();
                if (obj != null) {
                    if (currentDir != null) {
                        String canonicalPath = currentDir.getCanonicalPath();

                        if (canonicalPath != null) {
                            if (!String.valueOf(obj).equals(canonicalPath)) {

                                currentDir = currentDir.getParentFile();
                                currentFiles = currentDir.listFiles();

                                if (currentFiles != null) {
                                    if (!currentDir.getAbsolutePath().equals(String.valueOf(getDownloadRoot()))) {
                                        if (currentDir.getName().equals("download")) {
                                            finish();
                                        } else {
                                            if (!currentDir.getName().equals("DataFree")) {
                                                titleBar.getTitle_text().setText(currentDir.getName());
                                            } else {
                                                titleBar.getTitle_text().setText("下载历史");
                                            }
                                            showFiles(currentFiles);
                                        }

                                    } else {
                                        finish();
                                    }
                                } else {
                                    finish();
                                }
                            }
                        }
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            result = true;

        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
