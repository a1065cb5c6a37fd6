/*
 * Renders warehouse records grouped by branch. Rows whose map holds ResponseHolder.keyShowHead
 * become headers that show branchname in common_has_default_header. Other rows show the warehouse
 * short name, contact and phone, a disabled marker driven by isstopint and a default marker driven
 * by defaultoption. Any exception during binding is swallowed, and the view is returned as far as
 * it got.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.wise.seller.clothes.R;

import java.util.List;
import java.util.Map;

public class WarehouseListAdapter extends ArrayAdapter {
    Activity activity = null;
    public static String warehouseId = "warehouseid";
    public static String warehouseCode = "warehousecode";
    public static String warehouseName = "warehousename";
    public static String warehouseSimpleName = "warehousesimplename";
    public static String warehouseLink = "warehouselink";
    public static String warehouseTel = "warehousetel";
    public static String warehouseRemark = "warehouseremark";
    public static String warehouseEmail = "warehouseemail";
    public static String warehouseZipCode = "warehousezipcode";
    public static String warehouseAddress = "warehouseaddress";
    public static String warehousePy = "warehousepy";
    public static String createDate = "createdate";
    public static String isStopInt = "isstopint";
    public static String defaultOption = "defaultoption";
    public static String isSys = "issys";
    public static String showOrder = "showorder";
    public static String branchId = "branchid";
    public static String branchName = "branchname";

    /**
     * Holds the same list that was given to ArrayAdapter; getView reads rows through getItem
     * instead.
     */
    List items=null;

    public WarehouseListAdapter(Activity activity, List warehouseList) {
        super(activity, 0, warehouseList);
        this.activity = activity;
        this.items = warehouseList;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        try {
            Map m=(Map)getItem(position);

            // branchname is read before the header check, so item rows need it too; a missing
            // value throws, and the row comes back null.
            String sO=m.get(branchName).toString();

            if(m.containsKey(ResponseHolder.keyShowHead)) {
                // Header and item layouts differ, and a new view is inflated on each call instead
                // of reusing convertView.
                view = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.common_has_default_header, null);
                ((TextView)view.findViewById(R.id.Head_Name)).setText(sO);
            }else{
                view = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.warehouse_list_item, null);
                // defaultoption is required on item rows because toString is called on it; it is
                // compared as text further down.
                String isDefault = m.get(defaultOption).toString();

                TextView warehouseShortNameText = (TextView) view.findViewById(R.id.warehouseShortName);
                // Concatenating with "" turns a missing short name into the text null instead of
                // throwing.
                warehouseShortNameText.setText(m.get(warehouseSimpleName)+"");

                TextView warehouseLinkText = (TextView) view.findViewById(R.id.warehouseLink);
                // Contact and phone are passed through StringUtil.defaultIfEmpty with 无 (none) as
                // the fallback.
                warehouseLinkText.setText(StringUtil.defaultIfEmpty(m.get(WarehouseListAdapter.warehouseLink)+"","无"));

                TextView warehouseTelText = (TextView) view.findViewById(R.id.warehouseTel);
                warehouseTelText.setText(StringUtil.defaultIfEmpty(m.get(warehouseTel)+"","无"));

                // isstopint 0 marks an active warehouse; any other number shows disabled_icon and
                // switches the values and labels to text_color_eight. A non-numeric value throws
                // NumberFormatException, which skips the default marker below.
                int isStopFlag = Integer.parseInt(m.get(isStopInt)+"");

                if(isStopFlag == 0){
                    ((ImageView)view.findViewById(R.id.disable_img)).setVisibility(View.GONE);
                    // Colours come from the static BaseActivity.baseAct rather than the activity
                    // field, so that static must be set when rows bind.
                    warehouseShortNameText.setTextColor(BaseActivity.baseAct.getResources().getColor(R.color.text_color_two));
                    warehouseTelText.setTextColor(BaseActivity.baseAct.getResources().getColor(R.color.text_color_two));
                    warehouseLinkText.setTextColor(BaseActivity.baseAct.getResources().getColor(R.color.text_color_two));
                    ((TextView)view.findViewById(R.id.label_link)).setTextColor(BaseActivity.baseAct.getResources().getColor(R.color.text_color_one));
                    ((TextView)view.findViewById(R.id.label_tel)).setTextColor(BaseActivity.baseAct.getResources().getColor(R.color.text_color_one));
                }else{
                    ((ImageView)view.findViewById(R.id.disable_img)).setVisibility(View.VISIBLE);
                    ((ImageView)view.findViewById(R.id.disable_img)).setImageResource(R.drawable.disabled_icon);
                    warehouseShortNameText.setTextColor(BaseActivity.baseAct.getResources().getColor(R.color.text_color_eight));
                    warehouseLinkText.setTextColor(BaseActivity.baseAct.getResources().getColor(R.color.text_color_eight));
                    warehouseTelText.setTextColor(BaseActivity.baseAct.getResources().getColor(R.color.text_color_eight));
                    ((TextView)view.findViewById(R.id.label_link)).setTextColor(BaseActivity.baseAct.getResources().getColor(R.color.text_color_eight));
                    ((TextView)view.findViewById(R.id.label_tel)).setTextColor(BaseActivity.baseAct.getResources().getColor(R.color.text_color_eight));
                }

                // Only "1" shows the default marker. Otherwise it is INVISIBLE, which keeps its
                // space in the layout, unlike the GONE used for the disabled image.
                if("1".equals(isDefault)){
                    ((ImageView)view.findViewById(R.id.default_img)).setVisibility(View.VISIBLE);
                }else{
                    ((ImageView)view.findViewById(R.id.default_img)).setVisibility(View.INVISIBLE);
                }
            }
        }
        catch(Exception e){
        }
        // The row is returned even if an exception was swallowed during binding, and it is null if
        // the failure came before inflation.
        return view;
    }

}
