/*
 * Draws a vertical picker wheel over the titles of an ItemSource: the current item sits bold in a
 * centered band, with an optional label beside it and fading shadows at top and bottom. Text is
 * drawn from three StaticLayouts, one for the items around currentItem, one for the selected title
 * and one for the label; clearLayouts drops the first two and onDraw or measureWidth rebuilds
 * them. Touch goes through a GestureDetector, and motion is driven by a Scroller plus a Handler
 * fed SCROLL_MESSAGE and FLING_MESSAGE. scrollPixels folds pixel movement into item changes,
 * snapToItem settles on an item, and listeners hear about scroll start, scroll end and item
 * changes.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.listeners.OnWheelChangedListener;
import com.obbedor.app.core.listeners.OnWheelScrollListener;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.ItemSource;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class WheelView extends View {
	private final int padding = this.itemTextSize / 5;
	
	/**
	 * Gradient from opaque white to transparent; both shadows use it, pointed toward the middle.
	 */
	private static final int[] SHADOW_COLORS = new int[] { 0xFFFFFFFF, 0x00FFFFFF, 0x00FFFFFF };
	
	/**
	 * Extra spacing on every line of each StaticLayout here; it is static, so a change affects all
	 * wheels and also computeHeight.
	 */
	public static int LINE_SPACING = 15;
	
	ItemSource adapter = null;
	
	/**
	 * Adapter index of the centered item; setCurrentItem keeps it within 0 to getCount()-1.
	 */
	int currentItem = 0;
	
	private TextPaint itemPaint, selectedPaint, labelPaint;
	private StaticLayout itemsLayout, selectedLayout, labelLayout;
	private String label;
	private int itemsWidth = 0, labelWidth = 0;
	private int visibleItems = 5;
	/**
	 * Item height taken from itemsLayout once it has more than two lines; 0 means not measured
	 * yet.
	 */
	private int cachedItemHeight = 0;
	private Drawable centerDrawable;
	private GradientDrawable topShadow, bottomShadow;
	/**
	 * True from startScrolling to stopScrolling; while set, the selected title is drawn inside
	 * itemsLayout and selectedLayout is null.
	 */
	boolean isScrolling;
	Scroller scroller;
	/**
	 * Pixel offset of the drawn items from rest; scrollPixels moves whole item heights of it into
	 * currentItem.
	 */
	int scrollOffset;
	int scrollStart;
	boolean cyclic = false;
	private GestureDetector gestureDetector;
	
	public WheelView(Context context) {
		super(context);
		init(context);
		this.context = context;
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		this.context = context;
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
		this.context = context;
	}
	
	/**
	 * Height for visibleItems rows minus padding and one LINE_SPACING, at least the suggested
	 * minimum; with no layout yet it returns 0.
	 */
	private int computeHeight(final Layout layout) {
		if (layout == null) {
			return 0;
		}
		return Math.max(getItemHeight() * visibleItems - padding * 2 - LINE_SPACING, getSuggestedMinimumHeight());
	}
	
	/**
	 * Returns null for an empty or missing adapter or, when not cyclic, an out-of-range index;
	 * cyclic indexes wrap, so with 5 items -1 gives item 4 and 7 gives item 2.
	 */
	private String getItemText(int index) {
		String text = null;
		if (adapter == null || adapter.getCount() == 0) {
			return text;
		}

		int itemsCount = adapter.getCount();
		if ( (index < 0 || index >= itemsCount) && !cyclic) {
			return text;
		} else {
			while (index < 0) {
				index = itemsCount + index;
			}
		}

		index %= itemsCount;
		return adapter.getTitle(index);
	}
	
	private String buildItemsText(boolean isScrolling) {
		StringBuilder itemsText = new StringBuilder();
		// One extra row each side of the visible ones: with 5 visible items, count is 3, giving 7
		// lines from currentItem-3 to currentItem+3 joined by 6 newlines.
		int count = visibleItems / 2 + 1;
		for (int i = currentItem - count; i <= currentItem + count; i++) {	
			// At rest the center line stays blank because selectedLayout draws that title; while
			// scrolling it is included so it moves with the rest.
			if (isScrolling || i != currentItem) {
				String text = getItemText(i);
				if (text != null) {
					itemsText.append(text);
				}
			}
			
			// The newline is added even when the title is null, so every line keeps its fixed
			// place relative to currentItem.
			if (i < currentItem + count) {
				itemsText.append("\n");
			}
		}
		return itemsText.toString();
	}
	private GestureDetector.SimpleOnGestureListener gestureListener = new WheelGestureListener(this);

	private void init(Context context) {
		final Context ct = context;
        gestureDetector = new GestureDetector(ct, gestureListener);
        // With long press off, a finger held still and then moved still produces scroll events.
        gestureDetector.setIsLongpressEnabled(false);
        
        scroller = new Scroller(context);
	}

	private void drawShadows(Canvas canvas) {
		topShadow.setBounds(0, 0, getWidth(), 200);
		topShadow.draw(canvas);
		
		bottomShadow.setBounds(0, 150, getWidth(), getHeight());
		bottomShadow.draw(canvas);
	}

	// Turns the accumulated pixel offset into whole item steps and keeps the remainder
	void scrollPixels(int pixelsScrolled) {
		scrollOffset += pixelsScrolled;
		int itemHeight = getItemHeight();
		int currentScrollOffset = scrollOffset / itemHeight;
		int newItem = currentItem - currentScrollOffset;
		// Cyclic: the target wraps, so with 5 items and newItem -2 the result is 3.
		if (cyclic && adapter.getCount() > 0) {
			while(newItem < 0) {
				newItem += adapter.getCount();
			}
			newItem %= adapter.getCount();
		} else
		if (this.isScrolling) {
			if (newItem < 0) {
				currentScrollOffset = currentItem;
				newItem = 0;
			} else if (newItem >= adapter.getCount()) {
				currentScrollOffset = currentItem - adapter.getCount() + 1;
				newItem = adapter.getCount() - 1;
			}
		} else {
			// At rest the target is only clamped to a valid index.
			newItem = Math.min(Math.max(newItem, 0), adapter.getCount() - 1);
		}
		
		// Read before setCurrentItem, because clearLayouts inside it resets scrollOffset to 0.
		int offset = scrollOffset;
		if (newItem != currentItem) {
			setCurrentItem(newItem, false);
		} else {
			invalidate();
		}

		// Keeps the leftover pixels: item height 40 and a total of 90 give 2 whole items and
		// scrollOffset 10.
		scrollOffset = offset - currentScrollOffset * getItemHeight();
		// An offset above the view height is wrapped, but kept above one height.
		if (scrollOffset > getHeight()) {
			scrollOffset = scrollOffset % getHeight() + getHeight();
		}
	}
	
	/**
	 * Draws the label to the right of the items and the selected title, both lined up with the
	 * middle line of itemsLayout; the title also follows scrollOffset.
	 */
	private void drawLabels(Canvas canvas) {
		selectedPaint.setColor(0xFF000000);
		selectedPaint.drawableState = getDrawableState();

		Rect bounds = new Rect();
		itemsLayout.getLineBounds(visibleItems / 2, bounds);
		if (labelLayout != null) {
			canvas.save();
			// The 8-pixel gap matches the one reserved for the label in measureWidth.
			canvas.translate(itemsLayout.getWidth() + 8, bounds.top);
			labelLayout.draw(canvas);
			canvas.restore();
		}
		if (selectedLayout != null) {
			canvas.save();
			canvas.translate(0.0f, bounds.top + scrollOffset);
			selectedLayout.draw(canvas);
			canvas.restore();
		}
	}
	
	/**
	 * Works out item and label widths from the current text and paints, builds the layouts to fit,
	 * and returns the width to report.
	 */
	private int measureWidth(int size, int mode) {
		int width = 0;
		
		initPaints();
		int maxLength = getMaxTextLength();
		if (maxLength > 0) {
			// Items width is estimated as the longest title's character count times the width of
			// "0", plus 10 pixels below.
			itemsWidth = (int) (maxLength * FloatMath.ceil(Layout.getDesiredWidth("0", itemPaint)));
		} else {
			itemsWidth = 0;
		}
		itemsWidth += 10;
		labelWidth = 0;
		if (label != null && label.length() > 0) {
			labelWidth = (int) FloatMath.ceil(Layout.getDesiredWidth(label, selectedPaint));
		}
		
		boolean recalculate = false;
		// A width is split again only when it is imposed: EXACTLY, or AT_MOST smaller than needed.
		if (mode == MeasureSpec.EXACTLY) {
			width = size;
			recalculate = true;
		} else {
			width = itemsWidth + labelWidth + 0;
			if (labelWidth > 0) {
				width += 8;
			}
			
			width = Math.max(width, getSuggestedMinimumWidth());
			
			if (mode == MeasureSpec.AT_MOST && size < width) {
				width = size;
				recalculate = true;
			}
		}
		
		// Split the available width between items and label proportionally
		if (recalculate) {
			int widthSize = width - 8 + 0;
			if (widthSize <= 0) {
				labelWidth = itemsWidth = 0;
			}
			if (labelWidth > 0) {
				// Example: items 100 and label 50 under an AT_MOST of 128 leave 120 to share, so
				// items get 80 and the label 40.
				itemsWidth = (int) ((double) itemsWidth * widthSize / (itemsWidth + labelWidth));
				labelWidth = widthSize - itemsWidth;
			} else {
				// With no label the items take the whole width, the 8 removed above being added
				// back.
				itemsWidth = widthSize + 8;
			}
		}
		
		if (itemsWidth > 0) {
			buildLayouts(itemsWidth, labelWidth);
		}
		
		return width;
	}
	
	public static int TEXT_SIZE = 24;
	public int itemTextSize;
	public int selectedTextSize;
	private void drawItems(Canvas canvas) {
		canvas.save();
		
		// Shifts up by the first line's height so the extra row above is off screen at rest;
		// scrollOffset then moves every line.
		int top = itemsLayout.getLineTop(1);
		canvas.translate(0, - top + scrollOffset);
		itemPaint.setColor(0xFFaaaaaa);
		itemPaint.drawableState = getDrawableState();
		itemsLayout.draw(canvas);
		
		canvas.restore();
		
	}
	
	/**
	 * Forces the item and selected layouts to be recreated on the next draw; since scrollOffset is
	 * reset too, any caller that still needs it must read it beforehand.
	 */
	private void clearLayouts() {
		itemsLayout = null;
		selectedLayout = null;
		scrollOffset = 0;
	}
	
	private void buildLayouts(int itemsWidth, int labelWidth) {
		// An existing items layout is only widened when it already fits; otherwise, or when there
		// is none, it is rebuilt from the current titles.
		if (itemsLayout != null && itemsLayout.getWidth() <= itemsWidth) {
			itemsLayout.increaseWidthTo(itemsWidth);
		} else {
			itemsLayout = new StaticLayout(buildItemsText(isScrolling),
				itemPaint,
				itemsWidth,
				labelWidth > 0 ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER,
				1,
				LINE_SPACING,
				false);
		}
		
		// At rest the selected title layout is rebuilt when missing or wider than the new width;
		// an empty string stands in for a null title.
		if (!isScrolling && (selectedLayout == null || selectedLayout.getWidth() > itemsWidth)) {
			String text = getAdapter() != null ? getAdapter().getTitle(currentItem) : null;
			if (text == null) {
				text = "";
			}
			selectedLayout = new StaticLayout(text,
					selectedPaint,
					itemsWidth,
					labelWidth > 0 ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER,
					1, LINE_SPACING, false);
		} else if (isScrolling) {
			// While scrolling no selected layout is kept, as buildItemsText then includes the
			// center title.
			selectedLayout = null;
		} else {
			selectedLayout.increaseWidthTo(itemsWidth);
		}
		
		// The label layout is only touched when some width is given to the label.
		if (labelWidth > 0) {
			if (labelLayout != null && labelLayout.getWidth() <= labelWidth) {
				labelLayout.increaseWidthTo(labelWidth);
			} else {
				labelLayout = new StaticLayout(label,
						labelPaint,
						labelWidth,
						Layout.Alignment.ALIGN_NORMAL,
						1, LINE_SPACING, false);
			}
		}
	}
	
	/**
	 * Places the highlight band one item tall across the vertical center.
	 */
	private void drawCenter(Canvas canvas) {
		int center = getHeight() / 2;
		int offset = getItemHeight() / 2;
		centerDrawable.setBounds(0, center - offset, getWidth(), center + offset);
		centerDrawable.draw(canvas);
	}
	
	private void initPaints() {
		int height = CommonUtil.getScreenHeight(BaseActivity.baseAct);
		// Text sizes follow screen height with integer division: a 1920-pixel screen gives 13*4 =
		// 52 for items and 14*5 = 70 for the selected title.
		itemTextSize = height / 140 * 4;
		selectedTextSize = height / 130 * 5;
		
		// Each paint and drawable is made only once, so later size changes do not reach a paint
		// that already exists.
		if (itemPaint == null) {
			itemPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
			itemPaint.setTextSize(itemTextSize);
		}
		
		if (selectedPaint == null) {
			selectedPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
			selectedPaint.setTextSize(selectedTextSize);
			selectedPaint.setShadowLayer(0.1f, 0, 0.1f, 0xFFC0C0C0);
		}
		
		if (labelPaint == null) {
			labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
			labelPaint.setTextSize(TEXT_SIZE);
			labelPaint.setShadowLayer(0.1f, 0, 0.1f, 0xFFaaaaaa);
			labelPaint.setColor(0xFFaaaaaa);
		}
		
		if (centerDrawable == null) {
			centerDrawable = getContext().getResources().getDrawable(R.drawable.wheel_val);
		}
		
		if (topShadow == null) {
			topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOW_COLORS);
		}
		
		if (bottomShadow == null) {
			bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOW_COLORS);
		}
		
		setBackgroundResource(R.drawable.wheel_bg);
	}

	/**
	 * Cancels both kinds of pending scroll message, whichever is queued.
	 */
	final void cancelMessages() {
		handler.removeMessages(SCROLL_MESSAGE);
		handler.removeMessages(FLING_MESSAGE);
	}
	
	// Scrolls the remaining offset so that an item lands in the center
	final void snapToItem() {
		if (adapter == null) {
			return;
		}
		int offset = scrollOffset;
		int height = getItemHeight();
		int itemOffset = offset;
		
		scrollStart = 0;
		boolean scrollNext = false;
		// Decides whether moving on to the neighbouring item is allowed in the offset's direction;
		// cyclic wheels always allow it.
		if (offset > 0) {
			scrollNext = currentItem < adapter.getCount();
		} else
			if (offset < 0) {
				scrollNext = currentItem > 0;
			}

		// Past half an item the target becomes the neighbour: height 40 and offset 25 give 25 - 41
		// = -16, while offset 10 stays 10 and returns to the current item.
		if ((cyclic || scrollNext) && Math.abs((float) offset) > height / 2) {
			if (offset < 0) {
				itemOffset += (height + 1);
			} else {
				itemOffset -= (height + 1);
			}
		}

		// One pixel or less left ends scrolling at once; otherwise a 400 ms scroll is started and
		// a fling message queued.
		if (Math.abs(itemOffset) > 1) {
			scroller.startScroll(0, 0, 0, itemOffset, 400);
			setNextMessage(FLING_MESSAGE);
		} else {
			stopScrolling();
		}
	}
	
	final int getItemHeight() {
		int itemHeight = 0;
		if (cachedItemHeight != 0) {
			itemHeight = cachedItemHeight;
		} else if (itemsLayout != null && itemsLayout.getLineCount() > 2) {
			cachedItemHeight = itemsLayout.getLineTop(2) - itemsLayout.getLineTop(1);
			itemHeight = cachedItemHeight;
		} else {
			// Before a layout exists the view height is split evenly; this estimate is not cached.
			itemHeight = getHeight() / visibleItems;
		}

		return itemHeight;
	}
	
	private int getMaxTextLength() {
		ItemSource adapter = getAdapter();
		if (adapter == null) {
			return 0;
		}

		// A positive header count from the adapter is used directly as the length.
		int adapterLength = adapter.getHeaderCount();
		if (adapterLength > 0) {
			return adapterLength;
		}
		
		String maxText = null;
		int addItems = visibleItems / 2;
		// Otherwise scans titles from visibleItems/2 before currentItem to visibleItems after,
		// clamped to the adapter range, and returns the longest length.
		for (int i = Math.max(currentItem - addItems, 0); i < Math.min(currentItem + visibleItems, adapter.getCount()); i++) {
			String text = adapter.getTitle(i);
			if (text != null && (maxText == null || maxText.length() < text.length())) {
				maxText = text;
			}
		}
		
		return maxText != null ? maxText.length() : 0;
	}
	
	/**
	 * Listeners are told only on the change from resting to scrolling.
	 */
	final void startScrolling() {
		if (!isScrolling) {
			isScrolling = true;
			notifyScrollingStarted();
		}
	}
	
	/**
	 * Raw lists; entries are cast to OnWheelChangedListener or OnWheelScrollListener when
	 * notified.
	 */
	private List changedListeners = new LinkedList();
	private List scrollListeners = new LinkedList();
	Context context = null;

	@SuppressWarnings("unchecked")
	final void setNextMessage(int message) {
		cancelMessages();
		handler.sendEmptyMessage(message);
	}
	
	protected void notifyScrollingStarted() {
		Iterator it = scrollListeners.iterator();
		while (it.hasNext()) {
			((OnWheelScrollListener) it.next()).onScrollingStarted(this);
		}
	}
	@SuppressWarnings("unchecked")
	protected void notifyChanged(int oldValue, int newValue) {
		Iterator it = changedListeners.iterator();
		while (it.hasNext()) {
			((OnWheelChangedListener) it.next()).onWheelChanged(this, oldValue, newValue);
		}
	}

	public void setCurrentItem(int index, boolean animated) {
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		// Cyclic wheels wrap an out-of-range index; others ignore it, as they do when there is no
		// adapter or it is empty.
		if (index < 0 || index >= adapter.getCount()) {
			if (cyclic) {
				while (index < 0) {
					index += adapter.getCount();
				}
				index %= adapter.getCount();
			} else{
				return;
			}
		}
		// Choosing the current item again does nothing and notifies no one.
		if (index != currentItem) {
			if (animated) {
				// Animated moves scroll by the item difference over 400 ms, and the item changes
				// as scrollPixels passes each one.
				scroll(index - currentItem, 400);
			} else {
				clearLayouts();

				int old = currentItem;
				currentItem = index;

				notifyChanged(old, currentItem);

				invalidate();
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	public void addChangedListener(OnWheelChangedListener listener) {
		changedListeners.add(listener);
	}
	protected void notifyScrollingFinished() {
		Iterator it = scrollListeners.iterator();
		while (it.hasNext()) {
			((OnWheelScrollListener) it.next()).onScrollingFinished(this);
		}
	}
	/**
	 * Starts from the current offset and ends itemsToScroll item heights away: offset 10, 2 items
	 * of 40 gives a start of 10 and a distance of 70.
	 */
	public void scroll(int itemsToScroll, int time) {
		scroller.forceFinished(true);
		scrollStart = scrollOffset;
		scroller.startScroll(0, scrollStart, 0, itemsToScroll * getItemHeight() - scrollStart, time);
		setNextMessage(SCROLL_MESSAGE);
		startScrolling();
	}
	private final int SCROLL_MESSAGE = 0;
	private final int FLING_MESSAGE = 1;
	Handler handler = new WheelScrollHandler(this);

	/**
	 * Clears the layouts even when not scrolling, so the selected title is laid out again at rest.
	 */
	void stopScrolling() {
		if (isScrolling) {
			notifyScrollingFinished();
			isScrolling = false;
		}
		clearLayouts();
		invalidate();
	}
	public ItemSource getAdapter() {
		return adapter;
	}
	public int getCurrentItem() {
		return currentItem;
	}
	public String getLabel() {
		return label;
	}
	public int getVisibleItems() {
		return visibleItems;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Layouts are made lazily; with no measured width it measures against the current view
		// width as if exact.
		if (itemsLayout == null) {
			if (itemsWidth == 0) {
				measureWidth(getWidth(), MeasureSpec.EXACTLY);
			} else {
				buildLayouts(itemsWidth, labelWidth);
			}
		}
		if (itemsWidth > 0) {
			canvas.save();
			canvas.translate(0.0f, - padding);
			drawItems(canvas);
			drawLabels(canvas);
			canvas.restore();
		}
		drawCenter(canvas);
		
		drawShadows(canvas);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		
		int width = measureWidth(widthSize, widthMode);
		
		int height;
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else {
			// Without an exact height the height comes from visibleItems and the measured item
			// height, capped by an AT_MOST size.
			height = computeHeight(itemsLayout);
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}
		
		setMeasuredDimension(width, height);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getAdapter() != null) {
			// An ACTION_UP the detector does not consume snaps the wheel onto an item.
			if (!gestureDetector.onTouchEvent(event) &&
					event.getAction() == MotionEvent.ACTION_UP) {
				snapToItem();
			}
		}
		// Returning true keeps the whole gesture coming to this view, even with no adapter.
		return true;
	}
	public void setAdapter(ItemSource newAdapter) {
		adapter = newAdapter;
		clearLayouts();
		invalidate();
	}
	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}
	public void setCyclic(boolean b) {
		cyclic = b;
		invalidate();
		clearLayouts();
	}
	/**
	 * The running scroll is stopped because the old Scroller is replaced.
	 */
	public void setInterpolator(Interpolator interpolator) {
		scroller.forceFinished(true);
		scroller = new Scroller(getContext(), interpolator);
	}
	/**
	 * Dropping labelLayout makes buildLayouts create it again with the new text.
	 */
	public void setLabel(String str) {
		if (label == null || !label.equals(str)) {
			label = str;
			labelLayout = null;
			invalidate();
		}
	}
	/**
	 * Only redraws; layouts already built keep their line count until cleared.
	 */
	public void setVisibleItems(int count) {
		visibleItems = count;
		invalidate();
	}
}
