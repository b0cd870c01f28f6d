/*
 * Keeps the marked text regions laid over a reading page, paints their marks and answers taps on
 * the page. Three static slots, chosen by index 1 to 3, each hold one overlay that callers fill
 * with addItem; slot 2 is also served by the no-argument getInstance. draw paints the regions in
 * layered passes and stores each note or question icon's rect in its region when the icon is first
 * placed, using placeIconNearby to set it beside a nearby region's icon of the other kind. hitTest
 * looks first at the current page's content elements, reached through BookCatalog with ReadView's
 * chapter and page indices, then at the regions, and reports what was hit in a SparseArray keyed
 * by kind.
 */
package com.obdera.accmobile.ebook.entity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.SparseArray;

import com.obdera.accmobile.ebook.element.ContentElement;
import com.obdera.accmobile.ebook.element.ExamItem;
import com.obdera.accmobile.ebook.element.ImageContent;
import com.obdera.accmobile.ebook.element.MediaItem;
import com.obdera.accmobile.ebook.element.NoteItem;
import com.obdera.accmobile.ebook.ui.ReadActivity;
import com.obdera.accmobile.ebook.widget.ReadView;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PageOverlay {
	/**
	 * Slot 2; getInstance() and getInstance(2) both create and return it.
	 */
	private static PageOverlay defaultInstance;
	private static PageOverlay firstInstance;
	private static PageOverlay thirdInstance;
	public int startPage = -1;
	public int endPage = -1;
	public int startIndex = -1;
	public int endIndex = -1;
	
	private Rect drawRect = new Rect();
	private Rect clipRect = new Rect();

	/**
	 * True from construction and again after clearAll, false once any item is added; isReady
	 * reports this flag.
	 */
	private boolean dirty = true;
	private List<PageRegion> items;

	private PageOverlay() {
		items = new ArrayList<PageRegion>();
	}

	public static PageOverlay getInstance() {
		if (defaultInstance == null) {
			defaultInstance = new PageOverlay();
		}
		return defaultInstance;
	}

	/**
	 * Indices 1 to 3 create their slot on first use. Any other index returns slot 2 without
	 * creating it, so it yields null if slot 2 was never made.
	 */
	public static PageOverlay getInstance(int index) {
		switch(index){
		case 1:
			if(firstInstance==null){
				firstInstance = new PageOverlay();
			}
			return firstInstance;
		case 2:
			if(defaultInstance==null){
				defaultInstance = new PageOverlay();
			}
			return defaultInstance;
		case 3:
			if(thirdInstance==null){
				thirdInstance = new PageOverlay();
			}
			return thirdInstance;
		default:
			return defaultInstance;	
		}
	}
	
	/**
	 * Indices other than 1 to 3 are ignored. Storing null makes the next getInstance for that
	 * index build a fresh overlay.
	 */
	public static void setInstance(int index,PageOverlay overlay){
		switch(index){
		case 1:
				firstInstance = overlay;
			break;
		case 2:
			    defaultInstance = overlay;
			break;
		case 3:
			    thirdInstance = overlay;
			    break;
		}
	}
	
	/**
	 * Puts a fresh empty overlay in the slot; callers still holding the old object keep its
	 * regions.
	 */
	public static void resetInstance(int index){	
		switch(index){
		case 1:
				firstInstance = new PageOverlay();
			break;
		case 2:
			    defaultInstance = new PageOverlay();
			break;
		case 3:
			    thirdInstance = new PageOverlay();
			    break;
		}
	}
	
	/**
	 * Empties each existing overlay's list in place, so holders of the same object see it empty;
	 * slots never created stay null.
	 */
	public static void clearAll(){
		if(defaultInstance!=null){
			if(defaultInstance.items!=null){
				defaultInstance.items.clear();
			}else{
				defaultInstance.items = new ArrayList<PageRegion>();
			}
			defaultInstance.dirty = true;			
		}
		
		if(firstInstance!=null){
			if(firstInstance.items!=null){
				firstInstance.items.clear();
			}else{
				firstInstance.items = new ArrayList<PageRegion>();
			}
			firstInstance.dirty = true;
		}
		
		if(thirdInstance!=null){		
			if(thirdInstance.items!=null){
				thirdInstance.items.clear();
			}else{
				thirdInstance.items = new ArrayList<PageRegion>();
			}
			thirdInstance.dirty = true;
		}
	}
	
	public void addItem(PageRegion item) {
		this.dirty = false;
		items.add(item);
	}

	/**
	 * Paints nothing until ReadActivity.waveLineBitmap is loaded; the note and question icon
	 * bitmaps are read without a check. The passes run in a fixed order (boxes, wave bitmaps,
	 * underlines, lines, then icons), so each layer lies over the ones before it.
	 */
	public void draw(Canvas canvas) {
		synchronized (this) {
			if(ReadActivity.waveLineBitmap != null) {
				Rect src = new Rect(0, 0, ReadActivity.waveLineBitmap.getWidth(), ReadActivity.waveLineBitmap.getHeight());
				// The offsets below the region bottom grow with font size and scale: with
				// getFontSize() 60 and scale 1.5, lineOffset is 3, lineUnderline is 7 + 3 = 10 and
				// lineWave is 13 + 3 = 16.
				int lineOffset = ReadStyle.getFontSize() / 20, lineUnderline = (int) (5 * ReadStyle.scale) + lineOffset, lineWave = (int) (9 * ReadStyle.scale)
						+ lineOffset;
				// Icon rects take nine tenths of the bitmap width and half its height; a 30 by 20
				// icon gives 27 and 10.
				int paddingNoteX = ReadActivity.notePointBitmap.getWidth() * 9 / 10, paddingNoteY = ReadActivity.notePointBitmap.getHeight() / 2;
				int paddingQuestionX = ReadActivity.questionPointBitmap.getWidth() * 9 / 10, paddingQuestionY = ReadActivity.questionPointBitmap
						.getHeight() / 2;
				for(int i = 0; i < items.size(); i++) {
					if(items.get(i).caption != null)
						canvas.drawRect(items.get(i).bounds, ReadStyle.getLinePaint());
				}
				// Tiles the wave bitmap under every region with a target. src.left carries over to
				// the next region so the pattern continues where the last one stopped, and drops
				// to 0 after a region without a target.
				for(int i = 0; i < items.size(); i++) {
					src.right = ReadActivity.waveLineBitmap.getWidth();
					if(items.get(i).target != null) {
						Rect dst = new Rect(items.get(i).bounds);
						dst.top = dst.bottom + lineOffset;
						dst.bottom = dst.bottom + lineOffset + src.bottom;
						// With a 50 px bitmap, a 120 px region and src.left 0, two full 50 px
						// pieces cover 0 to 100. The 20 px left is narrower than the bitmap, so
						// only its first 20 px are drawn and src.left becomes 20 for the next
						// region. If the last stretch is exactly as wide as the piece, the full
						// piece is drawn, src.left resets to 0 and the loop ends.
						while(dst.left < dst.right) {
							if((src.right - src.left) > (dst.right - dst.left)) {
								src.right = src.left + (dst.right - dst.left);
								canvas.drawBitmap(ReadActivity.waveLineBitmap, src, dst, null);
								src.left = src.left + dst.right - dst.left;
								break;
							}
							dst.right = dst.left + src.right - src.left;
							canvas.drawBitmap(ReadActivity.waveLineBitmap, src, dst, null);
							dst.right = items.get(i).bounds.right;
							dst.left = dst.left + src.right - src.left;
							src.left = 0;
						}
					} else {
						src.left = 0;
					}
				}

				for(int i = 0; i < items.size(); i++) {
					if(items.get(i).source != null) {
						canvas.drawLine(items.get(i).bounds.left, items.get(i).bounds.bottom + lineUnderline, items.get(i).bounds.right,
								items.get(i).bounds.bottom + lineUnderline, ReadStyle.getUnderlinePaint());
					}
				}
				for(int i = 0; i < items.size(); i++) {
					if(items.get(i).tag != null) {
						canvas.drawLine(items.get(i).bounds.left, items.get(i).bounds.bottom + lineWave, items.get(i).bounds.right, items.get(i).bounds.bottom
								+ lineWave, ReadStyle.getWavePaint());
					}
				}
				// Highlighted sources get the note icon and selected tags get the question icon.
				// If placeIconNearby finds a neighbour already carrying the other icon, this icon
				// goes beside it. Otherwise the icon goes at the region end, but only while the
				// region is not marked visible. An icon already placed keeps its stored rect.
				for(int i = 0; i < items.size(); i++) {
					if(items.get(i).source != null && items.get(i).highlighted) {
						if(items.get(i).endRect != null || placeIconNearby(i, paddingNoteX, 4)) {
							// endRect is set on this path either way, since placeIconNearby fills
							// it before returning true.
							canvas.drawBitmap(ReadActivity.notePointBitmap, items.get(i).endRect.left, items.get(i).endRect.top, null);
						} else {
							if(!items.get(i).visible) {
								// With bounds right 500 and bottom 300, paddingNoteX 27,
								// lineUnderline 10 and paddingNoteY 10, the icon goes at (473,
								// 300) and its stored rect spans 473 to 500 by 300 to 310.
								int x = items.get(i).bounds.right - paddingNoteX;
								int y = items.get(i).bounds.bottom + lineUnderline - paddingNoteY;
								items.get(i).endRect = new Rect(x, y, x + paddingNoteX, y + paddingNoteY);
								canvas.drawBitmap(ReadActivity.notePointBitmap, x, y, null);
							}
						}
					}
					if(items.get(i).tag != null && items.get(i).selected) {
						if(items.get(i).startRect != null || placeIconNearby(i, paddingQuestionX, 8)) {
							// startRect is set on this path either way, as placeIconNearby fills
							// it before returning true.
							canvas.drawBitmap(ReadActivity.questionPointBitmap, items.get(i).startRect.left, items.get(i).startRect.top, null);
						} else {
							if(!items.get(i).visible) {
								int x = items.get(i).bounds.right - paddingQuestionX;
								int y = items.get(i).bounds.bottom + lineWave - paddingQuestionY;
								items.get(i).startRect = new Rect(x, y, x + paddingQuestionX, y + paddingQuestionY);
								canvas.drawBitmap(ReadActivity.questionPointBitmap, x, y, null);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Looks for a nearby region that has an icon of the other kind, shares the current region's
	 * bottom edge, and whose left edge lies within one icon width of the current one. Subkind 8
	 * places a question icon by a note icon's endRect; subkind 4 places a note icon by a question
	 * icon's startRect. The first match gets the new rect and is marked visible, which draw checks
	 * before putting an icon at a region's end. Returns false when nothing matches.
	 */
	private boolean placeIconNearby(int currentPosition, int paddingX, int subkind) {
		int size = items.size();
		int start = currentPosition >= 3 ? currentPosition - 3 : 0;
		// The scan covers up to three regions before and two after currentPosition, and runs to
		// the list end when currentPosition is within three of it: with 10 regions and position 5
		// it checks 2 to 7. It includes currentPosition itself, so a region that already carries
		// the other icon gets the new one beside its own.
		int end = currentPosition < (items.size() - 3) ? currentPosition + 3 : size;
		for(int i = start; i < end; i++) {
			// 在相同位置找图标存在则另外定义位置
			PageRegion pageRegion = items.get(i);
			if(pageRegion != null) {
				int curleftPosition = items.get(currentPosition).bounds.left;
				int curbottomPosition = items.get(currentPosition).bounds.bottom;
				if(pageRegion.endRect != null && subkind == 8) {
					if((pageRegion.bounds.bottom == curbottomPosition) && (Math.abs(pageRegion.bounds.left - curleftPosition) < pageRegion.endRect.width())) {
						// Placement depends on where the neighbour icon sits. Within two icon
						// widths of the left indent the new icon goes right after it; within one
						// width of the right margin it goes one padding to the left; otherwise it
						// goes one padding to the right.
						if(pageRegion.endRect.left - ReadStyle.getIndent() < 2 * pageRegion.endRect.width()) {
							items.get(currentPosition).startRect = new Rect(pageRegion.endRect.right, pageRegion.endRect.top, pageRegion.endRect.right
									+ paddingX, pageRegion.endRect.bottom);
							items.get(i).visible = true;
							return true;
						} else if((ReadStyle.screenWidth - pageRegion.endRect.right) - ReadStyle.getIndent() < pageRegion.endRect.width()) {
							items.get(currentPosition).startRect = new Rect(pageRegion.endRect.left - paddingX, pageRegion.endRect.top, pageRegion.endRect.right
									- paddingX, pageRegion.endRect.bottom);
							items.get(i).visible = true;
							return true;
						} else {
							items.get(currentPosition).startRect = new Rect(pageRegion.endRect.left + paddingX, pageRegion.endRect.top,
									pageRegion.endRect.right + paddingX, pageRegion.endRect.bottom);
							items.get(i).visible = true;
							return true;
						}
					}
				} else if(pageRegion.startRect != null && subkind == 4) {
					if((pageRegion.bounds.bottom == curbottomPosition) && (Math.abs(pageRegion.bounds.left - curleftPosition) < pageRegion.startRect.width())) {
						if(pageRegion.startRect.left - ReadStyle.getIndent() < 2 * pageRegion.startRect.width()) {
							items.get(currentPosition).endRect = new Rect(pageRegion.startRect.right, pageRegion.startRect.top, pageRegion.startRect.right
									+ paddingX, pageRegion.startRect.bottom);
							items.get(i).visible = true;
							return true;
						} else if((ReadStyle.screenWidth - pageRegion.startRect.right) - ReadStyle.getIndent() < pageRegion.startRect.width()) {
							items.get(currentPosition).endRect = new Rect(pageRegion.startRect.left - paddingX, pageRegion.startRect.top, pageRegion.startRect.right
									- paddingX, pageRegion.startRect.bottom);
							items.get(i).visible = true;
							return true;
						} else {
							items.get(currentPosition).endRect = new Rect(pageRegion.startRect.left + paddingX, pageRegion.startRect.top,
									pageRegion.startRect.right + paddingX, pageRegion.startRect.bottom);
							items.get(i).visible = true;
							return true;
						}
					}
				}
			}

		}
		return false;
	}

	public boolean isReady() {
		return dirty;
	}

	/**
	 * Result keys: 5 image, 7 question target id, 6 paper target id, 9 note, 10 media element,
	 * then for regions 3 caption, 2 target, 4 source, 8 tag. The array is empty when the current
	 * page isn't available or nothing is hit, and the first element hit returns at once.
	 */
	public SparseArray<Object> hitTest(Context ctx, int x, int y) {
		SparseArray<Object> sparseArray = new SparseArray<Object>();
		if(BookCatalog.isPageAvailable(ctx, ReadView.getHtmlIndex(), ReadView.getPageIndex())) {
			// Only elements of the current page are tested, from its break's blockIndex up to the
			// next break's blockIndex, or to the end of contents on the last page. With breaks at
			// 0, 12 and 30, page 1 covers elements 12 to 29 and page 2 covers 30 onward.
			int start = BookCatalog.getInstance().getPages().get(ReadView.getHtmlIndex()).pageBreaks.get(ReadView.getPageIndex()).blockIndex;
			int end = BookCatalog.getInstance().getPages().get(ReadView.getHtmlIndex()).contents.size();
			if(BookCatalog.getInstance().getPages().get(ReadView.getHtmlIndex()).pageBreaks.size() > (ReadView.getPageIndex() + 1)) {
				end = BookCatalog.getInstance().getPages().get(ReadView.getHtmlIndex()).pageBreaks.get(ReadView.getPageIndex() + 1).blockIndex;
			}
			for(int i = start; i < end; i++) {
				ContentElement elements = BookCatalog.getInstance().getPages().get(ReadView.getHtmlIndex()).contents.get(i);
				if(elements != null) {
					if(elements.type == ContentElement.TYPE_IMAGE && ((ImageContent) elements).rect != null) {
						// Image hits reach half a line above and below the image; with a line
						// height of 40 that is 20 px each way.
						Rect resizeRect = new Rect(((ImageContent) elements).rect);
						resizeRect.top = resizeRect.top - ReadStyle.getLineHeight() / 2;
						resizeRect.bottom = resizeRect.bottom + ReadStyle.getLineHeight() / 2;
						if(resizeRect.contains(x, y)) {
							sparseArray.put(5, elements);
							return sparseArray;
						}
					}
					if(elements.type == ContentElement.TYPE_EXAM) {
						if(elements.tag.equals("cdel_question")) {
							if(((ExamItem) elements).rect != null && ((ExamItem) elements).rect.contains(x, y)) {
								sparseArray.put(7, ((ExamItem) elements).targetId);
								return sparseArray;
							}
						} else if(elements.tag.equals("cdel_paper")) {
							if(((ExamItem) elements).rect != null && ((ExamItem) elements).rect.contains(x, y)) {
								sparseArray.put(6, ((ExamItem) elements).targetId);
								return sparseArray;
							}
						}
					}
					if(elements.type == ContentElement.TYPE_NOTE) {
						if(((NoteItem) elements).iconRect != null && ((NoteItem) elements).iconRect.contains(x, y)) {
							sparseArray.put(9, elements);
							return sparseArray;
						}
					}
					if(elements.type == 5) {
						if(((MediaItem) elements).iconRect != null && ((MediaItem) elements).iconRect.contains(x, y)) {
							sparseArray.put(10, elements);
							return sparseArray;
						}
					}
				}
			}

			// A region is hit when the point falls within its bounds grown by half a line height,
			// and the first such region returns with all its non-empty strings. A tap on a stored
			// icon rect only adds that region's tag or source while the scan goes on, so a later
			// region hit can overwrite those keys.
			for(int i = 0; i < items.size(); i++) {
				Rect rectLine = new Rect(items.get(i).bounds);
				rectLine.top = rectLine.top - ReadStyle.getLineHeight() / 2;
				rectLine.bottom = rectLine.bottom + ReadStyle.getLineHeight() / 2;
				if(rectLine.contains(x, y)) {
					if(StringUtil.isNotEmpty(items.get(i).caption)) {
						sparseArray.put(3, items.get(i).caption);
					}
					if(StringUtil.isNotEmpty(items.get(i).target)) {
						sparseArray.put(2, items.get(i).target);
					}
					if(StringUtil.isNotEmpty(items.get(i).source)) {
						sparseArray.put(4, items.get(i).source);
					}
					if(StringUtil.isNotEmpty(items.get(i).tag)) {
						sparseArray.put(8, items.get(i).tag);
					}
					return sparseArray;
				} else {
					if(items.get(i).startRect != null && items.get(i).startRect.contains(x, y)) {
						if(StringUtil.isNotEmpty(items.get(i).tag)) {
							sparseArray.put(8, items.get(i).tag);
						}
					}
					if(items.get(i).endRect != null && items.get(i).endRect.contains(x, y)) {
						if(StringUtil.isNotEmpty(items.get(i).source)) {
							sparseArray.put(4, items.get(i).source);
						}
					}
				}
			}
		}
		return sparseArray;
	}
}
