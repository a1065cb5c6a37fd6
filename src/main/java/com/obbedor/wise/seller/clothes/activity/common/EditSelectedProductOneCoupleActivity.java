/*
 * Lets the user pick one colour-and-size pair of a product, set its quantity and unit price, and
 * add it to the shared SaleCart. On creation it reads the product from the launching intent and
 * starts three lookups: product prices (only in sale states 0 and 4), the product's own
 * colour-size pairs, and a system setting. Every reply is handled in handle, which chains the
 * product-pair reply into the request for the full colour and size lists, so pair matching runs
 * only after ycList is filled. The quantity buttons step the count while skipping zero, and they
 * are enabled according to SaleCart.state and the user's return permissions. Confirming validates
 * the input, writes the row into SaleCart and finishes with result 1; the 已选 link opens the cart
 * screen on a deep-copied snapshot that is restored if that screen returns any other result.
 */
package com.obbedor.wise.seller.clothes.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.SaleCart;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.validation.FormValidator;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.goods.sale.PurProductCartActivity;
import com.obbedor.wise.seller.clothes.api.PropertyLabelBusiness;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;
import com.obbedor.wise.seller.clothes.api.SystemConfigRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择单个颜色尺码并设置数量和单价
 */
public class EditSelectedProductOneCoupleActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Issues the price lookups started in initViews and handle; created in initViews, so it is
	 * null before that.
	 */
	SaleStorageRequest priceRequest = null;
	/**
	 * Issues both colour-size queries; also created in initViews.
	 */
	PropertyLabelBusiness ycRequest = null;
	
	private String productId = "";
	/**
	 * Set from the queryYCListByProductId reply and stays null until then, which makes
	 * isNotSelected return true for every pair.
	 */
	private JSONArray ycList = null;  //商品配色项数据
	private FormEditText priceEdit = null;
	
	EditText countEdit = null;//数量
	
	private String refPrice = ""; //单价
	private String lowerPrice = ""; //最低价
	
	/**
	 * The single cart row being built: loadYcItems fills the colour-size fields, and
	 * submitSelection adds Count, Price and Amt to this same map and hands it to SaleCart.
	 */
	private Map itemData = new HashMap();
	
	/**
	 * Overwritten from the IsCheckSalePrice config reply; until that reply arrives, no
	 * minimum-price warning is shown.
	 */
	private int priceCheckMode = 0; //0 不监控销售价格;1最低不得低于最低销售值;
	
	private String productUnit = "";
	
	/**
	 * Deep copy of SaleCart.products taken before the cart screen opens, put back if that screen
	 * is cancelled.
	 */
	private List cartItems = new ArrayList();//临时变量 购物车数据

	/**
	 * Set once the cart screen returns result 1; close and back then report result 1 to the caller
	 * even if nothing is confirmed here.
	 */
	boolean resultChanged = false;
	
	/**
	 * Lower bound used only to grey out the minus controls; changeCount itself does not check it.
	 */
	double minCount = -999999d;  //允许输入的最小值
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_selected_product_one_couple);
		
		// initViews must run first because it creates the request objects and finds the edit boxes
		// that loadPriceConfig and later handlers use.
		initViews();//初始化界面
		bindProductInfo();//绑定商品数据
		loadPriceConfig(); //加载价格配置信息
	}
	
	private void initViews(){
		priceRequest = new SaleStorageRequest(this);
		ycRequest = new PropertyLabelBusiness(this);
		
		//上个页面传递过来的商品id
		productId = CommonUtil2.getIntentString(getIntent(), "ProductId");
		// Initial unit price from the caller; it is shown formatted and copied into the row as
		// refprice, but the price-all reply may replace it in the edit box.
		refPrice = CommonUtil2.getIntentString(getIntent(), "Price");
		countEdit = (EditText)findViewById(R.id.count);
		priceEdit = (FormEditText)findViewById(R.id.price);
		//销售数量 加减按钮
		findViewById(R.id.count_short_ll).setOnClickListener(this);
		findViewById(R.id.count_add_ll).setOnClickListener(this);
		findViewById(R.id.count_short_btn).setOnClickListener(this);
		findViewById(R.id.count_add_btn).setOnClickListener(this);
		
		findViewById(R.id.ok_btn).setOnClickListener(this);
		findViewById(R.id.close_btn).setOnClickListener(this);
		findViewById(R.id.all_select_count).setOnClickListener(this); //修改已选的产品

		priceEdit.setOnFocusChangeListener(new EmptyFocusListener(this));
		countEdit.addTextChangedListener(new PriceInputWatcher(this));
		priceEdit.setText(StringUtil.formatPriceText(refPrice));
		//获取单品价格
		if(SaleCart.state == 0 || SaleCart.state == 4){
			// The optional ClientId extra defaults to an empty string when absent.
			String clientId = "";
			if(getIntent().hasExtra("ClientId")){
				clientId = getIntent().getStringExtra("ClientId");
			}
			try {
				priceRequest.querySaleProductPriceAll(productId, clientId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		

		//状态为4或5时，最小值为1
		if(SaleCart.state == 4 || SaleCart.state == 5){
			// In states 4 and 5 the count may not go below 1, so negative quantities cannot be
			// reached with the buttons; elsewhere -999999 mirrors the 999999 cap checked in
			// updateCountButtons.
			minCount  = 1d;
		}else{
			minCount = -999999d; //其他地方，最小值为-999999
		}
	
		// Runs after minCount is set, since the enabled state depends on it.
		updateCountButtons();
	}
	
	/**
	 * Greys out and disables the minus image and its surrounding layout when the count is at or
	 * below minCount. It does the same at or below 1 in purchase state 2 or sale state 0 when the
	 * matching return permission is missing. The plus controls are greyed out at 999999 or above,
	 * and otherwise both are enabled. Example: in state 0 without return permission a count of 1
	 * disables minus; with the permission it stays enabled, and the next press goes to -1.
	 */
	final void updateCountButtons(){
		ImageView shortCountBtn = (ImageView) findViewById(R.id.count_short_btn);
		ImageView addCountBtn = (ImageView) findViewById(R.id.count_add_btn);

		double count = StringUtil.parseDoubleSafe(countEdit.getText().toString());
		
		if(count <= minCount){//小于等于最小值
			shortCountBtn.setImageResource(R.drawable.count_short_unable);
			shortCountBtn.setEnabled(false);
			findViewById(R.id.count_short_ll).setEnabled(false);
			
			addCountBtn.setImageResource(R.drawable.count_add_btn);
			findViewById(R.id.count_add_ll).setEnabled(true);
			addCountBtn.setEnabled(true);
			
		}else if(count >= 999999d){//大于等于最大值
			shortCountBtn.setImageResource(R.drawable.count_short_btn);
			shortCountBtn.setEnabled(true);
			findViewById(R.id.count_short_ll).setEnabled(true);
			
			addCountBtn.setImageResource(R.drawable.count_add_unable);
			findViewById(R.id.count_add_ll).setEnabled(false);
			addCountBtn.setEnabled(false);
		}else if(SaleCart.state == 2 && 
				!(CommonUtil2.hasMenuField(
						buyMenuId, CommonUtil2.permBuyReturn)
						) && count <= 1d){ //如果采购没有退货单权限，则最小为1
			shortCountBtn.setImageResource(R.drawable.count_short_unable);
			shortCountBtn.setEnabled(false);
			findViewById(R.id.count_short_ll).setEnabled(false);
			
			addCountBtn.setImageResource(R.drawable.count_add_btn);
			findViewById(R.id.count_add_ll).setEnabled(true);
			addCountBtn.setEnabled(true);
		}else if(SaleCart.state == 0 && 
				!(CommonUtil2.hasMenuField(
						saleMenuId, CommonUtil2.permSaleReturn)
						) && count <= 1d){ //如果销售没有退货单权限，则最小为1
			shortCountBtn.setImageResource(R.drawable.count_short_unable);
			shortCountBtn.setEnabled(false);
			findViewById(R.id.count_short_ll).setEnabled(false);
			
			addCountBtn.setImageResource(R.drawable.count_add_btn);
			findViewById(R.id.count_add_ll).setEnabled(true);
			addCountBtn.setEnabled(true);
		}else{
			shortCountBtn.setImageResource(R.drawable.count_short_btn);
			shortCountBtn.setEnabled(true);
			findViewById(R.id.count_short_ll).setEnabled(true);
			
			addCountBtn.setImageResource(R.drawable.count_add_btn);
			findViewById(R.id.count_add_ll).setEnabled(true);
			addCountBtn.setEnabled(true);
		}
	}

	/**
	 * Shows name, code and unit from the intent, and the usable stock only for users with view
	 * permission on stock query. The colour is chosen by comparing StockCount, not the shown
	 * StockCanuse, with the low and high limits.
	 */
	private void bindProductInfo(){
		String ProductName = CommonUtil2.getIntentString(getIntent(), "ProductName");
		String ProductCode = CommonUtil2.getIntentString(getIntent(), "ProductCode");
		String StockCount = CommonUtil2.getIntentString(getIntent(), "StockCount");
		String StockCanuse = CommonUtil2.getIntentString(getIntent(), "StockCanuse");
		String UnitName = CommonUtil2.getIntentString(getIntent(), "UnitName");
		productUnit = CommonUtil2.getIntentString(getIntent(), "ProductUnit");
		lowerPrice = CommonUtil2.getIntentString(getIntent(), "LowerPrice");
		
		TextView productNameText = (TextView) findViewById(R.id.product_name);
		TextView productCodeText = (TextView) findViewById(R.id.product_code);
		TextView textViewStockCount = (TextView) findViewById(R.id.stock_count);
		TextView textViewUnitName = (TextView) findViewById(R.id.unit_name);
		
		productNameText.setText(ProductName);
		productCodeText.setText(ProductCode);

		if(CommonUtil2.hasMenuField(
				stockQueryMenuId, CommonUtil2.permView)){
			textViewStockCount.setText(StockCanuse);
		}else{
			textViewStockCount.setText("-");
		}

		String HighStockCount = CommonUtil2.getIntentString(getIntent(), "HighStock");
		String LowerStockCount = CommonUtil2.getIntentString(getIntent(), "LowerStock");
		double lowerStockCount = StringUtil.parseDoubleSafe(LowerStockCount);
		double highStockCount = StringUtil.parseDoubleSafe(HighStockCount);
		double stockCount = StringUtil.parseDoubleSafe(StockCount);
		
		// The lower-limit check comes first, so orange applies only when the stock is not below
		// the lower limit.
		if(StringUtil.isNotBlank(LowerStockCount) && lowerStockCount > stockCount){//如果库存下限不为空且库存低于下限
			textViewStockCount.setTextColor(getResources().getColor(R.color.red));
		}else if(StringUtil.isNotBlank(HighStockCount) && stockCount > highStockCount){//如果库存上限不为空且库存高于上限
			textViewStockCount.setTextColor(getResources().getColor(R.color.orange));
		}
		
		textViewUnitName.setText(UnitName);
		
		// Shows how much of this product is already in the cart.
		updateSelectedCount();
	}
	
	//添加已经选择的颜色+尺码
	private void addYcName(String ysName, String cmName){
		FormEditText yc_name_edit = (FormEditText) findViewById(R.id.yc_name);
		// The two names are joined with no separator.
		yc_name_edit.setText(ysName+cmName);
	}
	
	//添加配色项
	private void loadYcItems(JSONArray ysList, JSONArray cmList){
		int lenYS = ysList.length();
		for(int i=0;i<lenYS;i++ ){//颜色循环
			try {
				JSONObject ysObject = ysList.getJSONObject(i);
				String ysid = CommonUtil2.getJsonStringIgnoreCase(ysObject,"ysid");
				String ysname =  CommonUtil2.getJsonStringIgnoreCase(ysObject,"ysname");
				
				int lenCM = cmList.length();
				for(int j=0;j<lenCM;j++){//尺码循环
					JSONObject jsonObject = cmList.getJSONObject(j);
					String cmid = CommonUtil2.getJsonStringIgnoreCase(jsonObject,"cmid");
					String cmname =  CommonUtil2.getJsonStringIgnoreCase(jsonObject,"cmname");
					//只取商品自身已有的配色项
					if(!isNotSelected(ysid,cmid)){
						itemData.put("uuid", UUID.randomUUID().toString());
						itemData.put("ysid", ysid);
						itemData.put("ysname", ysname);
						itemData.put("cmid", cmid);
						itemData.put("cmname", cmname);
						itemData.put("refprice", refPrice);
						itemData.put("productunit", productUnit);
						//只选择一个
						addYcName(ysname,cmname);
						break;
					}
				}
			} catch (JSONException e) {
				
				e.printStackTrace();
			}	
		}
	}
	
	/**
	 * Steps the count by one but jumps over zero: adding to -1 gives 1, and subtracting from 1
	 * gives -1, so repeated minus goes 2, 1, -1, -2. Limits are enforced only by the button state
	 * refreshed at the end.
	 */
	private void changeCount(boolean isAdd){
		String countStr  = countEdit.getText().toString();
		double count = StringUtil.parseDoubleSafe(countStr);

		if(isAdd){
			if(count==-1){
				count = StringUtil.add2(count, 2);
			}else{
				count = StringUtil.add2(count, 1);
			}
		}else{
			if(count==1){
				count = StringUtil.subtract2(count, 2);
			}else{
				count = StringUtil.subtract2(count, 1);
			}
		}
		
		// Concatenating a double gives text such as -1.0, which formatStockQuantity then formats
		// for display.
		countEdit.setText(StringUtil.formatStockQuantity(""+count));
		
		updateCountButtons();
	}
	
	/**
	 * Starts the colour-size chain and the price-check config query; both answers are processed in
	 * handle.
	 */
	private void loadPriceConfig(){
		queryYcByProduct();
		//获取是否开启销售价格监控
		SystemConfigRequest sysConfigRequest = new SystemConfigRequest(this);
		sysConfigRequest.querySysConfigValue("IsCheckSalePrice");
	}
	
	/**
	 * Returns false when ycList contains both the given colour and size ids, and true otherwise,
	 * including when ycList is null or empty; entries that fail to parse are skipped.
	 */
	private boolean isNotSelected(String ysid, String cmid){
		if(ycList != null && ycList.length() > 0){
			int len = ycList.length();
			for(int i=0;i< len;i++){
				try {
					JSONObject itemDate = ycList.getJSONObject(i);
					String ysidTmp = CommonUtil2.getJsonStringIgnoreCase(itemDate,"ysid");
					String cmidTmp =  CommonUtil2.getJsonStringIgnoreCase(itemDate,"cmid");
					if(ysid.equals(ysidTmp)&&cmid.equals(cmidTmp)){//如果商品配色项中有此颜色、尺码
						return false;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Second step of the chain, called from handle once ycList is stored; it passes two empty
	 * arguments and productId.
	 */
	private void queryYcList(){
		//查询所有配色项
		ycRequest.queryProductYCList("","",productId);
	}
	
	/**
	 * First step of the chain; its reply fills ycList before the full colour and size list is
	 * requested.
	 */
	private void queryYcByProduct(){
		//查询商品的配色项
		ycRequest.queryYCListByProductId(productId);
	}
	
	
	/**
	 * Returns false if the count parses to exactly zero or the price fails FormValidator's
	 * required type-4 check, showing a toast for each. Both checks always run, so two toasts can
	 * appear together. The minimum-price check in sale states 0 and 4 only warns and never changes
	 * the result.
	 */
	private boolean validateInput(){
		boolean result = true;
		
		//如果数量填写为0，则不允许关闭窗口
		String count = countEdit.getText().toString();
		// countNum keeps the sign of the count and is reused below, so the low-price warning shows
		// only for positive quantities.
		int countNum = Double.compare(StringUtil.parseDoubleSafe(count), 0);
		if(countNum == 0){
			CommonUtil.showToast(this, "单品数量不能为空", 1);
			result = false;
		}else{
			result = true;
		}

			
		JSONArray formData = new JSONArray();

		try {
			JSONObject idData = new JSONObject();
			idData.put(FormValidator.tipKey, "单价");
			idData.put(FormValidator.mustInputKey, true);
			idData.put(FormValidator.valueKey, priceEdit.getText());
			idData.put(FormValidator.typeKey, 4);
			formData.put(idData);
			JSONObject retValue = FormValidator.validateForm(formData);
			if(!retValue.getBoolean(FormValidator.canExecuteKey)){
				result = false;
				
				String msg = retValue.getString(FormValidator.errorMsgKey);
		    	CommonUtil.showToast(this, msg, 1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		
		String editPrice = priceEdit.getText(); //当前修改的价格

		if(StringUtil.isNotBlank(editPrice) && 
				(SaleCart.state == 0 || SaleCart.state == 4)){
			double price = StringUtil.parseDoubleSafe(editPrice); //当前修改的价格
			double mLowerPrice = StringUtil.parseDoubleSafe(lowerPrice);  //最低销售价
			
			// Example: with monitoring on, a lowest price of 50 and a price of 45, a count of 2
			// shows the warning while -2 does not; neither blocks submitting.
			if(priceCheckMode ==1 && price < mLowerPrice ){//如果开启监控并且单价低于最低销售价
				if(countNum > 0){
					CommonUtil.showToast(this, "当前售价低于最低销售价", 1);
				}
			}
		}
		
		return result;
		
	}
	
	/**
	 * Completes itemData with Count, Price and Amt, wraps it in a one-item list and adds it to
	 * SaleCart with product details re-read from the intent. Only state 4 also passes the sale and
	 * wholesale prices. If no colour-size pair was matched, the row carries just these three keys.
	 */
	private void submitSelection(){
		String countStr = countEdit.getText().toString();
		String priceStr = priceEdit.getText();
		
		List cartProducts = new ArrayList();

		// Local alias of the field, not a copy, so the added keys also stay on the field map.
		Map itemData = this.itemData;
		itemData.put("Count", countStr);
		itemData.put("Price", priceStr);
		
		double countNum = StringUtil.parseDoubleSafe(countStr);
		double priceNum = StringUtil.parseDoubleSafe(priceStr);
		
		// Amount is the result of multiply2 for count and unit price, stored as the double's
		// string form.
		double price = StringUtil.multiply2(countNum, priceNum);
		itemData.put("Amt", price+"");//金额
		cartProducts.add(itemData);

		String productName = CommonUtil2.getIntentString(getIntent(), "ProductName");
		String productCode = CommonUtil2.getIntentString(getIntent(), "ProductCode");
		String stockCount = CommonUtil2.getIntentString(getIntent(), "StockCount");
		String stockCanuse = CommonUtil2.getIntentString(getIntent(), "StockCanuse");
		String unitName = CommonUtil2.getIntentString(getIntent(), "UnitName");
		String productImg = CommonUtil2.getIntentString(getIntent(), "ProductImg");
		String LocalImg = CommonUtil2.getIntentString(getIntent(), "LocalImg");
		String LowerP = CommonUtil2.getIntentString(getIntent(), "LowerPrice");
		
		if(SaleCart.state == 4){
			String PFPrice = CommonUtil2.getIntentString(getIntent(), "PFPrice");
			String ProductSalePrice = CommonUtil2.getIntentString(getIntent(), "ProductSalePrice");
			SaleCart.addProduct(ProductSalePrice,PFPrice,LowerP, productImg,LocalImg,unitName,productId,productName,productCode,stockCount, cartProducts);
		}else{
			SaleCart.addProductNoSalePrice(LowerP, productImg,LocalImg,unitName,productId,productName,productCode,stockCount, cartProducts);
		}

	}
	
	/**
	 * Shows the cart's total for this product after 已选, and hides the link when that total is not
	 * above zero, so a net-negative quantity also hides it.
	 */
	private void updateSelectedCount(){
		TextView selectCountView = (TextView) findViewById(R.id.all_select_count);
		
		//某种商品的数量
		String countP = SaleCart.getProductCount(productId);
		selectCountView.setText("已选"+ StringUtil.formatStockQuantity(countP));
		
		if(StringUtil.parseDoubleSafe(countP) > 0){
			selectCountView.setVisibility(View.VISIBLE);
		}else{
			selectCountView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Snapshot taken just before the cart screen opens; the deep copy keeps edits made there from
	 * touching it.
	 */
	private void loadCartItems(){
		cartItems.clear();
		cartItems = CommonUtil2.deepCopyMapList(SaleCart.products);
	}

	/**
	 * Routes successful replies by the action name in the response text; an unsuccessful reply
	 * shows its message as a dialog. A JSONException anywhere abandons the rest of that reply's
	 * handling.
	 */
	@Override
	public void handle(Object object, ResultCode resultCode) {
		try {
			if(object instanceof ResponseHolder){
				ResponseHolder response = (ResponseHolder)object;
				if(response.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
					if("queryYCListByProductId".equals(response.getText())){//仅仅将商品所有的配色项取出
						JSONObject json = response.getJson();
						if(json.has(ResponseHolder.keyData))	
							ycList = json.getJSONArray(ResponseHolder.keyData);//指定商品的配色项
						// Requested only after the product's pairs are stored, so ycList is in
						// place before loadYcItems matches pairs. It still runs when the reply had
						// no data, leaving ycList as it was and nothing matched.
						queryYcList(); //再去加载所有配色
					}else if("queryProductYCList".equals(response.getText())){//加载所有配色项目
						JSONObject json = response.getJson();
						if(json.has(ResponseHolder.keyData)){
							JSONObject data = json.getJSONObject(ResponseHolder.keyData);
							JSONArray ysList = data.getJSONArray("YSList");
							JSONArray cmList = data.getJSONArray("CMList");
							
							loadYcItems(ysList,cmList);
						}
					}else if("SystemConfig.SysConfigValue".equals(response.getText())){
						JSONObject json = response.getJson();
						JSONObject Data = json.getJSONObject(ResponseHolder.keyData);
						// A missing Data object or ConfigValue throws and leaves the mode at its
						// previous value.
						priceCheckMode = Data.getInt("ConfigValue");
						if(priceCheckMode == 1 && (SaleCart.state == 0 || SaleCart.state == 4)){//开启价格监控时查询商品价格
							try {
								priceRequest.querySaleProductPrice(productId, SaleCart.memberId);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}else if(SaleStorageRequest.saleProductPriceAllAction.equals(response.getText())){
						// Prefers nearprice when present, shown unformatted. Otherwise it picks
						// the price matching clientpricetype 1 to 4, each gated by a permission
						// check, and clears the box when the type is unknown or the permission is
						// missing. Example: type 2 with typeSeparator2 permission shows the
						// formatted pfprice.
						String clientPriceType = response.getJson().getJSONObject("Data").getString("clientpricetype");
						String salePrice = response.getJson().getJSONObject("Data").getString("saleprice");
						String proxyPrice = response.getJson().getJSONObject("Data").getString("pfprice");
						String costPrice1 = "";
						String costPrice2 = "";
						// The two custom prices are optional and stay empty when absent, so types
						// 3 and 4 then format an empty string.
						if(response.getJson().getJSONObject("Data").has("customprice1"))
							costPrice1 = response.getJson().getJSONObject("Data").getString("customprice1");
						if(response.getJson().getJSONObject("Data").has("customprice2"))
							costPrice2 = response.getJson().getJSONObject("Data").getString("customprice2");
						
						if(response.getJson().getJSONObject("Data").has("nearprice")){//如果有最近售价取最近售价
							priceEdit.setText(response.getJson().getJSONObject("Data").getString("nearprice"));
						}else{
							if(clientPriceType.equals("1") && CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator1)){ //零售价
								priceEdit.setText(StringUtil.formatPriceText(salePrice));
							}else if(clientPriceType.equals("2") && CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator2)){ //批发价
								priceEdit.setText(StringUtil.formatPriceText(proxyPrice));
							}else if(clientPriceType.equals("3") && CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator2)){ //自定义类型1
								priceEdit.setText(StringUtil.formatPriceText(costPrice1));
							}else if(clientPriceType.equals("4") && CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator2)){ //自定义类型2
								priceEdit.setText(StringUtil.formatPriceText(costPrice2));
							}else{//不查看价格（自动清空）
								priceEdit.setText(StringUtil.formatPriceText(""));
							}
						}
					}
				}else{
					sendMessageToActivity(response.getJson().getString(ResponseHolder.keyMessage), 
							ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles only the cart screen (request 1): any result other than 1 restores the cart from the
	 * snapshot, and result 1 marks the cart as changed. The selected count is refreshed either
	 * way.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if(requestCode == 1){
			if(resultCode != 1){ //返回代表取消
				SaleCart.products = CommonUtil2.deepCopyMapList(cartItems);
			}else{
				resultChanged = true;
			}			
			updateSelectedCount();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.all_select_count:
				// Takes the snapshot first so a cancelled cart screen can be rolled back in
				// onActivityResult.
				loadCartItems();
				Intent intent = new Intent(this,PurProductCartActivity.class);
				
				String stockCount = CommonUtil2.getIntentString(getIntent(), "StockCount");
				String stockCanuse = CommonUtil2.getIntentString(getIntent(), "StockCanuse");
				String unitName = CommonUtil2.getIntentString(getIntent(), "UnitName");
				
				intent.putExtra("StockCanuse", stockCanuse);
				intent.putExtra("UnitName", unitName);
				
				intent.putExtra("ProductId", productId);
				
				String highStock = CommonUtil2.getIntentString(getIntent(), "HighStock");
				String lowerStock = CommonUtil2.getIntentString(getIntent(), "LowerStock");
				
				intent.putExtra("HighStock", highStock);
				intent.putExtra("LowerStock", lowerStock);
				
				startActivityForResult(intent,1);
				overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
				break;
			case R.id.count_short_ll://销售数量 -
			case R.id.count_short_btn:
				changeCount(false);
				break;
			case R.id.count_add_ll://销售数量 +
			case R.id.count_add_btn:
				changeCount(true);
				break;
			case R.id.ok_btn:
				// The row is added to the cart before finishing, and result 1 tells the caller the
				// cart changed.
				if(validateInput()){
					submitSelection();//添加已经选择的颜色尺码
					CommonUtil.toggleSoftInput(EditSelectedProductOneCoupleActivity.this);
					setResult(1);
					finish();	
					overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
				}
				break;
			case R.id.close_btn:
				// Closing without confirming adds nothing, but still reports 1 if the cart screen
				// changed the cart.
				if(resultChanged)
					setResult(1);
				
				finish();
				CommonUtil.toggleSoftInput(this);
				overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
				break;
		}
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the close button, and the event is still passed on to the base
        // handling after finish.
        if(keyCode == KeyEvent.KEYCODE_BACK){
        	if(resultChanged)
        		setResult(1);
        	
        	finish();
        	overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        }
        return super.onKeyDown(keyCode, event);
    }

}
