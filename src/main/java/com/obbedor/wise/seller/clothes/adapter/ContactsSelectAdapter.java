/*
 * Fills a contact pick list from item maps, showing each item's client name or supplier name
 * depending on the flag given at construction. A recycled row is reused with only its name text
 * rewritten, and a new row is inflated when none is passed in.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

import java.util.List;
import java.util.Map;

public class ContactsSelectAdapter extends ArrayAdapter {
    public static String clientNameKey = "clientname";
    public static String clientIdKey = "clientid";
    public static String supplierIdKey = "supplierid";
    public static String supplierNameKey = "suppliername";

    Activity activity = null;

    /**
     * Fixed for the life of the adapter: true reads clientname and false reads suppliername;
     * neither id key is read here.
     */
    private boolean useClientName = true;
    public ContactsSelectAdapter(Activity activity, List items,boolean useClientName) {
        super(activity, 0, items);
        this.activity = activity;
        this.useClientName = useClientName;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        try {

            if (view == null) {
                view = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.contacts_select_list_item, null);
            }


            Map dataSet = (Map) getItem(position);


            TextView nameView = (TextView) view.findViewById(R.id.relateName);

            if(useClientName) {//使用客户数据
                // Concatenating with an empty string turns a missing value into the text "null"
                // instead of throwing.
                String clientName = "" + dataSet
                        .get(clientNameKey);
                nameView.setText(StringUtil.emptyIfNull(clientName));
            }else{//使用供应商数据
                String clientName = "" + dataSet
                        .get(supplierNameKey);
                nameView.setText(StringUtil.emptyIfNull(clientName));
            }

        } catch (Exception e) {
        }
        return view;
    }
}
