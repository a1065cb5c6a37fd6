/*
 * Renders transfer records, each a Map, as rows of an Android list. Items that carry
 * ResponseHolder.keyShowHead become date header rows; all others become transfer rows with from
 * and to names, an amount, and a style chosen by the WriteBack value. The public key fields name
 * the map keys. A static initializer lowercases every one of them once, when the class loads, so
 * lookups through mapText only find lowercase map keys, while the branch-name lookups go through
 * CommonUtil2.getMapValueIgnoreCase.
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

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public class BankTransferListAdapter extends ArrayAdapter {

    /**
     * Each key is written in mixed case here, but the static block lowercases it before any
     * instance reads it, so "OutAccountId" becomes "outaccountid".
     */
    public static String idKey = "Id";
    public static String outAccountIdKey = "OutAccountId";
    public static String inAccountIdKey = "InAccountId";
    public static String outDateKey = "OutDate";
    public static String inDateKey = "InDate";
    public static String tranAmtKey = "TranAmt";
    public static String feeTypeKey = "FeeType";
    public static String feeAmtKey = "FeeAmt";
    public static String tranRemarkKey = "TranRemark";
    public static String outAccountNameKey = "OutAccountName";
    public static String inAccountNameKey = "InAccountName";
    public static String writeBackKey = "WriteBack";
    public static String tranUserKey = "TranUser";
    public static String createDateKey = "CreateDate";
    public static String branchNameKey = "BranchName";
    public static String outAccountBranchNameKey = "OutAccountBranchName";
    public static String inAccountBranchNameKey = "InAccountBranchName";

    static {
        // getFields returns only public fields, so the checks below only need to filter out
        // non-static and non-String ones.
        Field[] fields = BankTransferListAdapter.class.getFields();
        for (Field field : fields) {
            // Field.toString() gives the modifiers, the type and the qualified name, such as
            // "public static java.lang.String ...idKey", so these substring checks pick out the
            // public static String keys.
            if (field.toString().contains("java.lang.String")
                    && field.toString().contains("static")
                    && field.toString().contains("public")) {
                try {
                    // A static field takes null as its target object; the current value is
                    // replaced by its lowercase form.
                    field.set(null, field.get(null).toString().toLowerCase());
                } catch (IllegalAccessException e) {
                    // On failure the stack trace is printed and that key keeps its original case.
                    e.printStackTrace();
                }
            }
        }

    }

    Activity activity = null;

    /**
     * The list is handed to ArrayAdapter with resource 0 because getView inflates its own layouts.
     */
    public BankTransferListAdapter(Activity activity, List objects) {
        super(activity, 0, objects);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;
        // Any exception inside this block is swallowed, and whatever was assigned to view so far,
        // possibly null, is returned.
        try {
            Map map = (Map) getItem(position);
            // The out date is read for every row, header or item; a missing one reads as empty.
            String headDate = StringUtil.toDateOnly(mapText(map, outDateKey));
            // Only the presence of the key matters; its value is never read.
            if (map.containsKey(ResponseHolder.keyShowHead)) {
                // getContext() is the activity given to the constructor, which makes the cast
                // hold; every call inflates a fresh view and convertView is not used.
                view = ((Activity) getContext()).getLayoutInflater().inflate(
                        R.layout.common_header, null);

                ((TextView) view.findViewById(R.id.Head_Name)).setText(headDate);

            } else {
                view = ((Activity) getContext()).getLayoutInflater().inflate(
                        R.layout.bank_account_tran_list_item, null);

                String outName = "";
                String inName = "";

                String outAccountBranchName = CommonUtil2.getMapValueIgnoreCase(map, BankTransferListAdapter.outAccountBranchNameKey);
                String inAccountBranchName = CommonUtil2.getMapValueIgnoreCase(map, BankTransferListAdapter.inAccountBranchNameKey);

                // The branch name and account name are joined by formatWithSeparator; a missing
                // account name enters as "".
                outName = CommonUtil2.formatWithSeparator(outAccountBranchName, mapText(map, BankTransferListAdapter.outAccountNameKey));
                inName = CommonUtil2.formatWithSeparator(inAccountBranchName, mapText(map, BankTransferListAdapter.inAccountNameKey));

                TextView tv = (TextView) view.findViewById(R.id.outAccountName);
                tv.setText(outName);

                tv = (TextView) view.findViewById(R.id.inAccountName);
                tv.setText(inName);

                tv = (TextView) view.findViewById(R.id.tranAmt);
                // The amount stays a string until formatWithGrouping; a missing value passes "".
                tv.setText(StringUtil.formatYuanWithGrouping(mapText(map, BankTransferListAdapter.tranAmtKey)));

                String writeBack = mapText(map, BankTransferListAdapter.writeBackKey);
                // These lookups find the same three TextViews set above, plus the label and the
                // two icons, which are used only for styling.
                TextView tvOutName = (TextView) view.findViewById(R.id.outAccountName);
                TextView tvInName = (TextView) view.findViewById(R.id.inAccountName);
                TextView tvTransAmt = (TextView) view.findViewById(R.id.tranAmt);
                TextView tvPayAmt = (TextView) view.findViewById(R.id.label1);
                ImageView ivListIcon = (ImageView) view.findViewById(R.id.list_icon);
                ImageView ivTransfer = (ImageView) view.findViewById(R.id.transfer_arrow);

                // Only the exact text "0" selects the plain style, with the icon hidden and the
                // transfer arrow shown; any other value, including "" when the key is missing,
                // selects the else branch.
                if ("0".equals(writeBack)) {
                    ivListIcon.setVisibility(View.GONE);
                    tvOutName.setTextColor(activity.getResources()
                            .getColor(R.color.text_color_two));
                    tvInName.setTextColor(activity.getResources()
                            .getColor(R.color.text_color_two));
                    tvTransAmt.setTextColor(activity.getResources()
                            .getColor(R.color.text_color_six));
                    tvPayAmt.setTextColor(activity.getResources().getColor(
                            R.color.text_color_one));
                    ivTransfer.setImageResource(R.drawable.transfer);

                } else {
                    // The disable icon is shown, all four texts turn text_color_eight, and the
                    // write-back arrow replaces the transfer arrow.
                    ivListIcon.setImageResource(R.drawable.disable_icon);
                    ivListIcon.setVisibility(View.VISIBLE);
                    tvOutName.setTextColor(activity.getResources()
                            .getColor(R.color.text_color_eight));
                    tvInName.setTextColor(activity.getResources()
                            .getColor(R.color.text_color_eight));
                    tvTransAmt.setTextColor(activity.getResources()
                            .getColor(R.color.text_color_eight));
                    tvPayAmt.setTextColor(activity.getResources().getColor(
                            R.color.text_color_eight));
                    ivTransfer.setImageResource(R.drawable.transfer_write_back);

                }
            }
        } catch (Exception e) {
        }
        return view;
    }

    /**
     * Turns a missing or null value into "", so a map without "tranamt" yields "" rather than
     * throwing.
     */
    private static String mapText(Map map, String key) {
        Object value = map.get(key);
        return value == null ? "" : value.toString();
    }

}
