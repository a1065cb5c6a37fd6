/*
 * Builds the rows of a searchable pick list from a list of maps, using one layout for header rows
 * and another for selectable rows. Each call inflates a fresh row. A map holding the
 * ResponseHolder header key becomes a header that shows its branch name. Any other map shows its
 * text value, with a check icon when its value equals CommonSearchSelectActivity.selectedId.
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
import com.obbedor.wise.seller.clothes.activity.common.CommonSearchSelectActivity;

import java.util.List;
import java.util.Map;

public class CommonSearchSelectAdapter extends ArrayAdapter {

    /**
     * Keys used to read each item map: the branch name is read ignoring case, while the value and
     * text keys need an exact match.
     */
    public static String valueKey = "value";
    public static String textKey = "text";
    public static String branchIdKey = "branchid";
    public static String branchNameKey = "branchname";
    Activity activity = null;
    /**
     * Overwritten by every non-header row drawn, so it only holds the value of the most recently
     * rendered row.
     */
    String selectedValue = "";

    public CommonSearchSelectAdapter(Activity activity, List items) {
        super(activity, 0, items);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;

        try {
            Map dataSet = (Map) getItem(position);
            String branchName = CommonUtil2.getMapValueIgnoreCase(dataSet,branchNameKey);

            if(dataSet.containsKey(ResponseHolder.keyShowHead))
            {
                view = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.common_header, null);
                TextView tv = (TextView)view.findViewById(R.id.Head_Name);
                tv.setText(branchName);
            }else
            {
                view = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.common_search_select_list_item, null);

                TextView nameView = (TextView) view.findViewById(R.id.name);

                ImageView selectImg = (ImageView) view.findViewById(R.id.select_check_icon);

                nameView.setText(dataSet.get(textKey).toString());

                selectedValue = dataSet.get(valueKey).toString();

                // When no id is selected, the check icon keeps whatever visibility the layout
                // gives it.
                if (StringUtil.isNotBlank(CommonSearchSelectActivity.selectedId)) {
                    if (selectedValue.equals(CommonSearchSelectActivity.selectedId)) {
                        selectImg.setVisibility(View.VISIBLE);
                    } else {
                        selectImg.setVisibility(View.GONE);
                    }
                }


            }

        } catch (Exception e) {

        }
        return view;
    }

}
