// Stand-in for the LRecyclerView library (not served by any registry): a RecyclerView that calls
// its refresh listener when pulled down at the top, and its load-more listener when scrolled to
// the end, showing a load-more footer (loading or no-more text) below the items.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

public class LRecyclerView extends RecyclerView {

    /** Scrolling callbacks: the accumulated scroll distances and the direction of each move. */
    public interface LScrollListener {
        void onScrollUp();

        void onScrollDown();

        void onScrolled(int distanceX, int distanceY);

        void onScrollStateChanged(int state);
    }

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private LScrollListener scrollListener;
    private LRecyclerViewAdapter wrapAdapter;
    private boolean pullRefreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingData;
    private boolean noMore;
    private String loadingHint = "正在加载...";
    private String noMoreHint = "已经全部为你呈现了";
    private String noNetworkHint = "网络不给力啊，点击再试一次吧";
    private int footerHintColor;
    private int footerBackgroundColor;
    private int refreshProgressStyle;
    private int loadingMoreProgressStyle;
    private int arrowImageResource;
    private int headerIndicatorColor;
    private int headerHintColor;
    private int headerBackgroundColor;
    private TextView footerView;
    private float downY = -1;
    private int distanceX;
    private int distanceY;

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(newState);
                }
                if (newState == SCROLL_STATE_IDLE) {
                    loadMoreIfAtEnd();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                distanceX += dx;
                distanceY += dy;
                if (distanceY < 0) {
                    distanceY = 0;
                }
                if (scrollListener != null) {
                    if (dy > 0) {
                        scrollListener.onScrollUp();
                    } else if (dy < 0) {
                        scrollListener.onScrollDown();
                    }
                    scrollListener.onScrolled(distanceX, distanceY);
                }
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = adapter instanceof LRecyclerViewAdapter ? (LRecyclerViewAdapter) adapter : null;
        super.setAdapter(adapter);
        updateFooter();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setLScrollListener(LScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
        if (!enabled) {
            noMore = false;
        }
        updateFooter();
    }

    /** Ends a refresh or a load of more items; pageSize is the size of the page just loaded. */
    public void refreshComplete(int pageSize) {
        refreshing = false;
        loadingData = false;
        updateFooter();
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingData = false;
        updateFooter();
    }

    /** Starts a refresh as if the list had been pulled down. */
    public void refresh() {
        if (refreshing || !pullRefreshEnabled || refreshListener == null) {
            return;
        }
        refreshing = true;
        noMore = false;
        scrollToPosition(0);
        updateFooter();
        refreshListener.onRefresh();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshProgressStyle(int style) {
        this.refreshProgressStyle = style;
    }

    public void setLoadingMoreProgressStyle(int style) {
        this.loadingMoreProgressStyle = style;
    }

    public void setArrowImageView(int resId) {
        this.arrowImageResource = resId;
    }

    /** Colours (resource ids) of the refresh header's indicator, text and background. */
    public void setHeaderViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        this.headerIndicatorColor = indicatorColor;
        this.headerHintColor = hintColor;
        this.headerBackgroundColor = backgroundColor;
    }

    /** Colours (resource ids) of the load-more footer's indicator, text and background. */
    public void setFooterViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        this.footerHintColor = hintColor;
        this.footerBackgroundColor = backgroundColor;
        updateFooter();
    }

    /** Texts of the load-more footer while loading, when there is no more, and on a network error. */
    public void setFooterViewHint(String loading, String noMore, String noNetwork) {
        this.loadingHint = loading;
        this.noMoreHint = noMore;
        this.noNetworkHint = noNetwork;
        updateFooter();
    }

    /** Where a pull starts that starts on a tappable row: the row takes the down, the list sees it only here. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float pulled = downY < 0 ? 0 : event.getY() - downY;
                downY = -1;
                if (pulled > ViewConfiguration.get(getContext()).getScaledTouchSlop() * 4 && atTop()) {
                    refresh();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The first row (the empty refresh header) is shown at the top. The scroll offset would not tell: the list
     * estimates it from the rows' mean height, so the empty first row leaves it above 0 at the very top.
     */
    private boolean atTop() {
        View first = getChildAt(0);
        return first == null || getChildAdapterPosition(first) == 0 && first.getTop() >= getPaddingTop();
    }

    private void loadMoreIfAtEnd() {
        if (loadMoreListener == null || !loadMoreEnabled || loadingData || refreshing || noMore) {
            return;
        }
        LayoutManager manager = getLayoutManager();
        Adapter adapter = getAdapter();
        if (manager == null || adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        int last;
        if (manager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) manager).findLastCompletelyVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) manager).findLastCompletelyVisibleItemPositions(null);
            last = 0;
            for (int position : positions) {
                last = Math.max(last, position);
            }
        } else {
            return;
        }
        // the load-more footer is GONE while idle (no height), and a screen's footer inflated with no parent has none, so at the end
        // of a long list they are never seen: the last row above the footers counts, once wholly shown (under a row the list's bottom
        // cuts off the footers are not laid out: not the end, as the library has it); a list whose rows are all laid out (they fit
        // the screen) is not at its end, as the library has it (more items than children)
        if (last >= adapter.getItemCount() - (wrapAdapter != null ? 2 + wrapAdapter.getFooterViewsCount() : 1) && manager.getItemCount() > manager.getChildCount()) {
            loadingData = true;
            updateFooter();
            loadMoreListener.onLoadMore();
        }
    }

    private void updateFooter() {
        if (wrapAdapter == null) {
            return;
        }
        if (!loadMoreEnabled) {
            wrapAdapter.setLoadMoreFooter(null);
            return;
        }
        if (footerView == null) {
            footerView = new TextView(getContext());
            footerView.setGravity(Gravity.CENTER);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            footerView.setPadding(padding, padding, padding, padding);
            footerView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (footerHintColor != 0) {
            footerView.setTextColor(getResources().getColor(footerHintColor));
        }
        if (footerBackgroundColor != 0) {
            footerView.setBackgroundColor(getResources().getColor(footerBackgroundColor));
        }
        String text = noMore ? noMoreHint : loadingData ? loadingHint : "";
        footerView.setText(text);
        footerView.setVisibility(text.isEmpty() ? GONE : VISIBLE);
        if (wrapAdapter.loadMoreFooter != footerView) {
            wrapAdapter.setLoadMoreFooter(footerView);
        }
    }
}
