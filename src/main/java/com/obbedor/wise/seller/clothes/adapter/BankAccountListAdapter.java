/*
 * Builds the rows of a bank-account list from a list of Maps keyed by the static strings below. A
 * Map that contains ResponseHolder.keyShowHead becomes a header showing its branch name. Any other
 * Map becomes an account row with name, short name, grouped balance and number. Stopped accounts
 * are greyed, and a default account shows a badge.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

import java.util.List;
import java.util.Map;

public class BankAccountListAdapter extends
		ArrayAdapter {
	/**
	 * These keys must match the map keys exactly, including case. totalAmt and BranchName are
	 * mixed-case, and initAmt and initAmtKey share one value.
	 */
	public static String accountId = "accountid";
	public static String accountName = "accountname";
	public static String accountSimpleName = "accountsimplename";
	public static String accountRemark = "accountremark";
	public static String initAmt = "initamt";
	public static String accountNumber = "accountnumber";
	public static String initAmtKey = "initamt";
	public static String isStop = "isstop";
	public static String isStopInt = "isstopint";
	public static String defaultOption = "defaultoption";
	public static String totalAmt = "totalAmt";
	public static String accountSort = "accountsort";
	public static String branchId = "branchid";
	public static String branchName = "BranchName";
	public static String accountType = "accounttype";
	Activity activity = null;
	List accountList = null;

	public BankAccountListAdapter(Activity activity, List objects) {
		super(activity, 0, objects);
		this.activity = activity;
		this.accountList = objects;
	}

	/**
	 * A new view is inflated on every call and convertView is never reused. Any exception is
	 * caught, so the method returns a partly filled row, or null if it failed before inflation.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = null;
		try {
			Map map = (Map) this.getItem(position);

			String brName = "";
			// A header with no branch name shows empty text.
			if (map.containsKey(branchName)) brName = map.get(branchName).toString();

			if (map.containsKey(ResponseHolder.keyShowHead)){
				vi = ((Activity)this.getContext()).getLayoutInflater().inflate(R.layout.common_has_default_header, null);
				TextView headName = (TextView)vi.findViewById(R.id.Head_Name);
				headName.setText(brName);
			}
			else{
				vi = ((Activity)this.getContext()).getLayoutInflater().inflate(R.layout.bank_account_list_item, null);

				// A missing defaultoption counts as "0", so no default badge is shown.
				String defaultOp = "0";
				if (map.containsKey(defaultOption)) defaultOp = map.get(defaultOption).toString().trim();

				TextView label1 = (TextView) vi.findViewById(R.id.label1);
				TextView label2 = (TextView) vi.findViewById(R.id.label2);
				TextView label3 = (TextView) vi.findViewById(R.id.label3);

				TextView accountTitle = (TextView) vi.findViewById(R.id.accountName);
				// A missing account name throws NullPointerException before emptyIfNull runs. The
				// exception is caught and the rest of the row keeps its layout defaults.
				accountTitle.setText(StringUtil.emptyIfNull(map.get(accountName).toString()));

				TextView accountShortName = (TextView) vi.findViewById(R.id.accountShortName);
				// Concatenating with "" turns a missing value into the text "null" instead of
				// throwing.
				accountShortName.setText(map.get(accountSimpleName)+"");

				TextView initTotalAmt = (TextView) vi.findViewById(R.id.initAmtStr);
				initTotalAmt.setText(StringUtil.formatYuanWithGrouping(map.get(totalAmt) + ""));

				TextView account = (TextView) vi.findViewById(R.id.accountNumber);
				account.setText(StringUtil.emptyIfNull(map.get(accountNumber)+""));

				// A missing or non-numeric isstopint throws NumberFormatException, which skips the
				// colouring and the badge. Any non-zero value, such as 2, marks the account as
				// stopped.
				if(Integer.parseInt(map.get(isStopInt)+"") != 0){
					ImageView disableImg = (ImageView)vi.findViewById(R.id.disable_img);
					disableImg.setVisibility(View.VISIBLE);

					accountTitle.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					accountShortName.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					initTotalAmt.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					account.setTextColor(activity.getResources().getColor(R.color.text_color_eight));

					label1.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					label2.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					label3.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
				}
				else{
					ImageView disableImg = (ImageView)vi.findViewById(R.id.disable_img);
					disableImg.setVisibility(View.GONE);

					accountTitle.setTextColor(activity.getResources().getColor(R.color.text_color_two));
					accountShortName.setTextColor(activity.getResources().getColor(R.color.text_color_two));
					initTotalAmt.setTextColor(activity.getResources().getColor(R.color.text_color_two));
					account.setTextColor(activity.getResources().getColor(R.color.text_color_two));

					label1.setTextColor(activity.getResources().getColor(R.color.text_color_one));
					label2.setTextColor(activity.getResources().getColor(R.color.text_color_one));
					label3.setTextColor(activity.getResources().getColor(R.color.text_color_one));
				}

				// Only the exact text "1", after trimming, shows the badge. INVISIBLE keeps the
				// badge's space, so row layouts stay aligned.
				if("1".equals(defaultOp)){
					ImageView defaultImg = (ImageView)vi.findViewById(R.id.default_img);
					defaultImg.setVisibility(View.VISIBLE);
				}else{
					ImageView defaultImg = (ImageView)vi.findViewById(R.id.default_img);
					defaultImg.setVisibility(View.INVISIBLE);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return vi;
	}

}
