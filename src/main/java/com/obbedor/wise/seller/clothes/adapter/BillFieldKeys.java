/*
 * Renders the rows of a global search result list. Each row is a Map of server fields, and the
 * layout is chosen per row from the static OverallSearchActivity.searchType and, for mixed
 * results, from the row's BusiType value. getView inflates one of three layouts (product, bill, or
 * client/supplier) and fills it from the map, using the key constants declared here and in other
 * adapters. It highlights matches of OverallSearchActivity.searchKeyword in names, codes, bill
 * numbers and remarks. Product thumbnails go through a per-adapter AsyncImageLoader, which hands
 * loads that finish later back through imageLoaded. A static block lowercases the key constants
 * once, when the class is initialized.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.main.OverallSearchActivity;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * The parent class holds the row list behind getItem, and rows are built in getView. The adapter
 * also serves as its own listener for image loads that finish later.
 */
public class BillFieldKeys extends SimpleListAdapter implements AsyncImageLoader.ImageLoadListener {
	/**
	 * Key names for bill rows. The static block below replaces each value with its lowercase form,
	 * so at runtime busiTypeKey is "busitype". Reads go through CommonUtil2.getMapValueIgnoreCase,
	 * which takes the key and the map together.
	 */
	public static String busiTypeKey = "BusiType";
	public static String busiIdKey = "BusiId";
	public static String busiNoKey = "BusiNO";
	public static String busiAmtKey = "BusiAmt";
	public static String busiClientNameKey = "BusiClientName";
	public static String busiSupplierNameKey = "BusiSupplierName";
	public static String productNameKey = "StrProductName";
	public static String busiRemarkKey = "BusiRemark";
	public static String busiDateKey = "BusiDate";
	public static String createDateKey = "CreateDate";
	public static String writeBackKey = "WriteBack";
	public static String busiWarehouseInKey = "BusiWarehouseIn";
	public static String busiWarehouseOutKey = "BusiWarehouseOut";
	public static String busiBranchInKey = "BusiBranchIn";
	public static String busiBranchOutKey = "BusiBranchOut";
	public static String busiProjectNameKey = "BusiProjectName";
	public static String branchNameKey = "BranchName";
	public static String contactCodeKey = "ContactCode";
	public static String contactIdKey = "ContactId";
	public static String operatorNameKey = "OperatorName";
	public static String payStatusKey = "PayStatus";
	public static String totalAmountKey = "TotalAmount";
	public static String warehouseNameKey = "WarehouseName";

	/**
	 * One loader per adapter. getView passes this adapter to it as the listener for thumbnails
	 * that are not ready at once.
	 */
	private AsyncImageLoader imageLoader = null;
	/**
	 * Same object as the context passed to the parent, kept typed as Activity so getView can read
	 * color resources from it.
	 */
	private Activity activity = null;

	/**
	 * Passes 0 as the layout resource to the parent because getView inflates its own layouts. The
	 * objects list must hold Map<String, Object> rows, since getView casts every item to that
	 * type.
	 */
	public BillFieldKeys(Activity context,
							  List objects) {
		super(context, 0, objects);
		this.activity = context;
		
		// Created after activity is assigned because the loader is built from it.
		imageLoader =  new AsyncImageLoader(this.activity);
	}
	
	// 将所有公共静态字符串键转为小写
	static{
		// Runs once at class initialization, after the field initializers above, because they
		// appear earlier in the source. A String key declared below this block would have its
		// initializer run afterwards and stay in mixed case. getFields also returns public fields
		// inherited from superclasses, so those pass through the same Field.toString() test.
		// Setting a static final field throws IllegalAccessException, which is printed and leaves
		// that value unchanged.
		for(Field field:BillFieldKeys.class.getFields()){
			if(field.toString().contains("java.lang.String")
					&&field.toString().contains("static")
					&&field.toString().contains("public")){
				try {
					
					// field.get(null) and field.set(null, …) take null as the target because the
					// fields are static. Example: "BusiWarehouseIn" becomes "busiwarehousein".
					field.set(null, field.get(null).toString().toLowerCase());
					
				} catch (IllegalAccessException e) { 
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * The layout comes from OverallSearchActivity.searchType. "1", or "" with BusiType "0", gives
	 * a product row. "2", or "" with any other BusiType, gives a bill row. "3" gives a client row
	 * and "4" a supplier row. A new view is inflated on every call, so colors and visibilities
	 * start from the layout defaults. For any other searchType the passed convertView is returned
	 * as given.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = ((Activity) getContext())
				.getLayoutInflater();
		// Rows are expected to be maps of field name to value; the cast is unchecked.
		Map<String, Object> map = (Map<String, Object>) getItem(position);
		// BusiType decides the product/bill split in mixed search and which bill labels are used
		// below. A missing value matches none of the string checks.
		String billType = CommonUtil2.getMapValueIgnoreCase(map, busiTypeKey);
		
		// Order matters here. The "" plus "0" case is tested first, so the bill branch's plain ""
		// test only sees mixed rows whose BusiType isn't "0". Example: searchType "" with BusiType
		// "3" skips this branch and renders a purchase bill row.
		if("1".equals(OverallSearchActivity.searchType)
				||("".equals(OverallSearchActivity.searchType)&&"0".equals(billType))){
			convertView = inflater.inflate(
					R.layout.overall_search_product_list_item, null);
			
			TextView product_name = (TextView) convertView.findViewById(R.id.product_name);
			TextView stockCount_lable = (TextView) convertView.findViewById(R.id.stockCount_label);
			TextView stockCount = (TextView) convertView.findViewById(R.id.stockCount);
			TextView unit_name = (TextView) convertView.findViewById(R.id.unit_name);
			TextView refer_price_lable = (TextView) convertView.findViewById(R.id.refer_price_label);
			TextView refer_price = (TextView) convertView.findViewById(R.id.refer_price);
			
			ImageView product_image = (ImageView) convertView.findViewById(R.id.product_image);
			TextView product_no = (TextView) convertView.findViewById(R.id.product_no);
			TextView remark = (TextView) convertView.findViewById(R.id.remark);
			
			LogUtil.logDebug("333333fdfsdfsdfsfds", map.toString());
			// Product name and product code are both passed through StringUtil.emptyIfNull before
			// highlighting against searchKeyword.
			product_name.setText(StringUtil.highlightKeyword(StringUtil.emptyIfNull(CommonUtil2.getMapValueIgnoreCase(map, ProductFieldKeys.productNameKey)), 
												OverallSearchActivity.searchKeyword));
			// BaseActivity.IsOpenIO picks the stock label. 0 shows the stock-count label, and any
			// other value shows the available-stock label. The number always comes from
			// canusestockcount and falls back to "0" when empty.
			if(BaseActivity.IsOpenIO == 0){
				stockCount_lable.setText("库存数量：");
			}else{
				stockCount_lable.setText("可用库存：");
			}
			unit_name.setText(CommonUtil2.getMapValueIgnoreCase(map, ProductFieldKeys.productUnitNameKey));
			stockCount.setText(StringUtil.defaultIfEmpty(CommonUtil2.getMapValueIgnoreCase(map, "canusestockcount"), "0"));
			// Sale price and its label are shown only when
			// CommonUtil2.hasFunctionPermission(typeSeparator1) is true. Otherwise both are set to
			// GONE, so they take no space in the row.
			if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator1)){
				refer_price.setVisibility(View.VISIBLE);
				refer_price.setText(StringUtil.formatYuan(
						CommonUtil2.getMapValueIgnoreCase(map, MerchandiseListAdapter.salePrices)));
				refer_price_lable.setVisibility(View.VISIBLE);
			}else{
				refer_price.setVisibility(View.GONE);
				refer_price_lable.setVisibility(View.GONE);
			}
			
			// Loading starts only when the row has a non-blank remote or local image value. If
			// loadDrawable returns a drawable, it is set right away. Otherwise the layout's image
			// stays until imageLoaded is called back, with this adapter as the listener.
			String productImg = CommonUtil2.getMapValueIgnoreCase(map, ProductFieldKeys.productImgKey);
			String localImg = CommonUtil2.getMapValueIgnoreCase(map, ProductFieldKeys.localImgKey);
			Drawable drawabl = null; 
			if (StringUtil.isNotBlank(productImg)||StringUtil.isNotBlank(localImg)) {
				 drawabl = imageLoader.loadDrawable(
						product_image, 
						productImg,
						localImg, 
						BillFieldKeys.this, 
						false);
			}
			if(null!=drawabl)
				product_image.setImageDrawable(drawabl);
			product_no.setText(StringUtil.highlightKeyword(StringUtil.emptyIfNull(CommonUtil2.getMapValueIgnoreCase(map, ProductFieldKeys.productCodeKey)), 
					OverallSearchActivity.searchKeyword));
			remark.setText(StringUtil.emptyIfNull(CommonUtil2.getMapValueIgnoreCase(map, ProductFieldKeys.productRemarkKey)));
			
			// State "0" marks a disabled product: the disable image is shown and every text uses
			// text_color_eight. Any other value, including a missing one, gets the normal colors,
			// with the price in green.
			String State = CommonUtil2.getMapValueIgnoreCase(map, MerchandiseListAdapter.productState);
			
			TextView product_no_label = (TextView) convertView.findViewById(R.id.product_no_label);
			TextView remark_label = (TextView) convertView.findViewById(R.id.remark_label);
			//如果商品被禁用则，所有值都显示为灰色
			if("0".equals(State)){
				convertView.findViewById(R.id.disable_img).setVisibility(View.VISIBLE);
				refer_price_lable.setTextColor(activity.getResources()
						.getColor(R.color.text_color_eight));
				refer_price.setTextColor(activity.getResources()
						.getColor(R.color.text_color_eight));
				product_name.setTextColor(activity.getResources()
						.getColor(R.color.text_color_eight));
				product_no.setTextColor(activity.getResources()
						.getColor(R.color.text_color_eight));
				remark.setTextColor(activity.getResources()
						.getColor(R.color.text_color_eight));
				product_no_label.setTextColor(activity.getResources()
						.getColor(R.color.text_color_eight));
				remark_label.setTextColor(activity.getResources()
						.getColor(R.color.text_color_eight));
				stockCount_lable.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
				unit_name.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
				stockCount.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
			}else{
				// INVISIBLE keeps the badge's space, so enabled and disabled rows lay out the same
				// way.
				convertView.findViewById(R.id.disable_img).setVisibility(View.INVISIBLE);
				refer_price_lable.setTextColor(activity.getResources()
						.getColor(R.color.text_color_three));
				product_name.setTextColor(activity.getResources()
						.getColor(R.color.text_color_two));
				refer_price.setTextColor(activity.getResources().getColor(R.color.green));
				product_no.setTextColor(activity.getResources()
						.getColor(R.color.text_color_two));
				remark.setTextColor(activity.getResources()
						.getColor(R.color.text_color_two));
				product_no_label.setTextColor(activity.getResources()
						.getColor(R.color.text_color_three));
				remark_label.setTextColor(activity.getResources()
						.getColor(R.color.text_color_three));
				stockCount_lable.setTextColor(activity.getResources().getColor(R.color.text_color_three));
				unit_name.setTextColor(activity.getResources().getColor(R.color.text_color_two));
				stockCount.setTextColor(activity.getResources().getColor(R.color.text_color_two));
			}
		}else if("2".equals(OverallSearchActivity.searchType)
				||"".equals(OverallSearchActivity.searchType)){
			// Each bill type fills up to five label/value pairs with its own labels. The bill
			// number and remark are highlighted, and amounts go through formatYuanWithGrouping.
			// Types without an amount hide the whole fifth row through text5_ll. An unlisted
			// BusiType leaves all five pairs as inflated.
			convertView = inflater.inflate(
					R.layout.overall_search_bill_list_item, null);
			
			TextView text1_label = (TextView) convertView.findViewById(R.id.text1_label);
			TextView text2_label = (TextView) convertView.findViewById(R.id.text2_label);
			TextView text3_label = (TextView) convertView.findViewById(R.id.text3_label);
			TextView text4_label = (TextView) convertView.findViewById(R.id.text4_label);
			TextView text5_label = (TextView) convertView.findViewById(R.id.text5_label);
			
			TextView text1 = (TextView) convertView.findViewById(R.id.text1);
			TextView text2 = (TextView) convertView.findViewById(R.id.text2);
			TextView text3 = (TextView) convertView.findViewById(R.id.text3);
			TextView text4 = (TextView) convertView.findViewById(R.id.text4);
			TextView text5 = (TextView) convertView.findViewById(R.id.text5);
			
			
			// WriteBack is read here but checked only after the type switch, where any value other
			// than "0" greys out the row.
			String billNo = CommonUtil2.getMapValueIgnoreCase(map, busiNoKey);
			String WriteBack = CommonUtil2.getMapValueIgnoreCase(map, writeBackKey);
			
			//销售单
			if("1".equals(billType)){
				text1_label.setText("销售单：");
				text1.setText(StringUtil.highlightKeyword(billNo, OverallSearchActivity.searchKeyword));
				text2_label.setText("客户：");
				text2.setText(CommonUtil2.getMapValueIgnoreCase(map, busiClientNameKey));
				text3_label.setText("商品：");
				text3.setText(StringUtil.emptyIfNull(CommonUtil2.getMapValueIgnoreCase(map, productNameKey)));
				text4_label.setText("备注：");
				text4.setText(StringUtil.highlightKeyword(StringUtil.emptyIfNull(CommonUtil2.getMapValueIgnoreCase(map, busiRemarkKey)), 
												OverallSearchActivity.searchKeyword));
				text5_label.setText("总计金额：");
				text5.setText(StringUtil.formatYuanWithGrouping(CommonUtil2.getMapValueIgnoreCase(map, busiAmtKey)));

				text5.setTextColor(activity.getResources().getColor(R.color.text_color_six));
			}
			else if("11".equals(billType)){
				text1_label.setText("销售订单：");
				text1.setText(StringUtil.highlightKeyword(billNo, OverallSearchActivity.searchKeyword));
				text2_label.setText("客户：");
				text2.setText(CommonUtil2.getMapValueIgnoreCase(map, busiClientNameKey));
				text3_label.setText("商品：");
				text3.setText(StringUtil.emptyIfNull(CommonUtil2.getMapValueIgnoreCase(map, productNameKey)));
				text4_label.setText("备注：");
				text4.setText(StringUtil.highlightKeyword(StringUtil.emptyIfNull(CommonUtil2.getMapValueIgnoreCase(map, busiRemarkKey)), 
												OverallSearchActivity.searchKeyword));
				convertView.findViewById(R.id.text5_ll).setVisibility(View.GONE);
			}
			//销售退货单
			else if("2".equals(billType)){
				text1_label.setText("销售退货单：");
				text1.setText(StringUtil.highlightKeyword(billNo, OverallSearchActivity.searchKeyword));
				text2_label.setText("客户：");
				text2.setText(CommonUtil2.getMapValueIgnoreCase(map, busiClientNameKey));
				text3_label.setText("商品：");
				text3.setText(StringUtil.emptyIfNull(CommonUtil2.getMapValueIgnoreCase(map, productNameKey)));
				text4_label.setText("备注：");
				text4.setText(StringUtil.highlightKeyword(StringUtil.emptyIfNull(CommonUtil2.getMapValueIgnoreCase(map, busiRemarkKey)), 
													OverallSearchActivity.searchKeyword));
				text5_label.setText("总计金额：");
				text5.setText(StringUtil.formatYuanWithGrouping(CommonUtil2.getMapValueIgnoreCase(map, busiAmtKey)));

				text5.setTextColor(activity.getResources().getColor(R.color.text_color_six));
			}
			//进货单
			else if("3".equals(billType)){
				text1_label.setText("进货单：");
				text1.setText(StringUtil.highlightKeyword(billNo, OverallSearchActivity.searchKeyword));
				text2_label.setText("供应商：");
				text2.setText(CommonUtil2.getMapValueIgnoreCase(map, busiSupplierNameKey));
				text3_label.setText("商品：");
				text3.setText(StringUtil.emptyIfNull(CommonUtil2.getMapValueIgnoreCase(map, productNameKey)));
				text4_label.setText("备注：");
				text4.setText(StringUtil.highlightKeyword(StringUtil.emptyIfNull(CommonUtil2.getMapValueIgnoreCase(map, busiRemarkKey)), 
												OverallSearchActivity.searchKeyword));
				text5_label.setText("总计金额：");
				text5.setText(StringUtil.formatYuanWithGrouping(CommonUtil2.getMapValueIgnoreCase(map, busiAmtKey)));

				text5.setTextColor(activity.getResources().getColor(R.color.text_color_six));
			}
			else if("33".equals(billType)){
				text1_label.setText("进货订单：");
				text1.setText(StringUtil.highlightKeyword(billNo, OverallSearchActivity.searchKeyword));
				text2_label.setText("供应商：");
				text2.setText(CommonUtil2.getMapValueIgnoreCase(map, busiSupplierNameKey));
				text3_label.setText("商品：");
				text3.setText(StringUtil.emptyIfNull(CommonUtil2.getMapValueIgnoreCase(map, productNameKey)));
				text4_label.setText("备注：");
				text4.setText(StringUtil.highlightKeyword(StringUtil.emptyIfNull(CommonUtil2.getMapValueIgnoreCase(map, busiRemarkKey)), 
												OverallSearchActivity.searchKeyword));
				convertView.findViewById(R.id.text5_ll).setVisibility(View.GONE);
			}
			//进货退货单
			else if("4".equals(billType)){
				text1_label.setText("进货退货单：");
				text1.setText(StringUtil.highlightKeyword(billNo, OverallSearchActivity.searchKeyword));
				text2_label.setText("供应商：");
				text2.setText(CommonUtil2.getMapValueIgnoreCase(map, busiSupplierNameKey));
				text3_label.setText("商品：");
				text3.setText(StringUtil.emptyIfNull(CommonUtil2.getMapValueIgnoreCase(map, productNameKey)));
				text4_label.setText("备注：");
				text4.setText(StringUtil.highlightKeyword(StringUtil.emptyIfNull(CommonUtil2.getMapValueIgnoreCase(map, busiRemarkKey)), 
													OverallSearchActivity.searchKeyword));
				text5_label.setText("总计金额：");
				text5.setText(StringUtil.formatYuanWithGrouping(CommonUtil2.getMapValueIgnoreCase(map, busiAmtKey)));

				text5.setTextColor(activity.getResources().getColor(R.color.text_color_six));
			}
			//盘点单
			else if("5".equals(billType)){
				text1_label.setText("盘点单：");
				text1.setText(StringUtil.highlightKeyword(billNo, OverallSearchActivity.searchKeyword));
				//分店分仓

				text2_label.setText("仓库：");
				// The local named branch holds the warehouse value. formatWithSeparator gets the
				// branch name first and the warehouse second, and types 7, 12 and 13 use the same
				// pairing.
				String branch = CommonUtil2.getMapValueIgnoreCase(map, busiWarehouseInKey);
				text2.setText(
						CommonUtil2.formatWithSeparator(CommonUtil2.getMapValueIgnoreCase(map, busiBranchInKey), 
								branch));

				// When CommonUtil2.getProductType() returns 43, the warehouse pair is hidden for
				// type 5 bills only. Types 7, 12 and 13 keep theirs.
				if(43==CommonUtil2.getProductType()){
					text2_label.setVisibility(View.GONE);
					text2.setVisibility(View.GONE);
				}
				text3_label.setText("商品：");
				text3.setText(StringUtil.emptyIfNull(CommonUtil2.getMapValueIgnoreCase(map, productNameKey)));
				text4_label.setText("备注：");
				text4.setText(StringUtil.highlightKeyword(StringUtil.emptyIfNull(CommonUtil2.getMapValueIgnoreCase(map, busiRemarkKey)), 
													OverallSearchActivity.searchKeyword));
				convertView.findViewById(R.id.text5_ll).setVisibility(View.GONE);
			}
			//调拨单
			else if("7".equals(billType)){
				text1_label.setText("调拨单：");
				text1.setText(StringUtil.highlightKeyword(billNo, OverallSearchActivity.searchKeyword));
				
				text2_label.setText("调出仓库：");
				String branch1 = CommonUtil2.getMapValueIgnoreCase(map, busiWarehouseOutKey);
				text2.setText(
						CommonUtil2.formatWithSeparator(CommonUtil2.getMapValueIgnoreCase(map, busiBranchOutKey), 
								branch1));
				
				text3_label.setText("调入仓库：");
				String In = CommonUtil2.getMapValueIgnoreCase(map, busiWarehouseInKey);
				
				text3.setText(
						CommonUtil2.formatWithSeparator(CommonUtil2.getMapValueIgnoreCase(map, busiBranchInKey), 
								In));
				text4_label.setText("商品：");
				text4.setText(StringUtil.emptyIfNull(CommonUtil2.getMapValueIgnoreCase(map, productNameKey)));
				text5_label.setText("备注：");
				text5.setText(StringUtil.highlightKeyword(StringUtil.emptyIfNull(CommonUtil2.getMapValueIgnoreCase(map, busiRemarkKey)), 
													OverallSearchActivity.searchKeyword));

				text5.setTextColor(activity.getResources().getColor(R.color.text_color_three));
			}
			//入库单
			else if("12".equals(billType)){
				text1_label.setText("入库单：");
				text1.setText(StringUtil.highlightKeyword(billNo, OverallSearchActivity.searchKeyword));
				text2_label.setText("仓库：");
				String branch12 = CommonUtil2.getMapValueIgnoreCase(map, busiWarehouseInKey);
				text2.setText(
						CommonUtil2.formatWithSeparator(CommonUtil2.getMapValueIgnoreCase(map, busiBranchInKey), 
								branch12));
				text3_label.setText("商品：");
				text3.setText(StringUtil.emptyIfNull(CommonUtil2.getMapValueIgnoreCase(map, productNameKey)));
				text4_label.setText("备注：");
				text4.setText(StringUtil.highlightKeyword(StringUtil.emptyIfNull(CommonUtil2.getMapValueIgnoreCase(map, busiRemarkKey)), 
													OverallSearchActivity.searchKeyword));
				convertView.findViewById(R.id.text5_ll).setVisibility(View.GONE);
			}
			//出库单
			else if("13".equals(billType)){
				text1_label.setText("出库单：");
				text1.setText(StringUtil.highlightKeyword(billNo, OverallSearchActivity.searchKeyword));
				text2_label.setText("仓库：");
				String branch13 = CommonUtil2.getMapValueIgnoreCase(map, busiWarehouseOutKey);
				text2.setText(
						CommonUtil2.formatWithSeparator(CommonUtil2.getMapValueIgnoreCase(map, busiBranchOutKey), 
								branch13));
				text3_label.setText("商品：");
				text3.setText(StringUtil.emptyIfNull(CommonUtil2.getMapValueIgnoreCase(map, productNameKey)));
				text4_label.setText("备注：");
				text4.setText(StringUtil.highlightKeyword(StringUtil.emptyIfNull(CommonUtil2.getMapValueIgnoreCase(map, busiRemarkKey)), 
													OverallSearchActivity.searchKeyword));
				convertView.findViewById(R.id.text5_ll).setVisibility(View.GONE);
			}
			//日常收支单
			else if("14".equals(billType)){
				text1_label.setText("日常收支单：");
				text1.setText(StringUtil.highlightKeyword(billNo, OverallSearchActivity.searchKeyword));
				text2_label.setText("收支项目：");
				text2.setText(CommonUtil2.getMapValueIgnoreCase(map, busiProjectNameKey));
				text3_label.setText("备注：");
				text3.setText(StringUtil.highlightKeyword(StringUtil.emptyIfNull(CommonUtil2.getMapValueIgnoreCase(map, busiRemarkKey)), 
												OverallSearchActivity.searchKeyword));
				text4_label.setText("收支金额：");
				text4.setText(StringUtil.formatYuanWithGrouping(CommonUtil2.getMapValueIgnoreCase(map, busiAmtKey)));

				text4.setTextColor(activity.getResources().getColor(R.color.text_color_six));
				convertView.findViewById(R.id.text5_ll).setVisibility(View.GONE);
			}
			//收款单
			else if("18".equals(billType)){
				text1_label.setText("收款单：");
				text1.setText(StringUtil.highlightKeyword(billNo, OverallSearchActivity.searchKeyword));
				text2_label.setText("客户：");
				text2.setText(CommonUtil2.getMapValueIgnoreCase(map, busiClientNameKey));
				text3_label.setText("备注：");
				text3.setText(StringUtil.highlightKeyword(StringUtil.emptyIfNull(CommonUtil2.getMapValueIgnoreCase(map, busiRemarkKey)), 
												OverallSearchActivity.searchKeyword));
				text4_label.setText("收款金额：");
				text4.setText(StringUtil.formatYuanWithGrouping(CommonUtil2.getMapValueIgnoreCase(map, busiAmtKey)));

				text4.setTextColor(activity.getResources().getColor(R.color.text_color_six));
				convertView.findViewById(R.id.text5_ll).setVisibility(View.GONE);
			}
			//付款单
			else if("16".equals(billType)){
				text1_label.setText("付款单：");
				text1.setText(StringUtil.highlightKeyword(billNo, OverallSearchActivity.searchKeyword));
				text2_label.setText("供应商：");
				text2.setText(CommonUtil2.getMapValueIgnoreCase(map, busiSupplierNameKey));
				text3_label.setText("备注：");
				text3.setText(StringUtil.highlightKeyword(StringUtil.emptyIfNull(CommonUtil2.getMapValueIgnoreCase(map, busiRemarkKey)), 
												OverallSearchActivity.searchKeyword));
				text4_label.setText("付款金额：");
				text4.setText(StringUtil.formatYuanWithGrouping(CommonUtil2.getMapValueIgnoreCase(map, busiAmtKey)));
				text4.setTextColor(activity.getResources().getColor(R.color.text_color_six));
				convertView.findViewById(R.id.text5_ll).setVisibility(View.GONE);
			}
			//单据未作废时正常显示，否则全部置灰
			if("0".equals(WriteBack)){
				ImageView disable_img = (ImageView)convertView.findViewById(R.id.disable_img);
				disable_img.setVisibility(View.INVISIBLE);
				// For stock-count bills the disable_img slot shows a draft badge when takingstatus
				// is "0" or "1". Other statuses leave it invisible.
				if("5".equals(billType)){
					String takingStatus = CommonUtil2.getMapValueIgnoreCase(map, "takingstatus");
					LogUtil.logDebug("status", takingStatus);
					if("0".equals(takingStatus)||"1".equals(takingStatus)){
						disable_img.setVisibility(View.VISIBLE);
						disable_img.setImageResource(R.drawable.draft);
					}
				}
				text1_label.setTextColor(activity.getResources().getColor(R.color.text_color_two));
				text1.setTextColor(activity.getResources().getColor(R.color.text_color_two));
				
				text2_label.setTextColor(activity.getResources().getColor(R.color.text_color_three));
				text2.setTextColor(activity.getResources().getColor(R.color.text_color_two));
				
				text3_label.setTextColor(activity.getResources().getColor(R.color.text_color_three));
				text3.setTextColor(activity.getResources().getColor(R.color.text_color_two));
				
			}else{
				// Inactive rows show the disable image with its layout source and put all ten
				// label and value texts in text_color_eight. This overrides the amount colors set
				// per type.
				convertView.findViewById(R.id.disable_img).setVisibility(View.VISIBLE);
				text1_label.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
				text1.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
				
				text2_label.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
				text2.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
				
				text3_label.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
				text3.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
				
				text4_label.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
				text4.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
				
				text5_label.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
				text5.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
			}
		}else if("3".equals(OverallSearchActivity.searchType)
				||"4".equals(OverallSearchActivity.searchType)){
			// This branch reads the map with plain map.get, so these keys must match the map's
			// keys exactly. The bill and product branches use case-insensitive lookups instead.
			convertView = inflater.inflate(
					R.layout.overall_search_client_supplier_list_item, null);
			// The share icon is changed only when isSharedKey is present. Without it, the icon
			// keeps its layout visibility.
			if(map.containsKey(ClientContactListAdapter.isSharedKey)){
				if("1".equals(map.get(ClientContactListAdapter.isSharedKey).toString()))
					convertView.findViewById(R.id.share_icon).setVisibility(View.VISIBLE);
				else
					convertView.findViewById(R.id.share_icon).setVisibility(View.GONE);
			}
			TextView client_name = (TextView) convertView.findViewById(R.id.title);
			TextView client_link_man = (TextView) convertView.findViewById(R.id.link);
			TextView client_tel = (TextView) convertView.findViewById(R.id.tel);
			TextView receAmt = (TextView) convertView.findViewById(R.id.receAmt);
			TextView receAmt_label = (TextView) convertView.findViewById(R.id.receAmt_label);
			
			// Client rows show the relate icon when a non-blank supplier id is present. Supplier
			// rows show it when a non-blank client id is present. A missing key also hides it.
			if("3".equals(OverallSearchActivity.searchType)){
				if (map.containsKey(ClientContactListAdapter.supplierIdKey)) {
					if(StringUtil.isNotBlank(map.get(ClientContactListAdapter.supplierIdKey).toString())){
						convertView.findViewById(R.id.relate_icon).setVisibility(View.VISIBLE);
					}else{
						convertView.findViewById(R.id.relate_icon).setVisibility(View.GONE);
					}
				} else {
					convertView.findViewById(R.id.relate_icon).setVisibility(View.GONE);
				}
				
				client_name.setText(StringUtil.highlightKeyword(
						StringUtil.emptyIfNull(map.get(ClientContactListAdapter.clientNameKey) + ""), 
							OverallSearchActivity.searchKeyword));
				
				client_link_man.setText(StringUtil.highlightKeyword(
						StringUtil.emptyIfNull(map.get(ClientContactListAdapter.clientLinkKey) + ""), 
							OverallSearchActivity.searchKeyword));
				
				client_tel
						.setText(StringUtil.highlightKeyword(
								StringUtil.emptyIfNull(map.get(ClientContactListAdapter.clientTelKey) + ""), 
									OverallSearchActivity.searchKeyword));
				
				// Client rows show the receivable balance from receAmtKey. Supplier rows below
				// show the payable balance from payAmt. Both go through formatYuan.
				receAmt.setText(StringUtil.formatYuan(map.get(ClientContactListAdapter.receAmtKey) + ""));
				receAmt_label.setText("应收欠款：");
				
			}else if("4".equals(OverallSearchActivity.searchType)){
				if (map.containsKey(SupplierContactListAdapter.clientId)) {
					if(StringUtil.isNotBlank(map.get(SupplierContactListAdapter.clientId).toString())){
						convertView.findViewById(R.id.relate_icon).setVisibility(View.VISIBLE);
					}else{
						convertView.findViewById(R.id.relate_icon).setVisibility(View.GONE);
					}
				} else {
					convertView.findViewById(R.id.relate_icon).setVisibility(View.GONE);
				}
				
				client_name.setText(StringUtil.highlightKeyword(
						StringUtil.emptyIfNull(map.get(SupplierContactListAdapter.supplierName) + ""), 
							OverallSearchActivity.searchKeyword));
				
				client_link_man.setText(StringUtil.highlightKeyword(
						StringUtil.emptyIfNull(map.get(SupplierContactListAdapter.supplierLink) + ""), 
							OverallSearchActivity.searchKeyword));
				
				client_tel
						.setText(StringUtil.highlightKeyword(
								StringUtil.emptyIfNull(map.get("suppliertel") + ""), 
									OverallSearchActivity.searchKeyword));
				
				receAmt.setText(StringUtil.formatYuan(map.get(SupplierContactListAdapter.payAmt) + ""));
				receAmt_label.setText("应付欠款：");
			}
		}
		return convertView;
	}

	/**
	 * Receives loads that loadDrawable did not return directly. A null drawable falls back to the
	 * no_photo resource, so a failed load shows that placeholder.
	 */
	@Override
	public void imageLoaded(ImageView imageView, Drawable drawable,
			String tag) {
		if(null!=drawable)
			imageView.setImageDrawable(drawable);
		else
			imageView.setImageResource(R.drawable.no_photo);
	}
}
