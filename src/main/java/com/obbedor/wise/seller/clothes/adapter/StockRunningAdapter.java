/*
 * Renders stock movement records, each a string-keyed map, as rows of an Android list. getView
 * inflates either a header row showing the record's date, when the map carries ResponseHolder's
 * show-head key, or an item row whose labels, quantity text, visibility and colours are chosen
 * from the record's bill type, business type, business name and write-back value. The public
 * static strings are the map keys it reads, and two display choices depend on the global
 * BaseActivity.IsOpenIO flag and on CommonUtil2's product type.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

import java.util.List;
import java.util.Map;

public class StockRunningAdapter extends ArrayAdapter {
	
	/**
	 * Map keys for each row record. The item-row fields are read with case-insensitive lookup, but
	 * the date and the two count keys are read with exact Map.get, so records must use these exact
	 * spellings for those three.
	 */
	public static String businessName = "buinessname";
	public static String businessId = "buinessid";
	public static String businessDate = "buinessdate";
	public static String businessCode = "buinesscode";
	public static String crName = "crname";
	public static String businessOutCount = "buinessoutcount";
	public static String businessInCount = "buinessincount";
	public static String businessType = "buinesstype";
	public static String writeBack = "writeback";
	public static String warehouseSimpleName = "warehousesimplename";
	public static String branchName = "branchname";
	public static String ioNo = "iono";
	public static String billType = "billtype";
	public static String mainUnitName = "mainunitname";
	public static String branchId = "branchid";
	public static String createUserId = "createuserid";
	public static String ioId = "ioid";	
	
	/**
	 * Used only to resolve colour resources; rows are inflated through getContext(), which is the
	 * same activity passed to super.
	 */
	Activity activity = null;
	
	public StockRunningAdapter(Activity act, List list){
		// The resource id 0 is never used, because getView inflates its own layouts instead of
		// letting ArrayAdapter build rows.
		super(act,0,list);
		activity = act;
		
	}
	
	/**
	 * A new view is inflated on every call and convertView is not reused. Any exception, such as a
	 * missing date or count key, is caught and printed, and the method then returns null or a
	 * partly filled row.
	 */
	public View getView(int position, View convertView, ViewGroup parent){		
		View rowView = null;
		try{			
			Map<String,Object> rowData = (Map<String,Object> )this.getItem(position);
			// Read for every row, not only header rows, so an item record without this key also
			// fails here and the method returns null.
			String dateStr = rowData.get(businessDate).toString();
		
			// Only the presence of the key matters; its value is never read.
			if(rowData.containsKey(ResponseHolder.keyShowHead)){
				rowView = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.common_header,null);
				TextView tvDate = (TextView)rowView.findViewById(R.id.Head_Name);
				tvDate.setText(dateStr);
			}else{
				rowView = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.stock_running_list_item,null);			
				TextView busiName =(TextView)rowView.findViewById(R.id.busi_name);
				TextView name =(TextView)rowView.findViewById(R.id.name);
				TextView ioState =(TextView)rowView.findViewById(R.id.io_state);
				TextView relateBusi =(TextView)rowView.findViewById(R.id.relate_busi);
				TextView count =(TextView)rowView.findViewById(R.id.count);
				ImageView listIcon =(ImageView)rowView.findViewById(R.id.list_icon);
				TextView busiNo =(TextView)rowView.findViewById(R.id.busi_no);
				
				String strBusinessName = CommonUtil2.getMapValueIgnoreCase(rowData, businessName);
		        String strBusinessCode = CommonUtil2.getMapValueIgnoreCase(rowData, businessCode);
		        String strCrname = CommonUtil2.getMapValueIgnoreCase(rowData, crName);
		        String strMainUnitName = CommonUtil2.getMapValueIgnoreCase(rowData, mainUnitName);
		        
		        //仓库业务类型
		        String strBusinessType = CommonUtil2.getMapValueIgnoreCase(rowData, businessType);
		        String strBillType = CommonUtil2.getMapValueIgnoreCase(rowData, billType);
		        String strBusinessCount = "";
		        boolean isAddCount = false;
		        // Picks the inbound count when the bill type is "1" or the name is one of three
		        // fixed business names, otherwise the outbound count. For example, bill type "3"
		        // with name 进货 uses the in-count, while bill type "2" with any other name uses the
		        // out-count and sets isAddCount to false.
		        if(strBillType.equals("1")||strBusinessName.equals("期初库存")||
		        		strBusinessName.equals("库存盘点入库")||strBusinessName.equals("进货")){
		        	strBusinessCount = rowData.get(businessInCount).toString();
		        	isAddCount = true;
		        }else{
		        	strBusinessCount = rowData.get(businessOutCount).toString();
		        	isAddCount = false;
		        }
		        
		        
		        //分支机构 + 仓库简称
		        TextView tip_text = (TextView)rowView.findViewById(R.id.branch_warehouse_name);
		        // Product type 43 hides the branch/warehouse line, but tip_text is still
		        // recoloured further down.
		        if(43 == CommonUtil2.getProductType()){
					rowView.findViewById(R.id.branch_warehouse_name).setVisibility(View.GONE);
				}else{
			        String strWarehouseSimpleName = CommonUtil2.getMapValueIgnoreCase(rowData, warehouseSimpleName);
			        tip_text.setText(CommonUtil2.formatWithSeparator(CommonUtil2.getMapValueIgnoreCase(rowData, branchName), strWarehouseSimpleName));
				}
			    
		        String strIoNo = CommonUtil2.getMapValueIgnoreCase(rowData, ioNo);
		        // Bill types "1" and "2" get the document layout only when IsOpenIO is 1.
		        // Otherwise they fall through to the later branches: bill type "1" with a business
		        // type other than "0" reaches the final else and shows 入库量 because isAddCount was
		        // set from the bill type.
		        if("1".equals(strBillType) && BaseActivity.IsOpenIO==1){
		        	//入库单  新业务类型的入库，有相关单据号
		        	busiName.setText("入库单:");
		        	busiNo.setText(strIoNo);
		        	relateBusi.setText("关联业务/单号:" + strBusinessName + "/" + strBusinessCode);
		        	ioState.setVisibility(View.GONE);
		        	count.setText("入库量：" + strBusinessCount + strMainUnitName);
		        }
		        else if("2".equals(strBillType) && BaseActivity.IsOpenIO==1){
		        	//出库单  新业务类型的出库，有相关单据号
		        	busiName.setText("出库单:");
		        	busiNo.setText(strIoNo);
		        	relateBusi.setText("关联业务/单号:" + strBusinessName + "/" + strBusinessCode);
		        	ioState.setVisibility(View.GONE);
		        	count.setText("出库量：" + strBusinessCount + strMainUnitName);
		        }
		        else if("3".equals(strBillType)){
		        	//待入库
		        	busiName.setText(strBusinessName + ":");
		        	busiNo.setText(strBusinessCode);
		        	relateBusi.setVisibility(View.GONE);
		        	ioState.setVisibility(View.VISIBLE);
		        	ioState.setText(strIoNo);
		        	count.setText("入库量：" + strBusinessCount + strMainUnitName);
		        	ioState.setText("待入库");
		        }else if("4".equals(strBillType)){
		        	//待出库
		        	busiName.setText(strBusinessName + ":");
		        	busiNo.setText(strBusinessCode);
		        	relateBusi.setVisibility(View.GONE);
		        	ioState.setVisibility(View.VISIBLE);
		        	ioState.setText(strIoNo);
		        	count.setText("出库量：" + strBusinessCount + strMainUnitName);
		        	ioState.setText("待出库");
		        }else if("0".equals(strBusinessType)){
		        //期初库存
		        	busiName.setText(strBusinessName);
		        	count.setText("期初库存：" + strBusinessCount + strMainUnitName);
		            relateBusi.setVisibility(View.GONE);
		            ioState.setVisibility(View.GONE);
		        }
		        else{
		    		// The trailing colon is added only when a code follows the name, so a row
		    		// without a code does not end in a bare colon.
		    		if(StringUtil.isBlank(strBusinessCode)){
		    			busiName.setText(strBusinessName);
		    		}else{
		    			busiName.setText(strBusinessName +":");
		    		}
		    		busiNo.setText(strBusinessCode);
		    		relateBusi.setVisibility(View.GONE);
		    		ioState.setVisibility(View.GONE);
		    		if(isAddCount){
		    			count.setText("入库量：" + strBusinessCount + strMainUnitName);
		    		}else{
		    			count.setText("出库量：" + strBusinessCount + strMainUnitName);
		    		}
		    	}
	    		
				// The counterparty line is hidden when the crname value is blank, so rows without
				// a counterparty take no space.
				if(StringUtil.isNotBlank(strCrname)){
					name.setText("往来单位：" + strCrname);
					name.setVisibility(View.VISIBLE);
				}else{
					name.setVisibility(View.GONE);
				}
				
				ImageView arrowIcon = (ImageView)rowView.findViewById(R.id.arrow);
				
				// The arrow appears only for the eleven listed business type codes. Type "0" and
				// any code not in the list get no arrow.
				if("1".equals(strBusinessType) || "2".equals(strBusinessType) || "3".equals(strBusinessType)
						|| "4".equals(strBusinessType) || "14".equals(strBusinessType) || "15".equals(strBusinessType)
						|| "16".equals(strBusinessType) || "17".equals(strBusinessType) || "20".equals(strBusinessType)
						|| "5".equals(strBusinessType) || "7".equals(strBusinessType)){
					arrowIcon.setVisibility(View.VISIBLE);
				}else{
					arrowIcon.setVisibility(View.GONE);
				}
				
				// Only a write-back value of exactly "0" keeps the normal colours. Any other
				// value, including an empty or missing one, gives the greyed style with the
				// disable icon.
				if("0".equals(CommonUtil2.getMapValueIgnoreCase(rowData, writeBack))){
					busiName.setTextColor(activity.getResources().getColor(R.color.text_color_two));
		            busiNo.setTextColor(activity.getResources().getColor(R.color.text_color_two));
		        	name.setTextColor(activity.getResources().getColor(R.color.text_color_three));
		        	ioState.setTextColor(activity.getResources().getColor(R.color.white));
		        	relateBusi.setTextColor(activity.getResources().getColor(R.color.text_color_three));
		            tip_text.setTextColor(activity.getResources().getColor(R.color.text_color_three));
		            count.setTextColor(activity.getResources().getColor(R.color.text_color_three));
				}else{
					listIcon.setImageResource(R.drawable.disable_icon);
					listIcon.setVisibility(View.VISIBLE);
					
					busiName.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
		            busiNo.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
		        	name.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
		        	ioState.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
		        	relateBusi.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
		            tip_text.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
		            count.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
		            // Hides the status label even on pending rows (bill types "3" and "4"), so a
		            // greyed row never shows its pending state.
		            ioState.setVisibility(View.GONE);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}	
		
		// For header rows this is the header view; for item rows it is the filled item view.
		return rowView;
	}
}
