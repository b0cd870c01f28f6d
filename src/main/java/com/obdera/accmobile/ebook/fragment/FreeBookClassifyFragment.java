/*
 * Shows the free books of one type in a three-column grid. The type id from the arguments is sent
 * with an empty category id, and the chapters of the first returned group become the grid items.
 * Tapping an item opens the free book details screen with that chapter's values. A null group or
 * empty chapter list shows the inline error layout, while an empty result shows the shared error
 * view with the no-data text.
 */
package com.obdera.accmobile.ebook.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.AppBaseFragment;
import com.obdera.accmobile.ebook.adapter.FreeBookAdapter;
import com.obdera.accmobile.ebook.entity.b.VolumeGroup;
import com.obdera.accmobile.ebook.net.request.ClassifyRequest;
import com.obdera.accmobile.ebook.net.api.ApiPath;
import com.obdera.accmobile.ebook.ui.FreeBookDetailsActivity;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;

import java.util.ArrayList;
import java.util.List;

public class FreeBookClassifyFragment<S> extends AppBaseFragment {
    private static FreeBookClassifyFragment instance;
    private RecyclerView recyclerView;
    private FreeBookAdapter adapter;
    private Context context;
    /**
     * Read from the "typeID" argument in onCreate and sent as a string with the request.
     */
    private int typeId;

    public static FreeBookClassifyFragment newInstance(int typeId) {
        FreeBookClassifyFragment instance = new FreeBookClassifyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("typeID", typeId);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        typeId = bundle.getInt("typeID");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity, used for the grid's layout manager, the adapter and the detail
        // intents.
        this.context = getActivity();
    }

    @Override
    protected void initData2(Bundle savedInstanceSate) {
        // The layout must be inflated before the views are found, and errorLayout must be bound
        // before the request's callback uses it.
        initLayout(R.layout.freebook_classify_fragment_layout);
        initViews9();
        loadClassifyBooks();
    }

    private void initViews9() {
        titleBar.hideView();
        recyclerView = (RecyclerView) findView(R.id.free_book_recycler);
        // Three columns, so for example seven chapters fill two full rows and one item on a third.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        // This inline layout is separate from the base class's errorView; it is used when a group
        // arrives but has no chapters.
        errorLayout = (LinearLayout) findView(R.id.linear_errorView);
    }

    private LinearLayout errorLayout;


    /**
     * 加载分类的书籍
     */
    void loadClassifyBooks() {
        //网络请求前显示加载动画
        loadingView.showView();
        ClassifyRequest<VolumeGroup> bookDetailRequest = new ClassifyRequest<VolumeGroup>(
                ApiPath.GETCLASSIFYBOOKDETAILS, new DataCallback<VolumeGroup>() {
            @Override
            public void buildDataCallBack(
                    DataResult<VolumeGroup> result) {
                java.util.List<VolumeGroup> bookList = result.getData();
                if (bookList != null && bookList.size() > 0) {
                    VolumeGroup group = bookList.get(0);
                    if (group != null) {
                        // Final so that the click listener can index into the same list the
                        // adapter was given.
                        final List<VolumeGroup.VolumeChapter> chapters = group.getChapters();

                        if (chapters != null && chapters.size() > 0) {
                            //成功则隐藏加载动画
                            errorLayout.setVisibility(View.GONE);
                            loadingView.hideView();
                            adapter = new FreeBookAdapter(context, chapters);
                            recyclerView.setAdapter(adapter);
                            // 成功则隐藏加载动画
                            loadingView.hideView();
                            adapter.setListener(new FreeBookAdapter.FreeBookClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    VolumeGroup.VolumeChapter chapter = chapters.get(position);

                                    Intent intent = new Intent(context, FreeBookDetailsActivity.class);
                                    // The detail screen gets the chapter's sort order under
                                    // "typeID" and its pages value under "productID", both as
                                    // strings.
                                    intent.putExtra("typeID", String.valueOf(chapter.getSortOrder()));
                                    intent.putExtra("productID", String.valueOf(chapter.getPages()));
                                    startActivity(intent);
                                }
                            });
                        } else {
                            loadingView.hideView();
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        //请求错误隐藏加载动画
                        loadingView.hideView();
                        loadingView.hideView();
                        errorLayout.setVisibility(View.VISIBLE);
                    }

                } else {
                    //请求错误隐藏加载动画
                    loadingView.hideView();
                    // An empty or null result uses the base class's error view instead of the
                    // inline layout, with retry hidden.
                    errorView.showView();
                    errorView.setErrorTextRes(R.string.no_data);
                    errorView.setRetryVisible(false);
                }
            }
        });
        // 请求后台
        bookDetailRequest.getParams().put("typeID", String.valueOf(typeId));
        // The category id is always sent as an empty string, so only the type id narrows the
        // request.
        bookDetailRequest.getParams().put("categoryID", "");
        bookDetailRequest.execute();
    }

}
