/*
 * Renders transfer records, each a Map, as either a date header or a transfer row. Rows whose map
 * holds ResponseHolder.keyShowHead inflate common_header and show the TranDate text. All other
 * rows inflate transfer_list_item and show the transfer number, source and destination branch with
 * warehouse, the product summary, stock-out and stock-in state labels, and write-back styling. The
 * public static strings are the map keys.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.wise.seller.clothes.R;

import java.util.List;
import java.util.Map;

public class TransferListAdapter extends ArrayAdapter {

	Activity activity = null;

    public static String tranId = "TranId";
    public static String tranNo = "TranNo";
    public static String tranAmt = "TranAmt";
    public static String tranRemark = "TranRemark";
    public static String tranDate = "TranDate";
    public static String createDate = "CreateDate";
    public static String writeBack = "WriteBack";
    public static String strProductName = "StrProductName";
    public static String outWarehouseName = "OutWarehouseName";
    public static String outWarehouseId = "OutWarehouseId";
    public static String tranUser = "TranUser";
    public static String tranUserName = "TranUserName";
    public static String inWarehouseName = "InWarehouseName";
    public static String inWarehouseId = "InWarehouseId";
    public static String transferDetail = "TransferDetail";
    public static String outIOState = "OutIOState";
    public static String inIOState = "InIOState";
    public static String outBranchName = "OutBranchName";
    public static String inBranchName = "InBranchName";
    public static String outBranchId = "OutBranchId";
    public static String inBranchId = "InBranchId";
    public static String tranDetails = "TranDetails";
    public static String createUserName = "CreateUserName";
    public static String productName = "ProductName";
    public static String productId = "ProductId";
    public static String tranCount = "TranCount";
    public static String unitName = "UnitName";

    public static String recordId = "Id";
    public TransferListAdapter(Activity activity, List transferList) {
        // No row layout resource is passed, because getView inflates its own layouts.
        super(activity, 0 , transferList);
		this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView , ViewGroup parent) {
    	View view = null;
        try {
            Map listMap = (Map) getItem(position);
            // TranDate is read before the header check, so every row needs a TranDate value,
            // header or not; a missing one throws NullPointerException here, and the row comes
            // back null.
            String sO=listMap.get(TransferListAdapter.tranDate).toString();
            if(listMap.containsKey(ResponseHolder.keyShowHead)) {
                // Header and item rows use different layouts, and a new view is inflated on each
                // call instead of reusing convertView.
                view = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.common_header, null);
                TextView headName = (TextView) view.findViewById(R.id.Head_Name);
                headName.setText(sO);
            }else{
                view = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.transfer_list_item, null);
                // Both states go through StringUtil.parseIntSafe, but the toString calls still
                // require OutIOState and InIOState to be present.
                int outIOState = StringUtil.parseIntSafe(listMap.get(TransferListAdapter.outIOState).toString());
                int inIOState = StringUtil.parseIntSafe(listMap.get(TransferListAdapter.inIOState).toString());

                TextView outStateView = (TextView) view.findViewById(R.id.io_out_state);
                TextView inStateView = (TextView) view.findViewById(R.id.io_in_state);
                // State 1 reads 未出库 (not yet shipped out) and state 2 reads 部分出库 (partly shipped
                // out); any other value hides the label.
                if(1 == outIOState){
                    outStateView.setVisibility(View.VISIBLE);
                    outStateView.setText("未出库");
                }else if( 2 == outIOState){
                    outStateView.setText("部分出库");
                    outStateView.setVisibility(View.VISIBLE);
                }else{
                    outStateView.setVisibility(View.GONE);
                }

                // Stock-in follows the same mapping: 1 shows 未入库 (not yet received), 2 shows 部分入库
                // (partly received), and any other value hides the label.
                if(1 == inIOState){
                    inStateView.setText("未入库");
                    inStateView.setVisibility(View.VISIBLE);
                }else if( 2 == inIOState){
                    inStateView.setText("部分入库");
                    inStateView.setVisibility(View.VISIBLE);
                }else{
                    inStateView.setVisibility(View.GONE);
                }

                TextView tvTranNo = (TextView) view.findViewById(R.id.tranNo);
                tvTranNo.setText(StringUtil.emptyIfNull(String.valueOf(listMap.get(TransferListAdapter.tranNo))));

                TextView tvOutWarehouseName = (TextView) view.findViewById(R.id.outWarehouseName);
                // Branch and warehouse names are combined by CommonUtil2.formatWithSeparator; both
                // keys must exist, because toString is called on each.
                tvOutWarehouseName.setText(CommonUtil2.formatWithSeparator(
                    listMap.get(TransferListAdapter.outBranchName).toString(),
                    listMap.get(TransferListAdapter.outWarehouseName).toString()));

                TextView tvInWarehouseName = (TextView) view.findViewById(R.id.inWarehouseName);
                tvInWarehouseName.setText(CommonUtil2.formatWithSeparator(
                    listMap.get(TransferListAdapter.inBranchName).toString(),
                    listMap.get(TransferListAdapter.inWarehouseName).toString()));

                TextView tvTranProduct = (TextView) view.findViewById(R.id.tranProduct);

                // String.valueOf tolerates a missing product name by showing the text null instead
                // of throwing.
                tvTranProduct.setText(String.valueOf(listMap.get(TransferListAdapter.strProductName)));

                ImageView listIcon = (ImageView) view.findViewById(R.id.list_icon);
                ImageView outIcon = (ImageView) view.findViewById(R.id.out_icon);
                ImageView inIcon = (ImageView) view.findViewById(R.id.in_icon);

                // Any WriteBack text other than "0", including a missing value (which becomes
                // "null"), styles the row as written back. Because this runs after the state
                // block, it overrides both labels to GONE, uses the disable and hide icons, and
                // sets text_color_eight.
                if(!"0".equals(String.valueOf(listMap.get(TransferListAdapter.writeBack)))){
                    outStateView.setVisibility(View.GONE);
                    inStateView.setVisibility(View.GONE);

                    listIcon.setImageResource(R.drawable.disable_icon);
                    outIcon.setImageResource(R.drawable.out_hide_icon);
                    inIcon.setImageResource(R.drawable.in_hide_icon);

                    listIcon.setVisibility(View.VISIBLE);
                    // Colours come from the activity field, which is the same Activity the
                    // constructor passed to ArrayAdapter and that getContext returns for
                    // inflation.
                    tvTranNo.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
                    tvOutWarehouseName.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
                    tvInWarehouseName.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
                    tvTranProduct.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
                }else {
                    listIcon.setVisibility(View.GONE);
                    outIcon.setImageResource(R.drawable.out_show_icon);
                    inIcon.setImageResource(R.drawable.in_show_icon);

                    tvTranNo.setTextColor(activity.getResources().getColor(R.color.text_color_one));
                    tvOutWarehouseName.setTextColor(activity.getResources().getColor(R.color.text_color_one));
                    tvInWarehouseName.setTextColor(activity.getResources().getColor(R.color.text_color_one));
                    tvTranProduct.setTextColor(activity.getResources().getColor(R.color.text_color_one));
                }
            }
        }
        catch(Exception e){
        }
        // Any exception, such as a missing key or a failed cast, is swallowed, and the row is
        // returned with whatever was bound before it.
        return view;
    }
}
