/*
 * Row view for one recommended app. The constructor inflates recommend_app_item into this layout,
 * and setAllData fills the icon, name, description and size from a JSONObject, reading keys
 * without regard to case. The icon is requested through AsyncImageLoader with this view as its
 * ImageLoadListener. A drawable that is returned at once is set directly, and one that arrives
 * later comes back through imageLoaded. setDownloadOnClickListener replaces the download listener
 * that setAllData installs, so a caller's own listener survives only if it is set after
 * setAllData.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

import org.json.JSONObject;

/**
 * 推荐相关APP
 */
public class RecommendAppView extends RelativeLayout implements AsyncImageLoader.ImageLoadListener
{
	
	private Context context = null;

	public RecommendAppView(Context context)
	{
		super(context);
		
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.recommend_app_item,this,true);		
	}

	
	@Override
	public void imageLoaded(ImageView v, Drawable d, String imageUrl){
		// A null drawable leaves the ImageView showing whatever image it already had.
		if(d!=null) v.setImageDrawable(d);
	}
	
	/**
	 * 设置数据
	 */
	public void setAllData(JSONObject json){
		String desc = CommonUtil2.getJsonStringIgnoreCase(json, "RecAppDesc");
		String iconUrl = CommonUtil2.getJsonStringIgnoreCase(json, "RecAppICon");
		String appName = CommonUtil2.getJsonStringIgnoreCase(json, "RecAppName");
		String appSize = CommonUtil2.getJsonStringIgnoreCase(json, "RecAppSize");
		
		ImageView imgIcon = (ImageView)this.findViewById(R.id.app_icon);
		TextView tvAppName = (TextView)this.findViewById(R.id.app_name);
		TextView tvAppDesc = (TextView)this.findViewById(R.id.app_description);
		TextView tvAppSize = (TextView) this.findViewById(R.id.app_size);
		Button downloadBtn = (Button) this.findViewById(R.id.download);
		
		
		// When StringUtil reports iconUrl blank, no load starts and the icon keeps its current
		// drawable.
		if(StringUtil.isNotBlank(iconUrl)){
			// A new loader is made on every setAllData call; the cached result is used at once,
			// and otherwise the loader reports back through imageLoaded.
			AsyncImageLoader asyncImageLoader = new AsyncImageLoader(context);
			Drawable cachedImage = asyncImageLoader.loadDrawable(imgIcon, iconUrl,"",this,true);
			if (cachedImage != null) {
				imgIcon.setImageDrawable(cachedImage);
			}
		}
		
		tvAppName.setText(appName);
		tvAppDesc.setText(desc);
		tvAppSize.setText(appSize);
		
		// Any listener set earlier through setDownloadOnClickListener is overwritten here.
		downloadBtn.setOnClickListener(new RecommendAppClickListener(this));
		
	}
	
	public void setDownloadOnClickListener(OnClickListener onClickListener){
		Button downloadBtn = (Button) this.findViewById(R.id.download);
		downloadBtn.setOnClickListener(onClickListener);
	}
	
	/**
	 * 设置TopLine是否可见
	 */
	public void setTopLineVisibility(boolean isVisibility){
		if(isVisibility)
			this.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
		else
			this.findViewById(R.id.top_line).setVisibility(View.GONE);
	}

}
