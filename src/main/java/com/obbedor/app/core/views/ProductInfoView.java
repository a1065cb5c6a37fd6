/*
 * Shows one product: a name/code header plus one BusiProductYCItem row for each child map in the
 * parent map's SingleProductList. It keeps three structures in step: productList of child maps,
 * productItems of row views, and the productListView container. setData builds the rows at once,
 * so the image, price-check and order-to-business setters only affect rows built after they are
 * called. Row events arrive through ItemActionListener. Count changes replace the child map, write
 * the list back into the parent map, optionally recheck stock and notify the ProductEventListener.
 * The stock checks sum the Count of every row that shares a YSId and CMId.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.views.BusiProductYCItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 单个产品信息布局
 *
 */
public class ProductInfoView extends RelativeLayout implements View.OnClickListener,  BusiProductYCItem.ItemActionListener{

	private Context context = null;
	/**
	 * This is the same List object held under the parent map's SingleProductList, so changes made
	 * here are seen through that map.
	 */
	public List productList = null;//产品信息列表，每个产品包含数据采用map封装（父model）
	public LinearLayout productListView = null;//产品数组
	private Map data = null;//父model
	/**
	 * Row views in build order; their getPurYCData maps are what the stock checks sum.
	 */
	private List productItems = new ArrayList();//对应productList的Map对象，二级model
	
	private ProductEventListener listener = null;
	public boolean hasOverStock = false;//超库存
	public boolean hasShortage = false;//超余存(有货)
	/**
	 * Copied into each row's index when rows are built; onCountChanged rechecks shortage only when
	 * it is not -1.
	 */
	public int selectedIndex = -1;//为 -1 时不检查余存
	private String unitName = "";
	private boolean showImage = false;//判断商品款号/商品名称，使用哪个字段
	private String productImageUrl = "";//商品图片缩略图
	private String localImagePath = "";//本地图片地址
	private int checkSalePriceMode = 0;//0 不校验价格  1 价格过低时提示
	private double lowerPrice = 0;//校验的最低价   CheckSalePriceMode为1时此值生效
	private boolean orderToBusiness = false;//是否为采购订单转到业务中（如采购入库）
	
	/**
	 * 布局调用监听
	 *
	 */
	public interface ProductEventListener 
	{
		/**
		 * 删除商品时调用此方法
		 *
		 * @param view
		 * @param data
		 */
		abstract void onDeleteProduct(ProductInfoView view, Map data);
		
		/**
		 * 修改商品时调用此方法
		 *
		 * @param bpYCItem
		 * @param purYCData
		 * @param productInfoView
		 * @param data
		 */
		abstract void onIncreaseCount(BusiProductYCItem bpYCItem, Map purYCData, ProductInfoView productInfoView, Map data);
		/**
		 * 修改商品时调用此方法
		 *
		 * @param bpYCItem
		 * @param purYCData
		 * @param productInfoView
		 * @param data
		 */
		abstract void onDecreaseCount(BusiProductYCItem bpYCItem, Map purYCData, ProductInfoView productInfoView, Map data);
		/**
		 * 修改商品后，更新商品布局中的父model属性
		 *
		 * @param data
		 */
		abstract void onProductUpdated(Map data);
	}
	
	public ProductInfoView(Context context) {
		super(context);
		this.context = context;
		
		LayoutInflater inflater = LayoutInflater.from(context); 
		inflater.inflate(R.layout.product_info_and_yc_item, this, true);
		
		this.bindViews();
	}

	/**
	 * Sums Count over every row whose YSId and CMId match, including the row being checked, and
	 * returns true when planCount is below that sum. Example: two rows of one pair with Count 3
	 * and 4 give 7, so a StockCount of 5 is over the limit.
	 */
	private boolean isOverLimit(String YSId, String CMId, double planCount) {
		double StockCount = 0;
		for(int i=0;i<productItems.size();i++)
		{
			BusiProductYCItem bpItem = (BusiProductYCItem)productItems.get(i);
			Map purYCData = bpItem.getPurYCData();
			String iYSId = CommonUtil2.getMapValueIgnoreCase(purYCData, "YSId");
			String iCMId = CommonUtil2.getMapValueIgnoreCase(purYCData, "CMId");
			if(iYSId.equals(YSId) && iCMId.equals(CMId))
			{
				StockCount = StringUtil.add2(StockCount, StringUtil.parseDoubleSafe(CommonUtil2.getMapValueIgnoreCase(purYCData, "Count")));
			}
		}
		return planCount < StockCount;
	}

	private void bindViews() {
		
		// Only the delete button is wired here; each row gets this view as its callback in
		// addProductItems.
		productListView = (LinearLayout)findViewById(R.id.product_list_view);
		
		findViewById(R.id.delete_product_btn).setOnClickListener(this);
	}
	
	/**
	 * 获取商品属性值，循环复制给“商品布局”
	 *
	 */
	private void addProductItems() 
	{
		// A null productList adds nothing. Rows are appended without clearing productListView or
		// productItems first, so a second setData call adds a second set after the first.
		if(productList != null)
		{
			for(int i=0;i<productList.size();i++)
			{
				Map map = (Map)productList.get(i);
				BusiProductYCItem bpItem = new BusiProductYCItem(context);
				if(orderToBusiness)//是否为采购订单转到业务中（如采购入库）
					bpItem.setBottomNum(1L);
				bpItem.bindData(map,unitName);
				bpItem.setNotifyUpdate(this);
				if(showImage)//判断商品款号/商品名称，使用哪个字段
					bpItem.loadImage(productImageUrl, localImagePath);
				// The check is strict: with lowerPrice 50, a Price of 45 turns red and a Price of
				// 50 does not.
				double price = StringUtil.parseDoubleSafe(CommonUtil2.getMapValueIgnoreCase(map, "Price"));
				if(checkSalePriceMode == 1)//0 不校验价格  1 价格过低时提示
				{
					if(lowerPrice > price)//校验的最低价>> 单个商品销售价格
					{
				  		bpItem.setPriceColor(context.getResources().getColor(R.color.red));
				  	}
				}
				// Every row receives the selectedIndex value current at build time; later changes
				// to the field are not copied.
				bpItem.index = selectedIndex;
				// The first row hides its top line, so the list does not begin with a separator.
				if(i == 0)
				{
					bpItem.setTopLineVisiable(false);
				}	
				// The view and productItems are appended in the same order as productList, so
				// index i matches across all three right after building.
				productListView.addView(bpItem);
				productItems.add(bpItem);
			}
		}
	}

	public void refreshYcWarning() {
		// Reset first so the flag reflects only this pass; any single row over its limit sets it
		// again. Each row rescans all rows, so cost grows with the square of the row count.
		hasShortage = false;
		for(int i=0;i<productItems.size();i++)//productItems存放商品详情（注意是循环加n个商品数量详情BusiProductYCItem）
		{
			BusiProductYCItem bpItem = (BusiProductYCItem)productItems.get(i);
			Map purYCData = bpItem.getPurYCData();
			if(this.isOverLimit(CommonUtil2.getMapValueIgnoreCase(purYCData, "YSId"),CommonUtil2.getMapValueIgnoreCase(purYCData, "CMId"), StringUtil.parseDoubleSafe(CommonUtil2.getMapValueIgnoreCase(purYCData, "StockCount"))))
			{
				hasShortage = true;//超余存
				bpItem.setCountColor(context.getResources().getColor(R.color.red));
			}
			else
			{
				bpItem.setCountColor(context.getResources().getColor(R.color.text_color_two));
			}
		}
	}

	@Override
	public void onItemDelete(BusiProductYCItem sender, Map data) {
		// Forwards the row's delete event to the listener's onIncreaseCount with the row, its map,
		// this view and the parent map. Nothing is removed here; removal happens only through
		// removeItem.
		if(listener != null)
			listener.onIncreaseCount(sender, data,this,this.data);
	}

	@Override
	public void onCountChanged(Map data2) {
		// Replacing first means the parent map already holds the new child map when the listener's
		// onProductUpdated reads it.
		replaceProduct(data2);
		if(selectedIndex != -1)
			refreshYcWarning();
		if(listener != null)
			listener.onProductUpdated(data);
	}

	/**
	 * Matches by UUID and replaces only the first match at the same index, keeping list order.
	 * Example: a match at index 2 is removed and data2 is inserted at 2. With no match the list is
	 * unchanged but is still written back.
	 */
	private void replaceProduct(Map data2) {
		String UUId = CommonUtil2.getMapValueIgnoreCase(data2, "UUID");
		for(int i=0;i<productList.size();i++)
		{
			Map map = (Map)productList.get(i);
			if(CommonUtil2.getMapValueIgnoreCase(map, "UUID").equals(UUId))
			{
				productList.remove(map);
				productList.add(i, data2);
				break;
			}
		}
		
		data.put("SingleProductList", productList);
	}

	/**
	 * Sums Count over matching rows. A positive sum is never reported. For a zero or negative sum
	 * it returns true when Stock is below the sum's magnitude. Example: Counts -3 and -4 give -7,
	 * so a StockCount of 5 is reported; a sum of 0 is reported only for a negative StockCount.
	 */
	private boolean isInsufficientStock(String YSId, String CMId, double Stock) {
		double currStock = 0;
		for(int i=0;i<productItems.size();i++)
		{
			BusiProductYCItem bpItem = (BusiProductYCItem)productItems.get(i);
			Map purYCData = bpItem.getPurYCData();
			if(CommonUtil2.getMapValueIgnoreCase(purYCData, "YSId").equals(YSId)
					&& CommonUtil2.getMapValueIgnoreCase(purYCData, "CMId").equals(CMId))
			{
				currStock = StringUtil.add2(currStock, StringUtil.parseDoubleSafe(CommonUtil2.getMapValueIgnoreCase(purYCData, "Count")));
			}
		}
		return currStock > 0?false: Stock < Math.abs(currStock);
	}
	
	public void refreshStockWarning() {
		// Reset before the pass; each row is coloured red or the default text colour by its own
		// check.
		hasOverStock = false;
		for(int i=0;i<productItems.size();i++)
		{
			BusiProductYCItem bpItem = (BusiProductYCItem)productItems.get(i);
			Map purYCData = bpItem.getPurYCData();
			if(this.isInsufficientStock(CommonUtil2.getMapValueIgnoreCase(purYCData, "YSId"),
					CommonUtil2.getMapValueIgnoreCase(purYCData, "CMId"),
					StringUtil.parseDoubleSafe(CommonUtil2.getMapValueIgnoreCase(purYCData, "StockCount"))))
			{
				hasOverStock = true;
				bpItem.setCountColor(context.getResources().getColor(R.color.red));
			}else
			{
				bpItem.setCountColor(context.getResources().getColor(R.color.text_color_two));
			}
		}
	}

	@Override
	public void onItemClick(BusiProductYCItem sender, Map data) {
		// A row click is forwarded as onDecreaseCount with the same four arguments as the delete
		// path.
		if(listener != null)
			listener.onDecreaseCount(sender, data, this,this.data);
	}

	/**
	 * Removes the row from the container, productItems and productList together so the three stay
	 * aligned. The parent map is not written to and the listener is not told.
	 */
	public void removeItem(BusiProductYCItem sender, Map data) {
		productListView.removeView(sender);
		productItems.remove(sender);
		productList.remove(data);
	}

	@Override
	public void onClick(View v) 
	{
		int vId = v.getId();
		
		// Only the delete button is handled; with no listener set, the click is ignored.
		if(vId == R.id.delete_product_btn && listener != null)
		{
			listener.onDeleteProduct(this,data);
		}
	}

	/**
	 * 设置数据，将数据赋值给“商品产品布局”
	 *
	 * @param data
	 */
	public void setData(Map data) 
	{
		// Every key is read case-insensitively through CommonUtil2, and the header values are
		// cached in fields for addProductItems.
		this.data = data;
		
		String productName = CommonUtil2.getMapValueIgnoreCase(data, "ProductName");
		String productCode = CommonUtil2.getMapValueIgnoreCase(data, "ProductCode");
		productImageUrl = CommonUtil2.getMapValueIgnoreCase(data, "ProductImg");
		localImagePath = CommonUtil2.getMapValueIgnoreCase(data, "LocalImg");
		unitName = CommonUtil2.getMapValueIgnoreCase(data, "UnitName");
		lowerPrice = StringUtil.parseDoubleSafe(CommonUtil2.getMapValueIgnoreCase(data, "LowerPrice"));
		productList = (List)data.get("SingleProductList");
		
		TextView productNameText = (TextView)findViewById(R.id.product_name);
		TextView productCodeText = (TextView)findViewById(R.id.product_code);
		// In image mode product_name shows the code and product_code keeps whatever text the
		// layout gave it.
		if(showImage)//判断商品款号/商品名称，使用哪个字段
		{
			productNameText.setText(productCode);
		}
		else
		{
			productNameText.setText(productName);
			productCodeText.setText(productCode);
		}
		
		// Rows are built last so that they see the unit name, image paths and lowerPrice just
		// read.
		addProductItems();
	}
	
	/**
	 * 是否显示“删除商品”
	 *
	 * @param isVisiable
	 */
	public void setDeleteProductBtnVisiable(boolean isVisiable)
	{
		if(isVisiable)
			findViewById(R.id.delete_product_btn).setVisibility(View.VISIBLE);
		else
			findViewById(R.id.delete_product_btn).setVisibility(View.GONE);
	}
	
	/**
	 * 
	 *
	 * @param mode 0 不校验价格      1 价格过低时提示
	 */
	public void setIsCheckSalePrice(int mode)
	{
		// Any value other than 1 disables the check, because addProductItems tests only for 1.
		this.checkSalePriceMode = mode;
	
	}
	/**
	 * 是否显示商品图片
	 *
	 * @param isShowProductImg
	 */
	public void setIsShowProductImg(boolean isShowProductImg)
	{
		// Also decides whether each new row loads the product image.
		this.showImage = isShowProductImg;
	}
	
	/**
	 * 是否为采购订单转到业务中（如采购入库）
	 *
	 * @param b
	 */
	public void setOrderToBusiness(boolean b) {
		
		orderToBusiness = b;
	}

	/**
	 * 设置包含修改商品的监听
	 * @param listener
	 */
	public void setProductNotifyUpdate(ProductEventListener listener)
	{
		// A null listener is allowed; every forwarding method checks it and drops the event.
		this.listener = listener;
	}
}
