/*
 * Wraps any adapter so that each row is a horizontal strip: the adapter's view at the list's full
 * width, with a menu of buttons laid out past its right edge and shown by scrolling the row
 * sideways. onTouchEvent watches each gesture. A mostly sideways drag past the touch slop on a row
 * slides that row, and the release snaps it open or shut at half the menu's width. The list keeps
 * the touched row and the open row in fields, and touching any other row first closes the open
 * one. The creator is asked each time the adapter builds a row, so rows built before
 * setMenuCreator keep their menu until they are bound again.
 */
package com.obdera.accmobile.exam.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list whose rows slide left to show a menu of buttons (the creator fills it); a tap on a button
 * tells the listener its row and index, and the row closes unless the listener returns true.
 */
public class SwipeMenuListView extends ListView {

    /**
     * Returning true keeps the row open after a tap on a menu button; returning false, or having
     * no listener at all, slides it shut. index is the button's place in the menu, counted from 0.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * The platform's distance in pixels that a finger must travel before a move can count as a
     * drag; it is fixed when the list is made.
     */
    private final int touchSlop;
    /**
     * Where the current gesture went down, in list coordinates; every move is measured from here.
     */
    private float downX;
    private float downY;
    /**
     * True once the gesture has been taken as a sideways drag of touchedRow; from then on, the
     * list's own scrolling gets no moves.
     */
    private boolean swiping;
    /**
     * The row under the finger at the down event, or null when the finger went down on no row or
     * on a view that is not a swipe row.
     */
    private SwipeRow touchedRow;
    /**
     * The row left open by the last drag, or null; only one row is tracked as open.
     */
    private SwipeRow openRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Every row of the given adapter goes through MenuAdapter, so the list holds the wrapper,
        // not the adapter passed in.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /** With no height bound (in a scrolling list's header), the list is as high as all its rows, not its first. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // Shifting by two keeps the size within the bits a MeasureSpec has for a size; AT_MOST
            // lets ListView measure its rows and stop at their total.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // A new gesture: forget any earlier drag and find the row under the finger.
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                swiping = false;
                // pointToPosition gives -1 when no row is under the finger; getChildAt then gets a
                // negative index and returns null, so touchedRow becomes null.
                int position = pointToPosition((int) downX, (int) downY);
                View child = getChildAt(position - getFirstVisiblePosition());
                touchedRow = child instanceof SwipeRow ? (SwipeRow) child : null;
                // Touching the open row keeps it open, so a drag can push it back; touching
                // anywhere else closes it first.
                if (openRow != null && openRow != touchedRow) {
                    openRow.close();
                    openRow = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                // A drag is claimed only when the sideways distance passes the slop and beats the
                // vertical distance, so a mostly vertical move stays a list scroll.
                if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    // With no row under the finger the drag is not claimed, and later moves go to
                    // the list.
                    swiping = touchedRow != null;
                }
                if (swiping) {
                    // The row's scroll is the finger's leftward travel, plus the menu's width when
                    // the row started open. With a 200-pixel menu, a closed row dragged 80 left
                    // gives slide(80), and the open row dragged 50 right gives slide(150).
                    // Returning true keeps the move from the list.
                    touchedRow.slide(-dx + (touchedRow == openRow ? touchedRow.menuWidth() : 0));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // The row opens only past half the menu: with a 200-pixel menu, a scroll of
                    // 101 opens it and a scroll of 100 closes it.
                    if (touchedRow.getScrollX() > touchedRow.menuWidth() / 2) {
                        touchedRow.open();
                        openRow = touchedRow;
                    } else {
                        touchedRow.close();
                        openRow = null;
                    }
                    // A copy of the release, turned into a cancel, lets ListView end its own
                    // tracking without treating the drag as a tap on the row; the copy is recycled
                    // after use.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /** A row: the adapter's view at full width, and the menu to its right. */
    private class SwipeRow extends LinearLayout {
        /**
         * Holds the buttons; it is made once per row and refilled whenever the row gets a
         * different menu.
         */
        private final LinearLayout menuView;
        private SwipeMenu menu;
        private View content;
        /**
         * The adapter position from the last bind, read when a button is tapped, so a reused row
         * reports the item it now shows.
         */
        private int position;

        SwipeRow(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            menuView = new LinearLayout(context);
            menuView.setOrientation(HORIZONTAL);
        }

        /**
         * Scrolls back to closed at the end, so a reused row that was left open shows closed.
         * Views are swapped only for a different content view, and buttons are rebuilt only for a
         * different menu object. MenuAdapter makes a new menu on every call, so the buttons are
         * rebuilt on each bind.
         */
        void bind(View newContent, SwipeMenu newMenu, int newPosition) {
            position = newPosition;
            if (content != newContent) {
                removeAllViews();
                content = newContent;
                addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            if (menu != newMenu) {
                menu = newMenu;
                menuView.removeAllViews();
                for (int i = 0; i < menu.getMenuItems().size(); i++) {
                    menuView.addView(button(menu.getMenuItems().get(i), i));
                }
            }
            scrollTo(0, 0);
        }

        /** The content takes the row's width, and the menu its own beyond it (out of sight till the row slides). */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Example: a row offered 1080 pixels with a 300-pixel menu lays out its children in
            // 1380 (content 0 to 1080, menu 1080 to 1380) but reports 1080. content must already
            // be bound, since it is read here.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            content.getLayoutParams().width = width;
            super.onMeasure(MeasureSpec.makeMeasureSpec(width + menuWidth(), MeasureSpec.EXACTLY), heightMeasureSpec);
            setMeasuredDimension(width, getMeasuredHeight());
        }

        private View button(SwipeMenuItem item, final int index) {
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.getTitle());
            // A title size of 0 or less keeps the TextView's own text size.
            if (item.getTitleSize() > 0) {
                button.setTextSize(item.getTitleSize());
            }
            button.setTextColor(item.getTitleColor());
            button.setBackground(item.getBackground());
            button.setLayoutParams(new LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position and menu are read when the tap happens, not when the button was
                    // made.
                    boolean keepOpen = onMenuItemClickListener != null
                            && onMenuItemClickListener.onMenuItemClick(position, menu, index);
                    if (!keepOpen) {
                        close();
                        openRow = null;
                    }
                }
            });
            return button;
        }

        int menuWidth() {
            // A row that has not been bound yet has no menu, and so no width to slide.
            return menu == null ? 0 : menu.getWidth();
        }

        void slide(float x) {
            // Clamps the scroll to between 0 and menuWidth, so the content can neither move right
            // of its place nor show more than the menu; fractional pixels are dropped.
            scrollTo((int) Math.max(0, Math.min(menuWidth(), x)), 0);
        }

        void open() {
            scrollTo(menuWidth(), 0);
        }

        void close() {
            scrollTo(0, 0);
        }
    }

    /** Hands on the given adapter's rows, each in a row with its menu. */
    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A reused view becomes this row only if it is a SwipeRow; any other view, or none,
            // gets a new row.
            SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : new SwipeRow(getContext());
            // The wrapped adapter is offered the row's old content, so it can reuse its own view
            // rather than the SwipeRow.
            View content = adapter.getView(position, row.content, row);
            // A fresh menu on each call, filled by the creator when one is set.
            SwipeMenu menu = new SwipeMenu();
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            row.bind(content, menu, position);
            return row;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers are registered on the wrapped adapter, so its data-change notices reach
            // the list directly.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
