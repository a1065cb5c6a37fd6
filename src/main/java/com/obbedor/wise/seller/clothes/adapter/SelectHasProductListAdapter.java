/*
 * ArrayAdapter that shows product rows with a name, a code and an optional image loaded through
 * AsyncImageLoader, and that receives the loader's deferred results. The keys are already
 * lowercase and no static block rewrites them, so row maps are read with exact lowercase keys,
 * except the image paths, which are read ignoring case. getView builds a new row each time,
 * attaches the image click listener, shows the image at once or waits for a deferred one, and then
 * fills the text fields.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.AsyncImageLoader.ImageLoadListener;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

import java.util.List;
import java.util.Map;

/**
 * Row adapter for a product list. Each item is a Map read through the key constants below, and the
 * adapter also receives the async image callbacks.
 */
public class SelectHasProductListAdapter extends ArrayAdapter
		implements ImageLoadListener {
	/**
	 * getView reads only productName and productCode through these constants, and it passes the
	 * image keys as literals.
	 */
	public static String productId = "productid";
	public static String productName = "productname";
	public static String curStoreCount = "curstorecount";
	public static String productCostPrice = "productcostprice";
	public static String productSalePrice = "productsaleprice";
	public static String productImg = "productimg";
	public static String localImg = "localimg";
	public static String selectCount = "selectcount";
	public static String productUnitName = "productunitname";
	public static String pfPrice = "pfprice";
	public static String lowSalePrice = "lowsaleprice";
	public static String productCode = "productcode";
	public static String childCount = "childcount";
	public static String productUnit = "productunit";

	Activity activity = null;
	/**
	 * Created in the constructor with the activity as its context, one loader for each adapter.
	 */
	AsyncImageLoader imageLoader = null;
	
	public SelectHasProductListAdapter(Activity context, List objects) {
		super(context, 0, objects);
		activity = context;
		imageLoader = new AsyncImageLoader(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Stays null if inflation throws, and is then returned as null.
		View view = null;
		try {
			// A new row is inflated on every call and convertView is never reused, so nothing set
			// on an earlier row carries over.
			view = ((Activity) getContext())
					.getLayoutInflater()
					.inflate(R.layout.select_has_product_list_item, null);

			// Items must be Maps; a cast failure is caught, and the freshly inflated row is
			// returned empty.
			final Map item = (Map) getItem(position);
			if(BaseActivity.isHidePicture) {
				// With pictures hidden, no listener is attached and the loader is not called for
				// this row.
				view.findViewById(R.id.product_image_ll).setVisibility(View.GONE);
			}else {
				view.findViewById(R.id.product_image_ll).setVisibility(View.VISIBLE);
				ImageView productImage = (ImageView) view.findViewById(R.id.product_image);
				

				// The image keys are read case-insensitively, while name and code below use
				// exact-case get. If either of those two is missing, toString throws, the catch
				// swallows it, and the row comes back partly filled.
				final String productImgUrl = CommonUtil2.getMapValueIgnoreCase(item, "productimg");
				final String productLocalImg = CommonUtil2.getMapValueIgnoreCase(item, "localimg");
				
				// The listener is attached even when both paths are blank, and it then passes the
				// blank paths to the viewer.
				productImage.setOnClickListener(new SelectHasProductImageClickListener(this, productImgUrl, productLocalImg));
				Drawable dr = null;
				// The loader is only asked when a URL or a local path is non-blank. Otherwise the
				// image stays as inflated.
				if (StringUtil.isNotBlank(productImgUrl) || StringUtil.isNotBlank(productLocalImg)){
					dr = imageLoader.loadDrawable(productImage, productImgUrl, productLocalImg, this, false);
				}
				
				// A null result leaves the inflated image in place. This adapter is passed as the
				// listener, so a later result arrives in imageLoaded.
				if (dr != null) {
					productImage.setImageBitmap(CommonUtil.drawableToBitmap(dr));
	   				productImage.setScaleType(ScaleType.FIT_XY);
				}
			}
			
			((TextView) view.findViewById(R.id.product_name)).setText(StringUtil.emptyIfNull(item.get(productName).toString()));
			((TextView) view.findViewById(R.id.product_code)).setText(item.get(productCode).toString());
			
		} catch (Exception e) {
			// The text fields are set after the image, so a failed name or code lookup still
			// leaves the image and its listener in place.
			e.printStackTrace();
		}

		return view;
	}
	
	@Override
	public void imageLoaded(ImageView imageView, Drawable imageDrawable,
							String imageUrl) {
		// A null drawable falls back to the no_photo placeholder.
		if (imageDrawable != null) {
			// No scale type is set here, unlike the immediate path in getView.
			imageView.setImageBitmap(CommonUtil.drawableToBitmap(imageDrawable));
		} else {
			imageView.setImageResource(R.drawable.no_photo);
		}
	}
}
