/*
 * Renders the rows of a single-choice list whose item maps differ by the screen that opened it,
 * which is read from the static CommonSelectActivity.classType. Each position is built once and
 * kept in sharedItems, inherited from SimpleListAdapter. Later calls for a cached position return
 * the stored view without reading the item or the selection again. While filling a row, the
 * adapter may also write a default choice into CommonSelectActivity's static selectedId and
 * selectedName, and rows drawn afterwards compare against it.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.common.CommonSelectActivity;

import java.util.List;
import java.util.Map;

public class CommonSelectAdapter extends SimpleListAdapter {

    Activity activity = null;
    /**
     * Holds the id of the row being filled; each type branch below overwrites it before the
     * selection test.
     */
    String selectedValue = "";

    public CommonSelectAdapter(Activity activity, List items) {
        super(activity, 0, items);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;

        try {

            // Positions below sharedItems.size() were rendered before, so their view is returned
            // as is, including its check icon state.
            if(position<sharedItems.size())//使用缓存中的view
            {
                RowState rs = (RowState) sharedItems.get(position);
                view = rs.getView();
            }else {
                view = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.common_select_list_item, null);
                try{
                    RowState rs = new RowState();
                    rs.setView(view);
                    try{
                        // If this insert throws, the failure is ignored and the row is still
                        // filled below, but it is not cached and is built again on the next call.
                        sharedItems.add(position,rs);
                    }catch(Exception e){}

                    Map dataSet = (Map) getItem(position);


                    TextView nameView = (TextView) view
                            .findViewById(R.id.name);
                    ImageView selectImg = (ImageView) view
                            .findViewById(R.id.select_check_icon);

                    // Stays empty unless a branch reads an is-system flag, so only the
                    // addWarehouse, addBankAccount and unitSelectActivity types can preselect a
                    // row.
                    String defaultVal = "";
                    String selectValueName = "";

                    // Each classType reads its own pair of name and id keys; a type matching no
                    // branch sets no text.
                    if (CommonSelectActivity.classType.equals(ActivityNames.addWarehouse) || CommonSelectActivity.classType.equals(ActivityNames.addBankAccount)) {
                        selectValueName = dataSet.get(BranchListAdapter.branchNameKey).toString();
                        nameView.setText(selectValueName);

                        selectedValue = dataSet.get(BranchListAdapter.branchIdKey).toString();
                        defaultVal = dataSet.get(BranchListAdapter.isSysKey).toString();

                    } else if (CommonSelectActivity.classType.equals(ActivityNames.unitSelectActivity)) {
                        selectValueName = dataSet.get(UnitListAdapter.unitName).toString();
                        nameView.setText(selectValueName);

                        selectedValue = dataSet.get(UnitListAdapter.unitId).toString();

                        defaultVal = dataSet.get(UnitListAdapter.isSys).toString();

                    }else if(CommonSelectActivity.classType.equals(ActivityNames.addMerchandise))
                    {
                        selectValueName = dataSet.get("PropertyText").toString();
                        nameView.setText(selectValueName);

                        selectedValue = dataSet.get("PropertyId").toString();
                    }
                    else if(CommonSelectActivity.classType.equals(ActivityNames.incomeAndPaySaveActivity))
                    {
                        selectValueName = dataSet.get("projectname").toString();
                        nameView.setText(selectValueName);

                        selectedValue = dataSet.get("projectid").toString();
                    }else if(CommonSelectActivity.classType.equals(ActivityNames.register))
                    {
                        selectValueName = dataSet.get("Name").toString();
                        nameView.setText(selectValueName);
                        selectedValue = dataSet.get("Code").toString();
                    }

                    // Once a selection exists, only the row whose id equals it shows the check
                    // icon.
                    if(StringUtil.isNotBlank(CommonSelectActivity.selectedId))
                    {
                        if(selectedValue.equals(CommonSelectActivity.selectedId))
                        {
                            selectImg.setVisibility(View.VISIBLE);
                        }else
                        {
                            selectImg.setVisibility(View.GONE);
                        }

                    }else
                    {
                        // With no selection yet, the first row drawn whose flag is "1" becomes the
                        // selection. For example, a unit row with isSys "1" and id "5" sets
                        // selectedId to "5", so later rows take the branch above and compare
                        // against "5".
                        if(defaultVal.equals("1"))
                        {
                            CommonSelectActivity.selectedId = selectedValue;
                            CommonSelectActivity.selectedName = selectValueName;
                            selectImg.setVisibility(View.VISIBLE);
                        }else
                        {
                            selectImg.setVisibility(View.GONE);
                        }
                    }

                }catch(Exception e){}
            }
        } catch (Exception e) {
            // If anything outside the inner try throws, such as the cast of a cached entry, the
            // recycled view passed in is returned instead, and it may be null.
            view = convertView;
        }
        return view;
    }

}
