/*
 * Shows one page of an e-book and turns pages when the user drags horizontally, with no animation,
 * a sliding animation or a curl animation. Three page slots (1 previous, 2 current, 3 next) hold
 * rendered bitmaps and overlays; setPageIndex moves them between slots instead of rendering again.
 * onTouchEvent tracks the drag in dragOffset and, on release, either turns at once, starts the
 * settleScroll/handler loop, or hands off to PageRenderer, whose scroller computeScroll polls
 * until the turn is committed. The reading position lives in the static htmlIndex and pageIndex,
 * so every instance shares it. The view also saves reading progress, toggles bookmarks through
 * pendingIds, and opens or downloads tapped images, redrawing the slot that covers a newly loaded
 * image.
 */
package com.obdera.accmobile.ebook.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.ebook.render.PageRenderer;
import com.obdera.accmobile.ebook.db.BookLocalStore;
import com.obdera.accmobile.ebook.element.ImageContent;
import com.obdera.accmobile.ebook.element.TextElement;
import com.obdera.accmobile.ebook.element.ContentElement;
import com.obdera.accmobile.ebook.entity.BookCatalog;
import com.obdera.accmobile.ebook.entity.Bookmark;
import com.obdera.accmobile.ebook.entity.Page;
import com.obdera.accmobile.ebook.entity.PageOverlay;
import com.obdera.accmobile.ebook.entity.PageSlot;
import com.obdera.accmobile.ebook.entity.ReadAction;
import com.obdera.accmobile.ebook.entity.ReadPosition;
import com.obdera.accmobile.ebook.entity.ReadStyle;
import com.obdera.accmobile.ebook.setting.ReadSettings;
import com.obdera.accmobile.ebook.manager.ReadDataManager;
import com.obdera.accmobile.ebook.ui.ReadActivity;
import com.obdera.accmobile.exam.newexam.util.ImageZoomAct;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 阅读视图组件
 */
@SuppressLint("NewApi")
public class ReadView extends View implements GestureDetector.OnGestureListener,
		ReadDataManager.DataLoadListener {

	/**
	 * Read only by logDebug and set to false by resetDebug.
	 */
	@Deprecated
	public static boolean isDebug = false;

	/**
	 * 当前页码
	 */
	private static int pageIndex = 0;
	/**
	 * 当前页内容的html索引
	 */
	private static int htmlIndex = 0;

	/**
	 * Used only to draw the still current page in onDraw; drawPage creates its own Paint for each
	 * bitmap.
	 */
	private Paint paint;
	/**
	 * Horizontal drag distance in pixels from downX. A positive value means a drag toward the
	 * previous page, a negative value a drag toward the next page, and 0 means no drag is active.
	 * Once a drag starts, the move handlers keep the sign fixed for the rest of the gesture.
	 */
	public int dragOffset = 0;
	/**
	 * Bookmark positions found on the current page by isPageBookmarked, each followed by ';'. A
	 * non-empty value marks the page as bookmarked and makes addNote delete these entries instead
	 * of adding one. Every page turn resets it to empty.
	 */
	public String pendingIds = "";
	/**
	 * Bookmark positions ("blockId:offset") for the current html index, loaded lazily when null.
	 * It is set to null whenever the html index changes so that the next check reloads it.
	 */
	public List<String> bookmarkPids;
	/**
	 * Draws the curl animation and owns the scroller that computeScroll polls.
	 */
	private PageRenderer renderer;
	/**
	 * Receives the events that reach the end of onTouchEvent and the release after a long press;
	 * onLongPress is the only callback that does any work.
	 */
	private GestureDetector gestureDetector;
	/**
	 * nextPage and previousPage call this without a null check, so it must be set before any page
	 * can turn.
	 */
	ReadViewActionListener listener;
	/**
	 * When null, isActionEnabled reports true.
	 */
	ReadCallback callback;
	/**
	 * False while the renderer's scroller is still moving; onDraw draws the still current page
	 * only when this is true.
	 */
	boolean scrollDone = true;
	BookLocalStore bookmarkManager = new BookLocalStore();

	/**
	 * Point of the ACTION_DOWN that started the gesture; all drag offsets and slop checks are
	 * measured from it.
	 */
	private int downX, downY;
	/**
	 * Set by onLongPress. While it is set, moves are swallowed and the release only clears it,
	 * with no tap and no turn.
	 */
	private boolean longPressed = false;
	/**
	 * Largest horizontal and vertical distance from the down point in this gesture, reset on each
	 * DOWN. If either reaches slop * scale, the release does not count as a tap.
	 */
	private int maxDx = 0, maxDy = 0;

	/**
	 * Offset last drawn in sliding mode, so a move that leaves dragOffset unchanged causes no
	 * redraw.
	 */
	private int lastOffset = 0;
	/**
	 * One of the REQ_ANIM_* values; init replaces the default (curl) with the stored setting.
	 */
	private int animType = 2;

	/**
	 * Delivering REQ_MSG_SCROLLDONE calls settleScroll again, so the two form a loop that steps
	 * the sliding animation once per message until it ends. The two failure messages show a toast.
	 * Senders remove any pending copy and post with a 300 ms delay, so repeated moves against the
	 * first or last page produce one toast.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == REQ_MSG_SCROLLDONE) {
				settleScroll();
			} else if (msg.what == REQ_MSG_SCROLL_FAILED) {
				Toast.makeText(getContext(), "已经是第一页", Toast.LENGTH_SHORT)
						.show();
			} else if (msg.what == REQ_MSG_TURN_FAILED) {
				Toast.makeText(getContext(), "已经是最后一页", Toast.LENGTH_SHORT)
						.show();
			}

		}
	};

	/**
	 * Drag threshold before scaling, multiplied by ReadStyle.scale wherever it is used; at scale 2
	 * a finger must move 20 px before a drag starts.
	 */
	private int slop = 10;

	/**
	 * 为true时忽略本次手势余下的触屏事件
	 */
	private boolean ignoreEvents = false;

	/**
	 * Each constructor stores the context, creates the paint and runs init.
	 */
	public ReadView(Context context) {
		super(context);
		// The field must be set before init, because init passes it to the GestureDetector.
		this.context = context;
		this.paint = new Paint();
		this.init();
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 * @param attrs
	 */
	public ReadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.paint = new Paint();
		this.init();
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public ReadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.paint = new Paint();
		this.init();
	}

	/**
	 * 获取当前页内容的html索引
	 * 
	 * @return
	 */
	public static int getHtmlIndex() {
		// A negative stored value is reset to 0 and written back, so callers never get a negative
		// index.
		if (htmlIndex < 0) {
			htmlIndex = 0;
		}
		return htmlIndex;
	}

	/**
	 * 设定html索引
	 * 
	 * @param index
	 *            html索引
	 */
	public void setHtmlIndex(int index) {
		// A negative index becomes 0; for example, previousPage on the first html asks for -1 and
		// stays at 0. This only changes the shared index; callers follow it with setPageIndex,
		// which reloads the slots.
		if (ReadView.htmlIndex != index) {
			if (index < 0) {
				index = 0;
			}
			ReadView.htmlIndex = index;
		}
	}

	/**
	 * 获取当前页码
	 * 
	 * @return
	 */
	public static int getPageIndex() {
		return pageIndex;
	}

	/**
	 * 设定当前页码及页码内容索引
	 * 
	 * @param index
	 */
	public void setPageIndex(int index) {

		// Any exception while reading the catalog or loading slots is printed and dropped, and
		// state that was already changed stays as it is.
		try {
			// The context is cast to Activity; a context of another type throws and is caught
			// below. While the activity is finishing, nothing is changed.
			if (((Activity) getContext()).isFinishing()) {
			} else {
				if (index < 0) {
					index = 0;
				}
				ReadView.pageIndex = index;
				if (htmlIndex < 0 || pageIndex < 0) {
					PageOverlay.clearAll();
					PageSlot.get(1).clear();
					PageSlot.get(2).clear();
					PageSlot.get(3).clear();
					PageSlot.get(1)
							.load(getContext(), htmlIndex, pageIndex, null, null);
					PageSlot.get(2)
							.load(getContext(), htmlIndex, pageIndex, null, null);
					PageSlot.get(3)
							.load(getContext(), htmlIndex, pageIndex, null, null);
				} else {
					// Positions 1 to 3 are updated before the slots load. Position 2 is the
					// current html. Position 1 is the previous html only on page 0 and otherwise
					// copies 2. Position 3 is the next html only on the last page and otherwise
					// copies 2. For example, html 4 page 0 of 5 pages sets 1 to html 3 and both 2
					// and 3 to html 4.
					ReadPosition.getInstance(2).setIndex(getUid(), getHtmlIndex());
					if (pageIndex == 0) {
						ReadPosition.getInstance(1).setIndex(getUid(),
								getHtmlIndex() - 1);
					} else {
						ReadPosition.getInstance(1).copyFrom(ReadPosition.getInstance(2));
					}
					// The last page index is the break count minus 1; with 5 breaks the last page
					// is 4.
					if (pageIndex == BookCatalog.getInstance()
							.getPages().get(htmlIndex)
							.loadPageBreaks(getContext()).size() - 1) {
						ReadPosition.getInstance(3).setIndex(getUid(),
								getHtmlIndex() + 1);
					} else {
						ReadPosition.getInstance(3).copyFrom(ReadPosition.getInstance(2));
					}
					// The branches below compare the new position with what the slots already hold
					// and reuse ready bitmaps and overlays where they can. A slot that is not
					// ready gives null instead of its bitmap and overlay.
					PageSlot p1 = PageSlot.get(1);
					PageSlot p2 = PageSlot.get(2);
					PageSlot p3 = PageSlot.get(3);
					// The new page was the previous slot, so this is a turn back by one. Overlays
					// shift toward slot 3 and overlay 1 is reset. Slot 3 takes slot 2's content
					// and slot 2 takes slot 1's before slot 1 loads again; this order keeps each
					// source from being overwritten before it is copied.
					if (p1.htmlIndex == htmlIndex && p1.pageIndex == pageIndex) {
						PageOverlay.setInstance(3, PageOverlay.getInstance(2));
						PageOverlay.setInstance(2, PageOverlay.getInstance(1));
						PageOverlay.resetInstance(1);
						p3.clear();
						p3.load(getContext(), htmlIndex, pageIndex,
								p2.state == PageSlot.STATE_READY ? p2.bitmap : null,
										p2.state == PageSlot.STATE_READY ? p2.getOverlay() : null);
						p2.load(getContext(), htmlIndex, pageIndex,
								p1.state == PageSlot.STATE_READY ? p1.bitmap : null,
										p1.state == PageSlot.STATE_READY ? p1.getOverlay() : null);
						p1.load(getContext(), htmlIndex, pageIndex, null, null);
					} else if (p2.htmlIndex == htmlIndex && p2.pageIndex == pageIndex) {
						PageOverlay.clearAll();
						p1.clear();
						p2.clear();
						p3.clear();
						p1.load(getContext(), htmlIndex, pageIndex, null, null);
						p2.load(getContext(), htmlIndex, pageIndex, null, null);
						p3.load(getContext(), htmlIndex, pageIndex, null, null);
					} else if (p3.htmlIndex == htmlIndex && p3.pageIndex == pageIndex) {
						PageOverlay.setInstance(1, PageOverlay.getInstance(2));
						PageOverlay.setInstance(2, PageOverlay.getInstance(3));
						PageOverlay.resetInstance(3);
						p1.clear();
						p1.load(getContext(), htmlIndex, pageIndex,
								p2.state == PageSlot.STATE_READY ? p2.bitmap : null,
										p2.state == PageSlot.STATE_READY ? p2.getOverlay() : null);
						p2.load(getContext(), htmlIndex, pageIndex,
								p3.state == PageSlot.STATE_READY ? p3.bitmap : null,
										p3.state == PageSlot.STATE_READY ? p3.getOverlay() : null);
						p3.load(getContext(), htmlIndex, pageIndex, null, null);
					} else if (p3.htmlIndex == htmlIndex && p3.pageIndex == pageIndex - 1
							&& pageIndex >= 1) {
						PageOverlay.setInstance(1, PageOverlay.getInstance(3));
						PageOverlay.resetInstance(2);
						PageOverlay.resetInstance(3);
						p1.clear();
						p2.clear();
						p1.load(getContext(), htmlIndex, pageIndex,
								p3.state == PageSlot.STATE_READY ? p3.bitmap : null,
										p3.state == PageSlot.STATE_READY ? p3.getOverlay() : null);
						p2.load(getContext(), htmlIndex, pageIndex, null, null);
						p3.load(getContext(), htmlIndex, pageIndex, null, null);
					} else if (p1.htmlIndex == htmlIndex && p1.pageIndex == pageIndex + 1) {
						PageOverlay.setInstance(3, PageOverlay.getInstance(1));
						PageOverlay.resetInstance(1);
						PageOverlay.resetInstance(2);
						p3.clear();
						p2.clear();
						p3.load(getContext(), htmlIndex, pageIndex,
								p1.state == PageSlot.STATE_READY ? p1.bitmap : null,
										p1.state == PageSlot.STATE_READY ? p1.getOverlay() : null);
						p1.load(getContext(), htmlIndex, pageIndex, null, null);
						p2.load(getContext(), htmlIndex, pageIndex, null, null);
					} else {
						PageOverlay.clearAll();
						p1.clear();
						p2.clear();
						p3.clear();
						p1.load(getContext(), htmlIndex, pageIndex, null, null);
						p2.load(getContext(), htmlIndex, pageIndex, null, null);
						p3.load(getContext(), htmlIndex, pageIndex, null, null);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化
	 */
	private void init() {
		// Forces software drawing for this view on API 11 and later; older versions have no layer
		// types.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		// Registers this view as the data manager's listener so that onImageLoaded is called;
		// release removes it.
		ReadDataManager.getInstance().setListener(this);
		// The style is read once here; setAnimType changes it afterwards.
		animType = ReadSettings.getInstance().getAnimType();
		dragOffset = 0;
		renderer = new PageRenderer(getContext());
		gestureDetector = new GestureDetector(context, this);
	}

	/**
	 * 更新屏幕绘制事件的处理
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (!BookCatalog.isPageAvailable(getContext(), htmlIndex, pageIndex)) {
			/**
			 * 如果当前页没有可显示内容，那么交由系统默认绘制布局
			 */
			super.onDraw(canvas);
			return;
		}

		// During a drag, drawPage composes the frame. Otherwise the current slot's bitmap is drawn
		// at the origin only when it is ready, not recycled, and no curl scroll is running. If the
		// current slot is not ready, the method returns without calling super.onDraw.
		if (dragOffset != 0) {
			drawPage(canvas, dragOffset);
		} else {
			if (PageSlot.get(2).state == PageSlot.STATE_READY
					&& PageSlot.get(2).bitmap != null) {
				if (this.scrollDone) {
					if (!PageSlot.get(2).bitmap.isRecycled()) {
						canvas.drawBitmap(PageSlot.get(2).bitmap, 0, 0, paint);
					}
				}
			} else {
				return;
			}
		}
		super.onDraw(canvas);
	}
	/**
	 * 绘制页面
	 *
	 * @param canvas
	 */
	private Bitmap currentBitmap, nextBitmap;
	/**
	 * For a positive drag the previous page (currentBitmap) is shifted left by one screen width;
	 * on a 1080 px screen, dragx 100 draws it at -980, showing only its right 100 px. For a
	 * negative drag the current page moves left with the finger and uncovers nextBitmap
	 * underneath. The curl style delegates all drawing to the renderer.
	 */
	private void drawPage(Canvas canvas, int dragx) {
		int curx = dragx;
		if (curx > 0) {
			curx = curx - ReadStyle.screenWidth;
		}
		if (animType == REQ_ANIM_WIDGET) {
			if (nextBitmap != null && !nextBitmap.isRecycled())
				canvas.drawBitmap(nextBitmap, 0, 0, new Paint());
			if (currentBitmap != null && !currentBitmap.isRecycled())
				canvas.drawBitmap(currentBitmap, curx, 0, new Paint());
		} else if (animType == REQ_ANIM_CIRCLE) {
			renderer.draw(canvas);
		}
	}

	/**
	 * 触屏事件的处理
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A DOWN clears the flag and then falls through to normal handling.
		if (this.ignoreEvents) {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				this.ignoreEvents = false;
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
				this.ignoreEvents = false;
			}
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			maxDx = 0;
			maxDy = 0;
		}
		// A new touch arrives while a previous drag is still active. In the no-animation and
		// sliding modes the DOWN is rejected, so the view gets no more events for this gesture. In
		// curl mode the scroller is stopped and its turn is committed when the scroller's target
		// has the same sign as the drag, so the new gesture starts from a settled page.
		if (event.getAction() == MotionEvent.ACTION_DOWN && dragOffset != 0) {
			if (animType != REQ_ANIM_CIRCLE) {
				return false;
			}
			if (PageSlot.get(2).state == PageSlot.STATE_READY
					|| PageSlot.get(2).state == PageSlot.STATE_UNAVAILABLE) {
				renderer.stopScroll();
				this.scrollDone = true;
				if (dragOffset > 0 && renderer.scroller.getFinalX() > 0) {
					previousPage();
				} else if (dragOffset < 0 && renderer.scroller.getFinalX() < 0) {
					nextPage();
				}
				dragOffset = 0;
				lastOffset = 0;
			}
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int) event.getX();
			downY = (int) event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// The detector still gets this release so it can reset its long-press state; no tap or
			// turn follows.
			if (longPressed) {
				longPressed = false;
				gestureDetector.onTouchEvent(event);
				return false;
			} else if (dragOffset == 0) {
				if (!(maxDx >= slop * ReadStyle.scale || maxDy >= slop
						* ReadStyle.scale)) {
					if (!handleImageTap(
							PageOverlay.getInstance().hitTest(getContext(), (int) event.getX(),
									(int) event.getY()), (int) event.getY())) {
						if (listener != null) {
							listener.onCenterTap();
						}
					}
				}
			} else if (animType == REQ_ANIM_WIDGET) {
				settleScroll();
			} else if (animType == REQ_ANIM_CIRCLE) {
				renderer.handleTouch(this, event, dragOffset);
			} else {
				// With no animation, the release turns at once in the drag's direction.
				if (dragOffset < 0) {
					// Purchase gate: on a book that is not bought, a forward move from the last
					// page of an html whose next html is not cached turns nothing and calls
					// onPageChange(true). The check pageBreaks.size() - 1 <= pageIndex means "on
					// the last page"; for example 3 breaks and page 2.
					if (!ReadActivity.isBuy
							&& (BookCatalog.getInstance().getPages()
									.get(htmlIndex).pageBreaks.size() - 1) <= pageIndex
							&& BookCatalog.getInstance().getPages().size() > htmlIndex + 1
							&& !BookCatalog.getInstance().getPages()
									.get(htmlIndex + 1).cached) {
						this.listener.onPageChange(true);
						scrollDone = true;
						dragOffset = 0;
						lastOffset = 0;
						return false;
					}
					this.nextPage();
				} else if (dragOffset > 0) {
					this.previousPage();
				}
				dragOffset = 0;
				lastOffset = 0;
				this.invalidate();
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (longPressed) {
				return true;
			}
			maxDx = (int) (maxDx > Math.abs(downX - event.getX()) ? maxDx : Math
					.abs(downX - event.getX()));
			maxDy = (int) (maxDy > Math.abs(downY - event.getY()) ? maxDy : Math
					.abs(downY - event.getY()));

			// A drag starts only after the finger passes the slop, and only if the neighbouring
			// slot is ready or unavailable. STATE_NONE means there is no page on that side, so a
			// delayed "first page" or "last page" toast is queued instead.
			if (animType == REQ_ANIM_NONE) {
				if (dragOffset == 0) {
					if (event.getX() - downX > slop * ReadStyle.scale) {
						if (PageSlot.get(1).state == PageSlot.STATE_READY
								|| PageSlot.get(1).state == PageSlot.STATE_UNAVAILABLE) {
							dragOffset = (int) (event.getX() - downX);
						} else if (PageSlot.get(1).state == PageSlot.STATE_NONE) {
							handler.removeMessages(REQ_MSG_SCROLL_FAILED);
							handler.sendEmptyMessageDelayed(REQ_MSG_SCROLL_FAILED, 300);
							return false;
						}
					} else if (event.getX() - downX < -slop * ReadStyle.scale) {
						if (PageSlot.get(3).state == PageSlot.STATE_READY
								|| PageSlot.get(3).state == PageSlot.STATE_UNAVAILABLE) {
							dragOffset = (int) (event.getX() - downX);
						} else if (PageSlot.get(3).state == PageSlot.STATE_NONE) {
							handler.removeMessages(REQ_MSG_TURN_FAILED);
							handler.sendEmptyMessageDelayed(REQ_MSG_TURN_FAILED, 300);
							return false;
						}
					}
				} else {
					// Keeps the direction fixed: if a drag that started to the right moves back
					// past the down point, the raw value -5 becomes 1, so the gesture still counts
					// as a backward turn.
					if (dragOffset > 0) {
						dragOffset = (int) (event.getX() - downX);
						if (dragOffset <= 0) {
							dragOffset = 1;
						}
					} else if (dragOffset < 0) {
						dragOffset = (int) (event.getX() - downX);
						if (dragOffset >= 0) {
							dragOffset = -1;
						}
					}
				}
			} else if (animType == REQ_ANIM_WIDGET) {
				// A backward drag slides the previous page (slot 1) in over the current one. A
				// forward drag slides the current page (slot 2) away and uncovers slot 3.
				if (dragOffset == 0) {
					if (event.getX() - downX > slop * ReadStyle.scale) {
						if (PageSlot.get(1).state == PageSlot.STATE_READY
								|| PageSlot.get(1).state == PageSlot.STATE_UNAVAILABLE) {
							this.currentBitmap = PageSlot.get(1).bitmap;
							this.nextBitmap = PageSlot.get(2).bitmap;
							dragOffset = (int) (event.getX() - downX);
						} else if (PageSlot.get(1).state == PageSlot.STATE_NONE) {
							handler.removeMessages(REQ_MSG_SCROLL_FAILED);
							handler.sendEmptyMessageDelayed(REQ_MSG_SCROLL_FAILED, 300);
							return false;
						}
					} else if (event.getX() - downX < -slop * ReadStyle.scale) {
						// Same purchase gate as on release. It is checked here before the next
						// slot's state, and it also sets ignoreEvents so the rest of the gesture
						// is dropped.
						if (!ReadActivity.isBuy
								&& (BookCatalog.getInstance().getPages()
										.get(htmlIndex).pageBreaks.size() - 1) <= pageIndex
								&& BookCatalog.getInstance().getPages().size() > htmlIndex + 1
								&& !BookCatalog.getInstance().getPages()
										.get(htmlIndex + 1).cached) {
							this.listener.onPageChange(true);
							scrollDone = true;
							dragOffset = 0;
							lastOffset = 0;
							this.ignoreEvents = true;
							return false;
						}
						if (PageSlot.get(3).state == PageSlot.STATE_READY
								|| PageSlot.get(3).state == PageSlot.STATE_UNAVAILABLE) {
							this.currentBitmap = PageSlot.get(2).bitmap;
							this.nextBitmap = PageSlot.get(3).bitmap;
							dragOffset = (int) (event.getX() - downX);
						} else if (PageSlot.get(3).state == PageSlot.STATE_NONE) {
							handler.removeMessages(REQ_MSG_TURN_FAILED);
							handler.sendEmptyMessageDelayed(REQ_MSG_TURN_FAILED, 300);
							return false;
						}
					}
				} else {
					if (dragOffset > 0) {
						dragOffset = (int) (event.getX() - downX);
						if (dragOffset <= 0) {
							dragOffset = 1;
						}
					} else if (dragOffset < 0) {
						dragOffset = (int) (event.getX() - downX);
						if (dragOffset >= 0) {
							dragOffset = -1;
						}
					}
				}
				// Redraws only when the offset changed, so purely vertical moves cause no redraw.
				if (this.lastOffset != dragOffset) {
					this.lastOffset = dragOffset;
					this.invalidate();
				}
			} else if (animType == REQ_ANIM_CIRCLE) {
				// In curl mode a neighbour in STATE_UNAVAILABLE turns at once without animation
				// and drops the rest of the gesture; a ready neighbour starts the curl from this
				// point.
				if (dragOffset == 0) {
					if (event.getX() - downX > slop * ReadStyle.scale) {
						if (PageSlot.get(1).state == PageSlot.STATE_READY
								|| PageSlot.get(1).state == PageSlot.STATE_UNAVAILABLE) {
							if(PageSlot.get(1).state == PageSlot.STATE_UNAVAILABLE){
								previousPage();
								this.invalidate();
								this.ignoreEvents = true;
								return false;
							}
							this.currentBitmap = PageSlot.get(1).bitmap;
							this.nextBitmap = PageSlot.get(2).bitmap;
							dragOffset = (int) (event.getX() - downX);
							// The renderer gets the page pair only when both bitmaps exist; the
							// start point and touch are passed on in either case.
							if(currentBitmap != null && nextBitmap != null){
								renderer.setBitmaps(currentBitmap, nextBitmap);
							this.invalidate();
							}
							renderer.setStartPoint(event.getX(), event.getY(), dragOffset);
							renderer.handleTouch(this, event, dragOffset);
						} else if (PageSlot.get(1).state == PageSlot.STATE_NONE) {
							handler.removeMessages(REQ_MSG_SCROLL_FAILED);
							handler.sendEmptyMessageDelayed(
									REQ_MSG_SCROLL_FAILED, 300);
							return false;
						}
					} else if (event.getX() - downX < -slop * ReadStyle.scale) {
						if (PageSlot.get(3).state == PageSlot.STATE_READY
								|| PageSlot.get(3).state == PageSlot.STATE_UNAVAILABLE) {
							// Here the purchase gate runs only after the next slot was found ready
							// or unavailable, so a missing next page shows the "last page" toast
							// instead.
							if (!ReadActivity.isBuy
									&& (BookCatalog.getInstance().getPages()
											.get(htmlIndex).pageBreaks.size() - 1) <= pageIndex
									&& BookCatalog.getInstance().getPages().size() > htmlIndex + 1
									&& !BookCatalog.getInstance().getPages()
											.get(htmlIndex + 1).cached) {
								this.listener.onPageChange(true);
								scrollDone = true;
								dragOffset = 0;
								lastOffset = 0;
								this.ignoreEvents = true;
								return false;
							}
							if(PageSlot.get(3).state == PageSlot.STATE_UNAVAILABLE){
								nextPage();
								this.invalidate();
								this.ignoreEvents = true;
								return false;
							}
							
							this.currentBitmap = PageSlot.get(2).bitmap;
							this.nextBitmap = PageSlot.get(3).bitmap;
							dragOffset = (int) (event.getX() - downX);
							if(currentBitmap != null && nextBitmap != null){
								renderer.setBitmaps(currentBitmap, nextBitmap);
							this.invalidate();
							}
							renderer.setStartPoint(event.getX(), event.getY(), dragOffset);
							renderer.handleTouch(this, event, dragOffset);
						} else if (PageSlot.get(3).state == PageSlot.STATE_NONE) {
							handler.removeMessages(REQ_MSG_TURN_FAILED);
							handler.sendEmptyMessageDelayed(REQ_MSG_TURN_FAILED, 300);
							return false;
						}
					}
				} else {
					// Each later move keeps the drag's sign and passes the point on to the
					// renderer, which bends the page.
					if (dragOffset > 0) {
						dragOffset = (int) (event.getX() - downX);
						if (dragOffset <= 0) {
							dragOffset = 1;
						}
						renderer.handleTouch(this, event, dragOffset);
					} else if (dragOffset < 0) {
						dragOffset = (int) (event.getX() - downX);
						if (dragOffset >= 0) {
							dragOffset = -1;
						}
						renderer.handleTouch(this, event, dragOffset);
					}
				}
			}
		}
		// Events that reach this point go to the gesture detector and are consumed, which keeps
		// the rest of the gesture coming to this view.
		this.gestureDetector.onTouchEvent(event);
		return true;
	}

	/**
	 * 跳转到下一页
	 */
	public void nextPage() {
		// If the next slot is not ready, the view jumps to page 0 of the next html. Otherwise it
		// moves one page forward in the html or, from the last page, to page 0 of the following
		// html. On the last page of the last html nothing happens and the listener is not called.
		// The html index is always set before setPageIndex, because setPageIndex reads it when it
		// matches slots.
		if (PageSlot.get(3).state != PageSlot.STATE_READY) {
			pendingIds = "";
			bookmarkPids = null;
			setHtmlIndex(htmlIndex + 1);
			setPageIndex(0);
			BookCatalog.getInstance().recycleDistantPages(htmlIndex);
			this.listener.onPageChange(false);
		} else {
			// There are more pages in this html; for example, with 4 breaks, page 2 goes to page
			// 3.
			if ((BookCatalog.getInstance().getPages().get(htmlIndex).pageBreaks
					.size() - 1) > pageIndex) {
				pendingIds = "";
				setPageIndex(pageIndex + 1);
				this.listener.onPageChange(false);
			} else if (BookCatalog.getInstance().getPages().size() - 1 > htmlIndex
					&& BookCatalog.getInstance().getPages().get(htmlIndex).pageBreaks
							.size() > 0) {
				pendingIds = "";
				bookmarkPids = null;
				setHtmlIndex(htmlIndex + 1);
				setPageIndex(0);
				BookCatalog.getInstance().recycleDistantPages(htmlIndex);
				this.listener.onPageChange(false);
			}

		}
	}

	/**
	 * 跳转到前一页
	 */
	public void previousPage() {
		// If the previous slot is not ready, the view moves to page 0 of the previous html, not
		// its last page; on html 0 the index stays at 0. Otherwise it moves back one page, or from
		// page 0 to the last page of the previous html.
		if (PageSlot.get(1).state != PageSlot.STATE_READY) {
			pendingIds = "";
			bookmarkPids = null;
			setHtmlIndex(htmlIndex - 1);
			setPageIndex(0);
			BookCatalog.getInstance().recycleDistantPages(htmlIndex);
			this.listener.onPageChange(false);
		} else {
			if (pageIndex > 0) {
				pendingIds = "";
				setPageIndex(pageIndex - 1);
				this.listener.onPageChange(false);
			} else if (htmlIndex > 0
					&& BookCatalog.getInstance().getPages().get(htmlIndex).pageBreaks
							.size() > 0) {
				pendingIds = "";
				bookmarkPids = null;
				setHtmlIndex(htmlIndex - 1);
				// htmlIndex has already been lowered, so this counts the breaks of the previous
				// html; with 6 breaks the view lands on page 5.
				setPageIndex(BookCatalog.getInstance().getPages()
						.get(htmlIndex).loadPageBreaks(getContext()).size() - 1);
				BookCatalog.getInstance().recycleDistantPages(htmlIndex);
				this.listener.onPageChange(false);
			}
		}
	}

	/**
	 * The gesture detector is used only for long presses; the other callbacks return false and
	 * leave handling to onTouchEvent.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		// A press counts as long only while horizontal movement stays under the slop.
		if (maxDx < slop * ReadStyle.scale) {
			longPressed = true;
			this.invalidate();
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Message codes for the handler; only their being distinct matters here.
	 */
	private static final int REQ_MSG_SCROLLDONE = 1506;
	private static final int REQ_MSG_SCROLL_FAILED = 1517;
	private static final int REQ_MSG_TURN_FAILED = 1518;

	/**
	 * The position is saved before the slots are cleared, then the view stops receiving data-load
	 * callbacks.
	 */
	public void release() {
		this.saveHistory();
		PageSlot.clearAll();
		ReadDataManager.getInstance().clearListener();
	}

	public void logDebug() {
		if (isDebug) {
		}
	}

	public void clearState() {
	}

	public void resetDebug() {
		isDebug = false;
	}

	public void setReadViewActionListener(ReadViewActionListener listener) {
		this.listener = listener;
	}

	/**
	 * 保存当前阅读位置
	 */
	public void saveHistory() {
		// Saves only when both indices name an existing page break. The stored position is the
		// html index plus the page's first block index as a string, along with the progress text.
		if (htmlIndex >= 0
				&& pageIndex >= 0
				&& BookCatalog.getInstance().getPages() != null
				&& BookCatalog.getInstance().getPages().size() > htmlIndex
				&& BookCatalog.getInstance().getPages().get(htmlIndex).pageBreaks != null
				&& BookCatalog.getInstance().getPages().get(htmlIndex).pageBreaks
						.size() > pageIndex) {
			String readProgress = BookCatalog.getInstance().getProgressText(
					getContext(), htmlIndex, pageIndex);
			BookLocalStore bookmanager = new BookLocalStore();
			bookmanager.saveReadPosition(getUid(), ReadActivity.bookId,
					htmlIndex, "" + BookCatalog.getInstance().getPages().get(htmlIndex).pageBreaks
					.get(pageIndex).blockIndex, readProgress);
		}
	}

	/**
	 * 为当前页添加书签，当前页已有书签时删除
	 */
	@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
	public void addNote() {
		// If loading the page breaks or items throws, both stay null and the method does nothing.
		List<Page> pbs = null;
		List<ContentElement> items = null;
		try {
			pbs = BookCatalog.getInstance().getPages().get(htmlIndex)
					.loadPageBreaks(getContext());
			items = BookCatalog.getInstance().getPages().get(htmlIndex)
					.loadItems(getContext());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (pbs != null && pbs.size() != 0 && items != null
				&& items.size() != 0 && pageIndex >= 0
				&& pageIndex < pbs.size()) {
			// An empty pendingIds means the page has no bookmark, so one is added; otherwise the
			// bookmarks listed there are removed. The result depends on isPageBookmarked having
			// filled pendingIds for this page first.
			if (!StringUtil.isNotEmpty(pendingIds)) {
				int nextPbBlockIndex = 0;
				int nextPbOffset = 0;

				// Block index and character offset where the current page starts; they bound the
				// snippet and the stored position.
				nextPbBlockIndex = BookCatalog.getInstance().getPages()
						.get(htmlIndex).pageBreaks.get(pageIndex).blockIndex;
				nextPbOffset = BookCatalog.getInstance().getPages().get(htmlIndex).pageBreaks
						.get(pageIndex).offset;

				Bookmark bookmark = new Bookmark();
				bookmark.setBookId(ReadActivity.bookId);
				bookmark.setProgress(BookCatalog.getInstance().getProgressText(getContext(),
						htmlIndex, pageIndex));
				bookmark.cacheKey = BookCatalog.getInstance().getPages().get(htmlIndex)
						.getCacheKey();
				bookmark.label = BookCatalog.getInstance().getPages().get(htmlIndex).label;
				bookmark.chapterId = BookCatalog.getInstance().getPages().get(htmlIndex).chapterId;
				// 从页首内容块起找到第一个可作摘要的内容块，书签位置记在该块上
				int i = nextPbBlockIndex;
				for (; i < BookCatalog.getInstance()
						.getPages().get(htmlIndex).contents.size(); i++) {
					if (BookCatalog.getInstance().getPages().get(htmlIndex)
							.loadItems(getContext()).get(i).type == ContentElement.TYPE_TEXT) {
						if (StringUtil.isNotEmpty(((TextElement) BookCatalog
								.getInstance().getPages().get(htmlIndex)
								.loadItems(getContext()).get(i)).text.trim())) {
							String infoString = ((TextElement) BookCatalog
									.getInstance().getPages().get(htmlIndex)
									.loadItems(getContext()).get(i)).text;
							// The snippet is at most 50 characters from the page offset. With
							// offset 120 and text length 400 it takes characters 120 to 169; with
							// length 150 it takes 120 to the end.
							if (infoString.length() > (nextPbOffset + 50)) {
								infoString = infoString.substring(nextPbOffset,
										nextPbOffset + 50);
							} else {
								infoString = infoString.substring(nextPbOffset,
										infoString.length());
							}
							bookmark.setContent(infoString);
							break;
						}
					} else {
						if (BookCatalog
								.getInstance()
								.getPages()
								.get(htmlIndex)
								.loadItems(getContext())
								.get(i).type == ContentElement.TYPE_IMAGE) {
							bookmark.setContent("图片");
							break;
						} else if (BookCatalog
								.getInstance()
								.getPages()
								.get(htmlIndex)
								.loadItems(getContext())
								.get(i).type == ContentElement.TYPE_TABLE) {
							bookmark.setContent("表格");
							break;
						} else {
							continue;
						}
					}
				}
				// If no text, image or table block was found, the position falls back to the
				// page's first block.
				if (i >= BookCatalog.getInstance().getPages().get(htmlIndex).contents.size()) {
					i = nextPbBlockIndex;
				}
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				bookmark.setTime(sdf.format(new Date()));
				// The position is "blockId:offset", the same format that isPageBookmarked splits
				// on ':'.
				bookmark.setPosition(BookCatalog
						.getInstance()
						.getPages()
						.get(htmlIndex)
						.loadItems(getContext())
						.get(i).id
						+ ":" + nextPbOffset);
				bookmark.setHtmlIndex(htmlIndex);
				bookmark.setUid(getUid());
				bookmark.uuid = UUID.randomUUID().toString();
				bookmark.action = ReadAction.ACTION_NONE;
				bookmarkManager.addBookmark(bookmark);
			} else {
				bookmarkManager.removeBookmarks(getUid(), ReadActivity.bookId,
						htmlIndex, pendingIds);
			}
			// Reset so that the next isPageBookmarked call computes the state again.
			pendingIds = "";
			bookmarkPids = null;
		}
	}

	/**
	 * 检查当前页是否已被之前添加过笔记 若有则提取笔记内容、作为待删除的项
	 */
	public boolean isPageBookmarked() {
		List<Page> pbs = null;
		List<ContentElement> items = null;
		try {
			pbs = BookCatalog.getInstance().getPages().get(htmlIndex)
					.loadPageBreaks(getContext());
			items = BookCatalog.getInstance().getPages().get(htmlIndex)
					.loadItems(getContext());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (pbs == null || pbs.size() == 0 || items == null
				|| items.size() == 0 || pageIndex < 0
				|| pageIndex >= pbs.size()) {
			return false;
		}
		// A non-empty pendingIds is returned as true without checking again; the page-turn methods
		// clear it so it never belongs to an old page.
		if (StringUtil.isNotEmpty(pendingIds)) {
			return true;
		}
		if (bookmarkPids == null) {
			getBookMarkPids();
		}

		// The page covers everything from (start block, start offset) up to the next page's start,
		// exclusive. On the last page nextPbBlockIndex stays -1 and there is no upper bound.
		int curPbBlockIndex = BookCatalog.getInstance().getPages()
				.get(htmlIndex).pageBreaks.get(pageIndex).blockIndex;
		int nextPbBlockIndex = -1;

		if (BookCatalog.getInstance().getPages().get(htmlIndex).pageBreaks
				.size() > pageIndex + 1) {
			nextPbBlockIndex = BookCatalog.getInstance().getPages()
					.get(htmlIndex).pageBreaks.get(pageIndex + 1).blockIndex;
		}

		for (String pid : bookmarkPids) {
			try {
				// A malformed entry with no ':' or a non-numeric offset throws and is skipped by
				// the catch below.
				String blockid = pid.split(":")[0];
				int offset = Integer.parseInt(pid.split(":")[1]);
				int comp = ReadPosition.compareVersions(blockid, BookCatalog
						.getInstance().getPages().get(htmlIndex)
						.loadItems(getContext()).get(curPbBlockIndex).id);
				// A bookmark in the page's start block must also be at or after the start offset.
				// For example, with a start offset of 30, an offset of 40 matches and 10 does not.
				if (comp == 0) {

					if (offset >= BookCatalog.getInstance().getPages()
							.get(htmlIndex).pageBreaks.get(pageIndex).offset) {
						if (nextPbBlockIndex == -1) {
							pendingIds += pid + ";";
							continue;
						}
						int xcomp = ReadPosition.compareVersions(blockid,
								BookCatalog
										.getInstance()
										.getPages()
										.get(htmlIndex)
										.loadItems(getContext())
										.get(nextPbBlockIndex).id);
						if (xcomp < 0) {
							pendingIds += pid + ";";
							continue;
						} else if (xcomp == 0) {
							if (offset < BookCatalog.getInstance().getPages()
									.get(htmlIndex).pageBreaks
									.get(pageIndex + 1).offset) {
								pendingIds += pid + ";";
							}
						}
					}

				} else if (comp > 0) {
					if (nextPbBlockIndex == -1) {
						pendingIds += pid + ";";
						continue;
					}
					int xcomp = ReadPosition
							.compareVersions(blockid, BookCatalog
									.getInstance().getPages().get(htmlIndex)
									.loadItems(getContext())
									.get(nextPbBlockIndex).id);
					if (xcomp < 0) {
						pendingIds += pid + ";";
						continue;
					} else if (xcomp == 0) {
						if (offset < BookCatalog.getInstance().getPages()
								.get(htmlIndex).pageBreaks.get(pageIndex + 1).offset) {
							pendingIds += pid + ";";
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return StringUtil.isNotEmpty(pendingIds);
	}

	/**
	 * Scoped to the user, the book and the current html index.
	 */
	public void getBookMarkPids() {
		bookmarkPids = bookmarkManager.getBookmarkPids(getUid(),
				ReadActivity.bookId, htmlIndex);
	}

	/**
	 * Clears every slot and overlay and renders the current page again. Position 1 copies position
	 * 2 except on page 0 of a later html, where it is left as it was. Position 3 copies position 2
	 * except on the last page of an html that is not the last. The current slot loads first, then
	 * its neighbours.
	 */
	public void refreshPages() {

		PageSlot.clearAll();
		PageOverlay.clearAll();
		if (pageIndex != 0 || getHtmlIndex() <= 0) {
			ReadPosition.getInstance(1).copyFrom(ReadPosition.getInstance(2));
		}
		if (pageIndex != BookCatalog.getInstance().getPages()
				.get(htmlIndex).loadPageBreaks(getContext()).size() - 1
				|| getHtmlIndex() >= BookCatalog.getInstance().getPages()
						.size() - 1) {
			ReadPosition.getInstance(3).copyFrom(ReadPosition.getInstance(2));
		}
		PageSlot.get(2).load(getContext(), htmlIndex, pageIndex, null, null);
		PageSlot.get(1).load(getContext(), htmlIndex, pageIndex, null, null);
		PageSlot.get(3).load(getContext(), htmlIndex, pageIndex, null, null);
	}

	// 用户触屏事件滑动动画
	public void settleScroll() {
		// Each step moves the slide another eighth of the screen width. On a 1080 px screen the
		// step is 135, so 300 becomes 435, 570 and so on; once the value reaches 945 it snaps to
		// 1080, and the next call commits the turn. Each step posts one message, so the next step
		// runs on a later pass of the message loop.
		int offset = ReadStyle.screenWidth / 8;
		if (dragOffset > 0 && dragOffset < ReadStyle.screenWidth - offset) {
			dragOffset += offset;
		} else if (dragOffset < 0 && dragOffset > offset - ReadStyle.screenWidth) {
			dragOffset -= offset;
		} else if (dragOffset >= ReadStyle.screenWidth - offset
				&& dragOffset < ReadStyle.screenWidth) {
			dragOffset = ReadStyle.screenWidth;
		} else if (dragOffset <= offset - ReadStyle.screenWidth
				&& dragOffset > -ReadStyle.screenWidth) {
			dragOffset = -ReadStyle.screenWidth;
		} else {
			// The slide is complete: the turn is committed in the drag's direction, the offsets
			// are reset, and the bitmap references are dropped.
			handler.removeMessages(REQ_MSG_SCROLLDONE);
			if (dragOffset > 0) {
				previousPage();
			} else {
				nextPage();
			}
			dragOffset = 0;
			lastOffset = 0;
			this.invalidate();
			this.currentBitmap = null;
			this.nextBitmap = null;
			return;
		}
		this.invalidate();
		handler.removeMessages(REQ_MSG_SCROLLDONE);
		handler.sendEmptyMessage(REQ_MSG_SCROLLDONE);
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// Called during drawing while the curl animation runs. A negative target counts as reached
		// within the scaled slop; at scale 2 with target -1080 it stops once currX <= -1060. A
		// positive target is reached within 1 px. On arrival the turn is committed only if it
		// matches the drag's direction.
		if (renderer.scroller.computeScrollOffset()) {
			if ((renderer.scroller.getFinalX() < 0 && renderer.scroller.getFinalX()
					+ slop * ReadStyle.scale >= renderer.scroller.getCurrX())
					|| (renderer.scroller.getFinalX() > 0 && renderer.scroller.getFinalX() - 1 <= renderer.scroller
							.getCurrX())) {
				renderer.scroller.abortAnimation();
				this.scrollDone = true;
				if (dragOffset > 0 && renderer.scroller.getFinalX() > 0) {
					previousPage();
				} else if (dragOffset < 0 && renderer.scroller.getFinalX() < 0) {
					nextPage();
				}
				dragOffset = 0;
				lastOffset = 0;
				postInvalidate();
			} else {
				this.scrollDone = false;
				// Until the target is reached, the scroller's point moves the renderer's touch
				// point and another frame is requested.
				float cx = renderer.scroller.getCurrX();
				float cy = renderer.scroller.getCurrY() + 0.01f;
				renderer.touchPoint.x = cx;
				renderer.touchPoint.y = cy;
				postInvalidate();
			}
		} else {
			// Once the scroller is idle, scrollDone is set back to true so onDraw shows the still
			// page again.
			if (!scrollDone) {
				this.scrollDone = true;
			}
		}
	}

	/**
	 * 阅读view的动作监听器定义
	 * 
	 */
	public interface ReadViewActionListener {

		/**
		 * 当用户需要切换到下一页或前一页时
		 */
		void onPageChange(boolean toastNotice);

		/**
		 * 当用户点击屏幕时
		 */
		void onCenterTap();

	}

	/**
	 * Values for animType and setAnimType: no animation, sliding, and curl.
	 */
	public static final int REQ_ANIM_NONE = 0;
	public static final int REQ_ANIM_WIDGET = 1;
	public static final int REQ_ANIM_CIRCLE = 2;

	public void setAnimType(int animType) {
		this.animType = animType;
	}

	/**
	 * Returns the callback's answer when one is set, otherwise true.
	 */
	public boolean isActionEnabled() {
		if (callback != null) {
			return callback.isEnabled();
		}
		return true;
	}

	/**
	 * The user id scopes reading positions and bookmarks.
	 */
	private String getUid() {
		return AppPreferences.getUid();
	}

	/**
	 * The constructor's context, used by init and to start the image activity.
	 */
	private Context context;

	@Override
	public void onImageLoaded(final boolean success, final String url) {
		// The result is handled inside post, so slots, redraws and toasts are handled on the
		// view's thread.
		post(new Runnable() {
			@Override
			public void run() {
				if (success) {
					// Builds keys of the form "htmlIndex-blockId" for the start of slots 1, 2 and
					// 3 and for the end of slot 3. The end is the next page's first block, or the
					// html's last block when slot 3 is on its last page. A failure leaves the
					// later keys null, and then nothing reloads.
					String idMin = null, idMax = null, idMax3 = null, idMax4 = null;
					boolean lastPage3 = false;
					try {
						int offset1 = BookCatalog.getInstance().getPages()
								.get(PageSlot.get(1).htmlIndex).pageBreaks
								.get(PageSlot.get(1).pageIndex).blockIndex;
						int offset2 = BookCatalog.getInstance().getPages()
								.get(PageSlot.get(2).htmlIndex).pageBreaks
								.get(PageSlot.get(2).pageIndex).blockIndex;
						int offset3 = BookCatalog.getInstance().getPages()
								.get(PageSlot.get(3).htmlIndex).pageBreaks
								.get(PageSlot.get(3).pageIndex).blockIndex;
						int offset4 = -1;
						if (BookCatalog.getInstance().getPages()
								.get(PageSlot.get(3).htmlIndex).pageBreaks.size() > PageSlot
								.get(3).pageIndex + 1) {
							offset4 = BookCatalog.getInstance().getPages()
									.get(PageSlot.get(3).htmlIndex).pageBreaks
									.get(PageSlot.get(3).pageIndex + 1).blockIndex;
						} else {
							lastPage3 = true;
							offset4 = BookCatalog.getInstance().getPages()
									.get(PageSlot.get(3).htmlIndex).contents
									.size() - 1;
						}
						idMin = PageSlot.get(1).htmlIndex
								+ "-"
								+ BookCatalog.getInstance()
										.getPages().get(PageSlot.get(1).htmlIndex).contents
										.get(offset1).id;
						idMax = PageSlot.get(2).htmlIndex
								+ "-"
								+ BookCatalog.getInstance()
										.getPages().get(PageSlot.get(2).htmlIndex).contents
										.get(offset2).id;
						idMax3 = PageSlot.get(3).htmlIndex
								+ "-"
								+ BookCatalog.getInstance()
										.getPages().get(PageSlot.get(3).htmlIndex).contents
										.get(offset3).id;
						idMax4 = PageSlot.get(3).htmlIndex
								+ "-"
								+ BookCatalog.getInstance()
										.getPages().get(PageSlot.get(3).htmlIndex).contents
										.get(offset4).id;
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (StringUtil.isNotEmpty(idMin) && StringUtil.isNotEmpty(idMax)
							&& StringUtil.isNotEmpty(idMax3)) {
						// The slot whose key range contains the loaded image's key is reloaded:
						// [idMin, idMax) for slot 1, [idMax, idMax3) for slot 2, [idMax3, idMax4)
						// for slot 3, with the upper end inclusive when slot 3 is the last page.
						// The key matches the one that handleImageTap builds.
						if (ReadPosition.compareVersions(url, idMin) >= 0
								&& ReadPosition.compareVersions(url, idMax) < 0) {
							PageSlot.get(1).reload(getContext());
							invalidate();
						} else if (ReadPosition.compareVersions(url, idMax) >= 0
								&& ReadPosition.compareVersions(url, idMax3) < 0) {
							PageSlot.get(2).reload(getContext());
							invalidate();
						} else if (ReadPosition.compareVersions(url, idMax3) >= 0
								&& (ReadPosition.compareVersions(url, idMax4) < 0
										|| (lastPage3 && ReadPosition.compareVersions(url, idMax4) == 0))) {
							PageSlot.get(3).reload(getContext());
							invalidate();
						}
					}
				} else {
					Toast.makeText(getContext(), "图片获取失败", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	/**
	 * Returns false only for an empty hit result, and true for any other hit, even one that is not
	 * an image. Only an ImageContent stored under key 5 with a src longer than 3 characters is
	 * acted on.
	 */
	private boolean handleImageTap(final SparseArray<Object> data,
			final int hotAreaY) {
		if (data.size() == 0) {
			return false;
		}
		Object info = data.get(5);
		if (info != null && info instanceof ImageContent) {
			final ImageContent imgContent = (ImageContent) info;
			if (imgContent != null && StringUtil.isNotEmpty(imgContent.src)
					&& imgContent.src.length() > 3) {
				if (imgContent.downloaded) {
					// Drops the first two characters of src; for example, "../img/a.png" becomes
					// rootPath + "/" + bookId + "/img/a.png".
					String imgPath = (ReadActivity.isBuy ? ReadActivity.buyBookRootPath
							: ReadActivity.freeBookRootPath)
							+ "/"
							+ ReadActivity.bookId
							+ imgContent.src.substring(2);
					Intent intent = new Intent(getContext(),
							ImageZoomAct.class);
					intent.putExtra("path", imgPath);
					context.startActivity(intent);
				} else {
					if (NetworkUtil.isNetworkAvailable(getContext())) {
						Toast.makeText(getContext(), "图片获取中...",
								Toast.LENGTH_SHORT).show();
						// The download key "htmlIndex-imageId" is what onImageLoaded compares
						// against the slot ranges. The remote and local paths both use src with
						// "../" removed, under baseUrl and under the book folder.
						String url = htmlIndex + "-" + imgContent.id;
						String remotePath = imgContent.baseUrl;
						String filePath = imgContent.src.replace(
								"../", "");
						String localPath = (ReadActivity.isBuy ? ReadActivity.buyBookRootPath
								: ReadActivity.freeBookRootPath)
								+ "/"
								+ ReadActivity.bookId
								+ "/"
								+ filePath;
						ReadDataManager.getInstance().downloadImage(url, remotePath + filePath,
								localPath);
					} else {
						Toast.makeText(getContext(), "亲，请检查您的网络！", Toast.LENGTH_SHORT).show();
					}

				}
				return true;
			}
		}
		return true;
	}
}
