/*
 * Vertical container that stacks a pull-down header above a ScrollOverListView and drives refresh
 * and load-more. Over-scroll events from the list grow the header to half the drag distance;
 * releasing at or past the header's natural height sets refreshing and sends messages to a
 * PullDownHandler, while a shorter pull collapses it. Paging is gated by hasMore, which showFooter
 * and hideFooter set, and by the refreshing and loadingMore flags, so one request runs at a time.
 * The owner supplies an OnPullDownListener and calls notifyRefreshDone and the footer methods when
 * its data arrives.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obbedor.wise.seller.clothes.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、滑到底部自动加载更多的列表容器：头部在列表上方，脚部是列表的footer
 */
public class PullDownView extends LinearLayout {

	public interface OnPullDownListener {
		void onRefresh();

		void onLoadMore();
	}

	public LinearLayout.LayoutParams headerParams;
	View headerLayout;
	View arrowView;
	View progressView;
	TextView hintText;
	TextView dateText;
	TextView footerText;
	View footerProgress;
	OnPullDownListener listener = new PullDownListenerAdapter(this);
	boolean refreshing = false;
	boolean loadingMore = false;
	/**
	 * Accumulated drag in pixels, never negative; the header shows half of it.
	 */
	int offset = 0;
	/**
	 * Release threshold: the header's measured height, or 60 dp when measuring yields nothing.
	 */
	int headerHeight;
	private ScrollOverListView listView;
	private View footerView;
	private PullDownHandler handler = new PullDownHandler(this);
	private boolean hasMore = false;
	private boolean autoLoadMore = false;
	private int autoLoadIndex = 1;

	public PullDownView(Context context) {
		super(context);
		init(context);
	}

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(context);
		headerLayout = inflater.inflate(R.layout.pulldown_header, this, false);
		arrowView = headerLayout.findViewById(R.id.pulldown_header_arrow);
		progressView = headerLayout.findViewById(R.id.pulldown_header_loading);
		hintText = (TextView) headerLayout.findViewById(R.id.pulldown_header_text);
		dateText = (TextView) headerLayout.findViewById(R.id.pulldown_header_date);
		// measure(0, 0) asks for the size without limits, giving the layout's natural height; at
		// density 2 the fallback below is 120 px.
		headerLayout.measure(0, 0);
		headerHeight = headerLayout.getMeasuredHeight();
		if (headerHeight <= 0)
			headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
		// The header starts collapsed at height 0.
		headerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		addView(headerLayout, headerParams);

		listView = new ScrollOverListView(context);
		footerView = inflater.inflate(R.layout.pulldown_footer, listView, false);
		footerText = (TextView) footerView.findViewById(R.id.pulldown_footer_text);
		footerProgress = footerView.findViewById(R.id.pulldown_footer_loading);
		// The footer is added as not selectable, so it never acts as a data row.
		listView.addFooterView(footerView, null, false);
		listView.setOnScrollOverListener(new ScrollOverListenerAdapter(listView) {
			@Override
			public boolean onFlingStart(int delta) {
				if (refreshing)
					return false;
				pullHeader(delta);
				return true;
			}

			@Override
			public boolean onTouchMove(MotionEvent event, int delta) {
				// While the header is open, dragging back up closes it before the list scrolls.
				if (refreshing || headerParams.height == 0 || delta >= 0)
					return false;
				pullHeader(delta);
				return true;
			}

			@Override
			public boolean onFlingEnd(int delta) {
				// Pushing past the bottom only tries loadMore; returning false lets the list keep
				// handling the move.
				loadMore();
				return false;
			}

			@Override
			public boolean onTouchUp(MotionEvent event) {
				if (refreshing || headerParams.height == 0)
					return false;
				// With headerHeight 120, a 250 px drag makes a 125 px header and starts a refresh,
				// while 200 px makes 100 and collapses.
				if (headerParams.height >= headerHeight) {
					refreshing = true;
					hintText.setText("正在刷新...");
					handler.sendEmptyMessage(4);
					handler.sendEmptyMessage(2);
				} else {
					offset = 0;
					setHeaderHeight(0);
				}
				return true;
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int first, int visible, int total) {
				// total counts the footer, so with autoLoadIndex 1 and total 21 loading starts
				// once position 20, the footer, is visible; index 3 starts it two rows earlier.
				if (autoLoadMore && visible > 0 && first + visible >= total - autoLoadIndex + 1)
					loadMore();
			}
		});
		addView(listView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Starts with no next page, so nothing loads until showFooter is called.
		hideFooter();
	}

	/** 下拉距离的一半作为头部高度 */
	private void pullHeader(int delta) {
		offset = Math.max(0, offset + delta);
		setHeaderHeight(offset / 2);
		hintText.setText(headerParams.height >= headerHeight ? "松开可以刷新" : "下拉可以刷新");
	}

	private void loadMore() {
		// Skipped when no page is left, one is already loading, or a refresh runs.
		if (!hasMore || loadingMore || refreshing)
			return;
		loadingMore = true;
		footerText.setText("加载中...");
		footerProgress.setVisibility(View.VISIBLE);
		listener.onLoadMore();
	}

	void setHeaderHeight(int height) {
		headerParams.height = Math.max(0, height);
		headerLayout.setLayoutParams(headerParams);
	}

	public ListView getListView() {
		return listView;
	}

	public void setOnPullDownListener(OnPullDownListener listener) {
		this.listener = listener;
	}

	/**
	 * @param index 距列表末尾还剩几行时自动加载下一页
	 */
	public void setAutoLoadMore(boolean enable, int index) {
		autoLoadMore = enable;
		// Values below 1 are raised to 1.
		autoLoadIndex = Math.max(1, index);
	}

	/** 刷新完成：收起头部并记下更新时间 */
	public void notifyRefreshDone() {
		dateText.setText("更新于：" + new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
		handler.sendEmptyMessage(3);
	}

	/** 还有下一页：脚部提示滑动加载 */
	public void showFooter() {
		hasMore = true;
		handler.sendEmptyMessage(5);
	}

	/** 没有下一页：脚部提示数据加载完毕 */
	public void hideFooter() {
		hasMore = false;
		loadingMore = false;
		handler.sendEmptyMessage(1);
	}
}
