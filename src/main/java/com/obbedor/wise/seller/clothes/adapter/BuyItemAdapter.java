/*
 * Holds the map keys for buy and return bill data and renders one bill line per row into the
 * purchased_save_item layout. The class's static initializer runs once, before any row is drawn.
 * It lower-cases every public static String key except BillNoKey, so the row maps passed to the
 * constructor must use lower-case keys for getView to find their values. getView reuses a recycled
 * view when one is given, reads name, code, price, count, amount, remark and unit from the row's
 * Map, and logs any failure instead of throwing it.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * Raw ArrayAdapter: every item must be a java.util.Map, or the cast in getView fails and the row
 * is not filled.
 */
public class BuyItemAdapter extends ArrayAdapter {


	/**
	 * None of these keys is final, because the static initializer rewrites them through
	 * reflection. Field.set on a static final field throws IllegalAccessException, which would be
	 * caught and would leave that key in its mixed case.
	 */
	public static String BuyIdKey = "BuyId";
	public static String BillNoKey = "BillNo";
	public static String ContactIdKey = "ContactId";
	public static String UserIdKey = "UserId";
	public static String UserNameKey = "UserName";
	public static String SOBIdKey = "SOBId";
	public static String ProductNameKey = "ProductName";
	public static String ProductFormKey = "ProductForm";
	public static String PropertyListKey = "PropertyList";
	public static String StockCountKey = "StockCount";
	public static String ProductCostPriceKey = "ProductCostPrice";
	public static String ProductCodeKey = "ProductCode";
	public static String ProductStateKey = "ProductState";
	public static String ProductUnitNameKey = "ProductUnitName";
	public static String ProductUnitKey = "ProductUnit";
	public static String ProductImgKey = "ProductImg";
	public static String LocalImgKey = "LocalImg";
	public static String BuyNoKey = "BuyNo";
	public static String BuyNameKey = "BuyName";
	public static String SupplierIdKey = "SupplierId";
	public static String SupplierNameKey = "SupplierName";
	public static String BuyAmtStrKey = "BuyAmtStr";
	public static String BuyAmtKey = "BuyAmt";
	public static String FAReceAmtKey = "FAReceAmt";
	public static String BuyPriceKey = "BuyPrice";
	public static String StrBuyDateKey = "StrBuyDate";
	public static String BuyDateKey = "BuyDate";
	public static String BuyCountKey = "BuyCount";
	public static String BuyRemarkKey = "BuyRemark";
	public static String DiscountRateStrKey = "DiscountRateStr";
	public static String DiscountRateKey = "DiscountRate";
	public static String DisCountAmtStrKey = "DisCountAmtStr";
	public static String DisCountAmtKey = "DisCountAmt";
	public static String RealPayAmtStrKey = "RealPayAmtStr";
	public static String RealPayAmtKey = "RealPayAmt";	
	public static String StrStatrDateKey = "StrStatrDate";
	public static String BuyUserNameKey = "BuyUserName";
	public static String BuyUserKey = "BuyUser";
	public static String BillDetailKey = "billdetail";
	public static String OtherFeeKey = "OtherFee";
	public static String AccountIdKey = "AccountId";
	public static String AccountNameKey = "AccountName";
	public static String WareHouseIdKey = "WareHouseId";
	public static String WarehouseNameKey = "WarehouseName";
	public static String AfterTaxAmtKey = "AfterTaxAmt";
	public static String TaxAmtKey = "TaxAmt";
	public static String TaxRateKey = "TaxRate";
	public static String CreateUserNameKey = "CreateUserName";
	public static String CreateDateKey = "CreateDate";
	public static String WriteBackKey = "WriteBack";
	public static String NoReturnCountKey = "NoReturnCount";
	public static String BillStateKey = "BillState";
	public static String OrderStateKey = "orderstate";
	public static String ReturnNoKey = "ReturnNo";
	public static String ReturnAmtKey = "ReturnAmt";	
	public static String saleAmtKey="saleamt";//退货订单总额
	public static String ReturnPriceKey = "ReturnPrice";
	public static String ReturnCountKey = "ReturnCount";
	public static String ReceAmtKey = "ReceAmt";
	public static String ReturnDateKey = "ReturnDate";
	public static String ReturnUserNameKey = "ReturnUserName";
	public static String busiUserNameKey="busiusername";//采购订单的经手人
	public static String ReturnRemarkKey = "ReturnRemark";
	public static String saleremarkKey="saleremark";
	public static String IdKey = "Id";
	public static String IsRealTimeIOKey = "IsRealTimeIO";
	public static String BranchIdKey = "BranchId";
	public static String BranchNameKey = "BranchName";
	public static String WL_CompanyKey = "WL_Company";
	public static String WL_FeeKey = "WL_Fee";
	public static String WL_AccountIdKey = "WL_AccountId";
	public static String WL_AccountNameKey= "WL_AccountName";
	public static String WL_NoKey = "WL_No";
	public static String BarCodeKey = "BarCode"; //扫描编号
	public static String warehouseNameKey="warehousename";//销售订单出库仓库
	public static String ProductId="ProductId";
	public static String AlreadyReturnCountKey ="AlreadyReturnCount";
	public static String PARAM_NAME = "Name";
	public static String buyOrderNoKey = "BuyOrderNo";
	public static String keyBusiNo = "BusiNo";
	public static String keyContactName = "ContactName";
	public static String keyDebtAmt = "DebtAmt";
	public static String keyPrice = "Price";
	public static String keyProductIds = "ProductIds";
	public static String keyProductType = "ProductType";
	public static String keyRealTotalAmt = "RealTotalAmt";
	public static String keyRefBusiId = "RefBusiId";
	public static String keyRelateBusiNo = "RelateBusiNo";
	public static String shouldPayAmtKey = "ShouldPayAmt";
	public static String turnSaleCount = "TurnSaleCount";

	// Lower-case every key, then restore the bill number key's original casing
	static {	
		// getFields yields public fields, and Field.toString reads like "public static
		// java.lang.String ...BuyIdKey", so the three contains checks pick out the public static
		// String keys. The keys are declared above this block, so their literals are assigned
		// first. A key declared below the block would be reset to its literal afterwards.
		for(Field f:BuyItemAdapter.class.getFields()) {
			if(!f.getName().equals("PARAM_BillNo")) 
				if(f.toString().contains("java.lang.String") && f.toString().contains("static") && f.toString().contains("public"))
					try {
						// Example: "ProductUnitName" becomes "productunitname"; a key that is
						// already lower-case, such as "billdetail", stays the same.
						f.set(null, f.get(null).toString().toLowerCase());
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
		}
		
		BillNoKey = "BillNo";
	}

	@Override
	public View getView(final int position, View convertView,ViewGroup parent) {
		// A recycled row is refilled in place, so any field that a failure below leaves unset
		// keeps the previous row's text.
		View _v = convertView;
		if (_v == null) {
			try {
				// The context must be an Activity. If the cast or the inflation fails, the
				// exception is logged and _v, still null, is returned.
				_v = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.purchased_save_item, null);
			} catch (Exception e) {
				e.printStackTrace(); 
				return _v;
			}
		}
		
		try {
			// Lookups use the lower-cased keys. Any exception from here on is logged, and the view
			// is returned as far as it was filled.
			Map map = (Map)getItem(position);
			TextView tvName = (TextView)_v.findViewById(R.id.buyNameItem);
			TextView tvPrice = (TextView)_v.findViewById(R.id.buyPriceItem);
			TextView tvBuyAMt = (TextView)_v.findViewById(R.id.buyAmtItem);
			//将大写字母商品代码和商品名称加粗
			tvName.setText(StringUtil.formatPriceText(String.valueOf(map.get(ProductNameKey))));
			TextView tvBuyNo = (TextView)_v.findViewById(R.id.buyNoItem);
			// The code is null-checked first, so a missing code shows as empty instead of "null".
			tvBuyNo.setText(StringUtil.emptyIfNull(map.get(ProductCodeKey) == null ? null :
					String.valueOf(map.get(ProductCodeKey))));
			// The result of formatValue gets the 元 yuan suffix; the amount line below does the
			// same.
			tvPrice.setText(StringUtil.emptyIfNull(StringUtil.formatValue(map.get(BuyPriceKey))
					+"元"));
			TextView tvBuyCount = (TextView)_v.findViewById(R.id.buyCountItem);
			tvBuyCount.setText(StringUtil.emptyIfNull(StringUtil.formatValue(map.get(BuyCountKey))));
			tvBuyAMt.setText(StringUtil.emptyIfNull(StringUtil.formatValue(map.get(BuyAmtKey))
					+"元"));
			TextView tvBuyRemark = (TextView)_v.findViewById(R.id.buyRemarkItem);
			tvBuyRemark.setText(StringUtil.emptyIfNull(map.get(BuyRemarkKey) == null ? null : String.valueOf((map.get(BuyRemarkKey)))));
			TextView tvUnit = (TextView)_v.findViewById(R.id.productUnitItem);
			// This is a direct cast, so a unit name that is not a String throws, and only this
			// last field is skipped.
			String unitName = (String)map.get(ProductUnitNameKey);
			tvUnit.setText(StringUtil.emptyIfNull(unitName));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return _v;
	}

	/**
	 * Protected, so it is created only from a subclass or this package. It passes no layout
	 * resource: getView inflates each row itself.
	 */
	protected BuyItemAdapter(Activity activity, List items){
		super(activity, 0, items);
	}
}
