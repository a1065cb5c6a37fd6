/*
 * Tile for one product picture, made of an image, a close button and a main-picture label. It
 * keeps the picture's local and online addresses beside the drawable it shows, and mirrors the
 * close button's visibility in a flag that isCloseVisible reads. Clicks are handed to listeners
 * the caller supplies for the close button and for the image.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbedor.wise.seller.clothes.R;

public class ProductImageView extends RelativeLayout {

	private Context context = null;
	private ImageView closeImage = null;
	private ImageView productImage = null;
	private RelativeLayout mainLayout = null;
	private TextView mainPictureText = null;//设置为主图
	private String localPictureUrl;
	private String onlinePictureUrl;
	private boolean mainPicture = false;
	/**
	 * Starts false whatever the layout shows; it tracks the button only after hideCloseButton or
	 * showCloseButton has run.
	 */
	private boolean closeVisible = false;
			
	public ProductImageView(Context context) {
		super(context);
		this.context = context;
		
		LayoutInflater li = LayoutInflater.from(context); 
		li.inflate(R.layout.product_image, this, true);
		
		closeImage = (ImageView)findViewById(R.id.im_close);
		productImage = (ImageView)findViewById(R.id.im_product);
		mainLayout = (RelativeLayout)findViewById(R.id.rl_main);
		mainPictureText = (TextView)findViewById(R.id.tv_main_picture);
		
	}
	
	public void hideCloseButton()
	{
		this.closeImage.setVisibility(View.GONE);
		closeVisible = false;
	}
	
	public void showCloseButton()
	{
		this.closeImage.setVisibility(View.VISIBLE);
		closeVisible = true;
	}
	
	public boolean isCloseVisible()
	{
		return closeVisible;
	}
	
	/**
	 * Swaps only the drawable; the stored local and online addresses keep their old values.
	 */
	public void setDefaultImage()
	{
		this.productImage.setImageResource(R.drawable.add_new_picture);
	}
	
	/**
	 * Returns the displayed ImageView itself, so changes the caller makes show up in this tile.
	 */
	public ImageView getImProduct()
	{
		return this.productImage;
	}
	
	
	
	public String getLocalPictureUrl() {
		return localPictureUrl;
	}

	public String getOnlinePictureUrl() {
		return onlinePictureUrl;
	}

	/**
	 * 设置图片信息（本地图片地址、网络图片地址、图片缩略图drawable）
	 * @param onlineImgUrl
	 * @param localImgUrl
	 * @param drawable
	 */
	public void setPictureData(String onlineImgUrl,String localImgUrl,Drawable drawable)
	{
		this.localPictureUrl = localImgUrl;
		this.onlinePictureUrl = onlineImgUrl;
		// Both addresses are overwritten even when null, but a null drawable leaves the current
		// image in place. The tile can therefore show an earlier picture while holding new
		// addresses.
		if(drawable != null)
			this.productImage.setImageDrawable(drawable);
	}
	
	public void setCloseClickListener(OnClickListener listener)
	{
		closeImage.setOnClickListener(listener);
	}
	
	public void setMainPicture(boolean isMainPicture)
	{
		// The stored flag is only used here to choose the label's visibility.
		mainPicture = isMainPicture;
		if(mainPicture)
			this.mainPictureText.setVisibility(View.VISIBLE);
		else
			this.mainPictureText.setVisibility(View.GONE);
	}
	
	public void setProductClickListener(OnClickListener listener)
	{
		productImage.setOnClickListener(listener);
	}

}
