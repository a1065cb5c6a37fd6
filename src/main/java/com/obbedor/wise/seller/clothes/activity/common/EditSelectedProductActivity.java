/*
 * Lets the user pick colors and sizes of one product, a count and a unit price, and adds every
 * chosen color–size pair to the shared SaleCart. onCreate runs initViews, loadProductInfo and
 * initData in that order. initData starts a chain of requests whose answers arrive in handle: it
 * first stores the color–size relation pairs, then builds the two grids, and it also applies the
 * price-check setting and server prices. Grid entries are maps whose ItemState (0, 1 when chosen,
 * 2 while a chosen item on the other axis lacks a relation with it) and StopTime counter are
 * shared by the toggle and count-update methods; index 0 of each list is a select-all entry. The
 * chosen lists feed the counters, the total label and addToCart, and hasChanged decides whether
 * result code 1 is set on exit.
 */
package com.obbedor.wise.seller.clothes.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.SaleCart;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.validation.FormValidator;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.MainGridView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.ColorListAdapter;
import com.obbedor.wise.seller.clothes.activity.goods.sale.PurProductCartActivity;
import com.obbedor.wise.seller.clothes.api.PropertyLabelBusiness;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;
import com.obbedor.wise.seller.clothes.api.SystemConfigRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives clicks for the count buttons, the add, OK and close buttons and the selected-total
 * label through onClick.
 */
public class EditSelectedProductActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Both request objects are created in initViews, and their responses come back through handle.
	 */
	SaleStorageRequest saleProductService = null;
	PropertyLabelBusiness productCacheService = null;
	/**
	 * Read from the intent extra ProductId in initViews and used by every query and by the cart
	 * total.
	 */
	private String productId = "";

	/**
	 * Pairs of ysid and cmid that exist for this product, filled from the queryYCListByProductId
	 * response; isRelationMissing scans it linearly.
	 */
	private JSONArray ycRelations = null;//颜色尺码关联数据
	/**
	 * Grid items for colors and sizes; index 0 of each is the select-all entry added by
	 * buildItemList, and both lists are replaced when the YC list response arrives.
	 */
	List<Map> ysItems = new ArrayList<Map>();
	List<Map> cmItems = new ArrayList<Map>();

	private MainGridView ysGridView = null;//颜色的GridView
	private MainGridView cmGridView = null;//尺码的GridView

	private FormEditText priceInput = null;//单价
	EditText countInput = null;//选择单品的数量

	ColorListAdapter ysAdapter = null;
	ColorListAdapter cmAdapter = null;

	/**
	 * Chosen entries are the same map objects held in ysItems and cmItems, and the list sizes
	 * times the count give the piece total.
	 */
	private List<Map> selectedYsList = new ArrayList<Map>();//选择的颜色列表
	private List<Map> selectedCmList = new ArrayList<Map>();//选择的尺码列表

	/**
	 * Intent extra Price, used as the default price, restored by resetSelection and stored in each
	 * cart line as RefPrice.
	 */
	private String refPrice = "";
	private String lowerPrice = "";
	/**
	 * Value of IsCheckSalePrice from the config response; only 1 turns on the below-lowest-price
	 * warning and the extra price query.
	 */
	private int sysConfigValue = 0;
	private String productUnit = "";

	/**
	 * Set after adding to the cart or when the cart screen returns 1; makes finishWithResult set
	 * result 1.
	 */
	private boolean hasChanged = false;
	/**
	 * Snapshot of the cart taken before opening the cart screen, put back if that screen returns
	 * anything but 1.
	 */
	private List<Map> cartItems = new ArrayList<Map>();

	/**
	 * Lower bound for the minus button; initViews sets 1 when SaleCart.state is 4 or 5 and -999999
	 * otherwise, so negative counts are reachable only in the other states.
	 */
	double minCount = -999999;

	/**
	 * Copies each JSON entry's keys into a map and resets ItemState and StopTime to 0, after a
	 * leading select-all entry whose YCId is empty. A null array gives a list holding only that
	 * entry; an entry that fails to parse is skipped after printing the stack trace, so the list
	 * can be shorter than the array plus one.
	 */
	private List<Map> buildItemList(JSONArray itemsArray){
		List<Map> list = new ArrayList<Map>();

		Map p = new HashMap();
		p.put("YCName","全选");
		p.put("YCId","");
		p.put("ItemState",0);
		p.put("StopTime",0);
		list.add(p);

		if(itemsArray!=null){
			int length = itemsArray.length();

			for(int i=0;i<length;i++){
				try{
					Map temp = new HashMap();
					JSONObject item = itemsArray.getJSONObject(i);

					Iterator<String> it = item.keys();
					while(it.hasNext()){
						String key = it.next();
						temp.put(key,item.get(key));
					}
					temp.put("ItemState",0);
					temp.put("StopTime",0);
					list.add(temp);
				}catch (JSONException e){
					e.printStackTrace();
				}
			}
		}

		return list;
	}

	/**
	 * Rewrites Data.YSList and Data.CMList in place so each entry carries YCName and YCId plus
	 * YSId or CMId, which the grid and selection code read. Entries pass through a HashMap keyed
	 * by id, so duplicate ids collapse to one entry with the last name seen, and the output order
	 * follows the map's key order rather than the server's. A missing Data, list or field throws
	 * JSONException, which handle catches, leaving the grids unbuilt.
	 */
	private JSONObject convertYcResponse(JSONObject respones)throws JSONException{
		//获取JSON中的颜色列表
		JSONArray ys = respones.getJSONObject("Data").getJSONArray("YSList");
		Map<String,String> ysMap = new HashMap<String, String>();

		for(int i=0;i<ys.length();i++){
			JSONObject ysItem = ys.getJSONObject(i);

			ysMap.put(ysItem.getString("ysid"),ysItem.getString("ysname"));
		}

		ys = new JSONArray();
		for(String key : ysMap.keySet()){
			JSONObject o = new JSONObject();

			o.put("YCName",ysMap.get(key));
			o.put("YSId",key);
			o.put("YCId",key);

			ys.put(o);
		}

		//将临时的颜色列表设置到返回的json中
		respones.getJSONObject("Data").put("YSList",ys);

		//开始处理尺码列表
		ys = respones.getJSONObject("Data").getJSONArray("CMList");
		ysMap = new HashMap<String, String>();

		for(int i=0;i<ys.length();i++){
			JSONObject ysItem = ys.getJSONObject(i);

			ysMap.put(ysItem.getString("cmid"),ysItem.getString("cmname"));
		}

		ys = new JSONArray();
		for(String key : ysMap.keySet()){
			JSONObject o = new JSONObject();

			o.put("YCName",ysMap.get(key));
			o.put("CMId",key);
			o.put("YCId",key);

			ys.put(o);
		}

		//将临时的尺码列表设置到返回的json中
		respones.getJSONObject("Data").put("CMList",ys);

		return respones;
	}

	/**
	 * Fills the header from intent extras and colors the usable stock figure against the
	 * LowerStock and HighStock extras.
	 */
	private void loadProductInfo() {
		String productName = CommonUtil2.getIntentString(getIntent(), "ProductName");//单品名称
		String productCode = CommonUtil2.getIntentString(getIntent(), "ProductCode");//单品编号
		String stockCount = CommonUtil2.getIntentString(getIntent(), "StockCount");//库存数量
		String stockCanuse = CommonUtil2.getIntentString(getIntent(), "StockCanuse");//可用库存
		String unitName = CommonUtil2.getIntentString(getIntent(), "UnitName");//单位
		productUnit = CommonUtil2.getIntentString(getIntent(), "ProductUnit");//单位名称
		lowerPrice = CommonUtil2.getIntentString(getIntent(), "LowerPrice");//最低销售价

		TextView nameView = (TextView) findViewById(R.id.product_name);
		TextView codeView = (TextView)findViewById(R.id.product_code);
		TextView stockView = (TextView)findViewById(R.id.stock_count);
		TextView unitView = (TextView)findViewById(R.id.unit_name);

		nameView.setText(productName);
		codeView.setText(productCode);
		stockView.setText(stockCanuse);

		String highStock = CommonUtil2.getIntentString(getIntent(),"HighStock");
		String lowerStock = CommonUtil2.getIntentString(getIntent(),"LowerStock");

		double lowerStockDou = StringUtil.parseDoubleSafe(lowerStock);
		double highStockDou = StringUtil.parseDoubleSafe(highStock);
		double stockCanuseDou = StringUtil.parseDoubleSafe(stockCanuse);
		// Each check runs only when its extra is not blank, and red wins when both hold. Example:
		// LowerStock 10 with usable 5 gives red; HighStock 100 with usable 120 gives orange.
		if (StringUtil.isNotBlank(lowerStock) && (lowerStockDou > stockCanuseDou)) {
				stockView.setTextColor(getResources().getColor(R.color.red));
		}else if (StringUtil.isNotBlank(highStock) && (stockCanuseDou > highStockDou)) {
			stockView.setTextColor(getResources().getColor(R.color.orange));
		}

		unitView.setText(unitName);
		// Shows how many of this product the cart already holds.
		refreshSelectedTotal();
	}

	/**
	 * Style 0 gives the plain label look and 1 the highlighted look; any other value leaves the
	 * text view as it was.
	 */
	void applyItemStyle(int style,View v){
		TextView t = (TextView)v.findViewById(R.id.value);

		switch (style){
			case 0:
				t.setTextColor(getResources().getColor(R.color.detail_label));
				t.setBackgroundResource(R.drawable.quick_title_back_btn);
				break;
			case 1:
				t.setTextColor(getResources().getColor(R.color.white));
				t.setBackgroundColor(getResources().getColor(R.color.color_size_highlight));
				break;
		}
	}

	/*
	*	添加或移除颜色选择列表
	*	@param operationType 0为移除,1为添加
	* */
	void updateSelectedYs(Map item,int operationType){

		// Removal matches by YCId and drops only the first match; adding appends without a
		// duplicate check, so adding an entry already present would count it twice.
		if(operationType==0){	//移除

			String ycId = CommonUtil2.getMapValueIgnoreCase(item,"YCId");
			if(selectedYsList!=null && selectedYsList.size()>0){
				int length = selectedYsList.size();
				for(int i =0;i<length;i++){
					Map ys = selectedYsList.get(i);
					if(CommonUtil2.getMapValueIgnoreCase(ys,"YCId").equals(ycId)){
						selectedYsList.remove(i);
						break;
					}
				}

			}
		}else if(operationType == 1){	//添加

			selectedYsList.add(item);
		}
	}

	/*
	*	刷新已选择的列表件数
	*	@param ys true为颜色,false为尺码
	* */
	void refreshSelectedCount(boolean ys){
		// Only the label for the given axis is rewritten, but updateAllCount always recomputes the
		// overall total since it depends on both lists.
		if(ys){//颜色
			int ysSize = selectedYsList.size();
			TextView ysCount = (TextView)findViewById(R.id.ys_count);
			ysCount.setText(""+ysSize);
		}else{//尺码
			int cmSize = selectedCmList.size();
			TextView cmCount = (TextView)findViewById(R.id.cm_count);
			cmCount.setText(""+cmSize);
		}

		updateAllCount();
	}

	/*
	*		更新全选按钮的状态
	*		
	*	@param mode 0为移除,1为添加
	* */
	void updateAllItemState(boolean ys,int mode){
		int itemState;

		// Removing any item clears the select-all entry; adding sets it only when every entry
		// except select-all is chosen, e.g. 3 chosen in a list of 4 (select-all plus 3 colors).
		if(mode==0){	//移除
			itemState = 0;
			if(ys){//颜色
				ysItems.get(0).put("ItemState",itemState);
			}else{
				cmItems.get(0).put("ItemState",itemState);
			}
		}else{//添加
			itemState = 1;

			if(ys){//颜色
				if(selectedYsList.size()==ysItems.size()-1){//数量相等(要-1)时更新全选按钮的状态

					ysItems.get(0).put("ItemState",itemState);
				}
			}else{
				if(selectedCmList.size()==cmItems.size()-1){//数量相等(要-1)时更新全选按钮的状态

					cmItems.get(0).put("ItemState",itemState);
				}
			}
		}
	}

	/**
	 * For one color being chosen (mode 1) or dropped (mode 0), adjusts every size with no relation
	 * pair to it: StopTime counts the chosen colors lacking that size, and ItemState 2 marks it.
	 * Example: size S missing for red and blue; choosing both gives StopTime 2, dropping red
	 * leaves 1 and state 2, dropping blue gives 0 and state 0. Returns true if any size was
	 * touched.
	 */
	boolean updateCmItemCount(String ysId,int mode){
		boolean needToCheck = false;
		if(cmItems!=null && cmItems.size()>0){
			String cmId;
			int cmSize = cmItems.size();

			for(int i=0;i<cmSize;i++){
				Map item = cmItems.get(i);
				cmId = CommonUtil2.getMapValueIgnoreCase(item,"CMId");

				// Index 0 is the select-all entry and has no relation to check.
				if(i==0){//跳过第0个,这位是全选的
					continue;
				}

				if(isRelationMissing(ysId,cmId)){
					// The casts rely on buildItemList having stored Integer values under both
					// keys.
					int stopTime = (Integer)item.get("StopTime");
					int itemState = (Integer)item.get("ItemState");

					if(mode==1){	//添加
						item.put("StopTime",(stopTime+1));
						item.put("ItemState",2);
						needToCheck = true;
					}else{
						if(mode==0){//移除
							stopTime = (stopTime-1);
							item.put("StopTime",stopTime);

							// Only the state 2 is cleared here; a size whose state is 1 keeps it.
							if(stopTime<=0&&itemState==2){
								item.put("ItemState",0);
							}
						}
						needToCheck = true;
					}
				}
			}
		}

		return needToCheck;
	}

	/*
	*		更新YS中的item数量
	*	@param mode 添加或移除
	* */
	boolean updateYsItemCount(String cmId,int mode){

		// Same counting as updateCmItemCount with the axes swapped: each color lacking a relation
		// with the given size has its StopTime raised or lowered.
		boolean needToCheck = false;
		if(ysItems!=null && ysItems.size()>0){
			String ysId;
			int ysSize = ysItems.size();

			for(int i=0;i<ysSize;i++){
				Map item = ysItems.get(i);

				if(i==0){//跳过第0个,这位是全选的
					continue;
				}

				ysId = CommonUtil2.getMapValueIgnoreCase(item,"YSId");

				if(isRelationMissing(ysId, cmId)){
					int stopTime = (Integer)item.get("StopTime");
					int itemState = (Integer)item.get("ItemState");

					if(mode==1){	//添加
						item.put("StopTime",(stopTime+1));
						item.put("ItemState",2);
						needToCheck = true;
					}else{
						if(mode==0){//移除
							stopTime = (stopTime-1);
							item.put("StopTime",stopTime);

							if(stopTime<=0&&itemState==2){
								item.put("ItemState",0);
							}
						}
						needToCheck = true;
					}
				}
			}
		}
		return needToCheck;
	}

	/**
	 * Returns false on the first entry whose ysid and cmid both equal the arguments. When
	 * ycRelations is null or empty, every pair is reported missing, so any choice marks every item
	 * on the other axis with state 2.
	 */
	private boolean isRelationMissing(String ysId,String cmId){
		boolean missing = true;
		if(ycRelations!=null && ycRelations.length()>0){

			int length = ycRelations.length();
			for(int i=0;i<length;i++){
				try{
					JSONObject o = ycRelations.getJSONObject(i);
					String ys = CommonUtil2.getJsonStringIgnoreCase(o,"ysid");
					String cm = CommonUtil2.getJsonStringIgnoreCase(o,"cmid");

					//如果能找到这个关系就返回false
					if(ysId.equals(ys) && cmId.equals(cm)){
						missing = false;
						break;
					}
				}catch (JSONException je){
					je.printStackTrace();
				}
			}
		}
		return missing;
	}

	/**
	 * The relation query goes first; its success in handle triggers the full color and size query,
	 * so relations are stored before any grid exists. The config query is sent right after, and
	 * its answer sets sysConfigValue.
	 */
	private void initData(){
		//查询颜色尺码关联数据
		clearProductCache();

		//查询系统配置
		SystemConfigRequest rs = new SystemConfigRequest(this);
		rs.querySysConfigValue("IsCheckSalePrice");
	}

	/*
	*	添加或移除尺码选择列表
	*	@param mode 0为移除,1为添加
	* */
	void updateSelectedCm(Map item,int mode){
		if(mode==0){	//移除

			String ycId = CommonUtil2.getMapValueIgnoreCase(item,"YCId");
			if(selectedCmList!=null && selectedCmList.size()>0){
				int length = selectedCmList.size();
				for(int i =0;i<length;i++){
					Map ys = selectedCmList.get(i);
					if(CommonUtil2.getMapValueIgnoreCase(ys,"YCId").equals(ycId)){
						selectedCmList.remove(i);
						break;
					}
				}

			}
		}else if(mode == 1){

			selectedCmList.add(item);
		}
	}

	/*
	*	单品添加或减少数量
	*	@param add true为添加,false为减少
	* */
	private void changeCount(boolean add){
		double count = StringUtil.parseDoubleSafe(countInput.getText().toString());

		// Steps the count by one but never lands on 0: going up from -1 gives 1 and going down
		// from 1 gives -1. Example: 1 with minus becomes -1, then plus gives 1 again. The value is
		// written back without a trailing .0, then button states and totals refresh.
		if(add){
			if(count==-1){
				count = StringUtil.add2(count,2);
			}else{
				count = StringUtil.add2(count,1);
			}
		}else{
			if(count==1){
				count = StringUtil.subtract2(count,2);
			}else{
				count = StringUtil.subtract2(count,1);
			}
		}
		countInput.setText(StringUtil.stripIntegerDecimal(""+count));
		updateCountButtons();

		refreshSelectedCount(true);
	}

	/**
	 * Called only from handle after the relation data arrives.
	 */
	private void queryYcList(){
		productCacheService.queryProductYCList("","",productId);

	}

	/**
	 * Sends the queryYCListByProductId request for productId; handle continues from its answer.
	 */
	private void clearProductCache(){
		productCacheService.queryYCListByProductId(productId);
	}

	/**
	 * Must run before loadProductInfo and initData: it creates the two request objects, reads
	 * productId and binds the views they use.
	 */
	private void initViews(){
		saleProductService = new SaleStorageRequest(this);
		productCacheService = new PropertyLabelBusiness(this);

		productId = CommonUtil2.getIntentString(getIntent(), "ProductId");

		this.ysGridView = (MainGridView)findViewById(R.id.ys_grid_view);
		this.cmGridView = (MainGridView)findViewById(R.id.cm_grid_view);
		this.countInput = (EditText) findViewById(R.id.count);
		this.priceInput = (FormEditText) findViewById(R.id.price);

		refPrice = CommonUtil2.getIntentString(getIntent(), "Price");//传入的单价(来自上一个界面)

		findViewById(R.id.count_short_ll).setOnClickListener(this);
		findViewById(R.id.count_add_ll).setOnClickListener(this);

		findViewById(R.id.count_short_btn).setOnClickListener(this);
		findViewById(R.id.count_add_btn).setOnClickListener(this);

		findViewById(R.id.add_poduct_btn).setOnClickListener(this);
		findViewById(R.id.ok_btn).setOnClickListener(this);
		findViewById(R.id.close_btn).setOnClickListener(this);
		findViewById(R.id.all_select_count).setOnClickListener(this);

		countInput.addTextChangedListener(new PriceTextWatcher(this));

		// States 0 and 4 ask for all price kinds for this product and client; handle sets the
		// price field from the answer.
		if(SaleCart.state==0||SaleCart.state==4){
			String clientId = getIntent().hasExtra("ClientId")?getIntent().getStringExtra("ClientId"):"";//客户Id
			try {
				saleProductService.querySaleProductPriceAll(productId, clientId);//获取该单品不同价格
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		priceInput.setText(StringUtil.formatPlain(refPrice));

		if(SaleCart.state!=4&&SaleCart.state!=5){
			minCount = -999999;
		}else{
			minCount = 1;
		}
	}
	/**
	 * 控制数量按钮-、+的有效性
	 */
	final void updateCountButtons(){
		ImageView subBtn = (ImageView)findViewById(R.id.count_short_btn);
		ImageView addBtn = (ImageView)findViewById(R.id.count_add_btn);

		// Three ranges: at or below minCount the minus is off, at or above 999999 the plus is off,
		// and otherwise minus is also off at 1 or less when either return-add permission is
		// missing. Example: with minCount -999999 and count 1, minus stays on only if both
		// permissions are held, which is what lets the count go from 1 to -1.
		double count = StringUtil.parseDoubleSafe(countInput.getText().toString());

		if(count<=minCount){	//不能超过最小值
			subBtn.setImageResource(R.drawable.count_short_unable);
			subBtn.setEnabled(false);
			findViewById(R.id.count_short_ll).setEnabled(false);

			addBtn.setImageResource(R.drawable.count_add_btn);
			findViewById(R.id.count_add_ll).setEnabled(true);
			addBtn.setEnabled(true);
		}else if(count>=999999){//不能超过最大值
			subBtn.setImageResource(R.drawable.count_short_btn);
			subBtn.setEnabled(true);
			findViewById(R.id.count_short_ll).setEnabled(true);

			addBtn.setImageResource(R.drawable.count_add_unable);
			findViewById(R.id.count_add_ll).setEnabled(false);
			addBtn.setEnabled(false);
		}else{
			if((!CommonUtil2.hasMenuField(buyReturnMenuId,CommonUtil2.permAdd)
					|| !CommonUtil2.hasMenuField(saleReturnMenuId,CommonUtil2.permAdd)) &&
					count <=1){

				subBtn.setImageResource(R.drawable.count_short_unable);
				subBtn.setEnabled(false);
				findViewById(R.id.count_short_ll).setEnabled(false);

				addBtn.setImageResource(R.drawable.count_add_btn);
				findViewById(R.id.count_add_ll).setEnabled(true);
				addBtn.setEnabled(true);
			}else{
				subBtn.setImageResource(R.drawable.count_short_btn);
				subBtn.setEnabled(true);
				findViewById(R.id.count_short_ll).setEnabled(true);

				addBtn.setImageResource(R.drawable.count_add_btn);
				findViewById(R.id.count_add_ll).setEnabled(true);
				addBtn.setEnabled(true);
			}
		}
	}

	/**
	 * Binds a fresh adapter to the current ysItems; handle calls this again each time it replaces
	 * ysItems.
	 */
	private void setupYsGrid(){
		ysAdapter = new ColorListAdapter(this,ysItems);
		ysGridView.setAdapter(ysAdapter);

		ysGridView.setOnItemClickListener(new PrimaryListItemClickListener(this));
	}
	/**
	 * 颜色全选、全不选
	 */
	final void toggleYsSelectAll(){
		Map per;
		int itemLength;

		// The select-all entry's state picks the direction. Selecting touches only entries in
		// state 0, so entries in state 2 or already chosen are left alone and nothing is added
		// twice; each newly chosen color marks the sizes it lacks.
		if((Integer)ysItems.get(0).get("ItemState")==0){	//未选择状态,点击将变成全选

			itemLength = ysItems.size();
			for(int i =0;i<itemLength;i++){
				per = ysItems.get(i);
				if((Integer)per.get("ItemState")==0){	//以前未选择
					per.put("ItemState",1);

					if(i!=0){	//跳过第0个,这位是全选的
						selectedYsList.add(per);
						updateCmItemCount(CommonUtil2.getMapValueIgnoreCase(per,"YSId"),1);
					}
				}
			}

		}else{	//选择状态,点击将变成全不选

			// Deselecting lowers those marks for each chosen color, then empties the list; colors
			// in state 2 keep that state.
			itemLength = ysItems.size();
			for(int i =0;i<itemLength;i++){
				per = ysItems.get(i);
				if((Integer)per.get("ItemState")==1){	//以前为选择
					per.put("ItemState",0);

					if(i!=0){	//跳过第0个,这位是全选的
						updateCmItemCount(CommonUtil2.getMapValueIgnoreCase(per,"YSId"),0);
					}
				}
			}
			selectedYsList.clear();
		}

		//更新界面
		ysAdapter.notifyDataSetChanged();
		cmAdapter.notifyDataSetChanged();

		refreshSelectedCount(true);

		refreshCountControls();
	}


	/**
	 * 尺寸全选、全不选
	 */
	final void toggleCmSelectAll(){
		Map per;
		int itemLength;

		// Same as toggleYsSelectAll with the axes swapped: newly chosen sizes mark colors lacking
		// them, and deselecting lowers those marks.
		if((Integer)cmItems.get(0).get("ItemState")==0){	//未选择状态,点击将变成全选

			itemLength = cmItems.size();
			for(int i =0;i<itemLength;i++){
				per = cmItems.get(i);
				if((Integer)per.get("ItemState")==0){	//以前未选择
					per.put("ItemState",1);

					if(i!=0){	//跳过第0个,这位是全选的
						selectedCmList.add(per);
						updateYsItemCount(CommonUtil2.getMapValueIgnoreCase(per,"CMId"),1);
					}
				}
			}

		}else{	//选择状态,点击将变成全不选

			itemLength = cmItems.size();
			for(int i =0;i<itemLength;i++){
				per = cmItems.get(i);
				if((Integer)per.get("ItemState")==1){	//以前为选择
					per.put("ItemState",0);

					if(i!=0){	//跳过第0个,这位是全选的
						updateYsItemCount(CommonUtil2.getMapValueIgnoreCase(per,"CMId"),0);
					}
				}
			}
			selectedCmList.clear();
		}

		//更新界面
		ysAdapter.notifyDataSetChanged();
		cmAdapter.notifyDataSetChanged();

		refreshSelectedCount(false);
		refreshCountControls();
	}


	/*
	*	更新件数总量
	* */
	final void updateAllCount(){
		TextView allCountView = (TextView)findViewById(R.id.all_count);
		int ys = selectedYsList.size();
		int cm = selectedCmList.size();
		double selectCount = StringUtil.parseDoubleSafe(countInput.getText().toString());
		// Total pieces are colors times sizes times the count, truncated to a long. Example: 3
		// colors, 2 sizes and count 5 give 30; past 9999 either way the label shows 9999+ or
		// -9999+.
		long allCtt = (long)StringUtil.multiply2(StringUtil.multiply2(ys,cm),selectCount);
		String tempText = allCtt>9999?"9999+":(allCtt < -9999 ?"-9999+":allCtt+"");

		allCountView.setText(tempText);
	}

	private void setupCmGrid(){
		cmAdapter = new ColorListAdapter(this,cmItems);
		cmGridView.setAdapter(cmAdapter);

		cmGridView.setOnItemClickListener(new SecondaryListItemClickListener(this));
	}

	/*
	*	刷新单品数量操作按钮的状态
	* */
	final void refreshCountControls(){
		int ysSize = selectedYsList.size();
		int cmSize = selectedCmList.size();

		ImageView subBtn = (ImageView)findViewById(R.id.count_short_btn);
		ImageView addBtn = (ImageView)findViewById(R.id.count_add_btn);
		String countStr = countInput.getText().toString();


		// The count controls work only with at least one color and one size chosen; a blank count
		// is then set to 1 and updateCountButtons narrows the buttons by range. Otherwise both
		// buttons are off and the field cannot take focus.
		if(ysSize>0 && cmSize>0){
			if(StringUtil.isBlank(countStr)){
				this.countInput.setText("1");	//初始化数量
			}

			subBtn.setImageResource(R.drawable.count_short_btn);
			addBtn.setImageResource(R.drawable.count_add_btn);

			subBtn.setEnabled(true);
			addBtn.setEnabled(true);

			findViewById(R.id.count_add_ll).setEnabled(true);
			findViewById(R.id.count_short_ll).setEnabled(true);

			this.countInput.setFocusable(true);
			this.countInput.setFocusableInTouchMode(true);

			updateCountButtons();
		}else{

			subBtn.setImageResource(R.drawable.count_short_unable);
			addBtn.setImageResource(R.drawable.count_add_unable);

			subBtn.setEnabled(false);
			addBtn.setEnabled(false);

			this.countInput.setFocusable(false);
			this.countInput.setFocusableInTouchMode(false);

			findViewById(R.id.count_add_ll).setEnabled(false);
			findViewById(R.id.count_short_ll).setEnabled(false);
		}
	}

	/**
	 * 校验有效性
	 * @return true为通过
	 */
	private boolean validateSelection(){
		// Shows the first failing rule as a toast: no color, no size, count 0, or a price failing
		// the required FormValidator check of type 4. A JSONException while building or reading
		// that check counts as passing.
		boolean ableIn = false;

		if(selectedYsList.size()<=0){
			CommonUtil.showToast(this,"请选择颜色",Toast.LENGTH_LONG);
			return ableIn;
		}else if(selectedCmList.size()<=0){
			CommonUtil.showToast(this, "请选择尺码", Toast.LENGTH_LONG);
			return ableIn;
		}else {//选好了颜色和尺寸
			int count = StringUtil.parseIntSafe(countInput.getText().toString());

			if(count==0){
				CommonUtil.showToast(this,"单品数量不能为0",Toast.LENGTH_LONG);
				return ableIn;
			}else{//单品数量不是0
				//判断单价是否已经填写
				String price = priceInput.getText();

				JSONArray validList = new JSONArray();
				try {
					validList.put(
							new JSONObject()
									.put(FormValidator.tipKey, "单价")
									.put(FormValidator.mustInputKey, true)
									.put(FormValidator.valueKey, price)
									.put(FormValidator.typeKey, 4)
					);
					JSONObject validResult = FormValidator.validateForm(validList);
					if(validResult.getBoolean(FormValidator.canExecuteKey)){
						ableIn = true;
					}else{
						try {
							CommonUtil.showToast(this,
									validResult.getString(FormValidator.errorMsgKey),
									Toast.LENGTH_LONG);
							return ableIn;
						} catch (JSONException je) {
							je.printStackTrace();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ableIn = true;
				}

				// Since && binds tighter than ||, this branch runs in state 0 only with a nonblank
				// price but in state 4 always. The below-lowest-price toast is only a warning and
				// does not change ableIn.
				if (StringUtil.isNotBlank(price) && SaleCart.state == 0 || SaleCart.state==4) {
					// 判断单价是否小于最低销售价
					double dPrice = StringUtil.parseDoubleSafe(price);
					double dLowerPrice = StringUtil.parseDoubleSafe(lowerPrice);

					if (sysConfigValue == 1 && dPrice < dLowerPrice && count > 0) {

						CommonUtil.showToast(this, "当前售价低于最低销售价",
								Toast.LENGTH_LONG);
					}
				}
			}

		}


		return ableIn;
	}

	/**
	 * 检查有效性
	 * @return 2通过，0取消，1无法通过
	 */
	private int checkSelectionResult() {
		// Unlike validateSelection, having neither color nor size returns 0, so OK just closes; 1
		// means a toast was shown and the screen stays; 2 means ready to add. A JSONException in
		// the price check leaves the result at 2.
		int result = 2;

		if (selectedYsList.size() <= 0 && selectedCmList.size() <= 0) {
			result = 0;//取消,清空选择
		} else if (selectedYsList.size() <= 0) {
			CommonUtil.showToast(this, "请选择颜色", Toast.LENGTH_LONG);
			result = 1;
		} else if (selectedCmList.size() <= 0) {
			CommonUtil.showToast(this, "请选择尺码", Toast.LENGTH_LONG);
			result = 1;
		} else {//选好了颜色和尺寸
			int count = StringUtil.parseIntSafe(countInput.getText()
					.toString());

			if (count == 0) {
				CommonUtil.showToast(this, "单品数量不能为空", Toast.LENGTH_LONG);
				result = 1;
			} else {// 单品数量不是0

				String price = priceInput.getText();

				JSONArray validList = new JSONArray();
				try {
					validList.put(
							new JSONObject()
									.put(FormValidator.tipKey, "单价")
									.put(FormValidator.mustInputKey, true)
									.put(FormValidator.valueKey, price)
									.put(FormValidator.typeKey, 4)
					);
					JSONObject validResult = FormValidator.validateForm(validList);
					if(!validResult.getBoolean(FormValidator.canExecuteKey)) {
						CommonUtil.showToast(this,
								validResult.getString(FormValidator.errorMsgKey),
								Toast.LENGTH_LONG);
						return 1;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Same operator precedence as in validateSelection; the low-price toast does not
				// change the result.
				if (StringUtil.isNotBlank(price) && SaleCart.state == 0 || SaleCart.state==4) {
					// 判断单价是否小于最低销售价
					double dPrice = StringUtil.parseDoubleSafe(price);
					double dLowerPrice = StringUtil.parseDoubleSafe(lowerPrice);

					if (sysConfigValue == 1 && dPrice < dLowerPrice && count > 0) {

						CommonUtil.showToast(this, "当前售价低于最低销售价",
								Toast.LENGTH_LONG);
					}
				}
			}

		}
		return result;
	}

	/**
	 * 添加到购物车
	 */
	private void addToCart(){
		// Count and price are read once as text and shared by every cart line built below.
		String count = countInput.getText().toString();
		String price = priceInput.getText();

		List<Map> skuList = new ArrayList<Map>();
		int ys = selectedYsList.size();
		int cm = selectedCmList.size();

		Map selectedSkuItem;
		Map tempYs,tempCm;
		String ycId,ycName,cmId,cmName;
		//生成选择好的单品列表(含所有颜色尺码)
		for(int y =0;y<ys;y++){
			tempYs = selectedYsList.get(y);
			ycId = CommonUtil2.getMapValueIgnoreCase(tempYs,"YCId");
			ycName = CommonUtil2.getMapValueIgnoreCase(tempYs,"YCName");

			for(int c = 0;c<cm;c++){

				tempCm = selectedCmList.get(c);

				// Size ids come from YCId, which convertYcResponse set equal to CMId; color ids
				// likewise come from YCId, equal to YSId.
				cmId = CommonUtil2.getMapValueIgnoreCase(tempCm,"YCId");
				cmName = CommonUtil2.getMapValueIgnoreCase(tempCm,"YCName");

				selectedSkuItem = new HashMap();
				selectedSkuItem.put("UUID", UUID.randomUUID().toString());//生成一个唯一标识
				selectedSkuItem.put("YSId", ycId);
				selectedSkuItem.put("YSName", ycName);
				selectedSkuItem.put("CMId", cmId);
				selectedSkuItem.put("CMName", cmName);
				selectedSkuItem.put("Count", count);
				selectedSkuItem.put("Price", price);
				selectedSkuItem.put("Amt", StringUtil.multiply2(StringUtil.parseDoubleSafe(count),StringUtil.parseDoubleSafe(price))+"");
				selectedSkuItem.put("RefPrice",refPrice);
				selectedSkuItem.put("ProductUnit",productUnit);

				skuList.add(selectedSkuItem);//添加进Map集合
			}
		}

		String productName = CommonUtil2.getIntentString(getIntent(), "ProductName");
		String productCode = CommonUtil2.getIntentString(getIntent(), "ProductCode");

		String stockCount = CommonUtil2.getIntentString(getIntent(), "StockCount");
		String unitName = CommonUtil2.getIntentString(getIntent(), "UnitName");
		String productImg = CommonUtil2.getIntentString(getIntent(), "ProductImg");
		String localImg = CommonUtil2.getIntentString(getIntent(), "LocalImg");
		// This local reads LowerPrice from the intent again and hides the field of the same name.
		String lowerPrice = CommonUtil2.getIntentString(getIntent(), "LowerPrice");


		// Only state 4 passes the sale and wholesale prices from the intent to the cart; other
		// states use the call without sale prices.
		if(SaleCart.state==4){
			String pfPrice = CommonUtil2.getIntentString(getIntent(), "PFPrice");//批发价
			String proPrice = CommonUtil2.getIntentString(getIntent(), "ProductSalePrice");//销售

			SaleCart.addProduct(proPrice, pfPrice, lowerPrice, productImg, localImg, unitName, productId, productName, productCode, stockCount, skuList);
		}else{
			//将单品信息添加进购物车
			SaleCart.addProductNoSalePrice(lowerPrice, productImg, localImg, unitName, productId, productName, productCode, stockCount, skuList);
		}


		// Makes finishWithResult report result 1.
		hasChanged = true;
	}

	//重置选择状态
	private void resetSelection(){
		// Returns every entry, select-all included, to state 0 with StopTime 0 so no marks remain,
		// then sets the count to 1 and the price to refPrice rather than any price loaded from the
		// server.
		selectedYsList.clear();
		selectedCmList.clear();

		int length = ysItems.size();
		for(int i =0;i<length;i++){
			ysItems.get(i).put("ItemState",0);
			ysItems.get(i).put("StopTime",0);
		}
		length = cmItems.size();
		for(int i =0;i<length;i++){
			cmItems.get(i).put("ItemState",0);
			cmItems.get(i).put("StopTime",0);
		}

		ysAdapter.notifyDataSetChanged();
		cmAdapter.notifyDataSetChanged();

		countInput.setText("1");//设置数量为1
		priceInput.setText(StringUtil.formatPlain(this.refPrice));//设置价格恢复默认

		refreshSelectedCount(true);
		refreshSelectedCount(false);

		refreshCountControls();
	}

	//刷新已选择

	private void refreshSelectedTotal(){
		TextView allSelCount = (TextView)findViewById(R.id.all_select_count);//已选XX

		// The label shows the cart's count for this product and is hidden at 0 or below.
		String totalCount = SaleCart.getProductCount(productId);
		allSelCount.setText("已选"+ StringUtil.stripIntegerDecimal(totalCount));

		if(StringUtil.parseDoubleSafe(totalCount)>0){
			allSelCount.setVisibility(View.VISIBLE);
		}else{
			allSelCount.setVisibility(View.GONE);
		}
	}

	/**
	 * Keeps a deep copy of the cart before the cart screen opens, so onActivityResult can put it
	 * back.
	 */
	private void loadCartItems(){
		cartItems.clear();
		cartItems = CommonUtil2.deepCopyMapList(SaleCart.products);
	}

	/**
	 * The close, OK and back-key exits all go through here; result 1 is set only when hasChanged,
	 * otherwise no result is set.
	 */
	private void finishWithResult(){
		if(hasChanged){
			setResult(1);
		}

		CommonUtil.toggleSoftInput(this);
		finish();
		overridePendingTransition(R.anim.push_bottom_in,R.anim.push_bottom_out);
	}

	@Override
	public void handle(Object result, ResultCode code) {
		// Responses are told apart by holder.getText(). A failed response of any kind only shows
		// its message, so a failed relation query stops the chain and the grids are never built.
		try {
			if (result instanceof ResponseHolder) {
				ResponseHolder holder = (ResponseHolder) result;

				if(holder.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {//成功返回
					if("queryYCListByProductId".equals(holder.getText())){

						JSONObject respones = holder.getJson();

						//响应成功,加载json中的数据
						if(respones.has(ResponseHolder.keyData)){
							// If Data is absent, ycRelations stays null and every pair will count
							// as missing.
							ycRelations= respones.getJSONArray(ResponseHolder.keyData);
						}

						//继续查询所有颜色尺码数据
						queryYcList();
					}else if("queryProductYCList".equals(holder.getText())){

						JSONObject respones = holder.getJson();

						respones = convertYcResponse(respones);


						//加载数据并渲染页面
						if(respones.has(ResponseHolder.keyData)){
							JSONObject data = respones.getJSONObject(ResponseHolder.keyData);

							// Lists are rebuilt and new adapters bound, dropping any earlier
							// selection states in the grids.
							ysItems = buildItemList(data.getJSONArray("YSList"));
							setupYsGrid();
							cmItems = buildItemList(data.getJSONArray("CMList"));
							setupCmGrid();
						}
					}else if("SystemConfig.SysConfigValue".equals(holder.getText())){
						sysConfigValue = holder.getJson().getJSONObject(ResponseHolder.keyData).getInt("ConfigValue");
						// With the check on, states 0 and 4 also query the product price for
						// SaleCart.memberId.
						if(sysConfigValue == 1){
							if(SaleCart.state==0 || SaleCart.state==4){
								try {
									saleProductService.querySaleProductPrice(productId, SaleCart.memberId);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}else if(SaleStorageRequest.saleProductPriceAllAction.equals(holder.getText())){
						String returnClientPriceType = holder.getJson().getJSONObject("Data").getString("clientpricetype");
						String salePrice = holder.getJson().getJSONObject("Data").getString("saleprice");
						String pfPrice = holder.getJson().getJSONObject("Data").getString("pfprice");
						String customerPrice1 = "";
						String customerPrice2 = "";

						if(holder.getJson().getJSONObject("Data").has("customprice1"))
							customerPrice1 = holder.getJson().getJSONObject("Data").getString("customprice1");
						if(holder.getJson().getJSONObject("Data").has("customprice2"))
							customerPrice2 = holder.getJson().getJSONObject("Data").getString("customprice2");


						// A nearprice in the answer wins; otherwise clientpricetype 1 to 4 picks
						// the sale, wholesale or one of two custom prices, each only with the
						// matching permission, and any other case clears the price.
						if (holder.getJson().getJSONObject("Data").has("nearprice")) {
							priceInput.setText(holder.getJson().getJSONObject("Data").getString("nearprice"));
						}else {
							if(returnClientPriceType.equals("1") && CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator1))
								priceInput.setText(StringUtil.formatPlain(salePrice));
							else if (returnClientPriceType.equals("2") && CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator2))
								priceInput.setText(StringUtil.formatPlain(pfPrice));
							else if (returnClientPriceType.equals("3") && CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator2))
								priceInput.setText(StringUtil.formatPlain(customerPrice1));
							else if (returnClientPriceType.equals("4") && CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator2))
								priceInput.setText(StringUtil.formatPlain(customerPrice2));
							else
								priceInput.setText(StringUtil.formatPlain(""));
						}
					}
				}else{
					//显示提示信息
					sendMessageToActivity(holder.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			}
		} catch ( JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 is the cart screen opened from the selected-total label. Result 1 keeps its
		// changes and marks this screen changed; any other result restores the snapshot from
		// loadCartItems. The total label refreshes either way.
		switch (requestCode){
			case 1:
				if(resultCode == 1){
					hasChanged = true;
				}else{
					SaleCart.products = CommonUtil2.deepCopyMapList(cartItems);
				}
				refreshSelectedTotal();
				break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
			case R.id.close_btn:
				finishWithResult();
				break;
			case R.id.ok_btn:
				// A result of 1 keeps the screen open after its toast.
				int checkResult = checkSelectionResult();

				if(checkResult==2){
					//添加到购物车
					addToCart();
					finishWithResult();
				}else if(checkResult==0){//取消,清空选择
					finishWithResult();
				}
				break;
			case R.id.count_short_ll:
			case R.id.count_short_btn:
				//减少数量
				changeCount(false);
				break;
			case R.id.count_add_ll:
			case R.id.count_add_btn:
				//添加数量
				changeCount(true);
				break;
			// Passes the stock and unit extras on to the cart screen, started with request code 1.
			case R.id.all_select_count:
				loadCartItems();//先使用深拷贝拷贝一份副本
				i = new Intent(this,PurProductCartActivity.class);
				i.putExtra("ProductId",productId);
				i.putExtra("StockCanuse",CommonUtil2.getIntentString(getIntent(),"StockCanuse"));
				i.putExtra("UnitName",CommonUtil2.getIntentString(getIntent(),"UnitName"));
				i.putExtra("HighStock",CommonUtil2.getIntentString(getIntent(), "HighStock"));
				i.putExtra("LowerStock",CommonUtil2.getIntentString(getIntent(),"LowerStock"));

				startActivityForResult(i,1);
				overridePendingTransition(R.anim.push_bottom_in,R.anim.push_bottom_out);
				break;
			case R.id.add_poduct_btn:
				// Unlike OK, this adds and stays open with the selection reset for another pick.
				if(validateSelection()){
					//添加单品至购物车并恢复默认
					addToCart();
					resetSelection();
					refreshSelectedTotal();
				}
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.edit_selected_product);

		initViews();
		loadProductInfo();
		initData();

		// Nothing is chosen yet, so this turns the count controls off until a color and a size are
		// picked.
		refreshCountControls();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back goes through finishWithResult so the result code and exit animation match the close
		// button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
