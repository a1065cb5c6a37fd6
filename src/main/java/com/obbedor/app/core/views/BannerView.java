/*
 * Shows a swipeable banner strip built from a JSON array, with a row of page dots and a "new"
 * corner marker. setData stores the array and builds the per-user preference key prefix. It then
 * calls loadBanners, which inflates one page per entry and attaches the pager, and then initDots,
 * which binds the dots; this order matters because initDots sizes its dot array from the page list
 * that loadBanners fills. Page images come from AsyncImageLoader, either at once from its return
 * value or later through imageLoaded. The marker's visibility comes from a boolean preference
 * keyed by the prefix plus the shown page's ActivityId, and it defaults to shown.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.crypto.CacheKeyUtil;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerView extends LinearLayout implements
		ViewPager.OnPageChangeListener, AsyncImageLoader.ImageLoadListener {

	/**
	 * One inflated banner page per array entry, in array order. loadBanners fills it, and
	 * initDots, setCurrentDot and autoScroll read it for the page count.
	 */
	private List bannerViews;

	private ViewPagerAdapter pagerAdapter;
	private JSONArray bannerData = null;
	/**
	 * Makes the first autoScroll call only clear this flag, so the first page stays up for one
	 * extra call before paging starts.
	 */
	private boolean skipNextScroll = true;

	private ViewPager bannerPager;

	private ImageView[] dots;
	private int currentIndex;

	/**
	 * Static, so every BannerView shares it. setData overwrites it with the encoded user and
	 * account key, which loadBanners and the page listeners prepend to each ActivityId to form
	 * preference keys.
	 */
	public static String imageUrlPrefix = "";

	/**
	 * ActivityId per page, indexed like bannerViews; loadBanners replaces this array with one
	 * sized to the data.
	 */
	String[] activityIds = new String[5];
	
	Context context;
	public BannerView(Context context, AttributeSet attrs) {

		super(context, attrs);
		this.context = context;
		// Only this constructor inflates banner_view, and the pager, dots and marker that later
		// lookups find come from that layout.
		LayoutInflater.from(context).inflate(R.layout.banner_view, this, true);
	}

	public BannerView(Context context) {
		super(context);
		this.context = context;
	}

	private void loadBanners() {

		LayoutInflater inflater = LayoutInflater.from(BaseActivity.baseContext);
		bannerViews = new ArrayList<View>();
		if (bannerData != null) {
			AsyncImageLoader asyncImageLoader = new AsyncImageLoader(context);
			// Sized to the entry count so that index i lines up with page i and with the position
			// the pager reports.
			activityIds = new String[this.bannerData.length()];


			for (int i = 0; i < this.bannerData.length(); i++) {
				try {
					JSONObject jo = bannerData.getJSONObject(i);
					View v = inflater.inflate(R.layout.banner, null);
					bannerViews.add(v);
					ImageView banner_img = ((ImageView) v
							.findViewById(R.id.banner_img));

					String imgUrl = CommonUtil2.getJsonStringIgnoreCase(jo,
							"ActivityBannerImage");
					activityIds[i] = CommonUtil2.getJsonStringIgnoreCase(jo, "ActivityId");
					
					// Runs for each entry in turn, so after the loop the marker reflects the last
					// entry until a page event sets it for the visible page.
					setNewCorner(CommonUtil2.getPrefBoolean(context, imageUrlPrefix + activityIds[i], true));

					if (StringUtil.isNotBlank(imgUrl)) {
						// A non-null result is shown at once. The listener argument is this view,
						// whose imageLoaded sets the drawable if it arrives later.
						Drawable cachedImage = asyncImageLoader
								.loadDrawable(banner_img, imgUrl, "", this,
										false);
						if (cachedImage != null) {
							banner_img.setImageDrawable(cachedImage);
						}
					}
					String url = CommonUtil2.getJsonStringIgnoreCase(jo,
							"ActivityUrl");

					// The click handler receives the page's ActivityId, its index and its
					// ActivityUrl.
					v.setOnClickListener(new BannerClickListener(this,
							activityIds[i], i, url));

				} catch (JSONException e) {
					// A malformed entry is logged and the loop continues with the next one.
					e.printStackTrace();
				}

			}

			pagerAdapter = new ViewPagerAdapter(bannerViews, BaseActivity.baseAct);

			bannerPager = (ViewPager) findViewById(R.id.bannerPager);
			bannerPager.setAdapter(pagerAdapter);
			bannerPager.setOnPageChangeListener(this);
		}

	}

	private void initDots() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);

		// Takes the first bannerViews.size() children of the ll container as dots, so the layout
		// must hold at least that many. The dot drawable marks the first page and dot_activity the
		// rest, and the selected dot is the only disabled one.
		dots = new ImageView[bannerViews.size()];
		for (int i = 0; i < bannerViews.size(); i++) {
			dots[i] = (ImageView) ll.getChildAt(i);
			if (i == 0) {
				dots[i].setImageResource(R.drawable.dot);
			} else {
				dots[i].setImageResource(R.drawable.dot_activity);
			}
			dots[i].setVisibility(View.VISIBLE);
			dots[i].setEnabled(true);

		}
		currentIndex = 0;
		if (dots.length > 0) {
			dots[currentIndex].setEnabled(false);
		}
	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
		// ViewPager calls this repeatedly during a drag, with arg0 as the leftmost visible page,
		// so the marker follows that page while swiping.
		setNewCorner(CommonUtil2.getPrefBoolean(context, imageUrlPrefix + activityIds[arg0], true));
	}

	@Override
	public void onPageSelected(int arg0) {
		setCurrentDot(arg0);
		setNewCorner(CommonUtil2.getPrefBoolean(context, imageUrlPrefix + activityIds[arg0], true));
	}

	private void setCurrentDot(int positon) {
		// Out-of-range positions are ignored; with 3 pages, only positions 0 to 2 pass.
		if (positon < 0 || positon > bannerViews.size() - 1) {
			return;
		}

		// Moves the disabled state from the old dot to the new one, then redraws every dot so only
		// the selected one uses the dot drawable.
		dots[positon].setEnabled(false);
		dots[currentIndex].setEnabled(true);
		currentIndex = positon;

		int max = bannerViews.size();
		for (int i = 0; i < max; i++) {
			if (positon == i) {
				dots[i].setImageResource(R.drawable.dot);
			} else {
				dots[i].setImageResource(R.drawable.dot_activity);
			}
		}

	}

	public void autoScroll() {
		if (!skipNextScroll) {
			// With 3 pages and currentIndex 2, this moves to (2 + 1) % 3 = 0. currentIndex itself
			// is updated by onPageSelected through setCurrentDot.
			bannerPager.setCurrentItem((currentIndex + 1) % bannerViews.size());
		} else {
			skipNextScroll = false;
		}
	}

	@Override
	public void imageLoaded(ImageView imageView, Drawable imageDrawable,
			String imageUrl) {
		if (imageDrawable != null) {
			imageView.setImageDrawable(imageDrawable);
		}
	}

	public void setData(JSONArray bannerData) {
		this.bannerData = bannerData;

		// Preference key prefix derived from the current user and account
		imageUrlPrefix = UserSession.getInstance().getUserId() + UserSession.getInstance().getSobId();

		try {
			// If encoding throws, the unencoded id pair stays as the prefix.
			imageUrlPrefix = CacheKeyUtil.encodeKey(imageUrlPrefix);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Pages must exist before initDots, which sizes the dots from bannerViews.
		loadBanners();
		initDots();
	}

	public void setNewCorner(boolean isShow) {
		if (isShow) {
			findViewById(R.id.newcorner).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.newcorner).setVisibility(View.GONE);
		}
	}
}
