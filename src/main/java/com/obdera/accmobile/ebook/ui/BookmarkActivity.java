/*
 * Lists the bookmarks saved for the current user and for the book id held in ReadActivity.bookId,
 * and returns the chosen position to the calling screen as an activity result. Views are looked up
 * in setListeners and click handlers are attached in updateUI. onCreate builds the adapter after
 * super.onCreate, and setupAdapter needs the store, the list view and the empty layout already
 * assigned by those hooks. Tapping a row parses its cursor into a chapter and an offset. The edit
 * button toggles the adapter's delete mode, and the delete callback removes the mark from the
 * store, the adapter and the list.
 */
package com.obdera.accmobile.ebook.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.ebook.adapter.BookmarkAdapter;
import com.obdera.accmobile.ebook.db.BookLocalStore;
import com.obdera.accmobile.ebook.entity.Bookmark;
import com.obdera.baseui.activity.BaseActivity;
import com.obdera.baseui.activity.view.ErrorView;
import com.obdera.baseui.activity.view.LoadingView2;
import com.obdera.baseui.activity.view.TitleBar;

import java.util.List;

/**
 * 书签
 *
 */
public class BookmarkActivity extends BaseActivity {

    private ListView listView;
    /**
     * Filled by loadBookmarks; its positions match the adapter rows, which the click and delete
     * handlers depend on.
     */
    private List<Bookmark> bookmarks;
    private BookmarkAdapter adapter;
    private ImageView backButton;
    private ImageView editButton;
    private LinearLayout emptyLayout;
    private BookLocalStore bookmarkDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, because it uses bookmarkDao, listView and emptyLayout, which
        // only the findViews and setListeners hooks assign.
        setupAdapter();
    }

    private void closeWithAnimation() {
        finish();
        // The custom transition is applied right after finish so the exit animates.
        overridePendingTransition(R.anim.activity_anim, R.anim.out_to_left);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                result = true;
                // Back still reports RESULT_OK but with an empty intent, so the caller receives no
                // pid, pageIndex or offset extras.
                setResult(RESULT_OK, new Intent());
                closeWithAnimation();
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String offset = null;
            String chapterIndex = null;
            try {
                // The cursor is split as chapter:offset before the first semicolon; for example,
                // "4:120;x" gives chapterIndex "4" and offset "120".
                String[] cursor = bookmarks.get(position).getCursor().split(";");
                String chapterIndex_offset = cursor[0];
                String[] index_offset = chapterIndex_offset.split(":");
                chapterIndex = index_offset[0];
                offset = index_offset[1];
            } catch (Exception e) {
                // a malformed cursor leaves the values unset
            }

            Intent intent = new Intent();
            intent.putExtra("pid", chapterIndex);
            intent.putExtra("pageIndex", bookmarks.get(position).getPageIndex());
            // An offset that was not parsed is sent as -1; if only the chapter part parsed, pid is
            // set and offset stays -1, and if nothing parsed pid is null.
            intent.putExtra("offset", offset == null ? -1 : Integer.parseInt(offset));
            setResult(RESULT_OK, intent);
            closeWithAnimation();
        }
    };
    private ModelApplication app;

    private void setupAdapter() {
        loadBookmarks();
        adapter = new BookmarkAdapter(bookmarks);
        adapter.setDeleteListener(new BookmarkAdapter.OnBookmarkDeleteListener() {
            @Override
            public void onDelete(int index) {
                // The mark is read from the list before removal so the store deletes the right
                // entry, and the adapter's checked state is dropped at the same index before the
                // list shifts.
                bookmarkDao.deleteBookmark(bookmarks.get(index));
                adapter.removeCheckedAt(index);
                bookmarks.remove(index);
                adapter.notifyDataSetChanged();
                // Deleting the last mark brings the empty layout back.
                if (bookmarks == null || bookmarks.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
        listView.setAdapter(adapter);
        if (bookmarks == null || bookmarks.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.INVISIBLE);
        }
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            closeWithAnimation();
        }
    };

    private View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each toggle clears the checked rows, flips the icon and redraws, so no selection
            // carries over between modes.
            if (adapter.deleteMode) {
                adapter.resetChecked();
                editButton.setBackgroundResource(R.drawable.read_btn_delete);
                adapter.deleteMode = false;
                adapter.notifyDataSetChanged();
            } else {
                adapter.resetChecked();
                editButton.setBackgroundResource(R.drawable.read_btn_check);
                adapter.deleteMode = true;
                adapter.notifyDataSetChanged();
            }

        }
    };

    private void loadBookmarks() {
        // Reads the static ReadActivity.bookId, so it lists the marks for whatever book that field
        // holds when this screen loads.
        bookmarks = bookmarkDao.getBookmarks(AppPreferences.getUid(), ReadActivity.bookId);
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_read_bookmark);
    }

    @Override
    public TitleBar createTitleBar() {
        // This screen relies on its own back and edit views from the layout rather than a title
        // bar from the base class.
        return null;
    }

    @Override
    public ErrorView createErrorView() {
        return null;
    }

    @Override
    public LoadingView2 createLoadingView() {
        return null;
    }

    @Override
    protected void findViews() {
        app = (ModelApplication) getApplication();
        // The store is created here, before setupAdapter reads bookmarks from it.
        bookmarkDao = new BookLocalStore();

    }

    @Override
    protected void setListeners() {
        // View lookups live in this hook; updateUI attaches listeners to these fields, so it must
        // run after this hook.
        listView = (ListView) findViewById(R.id.mark_list);
        backButton = (ImageView) findViewById(R.id.back);
        editButton = (ImageView) findViewById(R.id.right);
        emptyLayout = (LinearLayout) findViewById(R.id.no_data_lay);
    }

    @Override
    protected void updateUI() {
        backButton.setOnClickListener(backClickListener);
        editButton.setOnClickListener(editClickListener);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press marks the row checked and reveals the delete control directly on
                // that row's view.
                adapter.setChecked(position);
                view.findViewById(R.id.delete).setVisibility(View.VISIBLE);
                // Returning true consumes the long press.
                return true;
            }
        });
    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected void release() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
