/*
 * Binds client maps to custom_list_item rows. A static initializer lower-cases every public static
 * String key when the class loads, so all lookups use the lower-case form against the item maps.
 * getView sets the supplier, default and shared icons, the name, contact and phone, and shows the
 * receivable amount only when the receive menu grants the view field. Any exception during binding
 * is caught, and the view is returned as it stands.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * Client list rows: name, contact, phone, receivable amount and status icons. Keys are matched
 * against lower-cased map keys.
 */
public class ClientContactListAdapter extends ArrayAdapter {
    /**
     * Not final because the static block rewrites it; code outside the class that reads these keys
     * sees only the lower-case form.
     */
    public static String clientNameKey = "ClientName";
    public static String clientIdKey = "ClientId";
    public static String supplierIdKey = "SupplierId";
    public static String clientCodeKey = "ClientCode";
    public static String clientLinkKey = "ClientLink";
    public static String classNameKey = "ClassName";
    public static String initReceAmtKey = "InitReceAmt";
    /**
     * Already lower case, so the static block leaves its value unchanged.
     */
    public static String receAmtKey = "receamt";
    public static String clientTelKey = "ClientTel";
    public static String clientEmailKey = "ClientEmail";
    public static String areaNameKey = "AreaName";
    public static String defaultOptionKey = "DefaultOption";
    public static String isSharedKey = "IsShared";
    public static String branchIdKey = "BranchId";
    public static String PARAM_ADDRESS = "Address";
    public static String PARAM_BRANCH_NAME = "BranchName";
    public static String PARAM_IS_STOP = "IsStop";
    public static String PARAM_MOBILE = "Mobile";
    public static String PARAM_REMARK = "Remark";


    // lower-case every public static String key of this class
    static {

        // getFields returns every public field, including inherited ones, so the modifier and type
        // test on toString is what limits the change to static String fields.
        for(Field f : ClientContactListAdapter.class.getFields())
        {
            // Field.toString() includes modifiers and type, so every public static String field,
            // new ones included, is lower-cased once at class load; "ClientName" becomes
            // "clientname".
            if(f.toString().contains("java.lang.String") && f.toString().contains("static") && f.toString().contains("public"))
            {
                try {
                    f.set(null,f.get(null).toString().toLowerCase());
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }

    }
    /**
     * Stored here, but getView takes its inflater from getContext(), which must be an Activity for
     * the cast to succeed.
     */
    Activity activity = null;
    public ClientContactListAdapter(Activity activity, List items) {
        super(activity, 0, items);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Recycled views are reused. default_img and share_icon change only when their key is
        // present, and ll_money is only ever hidden here, so a reused view can keep those states
        // from an earlier row.
        View view = convertView;

        try {

            if (view == null) {
                // Inflated with no parent, so the root layout params from the XML are not applied
                // to the row.
                view = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.custom_list_item, null);
            }


            // Each item must be a Map; anything else ends binding in the catch below.
            Map dataSet = (Map) getItem(position);

            // relate_icon is set on every path and is shown only for a non-blank supplier id.
            if(dataSet.containsKey(supplierIdKey)) {
                // A null or blank supplier id hides the icon, just as a missing key does.
                if (dataSet.get(supplierIdKey) != null && StringUtil.isNotBlank(dataSet.get(supplierIdKey).toString())) {
                    view.findViewById(R.id.relate_icon).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.relate_icon).setVisibility(View.GONE);
                }
            }else
            {
                view.findViewById(R.id.relate_icon).setVisibility(View.GONE);
            }
            if(dataSet.containsKey(defaultOptionKey)) {
                // The value is compared through toString, so both the string "1" and the number 1
                // show the marker.
                if ("1".equals(dataSet.get(defaultOptionKey).toString())) {
                    view.findViewById(R.id.default_img).setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE, not GONE, so the marker keeps its space in the layout.
                    view.findViewById(R.id.default_img).setVisibility(View.INVISIBLE);
                }
            }
            if(dataSet.containsKey(isSharedKey)){
                // As with the default marker, either the string "1" or the number 1 shows the
                // icon.
                if ("1".equals(dataSet.get(isSharedKey).toString())) {
                    view.findViewById(R.id.share_icon).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.share_icon).setVisibility(View.GONE);
                }
            }

            TextView titleView = (TextView) view.findViewById(R.id.title);
            String clientName = "" + dataSet
                    .get(clientNameKey);
            titleView.setText(StringUtil.emptyIfNull(clientName));

            TextView clientLinkView = (TextView) view.findViewById(R.id.clientLink);
            String clientLink = "" + dataSet
                    .get(clientLinkKey);
            clientLinkView.setText(StringUtil.emptyIfNull(clientLink));



            // The receivable amount appears only with the view field right on the receive menu;
            // otherwise the whole money block is hidden.
            if (CommonUtil2.hasMenuField(
                    BaseActivity.receiveMenuId,
                    CommonUtil2.permView)) {
                // receAmtKey is "receamt", which must match the item map's key exactly.
                TextView receAmtView = (TextView) view
                        .findViewById(R.id.receAmt);
                String receAmt = "" + dataSet.get(receAmtKey);
                // "" + null gives "null", which is what formatYuanWithGrouping receives for a
                // missing amount.
                receAmtView.setText(StringUtil.formatYuanWithGrouping(receAmt));
            } else {
                view.findViewById(R.id.ll_money).setVisibility(View.GONE);
            }


            TextView clientTelView = (TextView) view
                    .findViewById(R.id.clientTel);
            String clientTel = "" + dataSet
                    .get(clientTelKey);
            clientTelView.setText(StringUtil.emptyIfNull(clientTel));

        } catch (Exception e) {
        }
        return view;
    }
}
