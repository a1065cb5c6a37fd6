/*
 * Shows a full-screen, swipeable gallery of product photos passed in the launching intent. The
 * "Photos" extra is a JSON array of objects, each with an "Online" and a "Local" image string, and
 * each entry becomes one page view in pageViews; the "Location" extra picks the page shown first.
 * Images are loaded through AsyncImageLoader with this activity as the load listener, and a click
 * on any picture goes to a shared click listener.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.AsyncImageLoader.ImageLoadListener;
import com.obbedor.wise.seller.clothes.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiPictureActivity extends Activity implements ImageLoadListener {
	
	private ViewPager viewPager;
	ArrayList<View> pageViews=new ArrayList();
	private JSONArray photos;
	private AsyncImageLoader imageLoader = new AsyncImageLoader(this);
	/**
	 * Index of the page shown first; 0 when the intent has no Location extra.
	 */
	private int startLocation = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.multi_picture_activity);
		viewPager = (ViewPager) findViewById(R.id.vp_picture);
		
		startLocation = getIntent().getIntExtra("Location", 0);
		try {
			// If parsing fails part way, the pages built so far are kept and the pager is still
			// set up with them.
			photos = new JSONArray(getIntent().getStringExtra("Photos"));
			LayoutInflater layoutInflater = getLayoutInflater();
		    for(int i = 0; i < photos.length(); i++)
				{
					View rowView = layoutInflater.inflate(R.layout.multi_picture_item, null);
					ImageView imageView = (ImageView)rowView.findViewById(R.id.iv_picture);

                    JSONObject photo = photos.getJSONObject(i);
                    String online = photo.getString("Online");
                    String local = photo.getString("Local");

					// The drawable returned by loadDrawable is set at once, so imageLoaded has
					// nothing left to do.
					imageView.setImageDrawable(imageLoader.loadDrawable(imageView, online, local,this, false));
					
					imageView.setOnClickListener(new MultiPictureCloseClickListener(this));
					
					pageViews.add(rowView);
				}
		     		    
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MultiPicturePagerAdapter adapter = new MultiPicturePagerAdapter(this);
		viewPager.setAdapter(adapter);
		// Example: Location 2 with three photos opens on the third one.
		viewPager.setCurrentItem(startLocation);
	}
	
	
	

	@Override
	public void imageLoaded(ImageView iv, Drawable imageDrawable,
			String imageUrl) {		
	}

}
