/*
 * Lets the user pick colors or sizes for a product, grouped under labels, and returns the picks as
 * a JSON array in the YCArray extra. Start-up reads the intent and asks PropertyLabelBusiness for
 * the labels. Each server reply arrives in handle(), which dispatches on the response text to
 * showLabels, initGrid or the can-delete handling. Grid cells are maps in itemList, with cell 0 as
 * select-all and, with add permission, a trailing add cell, while selectedItems holds picks across
 * all labels as JSON objects tagged with their label id. Deselecting is asynchronous: a can-delete
 * query is sent, and the reply acts on the cell remembered in currentItem and valueView.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.views.LabelView;
import com.obbedor.app.core.views.MainGridView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.ColorItemAdapter;
import com.obbedor.wise.seller.clothes.adapter.MerchandiseListAdapter;
import com.obbedor.wise.seller.clothes.api.PropertyLabelBusiness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//选择产品属性
public class SelectColorSizeActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

    /**
     * Mode codes matching the IsColor extra; the mode is also sent with label and can-delete
     * queries and passed on to the add screen.
     */
    private final int sizeType = 2;
	private final int colorType = 1;
	PropertyLabelBusiness business = null;//属性标签
	/**
	 * Color unless the IsColor extra says otherwise; decides the title, the selection limit (10
	 * colors or 15 sizes) and which labels are queried.
	 */
	int selectMode = colorType;
	private TitleBarView titleBar = null;
	/**
	 * Set when the add screen is launched and cleared in onActivityResult, so repeated taps on the
	 * add cell start it only once.
	 */
	boolean isAddPending = false;
	/**
	 * Grid cells as maps carrying an IsSelected flag; rebuilt for each label's child list.
	 */
	private List itemList = null;
	private ColorItemAdapter adapter = null;
	private MainGridView gridView = null;
	List labelViews = new ArrayList();
	/**
	 * Id of the label whose values the grid shows; stamped on each new pick and on the clicked
	 * cell.
	 */
	String selectedId = "";
	String selectedName = "";
	/**
	 * Picks across every label, seeded from the YCArray extra; this is what is returned, minus
	 * default entries.
	 */
	private List selectedItems = new ArrayList();
	private String productId = "";
	/**
	 * The last clicked cell; an asynchronous can-delete reply deselects whichever cell this holds
	 * when the reply arrives.
	 */
	private Map currentItem = new HashMap();
	private TextView valueView = null;
	/**
	 * Number of selected value cells in the current grid, compared with the value-cell count to
	 * tick select-all; reset when the grid is rebuilt or the label changes.
	 */
	int selectedCount = 0;
	/**
	 * Kept as a field so the result built in returnResult can still be set after the asynchronous
	 * can-delete reply.
	 */
	Intent resultIntent = new Intent();
	/**
	 * Set by removeAverageItems when a default entry was filtered out; handle() uses it to tell a
	 * save-time can-delete reply from a cell-deselect reply, and clears it.
	 */
	private boolean hasDefaultYc;
	private String defaultYcId;
	
	/**
	 * Reads the extras and seeds selectedItems before any grid exists, so cells built later can
	 * show as selected; the business object is created here, and loadLabels in onCreate relies on
	 * it.
	 */
	private void initViews(){
		productId = getIntent().getStringExtra("ProductId");
		selectMode = getIntent().getIntExtra("IsColor", colorType);
		
		titleBar = (TitleBarView)findViewById(R.id.titleBar);
		if(selectMode == colorType)
			titleBar.setTitle("\u9009\u62e9\u989c\u8272");
		else
			titleBar.setTitle("\u9009\u62e9\u5c3a\u7801");
		
		loadSelectedItems();
		
		titleBar.setRightFirstButton(R.drawable.title_finish_btn,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnResult();
			}
		}, "\u4fdd\u5b58");
		
		gridView = (MainGridView)findViewById(R.id.grid_view);
		
		business = new PropertyLabelBusiness(this);
	}
	
	/**
	 * Removing drops only the first entry with the same ycId; adding appends a new JSON entry
	 * tagged with the current label id without checking for an existing one, so callers add only
	 * cells not yet selected.
	 */
	private void updateSelectedItem(final Map item, boolean isAdd){
		String ycId = CommonUtil2.getMapValueIgnoreCase(item, MerchandiseListAdapter.ycId);
		if(!isAdd){
			int count = selectedItems.size();
			for(int i = 0;i < count; i++){
				JSONObject jsonItem = (JSONObject)selectedItems.get(i);
				if(ycId.equals(CommonUtil2.getJsonStringIgnoreCase(jsonItem, MerchandiseListAdapter.ycId))){
					selectedItems.remove(i);
					break;
				}
			}
		}else{
			JSONObject jsonItem = new JSONObject();
			String ycName = CommonUtil2.getMapValueIgnoreCase(item, MerchandiseListAdapter.ycName);
			
			try {
				jsonItem.put(MerchandiseListAdapter.LABEL_ID, selectedId);
				jsonItem.put(MerchandiseListAdapter.ycId, ycId);
				jsonItem.put(MerchandiseListAdapter.ycName, ycName);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			selectedItems.add(jsonItem);
		}
	}
	
	/**
	 * Handles a can-delete reply for a cell deselect: when candel is true the cell is deselected
	 * at once; otherwise type 1 asks for confirmation before deselecting, types 2 and 3 show a
	 * toast and keep the cell selected, and any other type does nothing.
	 */
	private void handleCanDelete(JSONObject jsonCanDelete){
		try{
			if(jsonCanDelete.getBoolean("candel")){
				deselectCurrent();
				updateSelectAllState();
			}else{
				int CanDelType = jsonCanDelete.getInt("type");
				if(CanDelType == 1){
					String relateYCNames = CommonUtil2.getJsonStringIgnoreCase(jsonCanDelete, "relateycnames");
					
					String message = "原" + relateYCNames + "\u5355\u54c1\u5b58\u5728\u671f\u521d\uff0c\u7ee7\u7eed\u5c06\u5bfc\u81f4\u671f\u521d\u88ab\u4e22\u5f03,\u662f\u5426\u7ee7\u7eed\uff1f";
					confirm(message, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							deselectCurrent();
							updateSelectAllState();
						}
					});
				}else if(CanDelType == 2){
					CommonUtil.showToast(this, "\u8be5\u5c5e\u6027\u5df2\u8fdb\u884c\u8fc7\u4e1a\u52a1\u64cd\u4f5c\uff0c\u65e0\u6cd5\u5220\u9664", 1);
				}else if(CanDelType == 3){
					CommonUtil.showToast(this, "\u8be5\u5c5e\u6027\u5df2\u5173\u8054\u81f3\u6709\u8d5e\u5546\u54c1\uff0c\u4e0d\u5141\u8bb8\u5220\u9664", 1);
				}
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Cell 0 is the select-all cell and, with add permission, the last cell is the add cell, so both loops skip them.
	 * For a select, the projected total is checked against the limit before anything changes, so a
	 * select-all that would go over the limit changes nothing.
	 */
	private void selectAll(boolean selected){
		if(selected){
			// The projected total starts from picks already held across all labels. Example: 7
			// colors held and 5 unselected cells here gives 12, over 10, so the toast is shown and
			// nothing changes.
			int selectCount = selectedItems.size();
			int itemsCount = itemList.size();
			for(int i = 0;i < itemsCount; i++){
				if(i == 0 || (i == itemList.size() - 1 && CommonUtil2.hasMenuField(product_yc_id, CommonUtil2.permAdd)))
					continue;
				
				Map item = (Map)itemList.get(i);
				boolean isSelected = false;
				if(currentItem.containsKey("IsSelected"))
					isSelected = (Boolean)item.get("IsSelected");
				
				if(!isSelected)
					selectCount++;
			}
			if(selectMode == colorType && selectCount > 10){
				CommonUtil.showToast(this, "\u6700\u591a\u53ea\u80fd\u9009\u62e910\u79cd\u989c\u8272", 1);
				return;
			}else if(selectMode == sizeType && selectCount > 15){
				CommonUtil.showToast(this, "\u6700\u591a\u53ea\u80fd\u9009\u62e915\u79cd\u5c3a\u7801", 1);
				return;
			}
		}
		
		int itemsCount = itemList.size();
		for(int i = 0;i < itemsCount; i++){
			if(i == 0 || (i == itemList.size() - 1 && CommonUtil2.hasMenuField(product_yc_id, CommonUtil2.permAdd)))
				continue;
			
			Map item = (Map)itemList.get(i);
			boolean isSelected = false;
			if(currentItem.containsKey("IsSelected"))
				isSelected = (Boolean)item.get("IsSelected");
			
			if(selected){
				if(selectMode == colorType && selectedItems.size() > 10){
					CommonUtil.showToast(this, "\u6700\u591a\u53ea\u80fd\u9009\u62e910\u79cd\u989c\u8272", 1);
					break;
				}else if(selectMode == sizeType && selectedItems.size() > 15){
					CommonUtil.showToast(this, "\u6700\u591a\u53ea\u80fd\u9009\u62e915\u79cd\u5c3a\u7801", 1);
					break;
				}
				
				if(!isSelected){
					selectedCount++;
					item.put("IsSelected", true);
					updateSelectedItem(item, true);
				}
			}else{
				if(isSelected){
					selectedCount--;
					item.put("IsSelected", false);
				}
			}
		}
		
		// Deselecting all clears only this label's flags, then rebuilds selectedItems keeping
		// entries whose label id differs from selectedId, so picks under other labels survive.
		if(!selected){
			List temp = new ArrayList();
			int selectedItemsCount = selectedItems.size();
			for(int i = 0;i < selectedItemsCount; i++){
				JSONObject jsonItem = (JSONObject)selectedItems.get(i);
				if(!CommonUtil2.getJsonStringIgnoreCase(jsonItem, MerchandiseListAdapter.LABEL_ID).equals(selectedId))
					temp.add(jsonItem);
			}
			selectedItems = new ArrayList(temp);
		}
		
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Matches by ycId alone across all labels; buildItemList uses it to mark cells that are
	 * already picked.
	 */
	private boolean containsSelected(String ycId){
		int count = selectedItems.size();
		for(int i = 0;i < count; i++){
			JSONObject jsonItem = (JSONObject)selectedItems.get(i);
			if(CommonUtil2.getJsonStringIgnoreCase(jsonItem, MerchandiseListAdapter.ycId).equals(ycId)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Parses the YCArray extra into JSON objects; a parse error stops reading, keeping any objects
	 * added before it.
	 */
	private void loadSelectedItems() {
		if(getIntent().hasExtra("YCArray")){
			String ycArray = getIntent().getStringExtra("YCArray");
			try {
				JSONArray array = new JSONArray(ycArray);
				int size = array.length();
				for(int i = 0;i < size; i++){
					selectedItems.add(array.getJSONObject(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Only sends the query; the answer comes back through handle() as queryYCCanDel, where
	 * hasDefaultYc decides whether it finishes a save or deselects the current cell.
	 */
	private void checkCanDelete(String ycId){
		business.queryYcCanDelete(productId, ycId,
				selectMode + "");
	}
	
	/**
	 * Rebuilds the label strip: the first label becomes the current one and its child list is
	 * queried at once; a tap on another label switches to it and queries its children, whose reply
	 * rebuilds the grid through initGrid.
	 */
	private void showLabels(JSONArray array){
		labelViews.clear();
		LinearLayout lables = (LinearLayout)findViewById(R.id.lables);
		lables.removeAllViews();
		int size = array.length();
		for(int i = 0;i < size; i++){
			try {
				JSONObject sizeInfo = array.getJSONObject(i);
				String name = CommonUtil2.getJsonStringIgnoreCase(sizeInfo, MerchandiseListAdapter.LABEL_NAME);
				String id = CommonUtil2.getJsonStringIgnoreCase(sizeInfo, MerchandiseListAdapter.LABEL_ID);
				
				LabelView label = new LabelView(this);
				label.setText(name);
				if(i == 0){
					selectedId = id;
					selectedName = name;
					label.selected = true;
					label.setMainBackground(getResources().getColor(R.color.white));
					label.setRightlineVisiable(false);
					business.queryLabelChildList(selectedId);
				}
				label.setMainOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						for(int i = 0;i < labelViews.size(); i++)
							((LabelView)labelViews.get(i)).setSelected(false);
						
						LabelView labelView = label;
						labelView.setSelected(true);
						// Tapping the current label again only moves the highlight, without a new
						// query.
						if(!selectedId.equals(id)){
							selectedCount = 0;
							selectedId = id;
							selectedName = name;
						
							try {
								business.queryLabelChildList(selectedId);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						return;
					}
				});
				lables.addView(label);
				labelViews.add(label);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The add label goes last, after all data labels.
		if(CommonUtil2.hasMenuField(product_yc_id, CommonUtil2.permAdd)){
			addAddLabel();
		}
	}
	
	/**
	 * 返回结果
	 */
	final void returnResult(){
		JSONArray selectedItemsArray = new JSONArray();
		int selectedItemsCount = selectedItems.size();
		for(int i = 0;i < selectedItemsCount; i++){
			JSONObject jsonItem = (JSONObject)selectedItems.get(i);
			selectedItemsArray.put(jsonItem);
		}
		
		JSONArray selectedJsonArray = new JSONArray();
		int selectedCount = selectedItems.size();
		for(int i = 0;i < selectedCount; i++){
			JSONObject jsonItem = (JSONObject)selectedItems.get(i);
			selectedJsonArray.put(jsonItem);
		}
		
		// Default entries are filtered out before the extra is set; if one was removed, finishing
		// waits for the can-delete check on its id, whose reply in handle() sets the result and
		// finishes either directly or after a confirmation.
		JSONArray selectedJsonArrayTemp = removeAverageItems(selectedJsonArray);
		resultIntent.putExtra("YCArray", selectedJsonArrayTemp.toString());
		
		// 不含均色均码选中项时直接退出，否则先检测是否可删除
		if(!hasDefaultYc)
		{
			setResult(1, resultIntent);
			finish();
		} 
		else {
			checkCanDelete(defaultYcId);
		}
		
	}

	/**
	 * 去除 均色均码 选中项
	 */
	private JSONArray removeAverageItems(JSONArray jsonQueryYcCpList) {
		// 过滤 均色 均码
		hasDefaultYc = false;
		
		// A list of exactly one entry is returned unchanged and hasDefaultYc stays false.
		// Otherwise entries whose ycname is one of the two default names are dropped and their
		// ycid recorded, so with several the last id wins; an entry without ycname is also
		// dropped, since the exception skips the put.
		if(jsonQueryYcCpList.length() != 1)
		{
			JSONArray originYcCpList = new JSONArray();
			for(int i=0;i<jsonQueryYcCpList.length();i++)
			{
				try {
					JSONObject yc2cp = jsonQueryYcCpList.getJSONObject(i);
					if(yc2cp.getString("ycname").equals("均色") || yc2cp.getString("ycname").equals("均码"))
					{
						hasDefaultYc = true;
						defaultYcId = yc2cp.getString("ycid");
						continue;
					}
					
					originYcCpList.put(yc2cp);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			return originYcCpList;
		}
		
		return jsonQueryYcCpList;
		
	}
	
	/**
	 * With add permission the add cell, with empty name and id, is appended after the values, so
	 * it is the last position that onItemClick and selectAll test for. A new adapter is set on
	 * every rebuild.
	 */
	private void initGrid(JSONArray array){
		itemList = buildItemList(array);
		
		if(CommonUtil2.hasMenuField(product_yc_id, CommonUtil2.permAdd)){
			Map item = new HashMap();
			item.put(MerchandiseListAdapter.ycName, "");//名称
			item.put(MerchandiseListAdapter.ycId, "");//引用ID
			item.put("IsSelected", false);//是否选中
			itemList.add(item);
		}
		adapter = new ColorItemAdapter(this, itemList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}
	
	/**
	 * The select-all cell is added only when the label has values, so an empty list leaves no cell
	 * 0. Example: 4 values, all already in selectedItems, give selectedCount 4, equal to the array
	 * length, so select-all starts ticked.
	 */
	private List buildItemList(JSONArray array) {
		itemList = new ArrayList();
		selectedCount = 0;
		if(array != null){
			int size = array.length();
			if(size > 0)
				addSelectAllItem();
			for(int i = 0; i < size;i++){
				try {
					Map item = new HashMap();
					JSONObject object = array.getJSONObject(i);
					// Copies every key of the JSON object into the cell map, so the adapter and
					// later lookups see the server fields.
					Iterator<String> it = object.keys();
					while(it.hasNext()){
						String key = it.next();
						item.put(key, object.get(key));
					}
					
					String ycId = CommonUtil2.getMapValueIgnoreCase(item, MerchandiseListAdapter.ycId);
					boolean isSelected = containsSelected(ycId);
					if(isSelected)
						selectedCount++;
					item.put("IsSelected", isSelected);
					
					itemList.add(item);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(size > 0){
				if(selectedCount == array.length()){
					Map allSelectItem = (Map)itemList.get(0);
					allSelectItem.put("IsSelected", true);
				}
			}
		}
		
		return itemList;
	}

	/**
	 * The reply arrives in handle() as queryLabelList; this also reruns when request code 1
	 * returns with result 1.
	 */
	private void loadLabels(){
		try{
			business.queryLabelList(selectMode);
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_color_size);
		initViews();
		loadLabels();
	}

	/**
	 * Stamps the clicked cell with the current label, then splits by position: cell 0 toggles
	 * select-all when there is more than one cell, the last cell with add permission opens the add
	 * screen, and any other cell is selected at once or, if already selected, sent for a
	 * can-delete check. Example: with no values and add permission the only cell is the add cell
	 * at position 0, which the size check routes to the add branch.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		currentItem = (Map)itemList.get(position);
		currentItem.put(MerchandiseListAdapter.LABEL_ID, selectedId);
		currentItem.put(MerchandiseListAdapter.LABEL_NAME, selectedName);
		
		if(itemList.size() != 1 && position == 0){//选中／取消 当前全部
			boolean isSelected = true;
			
			if(currentItem.containsKey("IsSelected"))
				isSelected = !(Boolean)currentItem.get("IsSelected");
			
			currentItem.put("IsSelected", isSelected);
			selectAll(isSelected);
		}else if(position == itemList.size() - 1 && CommonUtil2.hasMenuField(product_yc_id, CommonUtil2.permAdd)){//添加属性
			if(!isAddPending){
				isAddPending = true;
				Intent intent = new Intent();
				intent.putExtra("IsEdit", false);
				intent.putExtra("IsColor", selectMode);
				// The add screen gets the clicked cell, now carrying the current label id and
				// name, as JSON; a result of 1 for request code 2 reloads this label's grid.
				intent.putExtra("PropertyInfo", CommonUtil2.mapToJson(currentItem).toString());
				intent.setAction("com.obbedor.wise.seller.clothes.action.ColorSizeAddEdit");
				startActivityForResult(intent, 2);
			}
		}else{
			// The cell's text view is kept so deselectCurrent can restyle it after the
			// asynchronous reply.
			valueView = (TextView)view.findViewById(R.id.value);
			
			boolean isSelected = false;
			if(currentItem.containsKey("IsSelected"))
				isSelected = (Boolean)currentItem.get("IsSelected");
			
			if(isSelected){//取消选中,检测是否可以删除
				checkCanDelete(CommonUtil2.getMapValueIgnoreCase(currentItem, MerchandiseListAdapter.ycId));
			}else{//选中
				// A new pick is refused only once selectedItems, which counts picks across all
				// labels, already holds 10 colors or 15 sizes.
				if(selectMode == colorType && selectedItems.size() >= 10){
					CommonUtil.showToast(this, "\u6700\u591a\u53ea\u80fd\u9009\u62e910\u79cd\u989c\u8272", 1);
					return;
				}else if(selectMode == sizeType && selectedItems.size() >= 15){
					CommonUtil.showToast(this, "\u6700\u591a\u53ea\u80fd\u9009\u62e915\u79cd\u5c3a\u7801", 1);
					return;
				}

				// Selecting restyles the cell view directly instead of redrawing the grid, then
				// records the pick and rechecks select-all.
				selectedCount++;
				valueView.setTextColor(getResources().getColor(R.color.white));
				valueView.setBackgroundColor(getResources().getColor(R.color.color_size_highlight));
				currentItem.put("IsSelected", true);
				updateSelectedItem(currentItem, true);
				updateSelectAllState();
			}
		}
	}
	
	/**
	 * Undoes a selection on the last clicked cell: restyles its kept view, clears its flag and
	 * removes its entry from selectedItems. Called only after a positive or confirmed can-delete
	 * reply.
	 */
	final void deselectCurrent(){
		selectedCount--;
		valueView.setTextColor(getResources().getColor(R.color.detail_label));
		valueView.setBackgroundResource(R.drawable.quick_title_back_btn);
		currentItem.put("IsSelected", false);
		updateSelectedItem(currentItem, false);
	}
	
	@Override
	public void onClick(View v) {}
	
	private void addAddLabel() {
		LabelView label = new LabelView(this);
		label.setText("+");
		// the "+" label adds a label (group): the label editor, as the colour/size library's add does
		label.setMainOnClickListener(new LabelAddClickListener(this));
		LinearLayout lables = (LinearLayout)findViewById(R.id.lables);
		lables.addView(label);
		// Added to labelViews like a data label, so a data label's click handler also clears this
		// label's highlight.
		labelViews.add(label);
	}
	
	/**
	 * Cell 0 has an empty id; it starts unselected and buildItemList ticks it when every value is
	 * already picked.
	 */
	private void addSelectAllItem() {
		Map selectAllItem = new HashMap();
		
		selectAllItem.put("IsSelected", false);//是否选中
		selectAllItem.put(MerchandiseListAdapter.ycId, "");//引用ID
		selectAllItem.put(MerchandiseListAdapter.ycName, "\u5168\u9009");
		
		itemList.add(selectAllItem);
	}

	/**
	 * Returns early when the grid has a single cell, and notifies the adapter only when the
	 * select-all flag actually flips.
	 */
	@SuppressWarnings("unchecked")
	final void updateSelectAllState(){
		if(itemList.size() == 1)
			return;
		
		// Value cells are counted as the list size minus the select-all cell and, with add
		// permission, the add cell. For example, 7 cells with an add cell gives 5 values, and
		// select-all is ticked once selectedCount reaches 5.
		int selectesCount = itemList.size() - (CommonUtil2.hasMenuField(product_yc_id, CommonUtil2.permAdd) ? 2 : 1);
		Map allSelectItem = (Map)itemList.get(0);
		
		boolean selected = false;
		if(allSelectItem.containsKey("IsSelected")){
			selected = (Boolean)allSelectItem.get("IsSelected");
		}
		
		if(selectedCount == selectesCount){
			if(!selected){
				allSelectItem.put("IsSelected", true);
				adapter.notifyDataSetChanged();
			}
		}else{
			if(selectedCount != selectesCount){
				if(selected){
					allSelectItem.put("IsSelected", false);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
	@Override
	public void handle(Object returnObj,ResultCode rs) {
		try{
			if(returnObj instanceof ResponseHolder){
				ResponseHolder response = (ResponseHolder)returnObj;
				if(response.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
					if("queryLabelList".equals(response.getText())){
						if(response.getJson().has(ResponseHolder.keyData)){
							JSONArray jData = response.getJson().getJSONArray(ResponseHolder.keyData);
							// An empty label list leaves the strip untouched, while an empty child
							// list still rebuilds the grid.
							if(jData != null && jData.length() > 0)
								showLabels(jData);
						}
					}else if("queryLabelChildList".equals(response.getText())){
						if(response.getJson().has(ResponseHolder.keyData)){
							JSONArray jData = response.getJson().getJSONArray(ResponseHolder.keyData);
							if(jData != null)
								initGrid(jData);
						}
					}else if("queryYCCanDel".equals(response.getText())){
						if(response.getJson().has(ResponseHolder.keyData)){
							JSONObject tempData = response.getJson().getJSONObject(ResponseHolder.keyData);
							if(hasDefaultYc)
							{
								// Cleared before acting so a later can-delete reply is treated as
								// a cell deselect.
								hasDefaultYc = false;
								if(tempData.getBoolean("candel")){
									setResult(1, resultIntent);
									finish();
								}else{
									String relateYCNames = CommonUtil2.getJsonStringIgnoreCase(tempData, "relateycnames");
									String message = "原" + relateYCNames + "\u5355\u54c1\u5b58\u5728\u671f\u521d\uff0c\u7ee7\u7eed\u5c06\u5bfc\u81f4\u671f\u521d\u88ab\u4e22\u5f03,\u662f\u5426\u7ee7\u7eed\uff1f";
									confirm(message, new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											setResult(1, resultIntent);
											finish();
										}
									});
								}
							}
							else {
								handleCanDelete(tempData);
							}
						}
					}
				}else{
					sendMessageToActivity(response.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_TOAST);
				}
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		super.handle(returnObj, rs);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Cleared for any result, including a cancel, so the add cell can be used again.
		isAddPending = false;
		if(requestCode == 2 && resultCode == 1){
			try{
				business.queryLabelChildList(selectedId);//刷新Grid
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(requestCode == 1 && resultCode == 1){
			loadLabels();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
