package com.obdera.accmobile.ebook.request;

import android.os.Environment;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.accmobile.ebook.common.BookPaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 获取电子书目录: fetches a book's reading catalog (catalog.xml) and saves it in the book's folder,
 * the bought-books folder for a logged-in user who bought the book, else the free-books folder.
 * Answers true once the file is saved, false when the answer is no catalog.
 */
public class BookCatalogRequest extends Request<Boolean> {
    private final String bookId;
    private final boolean bought;
    private final Response.Listener<Boolean> listener;

    public BookCatalogRequest(String bookId, boolean isLogin, boolean isPurchased, String url,
                              Response.Listener<Boolean> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.bookId = bookId;
        this.bought = isLogin && isPurchased;
        this.listener = listener;
    }

    @Override
    protected Response<Boolean> parseNetworkResponse(NetworkResponse networkResponse) {
        boolean saved = false;
        try {
            String text = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));
            // A reading catalog has a Catalog element (BookCatalog reads it); anything else is no catalog.
            if (text.contains("<Catalog")) {
                File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                        + (bought ? BookPaths.getBuyBookDir() : BookPaths.getFreeBookDir()) + "/" + bookId);
                dir.mkdirs();
                OutputStream out = new FileOutputStream(new File(dir, BookPaths.getCatalogFileName()));
                try {
                    out.write(networkResponse.data);
                } finally {
                    out.close();
                }
                saved = true;
            }
        } catch (Exception e) {
            saved = false;
        }
        return Response.success(saved, HttpHeaderParser.parseCacheHeaders(networkResponse));
    }

    @Override
    protected void deliverResponse(Boolean response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
