/*
 * Builds each row of a product list from a Map of server fields, read with case-insensitive keys:
 * a price text, the name, an optional image from AsyncImageLoader, relation and shelf labels, and
 * a checkbox. Selection, expansion and batch mode are read per product id from static members of
 * YZMerchandiseListActivity on every getView call, so a changed state shows only once the row is
 * built again. Rows the activity marks expandable show more_info and post their data to the
 * handler given to the constructor. Images that are not cached arrive later through imageLoaded,
 * the ImageLoadListener callback.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.youzan.YZMerchandiseListActivity;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 有赞的商品列表放在这里显示
public class YZMerchandiseListAdapter extends SimpleListAdapter implements AsyncImageLoader.ImageLoadListener {

	/**
	 * Rows for the YZ product list. Each row shows price, relation state, shelf state and an
	 * optional image. Expanded rows hand their data to the handler.
	 */
	Activity activity = null;
	
	public static String productId = "ProductId";
	public static String productImg = "ProductImg";
	public static String productName = "ProductName";
	public static String price= "Price";
	public static String isListing ="IsListing";
	 
	/**
	 * One loader per adapter; it supplies both the cached drawables in getView and the later
	 * imageLoaded callbacks.
	 */
	private AsyncImageLoader imageLoader = null; // 异步加载图片
	/**
	 * Receives the expand message built in getView; it may be null, and then nothing is posted.
	 */
	Handler handler = null;

	/**
	 * Each item is expected to be a Map, since getView casts it without a check.
	 */
	public YZMerchandiseListAdapter(Activity activity, List items,Handler handler) {
		super(activity, 0, items);
		imageLoader = new AsyncImageLoader(activity); // 异步加载图片
		this.handler = handler;
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// A new row is inflated on every call; listeners keep this row view, and expanded rows
		// also send it in the handler message.
		view = ((Activity) getContext()).getLayoutInflater().inflate(
				R.layout.yz_merchandise_list_item, null);
		// A non-Map item fails here with a ClassCastException.
		Map listMap = (Map) getItem(position);

		String proName = CommonUtil2.getMapValueIgnoreCase(listMap, "productname");
		String proId = CommonUtil2.getMapValueIgnoreCase(listMap, "productid");
		String proType = CommonUtil2.getMapValueIgnoreCase(listMap, "producttype");
		
		String shelfState = CommonUtil2.getMapValueIgnoreCase(listMap, "islisting");// 上下架状态
		String relateState = CommonUtil2.getMapValueIgnoreCase(listMap, "isrelation");// 关联状态
		String relateProductName = CommonUtil2.getMapValueIgnoreCase(listMap,"relationproductname");// 关联的商品名称
		// 获取批发价
		String minPfPrice = CommonUtil2.getMapValueIgnoreCase(listMap, "minpfprice");
		String maxPfPrice = CommonUtil2.getMapValueIgnoreCase(listMap, "maxpfprice");
		String pfPrice = CommonUtil2.getMapValueIgnoreCase(listMap, "pfprice");
		// Price text rule. Min and max both 0 shows pfprice. Equal and non-zero shows the min.
		// Different values show min and max joined by "~", e.g. 30 and 45 give "30~45".
		double minP = StringUtil.parseDoubleSafe(minPfPrice);
		double maxP = StringUtil.parseDoubleSafe(maxPfPrice);
		String referPrice = "";
		// Values are compared after parsing, so blank or unparsable text counts as 0 and "30"
		// equals "30.0": min "" and max "" show pfprice, while min "30" and max "30.0" show the
		// formatted min.
		if(minP == maxP){
			if(minP == 0){
				referPrice = StringUtil.formatPlain(pfPrice);
			}else{
				referPrice = StringUtil.formatPlain(minPfPrice);
			}
		}else{
			referPrice = StringUtil.formatPlain(minPfPrice)+"~"+StringUtil.formatPlain(maxPfPrice);
		}
		
		((TextView) view.findViewById(R.id.refer_price)).setText(referPrice);
		((TextView) view.findViewById(R.id.product_name)).setText(StringUtil.emptyIfNull(proName));
		
		ImageView disableImg = (ImageView) view.findViewById(R.id.disable_img);
		
		// A static flag on BaseActivity, read again for each row; when set, the whole image
		// container leaves the layout.
		if(BaseActivity.isHidePicture){
			view.findViewById(R.id.product_image_ll).setVisibility(View.GONE);
		}else{
			view.findViewById(R.id.product_image_ll).setVisibility(View.VISIBLE);
			ImageView imageView = (ImageView) view.findViewById(R.id.product_image);
			
			String filename = CommonUtil2.getMapValueIgnoreCase(listMap, "productimg");
			// The click listener gets the file name even when it is blank.
			imageView.setOnClickListener(new YZMerchandiseImageClickListener(this,filename));
			
			Drawable cachedImage = null;
			// An image is only requested when a file name is present. A non-null return is drawn
			// at once; otherwise the row keeps the layout image until imageLoaded is called.
			if(StringUtil.isNotBlank(filename))
				cachedImage = imageLoader.loadDrawable(imageView, filename, "", this, false);
			
			if (cachedImage != null) {
				// Only this cached path sets FIT_XY; imageLoaded keeps whatever scale type the
				// view has.
				imageView.setImageBitmap(CommonUtil.drawableToBitmap(cachedImage));
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			}
		}
		
		TextView state =(TextView) view.findViewById(R.id.relate_state);
		
		TextView relateProductView = (TextView) view.findViewById(R.id.relate_product_name);
		
		// Its visibility follows the relation state, while its background follows the product type
		// further down.
		ImageView propertyCount = (ImageView) view.findViewById(R.id.property_count);
		// Only "1" and "0" are handled. Any other relation state leaves the state label as the
		// layout has it.
		if ("1".equals(relateState)) {
			state.setText("已关联");
			relateProductView.setVisibility(View.VISIBLE);
			propertyCount.setVisibility(View.VISIBLE);
			state.setBackgroundResource(R.drawable.left_green_round);
		} else if ("0".equals(relateState)) {
			state.setText("未关联");
			state.setBackgroundResource(R.drawable.red_corner_round_circle_bg);
			relateProductView.setVisibility(View.GONE);
			propertyCount.setVisibility(View.GONE);
		} 
		
		// This overrides the visibility set above: the related name shows whenever it is
		// non-blank, whatever the relation state.
		if(StringUtil.isNotBlank(relateProductName)){
			relateProductView.setVisibility(View.VISIBLE);
			relateProductView.setText(relateProductName);
		}else{
			relateProductView.setVisibility(View.GONE);
		}

		// 单属性商品
		if ("0".equals(proType)) {
			propertyCount.setBackgroundResource(R.drawable.single_property_bg);
		} else {
			propertyCount.setBackgroundResource(R.drawable.multi_property_bg);
		}
		TextView shelf = (TextView) view.findViewById(R.id.sale_state);

		// Only "0" means off the shelf. Empty or any other value is shown as on sale.
		if ("0".equals(shelfState)) {
			shelf.setBackgroundResource(R.drawable.light_gray_corner_round);
			shelf.setText("下架");
		} else {
			shelf.setBackgroundResource(R.drawable.light_blue_corner_round);
			shelf.setText("在售");
		}
		
		// list_main is the row's main click area and gets ProductItemClickListener below.
		LinearLayout list_main = ((LinearLayout)view.findViewById(R.id.list_main));
		LinearLayout more_info = ((LinearLayout)view.findViewById(R.id.more_info));
		
		// An expanded row sends the handler message what 1. Its JSONObject holds the ids, names,
		// child list and this row's own view under "View".
		if(YZMerchandiseListActivity.isRelationSelectable(proId)){
			//展开
			more_info.setVisibility(View.VISIBLE);
			
			// Despite its name, this holds the row's own productid. The related id is read
			// separately.
			String relationProductId = CommonUtil2.getMapValueIgnoreCase(listMap, "productid");
			String v_relationProductId = CommonUtil2.getMapValueIgnoreCase(listMap, "relationproductid");
			String v_relationProductName = CommonUtil2.getMapValueIgnoreCase(listMap, "relationproductname");
			String ysName = CommonUtil2.getMapValueIgnoreCase(listMap, "ysname");
			String cmName = CommonUtil2.getMapValueIgnoreCase(listMap, "cmname");
			
			JSONArray array = new JSONArray();
			// When present, childList must be a JSONArray. Otherwise an empty array is sent.
			if(listMap.containsKey("childList"))
				array = (JSONArray)listMap.get("childList");
			
			JSONObject jsObject = new JSONObject();
			try {
				jsObject.put("relationproductid", v_relationProductId);
				jsObject.put("relationproductname", v_relationProductName);
				jsObject.put("ysname", ysName);
				jsObject.put("cmname", cmName);
				jsObject.put("productid", relationProductId);
				// org.json stores the View object itself, so the handler receives the live row
				// view and not text.
				jsObject.put("View", view);
				jsObject.put("childList", array);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// With no handler, more_info is still made visible but nothing is sent.
			if(this.handler != null){
				Message msg = new Message();
				msg.what = 1;//展开
				msg.obj = jsObject;
				this.handler.sendMessage(msg);
			}
		}else{
			more_info.setVisibility(View.GONE);
		}
		
		ImageView checkImg = (ImageView) view.findViewById(R.id.check_icon);
		LinearLayout isCheckedTitle = (LinearLayout) view.findViewById(R.id.isChecked);
		
		// isProductSelected does not depend on batchMode, so a row can carry the checked image
		// while the checkbox itself is hidden.
		if(YZMerchandiseListActivity.isProductSelected(proId)){
			// A checked row uses INVISIBLE, so the title keeps its space. An unchecked row uses
			// GONE and the title takes no space.
			isCheckedTitle.setVisibility(View.INVISIBLE);
			checkImg.setImageResource(R.drawable.checked_s);
		}else{
			isCheckedTitle.setVisibility(View.GONE);
			checkImg.setImageResource(R.drawable.checked_n);
		}
		
		// 点击每个商品后响应事件
		list_main.setOnClickListener(new ProductItemClickListener(
				this, relateState,
				isCheckedTitle, checkImg, proId, more_info,
				listMap, view));
		
		// In select mode only unrelated products ("0") show a checkbox, and related ones keep the
		// space empty. Outside select mode the checkbox is removed.
		if(YZMerchandiseListActivity.batchMode){
			if("0".equals(relateState))
				checkImg.setVisibility(View.VISIBLE);
			else
				checkImg.setVisibility(View.INVISIBLE);
		}else{
			checkImg.setVisibility(View.GONE);
		}
		
		// The toggle listener gets the same title and image views as the row listener, so both act
		// on one pair.
		checkImg.setOnClickListener(new YZMerchandiseCheckToggleListener(this, isCheckedTitle,
				checkImg, proId));
			
		return view;
	}

	/**
	 * Receives the ImageView handed to loadDrawable in getView, so the image lands in the row that
	 * asked for it.
	 */
	@Override
	public void imageLoaded(ImageView imageView, Drawable imageDrawable,
			String imageUrl) {
		// A null drawable shows the no_photo placeholder.
		if (null != imageDrawable) {
			imageView.setImageDrawable(imageDrawable);
		} else {
			imageView.setImageResource(R.drawable.no_photo);
		}
	}
}
