/*
 * Binds each sale item of a bill to an expandable row showing name, amount, unit price and count
 * with unit, plus editable price and quantity fields. Item maps are read with the public static
 * key names, which the static initializer lower-cases at class load while billNo is set back to
 * "BillNo". Every getView call inflates a new row and wires fresh listeners: ItemExpandListener
 * toggles the detail section and tracks the open row in expandedView, the minus and plus listeners
 * step that row's quantity field, and SubmitClickListener receives the adapter itself.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * Binds expandable sale item rows. The views of the last bound row are kept in public fields; the
 * row listeners read their own row's views.
 */
public class SaleMerchandiseAdapter extends ArrayAdapter {
	/**
	 * At runtime every key below except billNo holds its lower-cased value, e.g. productName reads
	 * "productname"; several pairs share one value, such as BILL_COUNT and saleCount, or remark
	 * and remarkKey.
	 */
	public static String billNo = "BillNo";
	public static String saleId="SaleId";
	public static String busiId="BusiId";
	public static String saleNo="SaleNo";
	public static String contactId = "ContactId";
	public static String userId = "UserId";
	public static String userName = "UserName";
	public static String sobId = "SOBId";
	public static String productName="ProductName";
	public static String productNameOld="ProductNameOld";
	public static String productId="ProductId";
	public static String productCode="ProductCode";
	public static String productUnitName="ProductUnitName";
	public static String unitName="UnitName";
	public static String productForm="ProductForm";
	public static String propertyList="PropertyList";
	public static String productUnit="ProductUnit";
	public static String saleDate="SaleDate";
	public static String clientId="ClientId";
	public static String clientName="ClientName";
	public static String customerName="CustomerName";
	public static String saleUser="SaleUser";
	public static String saleUserName="SaleUserName";
	public static String saleAmt="SaleAmt";
	public static String otherFee="OtherFee";
	public static String receAmt="ReceAmt";
	public static String faReceAmt="FAReceAmt";
	public static String salePrice="SalePrice";
	public static String saleRemark="SaleRemark";
	public static String saleCount= "SaleCount";
	public static String ionCount= "IONCount";
	public static String discountRateStr = "DiscountRateStr";
	public static String discountRate = "DiscountRate";
	public static String disAmt = "DisAmt";
	public static String disCountAmtStr = "DisCountAmtStr";
	public static String disCountAmt = "DisCountAmt";
	public static String discountAmt = "DiscountAmt";
	public static String billDetail = "billdetail";
	public static String returnList = "ReturnList";
	public static String accountId = "AccountId";
	public static String wareHouseId = "WareHouseId";
	public static String warehouseName = "WarehouseName";
	public static String afterTaxAmt = "AfterTaxAmt";
	public static String taxAmt = "TaxAmt";
	public static String taxRate = "TaxRate";
	public static String saleSn = "SaleSn";
	public static String isRealTimeIO = "IsRealTimeIO";
	public static String accountName = "AccountName";
	public static String createUserName = "CreateUserName";
	public static String createDate = "CreateDate";
	public static String writeBack = "WriteBack";
	public static String billState = "BillState";
	public static String orderState = "orderstate";
	public static String noReturnCount = "NoReturnCount";
	public static String needReturnCount = "NeedReturnCount";
	public static String stockCount = "StockCount";
	public static String itemId = "Id";
	public static String mainUnitName = "MainUnitName";
	public static String productImg = "ProductImg";
	public static String localImg = "LocalImg";
	public static String billType = "BillType";
	public static String discountType = "DiscountType";
	public static String logisticCompany = "LogisticCompany";
	public static String freight = "Freight";
	public static String logisticAccountId = "LogisticAccountId";
	public static String logisticAccountName = "LogisticAccountName";
	public static String expressName = "expressname";
	public static String logisticNo = "LogisticNo";
	public static String returnPrice = "ReturnPrice";
	public static String returnCount = "ReturnCount";
	public static String receiveAmt = "ReceiveAmt";
	public static String totalReceiveAmt = "TotalReceiveAmt";
	public static String payWay = "payway";
	public static String busiAmt = "BusiAmt";
	public static String deductionAmt = "deductionamt";
	/**
	 * Holds "fareceamt", the same runtime value faReceAmt has once it is lower-cased.
	 */
	public static String faReceAmtLower="fareceamt";//因为有两种
	public static String branchName = "BranchName";
	public static String accountType = "AccountType";
	public static String unitSalePrice="uSalePrice";
	public static String unitPfPrice="uPFPrice";
	public static String pfPrice="PFPrice";
	public static String productSalePrice="ProductSalePrice";
	public static String productPfPrice="ProductPFPrice";
	
	public static String refPrice = "RefPrice";
	public static String amt = "Amt";
	public static String price = "Price";
	public static String count = "Count";
	
	
	//服装的几个字段
	public static String cmName = "CMName";
	public static String ysName = "YSName";
	public static String lowerPrice = "LowerPrice";
	public static String ysId = "YSId";
	public static String cmId = "CMId";
	public static String uuid = "UUID";
	public static String userType = "usertype";
	public static String deposit = "deposit";
	public static String ALL_COUNT = "AllCount";
	public static String BILL_COUNT = "SaleCount";
	public static String BILL_PRICE = "SalePrice";
	public static String BUSI_DATE = "BusiDate";
	public static String BUSI_NO = "BusiNo";
	public static String BUYER_TYPE = "BuyerType";
	public static String IMG_LOCAL = "ImgLocal";
	public static String IMG_URL = "ImgUrl";
	public static String ITEM_UUID = "ItemUuid";
	public static String LOWEST_PRICE = "LowestPrice";
	public static String OTHER_AMT = "OtherAmt";
	public static String PARAM_NAME = "Name";
	public static String PRODUCT_LIST = "ProductList";
	public static String PRODUCT_NUMBER = "ProductNumber";
	public static String PRODUCT_PROPERTY = "ProductProperty";
	public static String REMAIN_COUNT = "RemainCount";
	public static String REMARK = "Remark";
	public static String SALE_TYPE = "SaleType";
	public static String SALE_USER_ID = "SaleUserId";
	public static String TOTAL_AMT = "TotalAmt";
	public static String TURN_SALE_STATE = "TurnSaleState";
	public static String UNIT = "Unit";
	public static String WRITE_BACK_STATE = "WriteBackState";
	public static String accountAmt = "AccountAmt";
	public static String attribute = "Attribute";
	public static String billRemark = "BillRemark";
	public static String busiDate = "BusiDate";
	public static String busiDateKey = "BusiDate";
	public static String busiNoKey = "BusiNo";
	public static String cashAmt = "CashAmt";
	public static String collectionAmtKey = "CollectionAmt";
	public static String costPrice = "CostPrice";
	public static String deductAmtKey = "DeductAmt";
	public static String deductDeposit = "DeductDeposit";
	public static String detailType = "DetailType";
	public static String disReceAmt = "DisReceAmt";
	public static String empType = "EmpType";
	public static String extraFieldKey = "ExtraField";
	public static String imagePath = "ImagePath";
	public static String isGuideKey = "IsGuide";
	public static String lastModTime = "LastModTime";
	public static String logisticsDeduct = "LogisticsDeduct";
	public static String logisticsName = "LogisticsName";
	public static String logisticsNameKey = "LogisticsName";
	public static String noIoCount = "NoIoCount";
	public static String operUserName = "OperUserName";
	public static String operateUserNameKey = "OperateUserName";
	public static String otherAmtKey = "OtherAmt";
	public static String payFlag = "PayFlag";
	public static String payTypeKey = "PayType";
	public static String productListKey = "ProductList";
	public static String productProperty = "ProductProperty";
	public static String realAmt = "RealAmt";
	public static String realPayAmtKey = "RealPayAmt";
	public static String receivablesKey = "Receivables";
	public static String remark = "Remark";
	public static String remarkKey = "Remark";
	public static String replMoney = "ReplMoney";
	public static String saleDetailList = "SaleDetailList";
	public static String saleOrderTypeKey = "SaleOrderType";
	public static String saleUserIdKey = "SaleUserId";
	public static String totalAmt = "TotalAmt";
	public static String totalAmtKey = "TotalAmt";
	public static String unit = "Unit";
	public static String warehouseNo = "WarehouseNo";
	
	
	// lower-case all public static String keys, then restore billNo
	static
	{
		// getFields includes the int constants inherited from Adapter; the String, static and
		// public tests on Field.toString skip them.
		Field[] fields = SaleMerchandiseAdapter.class.getFields();
		
		for (Field field : fields) {
			if(field.toString().contains("java.lang.String")&&field.toString().contains("static")
					&&field.toString().contains("public")
					&&!field.toString().contains("BillNo"))
				{
					try {
						field.set(null,field.get(null).toString().toLowerCase());
						
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
		}
		
		// This reassignment after the loop is what leaves billNo as "BillNo" for lookups.
		billNo = "BillNo";
	}

    /**
     * getView casts getContext() to Activity to inflate each row, so the context is an Activity.
     */
    protected SaleMerchandiseAdapter(Activity activity, List items) {
		// Resource id 0 is passed because getView inflates its own row layout.
		super(activity, 0, items);
	}
    @Override
 	public View getView(int position, View convertView, ViewGroup parent) {
 		// convertView is ignored: each call builds a new row, so listeners never carry over
 		// between positions.
 		View view  = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.sale_save_merchandise_list_item,
     			null); 
 			// A failing lookup or cast leaves the row bound up to that point, and the row is still
 			// returned.
 			try {
 				Map<String, Object> itemMap = (Map<String, Object>) getItem(position);
 				TextView productNameTextView = (TextView)view.findViewById(R.id.productName);
 				productNameTextView.setText(String.valueOf(itemMap.get(productName)));
 				TextView buyAmtItemTextView = (TextView)view.findViewById(R.id.buyAmtItem);
 				// The formatted saleAmt value is shown as a price with the yuan sign "元" appended.
 				buyAmtItemTextView.setText(StringUtil.formatPriceText(StringUtil.formatValue(itemMap.get(saleAmt)))+ "元");
 				
 				TextView buyPriceTextView = (TextView)view.findViewById(R.id.buyPriceItem);
 				buyPriceTextView.setText(StringUtil.formatPriceText(StringUtil.formatValue(itemMap.get(salePrice)))+ "元");
 				TextView buyCountTextView = (TextView)view.findViewById(R.id.buyCountItem);
 				// productUnitName is cast to String, so a non-String value throws and binding ends
 				// at this line.
 				buyCountTextView.setText(StringUtil.emptyIfNull(StringUtil.formatValue(itemMap.get(saleCount)))+  StringUtil.emptyIfNull((String)itemMap.get(productUnitName)));
 				
 				EditText buyPriceEditText = (EditText)view.findViewById(R.id.price);
 				// The price field starts from salePrice, the same value shown above it as text.
 				buyPriceEditText.setText(StringUtil.formatValue(itemMap.get(salePrice)));
 				
 				// Stored in the shared field first so this row's EditText can be handed to the
 				// step listeners below.
 				amountEdit = (EditText)view.findViewById(R.id.amount);
 				// The quantity field starts from saleCount, and the +/- buttons step this value.
 				amountEdit.setText(StringUtil.formatValue(itemMap.get(saleCount)));
 				
 				// Clicks on this main strip, not on the whole row, toggle the detail section.
 				LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.list_main);
 				arrowIcon = (ImageView) view.findViewById(R.id.arrow_icon);
 				moreInfoLayout = (LinearLayout) view.findViewById(R.id.more_info);
 				// Each row's listener captures this row's view, while the open-row state lives in
 				// expandedView on the adapter and is shared by all rows.
 				linearLayout.setOnClickListener(new ItemExpandListener(this, view));
 				
 				Button shortButton = (Button) view.findViewById(R.id.short_btn);
 				Button plusButton = (Button) view.findViewById(R.id.plus_btn);
 				// Passes the field's current value, which is this row's EditText, so each listener
 				// steps its own row even after the field moves on to later rows.
 				shortButton.setOnClickListener(new SaleMerchandiseMinusListener(amountEdit));
 				plusButton.setOnClickListener(new SaleMerchandisePlusListener(amountEdit));
 				Button submitButton = (Button) view.findViewById(R.id.submit);
 				// Every row's submit button gets a listener bound to this adapter rather than to
 				// the row.
 				submitButton.setOnClickListener(new SubmitClickListener(this));
 				// Same view as arrowIcon; it is made visible on every bind.
 				ImageView arrowImageView = (ImageView) view.findViewById(R.id.arrow_icon);
 				arrowImageView.setVisibility(View.VISIBLE);
 			} catch (Exception e) {
 				e.printStackTrace();
 			}
 		return view;
 	}
    
    /**
     * Quantity field of the most recently bound row; replaced on every getView call.
     */
    public EditText amountEdit;
    public LinearLayout moreInfoLayout;
    public ImageView arrowIcon;
    /**
     * The row whose detail section is open, or null; ItemExpandListener sets and clears it, so one
     * row at most is open.
     */
    public View expandedView;

}
