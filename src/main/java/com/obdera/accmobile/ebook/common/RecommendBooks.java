/*
 * Fetches recommended books from the server and shows them in a RecyclerView with every item
 * preselected. On confirm it stores the chosen books locally and on the shelf. loadBooks builds
 * and sends the request, and its callback fills books and the parallel selected list, installs the
 * adapter and calls bindListeners. The item listener toggles flags in selected, and the confirm
 * listener walks both lists by index, calling saveBook for each chosen item.
 */
package com.obdera.accmobile.ebook.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.ebook.db.BookLocalStore;
import com.obdera.accmobile.ebook.db.BookShelfDao;
import com.obdera.accmobile.ebook.entity.Book;
import com.obdera.accmobile.ebook.entity.BookInfo;
import com.obdera.accmobile.ebook.entity.BookInfo.PageItem;
import com.obdera.accmobile.ebook.fragment.EBookDetailsFragment.RefreshListener;
import com.obdera.accmobile.ebook.net.api.ApiPath;
import com.obdera.accmobile.ebook.net.request.BookListRequest;
import com.obdera.framework.util.DateUtil;
import com.obdera.accmobile.ebook.adapter2.BookAdapter;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 推荐电子书
 */
public class RecommendBooks<S> {

	public RecommendBooks(Context context) {
		super();
		// Each instance keeps the context passed to its own constructor; the adapter and the
		// preferences in the confirm handler use it.
		this.context = context;
		bookCache = new BookShelfDao(context);
		shelfStore = new BookLocalStore(context);
	}

	private final BookShelfDao bookCache;
	private final BookLocalStore shelfStore;
	/**
	 * Static, so the listener given once through setListener is used by the confirm handler of
	 * every instance.
	 */
	private static RefreshListener listener;
	private List<PageItem> books;
	private Context context;

	public static void setListener(RefreshListener listener) {
		RecommendBooks.listener = listener;
	}

	/**
	 * Paging range and filter values sent as request parameters; the shown code never changes
	 * them.
	 */
	private String startIndex = "0";
	private String endIndex = "20";
	private String eduSubjectId = "0";// 学科
	private String courseEduId = "0";// 专业
	private String defaultCategoryId = "14";// 分类id
	/**
	 * Parallel to books: selected.get(i) tells whether books.get(i) will be saved on confirm.
	 */
	private ArrayList<Boolean> selected;

	/**
	 * 加载推荐电子书
	 */
	public void loadBooks(final RelativeLayout layout,
			RecyclerView recyclerView, final TextView count,
			final TextView confirm) {
		// Replaced on every call, so flags from an earlier load are dropped before the new
		// response arrives.
		selected = new ArrayList<Boolean>();
		final BookListRequest request = new BookListRequest<S>(
				ApiPath.GETSUBJECTBOOKS, new DataCallback<S>() {

					@Override
					public void buildDataCallBack(
							final DataResult<S> dataResult) {
						ArrayList<S> bookInfos = (ArrayList<S>) dataResult
								.getData();
						// Only the first element of the result is read; a null or empty list
						// leaves the view untouched.
						if (bookInfos != null && bookInfos.size() > 0) {
							BookInfo bookInfo = (BookInfo) bookInfos.get(0);
							// A bookId other than 1 is ignored, and so are null or empty pages.
							if (bookInfo != null && bookInfo.getBookId() == 1) {
								books = bookInfo.getPages();
								if (books != null && books.size() > 0) {
									if (recyclerView != null) {
										// Every item starts selected, so with 5 books the list
										// holds five trues and the count shows 5.
										for (int i = 0; i < books.size(); i++) {
											selected.add(true);
										}
										final BookAdapter adapter = new BookAdapter(
												context, books, selected, count);
										recyclerView.setAdapter(adapter);
										count.setText(String.valueOf(selected.size()));
										// Listeners are bound only after a successful response, so
										// confirm does nothing before data has loaded.
										bindListeners(adapter, confirm, layout);
									}
								}
							}
						}
					}
				});
		request.getParams().put("courseEduID", courseEduId);

		// Only these three domains add a categoryID; for any other domain the parameter is left
		// out. The domain must be non-null here, since equals is called on it.
		if (BaseApplication.domain.equals("@portal-one.example")) {
			request.getParams().put("categoryID", defaultCategoryId);
		} else if (BaseApplication.domain.equals("@portal-two.example")) {
			request.getParams().put("categoryID", "45");
		} else if (BaseApplication.domain.equals("@portal-three.example")) {
			request.getParams().put("categoryID", "37");
		}

		request.getParams().put("eduSubjectID", eduSubjectId);
		request.getParams().put("startIndex", "" + startIndex);
		request.getParams().put("endIndex", "" + endIndex);

		request.execute();

	}

	/**
	 * 绑定监听
	 */
	void bindListeners(final BookAdapter adapter, final TextView confirm,
			final RelativeLayout layout) {
		adapter.setSelectListener(new BookAdapter.SelectListener() {

			@Override
			public void onItemClick(int position) {
				// Flips the flag at the tapped position and redraws the whole list; position must
				// lie within the loaded books.
				if (selected.get(position)) {// 已经选中
					selected.set(position, false);// 还原成未选中
				} else {
					selected.set(position, true);
				}
				adapter.notifyDataSetChanged();
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int total = 0;
				// Example: with three books and the second one deselected, total ends at 2 and
				// books 0 and 2 are saved.
				for (int i = 0; i < selected.size(); i++) {
					if (selected.get(i)) {
						total++;
						PageItem bookInfo = books.get(i);
						saveBook(bookInfo);// 保存到本地
					}
				}
				// The refresh runs on every tap, even when total is 0.
				listener.onRefresh();
				// With nothing selected the layout stays visible and the flag is not written, so
				// the user can choose again.
				if (total > 0) {
					layout.setVisibility(View.GONE);
					SharedPreferences sp = context.getSharedPreferences(
							"recommend", Context.MODE_PRIVATE);
					// commit writes synchronously on the UI thread, setting "first" to true in the
					// "recommend" preferences.
					sp.edit().putBoolean("first", true).commit();
				}
			}
		});
	}

	/**
	 * 保存电子书
	 */
	private void saveBook(PageItem bookInfo) {
		// Builds a Book from the page item's fields, with blank strings for the rest, then inserts
		// or updates it. The duration value serves as the id both for the existence check and for
		// the stored book.
		Book book = new Book();
		book.setBookId("" + bookInfo.getDuration());
		book.setBookMajorId("" + courseEduId);
		book.setBookTopicId("" + eduSubjectId);
		book.setBookMajorName("");
		book.setBookName(bookInfo.getImagePath());
		book.setBookUrl(bookInfo.getUrl());
		book.setBookAuthor(bookInfo.getTitle());
		book.setBookIntroAuthor("");
		book.setBookPublisher("");
		book.setBookPublishDate("");
		book.setBookPage("");
		book.setBookContent("");
		book.setBookInitPrice("" + bookInfo.getProgress());
		book.setBookPrice("" + bookInfo.getRatio());
		book.setBookRecommend("");
		book.setBookCanUseCard(0);
		book.setBookSubject(String.valueOf(bookInfo.getSeqNo()));
		book.setBookOos(bookInfo.isFinished() ? 1 : 0);
		book.setBookIsbn("");
		book.setGoodRepPer("" + bookInfo.getOffset());
		book.setBookCoverUrl("");
		if (shelfStore.hasBook("" + bookInfo.getDuration())) {
			shelfStore.updateBook(book);
		} else {
			shelfStore.insertBook(book);
		}
		// A book already on the shelf is only shown again; otherwise a new shelf entry is stored
		// under the uid with the current time.
		if (bookCache.isOnShelf("" + bookInfo.getDuration())) {
			bookCache.showOnShelf(book.getBookId());
		} else {
			bookCache.saveShelfBook(book.getIsBuy(),
					AppPreferences.getUid(), book.getBookId(),
					DateUtil.format(new Date()), book.getCloseTime());// 保存到书架上
		}
	}

}
