/*
 * Download screen built around one hard-coded book. onCreate creates a Book with a DownloadInfo
 * whose URL joins the "courseapi" config property to a fixed path, stores it in bookList, and
 * writes its progress onto the download button. A click goes through handleBookClick, which
 * rejects null books, multi-item list entries, presale books and missing URLs, then dispatches on
 * the download state. startDownload, addToBookshelf and resumeDownload each find the book by id in
 * bookList, set its new state and pass its DownloadInfo to the shared DownloadManager.
 */
package com.obdera.accmobile.ebook.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ebook.download.DownloadManager;
import com.obdera.accmobile.ebook.entity.Book;
import com.obdera.accmobile.ebook.entity.DownloadInfo;
import com.obdera.accmobile.ebook.service.BookShelfDao;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;


public class DownLoadActivity extends AppCompatActivity
{
    private List<Book> bookList = new ArrayList<>();

    private DownloadManager downloadManager;

    private Context context;

    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {

            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_load);
        context =this;
        downloadManager = DownloadManager.getInstance(this);
        new BookShelfDao(this);
        Book book = new Book();
        book.setBookId("2066");


        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setBookId("2066");
        downloadInfo.setFileId("236");
        book.setDownLoadBook(downloadInfo);
        book.getDownLoadBook().setBookId("2066");
        // The URL is the "courseapi" property followed by the static ebook path and the file id
        // 236 with a .zip suffix.
        book.getDownLoadBook().setDownloadUrl(ConfigManager.getInstance().getProperty("courseapi")+"/StaticPage/ebook/3/123/"+"236"+".zip");
        bookList.add(book);

        Button btn_down_load = (Button) findViewById(R.id.btn_down_load);
        btn_down_load.setText(""+calculateProgress(book.getDownLoadBook()));

    }

    /**
     * Always acts on bookList.get(0), the single book added in onCreate.
     */
    public void onDownLoadClick(View v){
        handleBookClick(bookList.get(0));
    }

    /**
     * Example: 50 of 100 bytes gives 50/100*100*0.90 = 45. The 0.90 factor keeps the result below
     * 90, and once the downloaded size reaches the total, the result drops to 0. A total of 0
     * skips the division and returns 0.
     */
    private int calculateProgress(DownloadInfo info) {
        int progress = 0;
        if(info.getTotalSize() != 0) {  //总大小为0时不显示
            progress = info.getDownloadedSize() < info.getTotalSize() ? (int) ((float) info.getDownloadedSize() / info.getTotalSize() * 100.0F * 0.90F) : 0;
            progress = progress >= 0 ? progress : 0;
        }

        return progress;
    }

    public void handleBookClick(Book clickBook) {
        if(clickBook == null) {
            Logger.log("DownLoadActivity", "");
        } else if(!StringUtil.isEmpty(clickBook.getListNum()) && !"1".equals(clickBook.getListNum())) {
            Logger.log("DownLoadActivity", "套餐不能进行相关操作");
        } else if("1".equals(String.valueOf(clickBook.getBookOos()))) {
            Logger.log("DownLoadActivity", "您好，此书为预售书籍,尚未发布哦, 相关动态请及时关注官网");
        } else if(clickBook.getDownLoadBook() != null) {
            if(StringUtil.isEmpty(clickBook.getDownLoadBook().getDownloadUrl())) {
                Toast.makeText(this.context, "该图书下载地址获取失败, 请重新进入程序尝试下载", 1).show();
                Logger.log("DownLoadActivity", "该图书下载地址获取失败, 请重新进入程序尝试下载");
            } else {
                // State 0 starts a download and 1 opens the reader. State 2 calls addToBookshelf,
                // which pauses, and state 4 resumes. Any other state falls through with no action.
                switch(clickBook.getDownLoadBook().getState()) {
                    case 0:
                        Logger.log("BookshelfActivity", "");
                        this.handleBookState(clickBook, 0);
                        break;
                    case 1:
                        Logger.log("BookshelfActivity", "图书已经下载完成 点击进入阅读界面");
                        this.openReadActivity(clickBook.getBookId(), clickBook.getBookName(), true, clickBook.getBookPrice());
                        break;
                    case 2:
                        Logger.log("BookshelfActivity", "");
                        this.addToBookshelf(clickBook.getBookId());
                        break;
                    case 4:
                        Logger.log("BookshelfActivity", "");
                        this.handleBookState(clickBook, 4);
                }
            }
        } else if(clickBook.getDownLoadBook() == null) {
            Toast.makeText(this.context, "", 1).show();
            Logger.log("DownLoadActivity", "该图书下载地址失败, 请重新进入程序");
        } else {
            this.openReadActivity(clickBook.getBookId(), clickBook.getBookName(), true, clickBook.getBookPrice());
        }

    }

    private void handleBookState(Book book, int state) {
        // The action runs only on Wi-Fi, or when the DownloadInfo has no task yet; otherwise the
        // click does nothing.
        if(NetworkUtil.isWifi(this) || book.getDownLoadBook().getTask() == null) {
            if(state == 0) {
                Logger.log("BookshelfActivity", "");
                this.startDownload(book.getBookId());
            } else if(state == 4) {
                Logger.log("BookshelfActivity", "");
                this.resumeDownload(book.getBookId());
            }
        }
    }

    public void openReadActivity(String bookId, String bookName, boolean isUnlock, String bookPrice) {
        Intent intent = new Intent(this.context, ReadActivity.class);
        intent.putExtra("bookId", bookId);
        // The price string goes through Double.parseDouble, so a null price throws
        // NullPointerException and a non-numeric one throws NumberFormatException before the
        // reader starts.
        intent.putExtra("bookPrice", Double.parseDouble(bookPrice));
        intent.putExtra("isBuy", isUnlock);
        intent.putExtra("bookName", bookName);
        this.startActivity(intent);
    }

    private void startDownload(String bookId) {
        if(NetworkUtil.isNetworkAvailable(this.context)) {
            if(this.bookList != null && !this.bookList.isEmpty()) {
                Iterator iterator = this.bookList.iterator();

                while(iterator.hasNext()) {
                    Book book = (Book)iterator.next();
                    if(bookId != null && bookId.equals(book.getBookId())) {
                        // Setting state 2 means the next click on this book reaches the pause
                        // branch of handleBookClick.
                        book.getDownLoadBook().setState(2);
                        this.downloadManager.resumeDownload("", book.getDownLoadBook(), 0);
                    }
                }
            }
        } else {
            this.runOnUiThread(new Runnable() {
                public void run() {
                }
            });
        }

    }

    private void addToBookshelf(String bookId) {
        if(NetworkUtil.isNetworkAvailable(this.context)) {
            if(this.bookList != null && !this.bookList.isEmpty()) {
                Iterator iterator = this.bookList.iterator();

                while(iterator.hasNext()) {
                    Book book = (Book)iterator.next();
                    if(bookId != null && bookId.equals(book.getBookId())) {
                        // State 4 routes the next click to the resume branch through
                        // handleBookState.
                        book.getDownLoadBook().setState(4);
                        this.downloadManager.pauseDownload("", book.getDownLoadBook());
                    }
                }
            }
        } else {
            this.runOnUiThread(new Runnable() {
                public void run() {
                }
            });
        }

    }

    private void resumeDownload(String bookId) {
        if(NetworkUtil.isNetworkAvailable(this.context)) {
            if(this.bookList != null && !this.bookList.isEmpty()) {
                Iterator iterator = this.bookList.iterator();

                while(iterator.hasNext()) {
                    Book book = (Book)iterator.next();
                    if(bookId != null && bookId.equals(book.getBookId())) {
                        // Returns the book to state 2, so a further click pauses it again.
                        book.getDownLoadBook().setState(2);
                        this.downloadManager.startNewDownload("", book.getDownLoadBook(), 0);
                    }
                }
            }
        } else {
            this.runOnUiThread(new Runnable() {
                public void run() {
                }
            });
        }

    }
}
