/*
 * Renders unit records, each a Map keyed by the lowercase strings below, as unit_list_item rows
 * that show the unit name and a stopped marker.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

import java.util.List;
import java.util.Map;

public class UnitListAdapter extends ArrayAdapter {
    Activity activity = null;

    /**
     * These keys are lowercase, unlike TransferListAdapter's; UnitSelectAdapter reuses them
     * through case-insensitive lookup.
     */
    public static String unitId = "unitid";
    public static String unitCode = "unitcode";
    public static String unitName = "unitname";
    public static String unitRemark = "unitremark";
    public static String isSys = "issys";
    public static String isUsing = "isusing";
    public static String isStop = "isstop";


    public UnitListAdapter(Activity activity, List unitList) {
        super(activity, 0, unitList);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        try {
            // Inflation comes first, so a later failure still returns the inflated row, partly
            // bound.
            view = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.unit_list_item, null);
            Map listMap = (Map) getItem(position);

            TextView unitNameView = ((TextView) view.findViewById(R.id.unitName));
            // toString runs before emptyIfNull, so a missing unitname throws and leaves the row
            // without name or stop styling.
            unitNameView.setText(StringUtil.emptyIfNull(listMap.get(UnitListAdapter.unitName).toString()));

            ImageView isStopIv = ((ImageView) view.findViewById(R.id.is_stop));

            // isstop must be a numeric string. 0 hides the stop icon with text_color_two, 1 shows
            // it with text_color_eight, and any other number keeps the layout defaults. A missing
            // value throws NullPointerException and a non-number throws NumberFormatException, and
            // both are caught below.
            int isStopFlag = Integer.parseInt(listMap.get(UnitListAdapter.isStop).toString());
            if(isStopFlag == 0){
                isStopIv.setVisibility(View.GONE);
                unitNameView.setTextColor(activity.getResources().getColor(R.color.text_color_two));
            }else if(1 == isStopFlag){
                isStopIv.setVisibility(View.VISIBLE);
                unitNameView.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
            }
        } catch (Exception e) {
        }
        return view;
    }
}
