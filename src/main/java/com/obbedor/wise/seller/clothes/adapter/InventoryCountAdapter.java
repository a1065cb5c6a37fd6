/*
 * Renders a list of stock-taking bills in which each item is a Map. Items carrying
 * ResponseHolder.keyShowHead become section headers that show the taking date, and all other items
 * become bill rows. A new view is inflated on every call and convertView is never reused, so each
 * row starts from the layout defaults. A bill row shows the bill number, the branch and warehouse
 * joined by CommonUtil2.formatWithSeparator, and a status block driven by TakingStatus. Its
 * colours and icon are chosen by WriteBack. Any exception is printed, and the view built so far,
 * or null, is returned.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.wise.seller.clothes.R;

import java.util.List;
import java.util.Map;

public class InventoryCountAdapter  extends ArrayAdapter{
	/**
	 * Used only to look up colour resources when styling bill rows.
	 */
	Activity activity = null;

    /**
     * These are exact, case-sensitive field names looked up in each item Map, so they must match
     * the keys the list data was built with.
     */
    public static String TakBillIdKey = "TakBillId";
    public static String ContactIdKey = "ContactId";
    public static String SOBIdKey = "SOBId";
    public static String TakBillNoKey = "TakBillNo";
    public static String TakingStatusKey = "TakingStatus";
    public static String StrTakStatusKey = "StrTakStatus";
    public static String OperatorNameKey = "OperatorName";
    public static String TakingDateKey = "TakingDate";
    public static String BillRemarkKey = "BillRemark";
    public static String ProductIdKey = "ProductId";
    public static String ProductCodeKey = "ProductCode";
    public static String ProductNameKey = "ProductName";
    public static String TakRealCountKey = "TakRealCount";
    public static String TakSaveCountKey = "TakSaveCount";
    public static String TakRemarkKey = "TakRemark";
    public static String WarehouseNameKey = "WarehouseName";
    public static String BranchNameKey = "BranchName";
    public static String OverageCountKey = "OverageCount";
    public static String ShortageCountKey = "ShortageCount";
    public static String ProductNameStrKey = "ProductNameStr";
    public static String TakCountKey = "TakCount";
    public static String WriteBackKey = "WriteBack";
    public static String WriteBackStrKey = "WriteBackStr";
	
	public InventoryCountAdapter(Activity context, List countData){
		super(context, 0, countData);
		activity = context;
	}

	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View v = null;
		Map countMap = null;
        try {
            countMap = (Map)getItem(position);

            // The date is read before the header check, so every item, header or bill, must carry
            // TakingDate. A missing key throws, and getView returns a null view for that item.
            String date = countMap.get(TakingDateKey).toString();

            // Only the presence of the key marks a header; its value is never inspected.
            if(countMap.containsKey(ResponseHolder.keyShowHead)) {
                v = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.common_header,null);
                ((TextView)(v.findViewById(R.id.Head_Name))).setText(date);
            } else {
                v = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.inventory_counts_list_item  , null);

                TextView code_label = (TextView)v.findViewById(R.id.code);
                code_label.setText(countMap.get(TakBillNoKey).toString());

                TextView warehouse_name_label = (TextView) v.findViewById(R.id.warehouse_name_label);
                TextView warehouse_name = (TextView) v.findViewById(R.id.warehouse_name);

                // Both BranchName and WarehouseName must be present, because toString is called on
                // each before they are joined.
                String showWarehouseName = CommonUtil2.formatWithSeparator(countMap.get(BranchNameKey).toString(),countMap.get(WarehouseNameKey).toString());
                warehouse_name.setText(showWarehouseName);

                String inventory_status_code = countMap.get(TakingStatusKey).toString();
                LinearLayout inventory_status_ll = (LinearLayout)v.findViewById(R.id.inventory_status_info);
                TextView inventory_status_label = (TextView) v.findViewById(R.id.inventory_status_label);
                TextView inventory_status = (TextView) v.findViewById(R.id.inventory_status);
                ImageView list_icon = (ImageView)v.findViewById(R.id.list_icon);

                //隐藏关联仓库
                if(43 == CommonUtil2.getProductType()){
                    // When CommonUtil2.getProductType() returns 43, the related-warehouse line is
                    // removed from the row.
                    v.findViewById(R.id.warehouse_nameLL).setVisibility(View.GONE);

                }

                // Status codes 0 and 1 (draft) hide the status block, and 2 and 3 show it with the
                // profit/loss text. Any other code leaves the block as the layout defines it.
                if("0".equals(inventory_status_code) || "1".equals(inventory_status_code)) {//草稿
                    inventory_status_ll.setVisibility(View.GONE);
                } else if("2".equals(inventory_status_code)) {//有盈亏
                    inventory_status_ll.setVisibility(View.VISIBLE);
                    inventory_status.setText("有盈亏");
                }  else if("3".equals(inventory_status_code)) {//无盈亏
                    inventory_status_ll.setVisibility(View.VISIBLE);
                    inventory_status.setText("无盈亏");
                }

                // A WriteBack value of "0" gets the normal colour scheme and no icon, except for
                // drafts, which show the draft icon. Any other value greys every label with
                // text_color_eight and shows the disabled icon, whatever the status.
                if ("0".equals(countMap.get(WriteBackKey).toString())){
                    list_icon.setVisibility(View.GONE);
                    code_label.setTextColor(activity.getResources().getColor(R.color.text_color_two));
                    warehouse_name_label.setTextColor(activity.getResources().getColor(R.color.text_color_one));
                    warehouse_name.setTextColor(activity.getResources().getColor(R.color.text_color_two));
                    inventory_status.setTextColor(activity.getResources().getColor(R.color.text_color_two));
                    inventory_status_label.setTextColor(activity.getResources().getColor(R.color.text_color_one));
                    if("0".equals(inventory_status_code) || "1".equals(inventory_status_code)) {//草稿
                        list_icon.setVisibility(View.VISIBLE);
                        list_icon.setImageResource(R.drawable.draft);
                    } else if("2".equals(inventory_status_code)) {//有盈亏
                        // Only status 2 gets the orange highlight. For example, a bill with status
                        // "2" and WriteBack "0" shows "有盈亏" in orange, while the same bill with
                        // WriteBack "1" shows it in grey.
                        inventory_status.setTextColor(activity.getResources().getColor(R.color.orange));
                    }  else if("3".equals(inventory_status_code)) {//无盈亏
                        inventory_status.setTextColor(activity.getResources().getColor(R.color.text_color_two));
                    }
                }else{
                    list_icon.setVisibility(View.VISIBLE);
                    list_icon.setImageResource(R.drawable.disable_icon);
                    code_label.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
                    warehouse_name_label.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
                    warehouse_name.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
                    inventory_status.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
                    inventory_status_label.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
                }

            }

        } catch (Exception e) {
            // The exception is only printed, so a bad item yields whatever view was built before
            // the failure.
            e.printStackTrace();
        }
        return v;
	}
}
