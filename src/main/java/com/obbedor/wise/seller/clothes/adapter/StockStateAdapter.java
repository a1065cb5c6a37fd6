/*
 * Builds each row of a stock movement history list from a map. Maps flagged with
 * ResponseHolder.keyShowHead become date headers. For other maps the method picks the outbound or
 * inbound quantity. It chooses the name, number and quantity labels from the bill type and the
 * static BaseActivity.IsOpenIO flag, and sets the partner label and drill-in arrow from the
 * business type. It then decides whether to show the branch and styles the row as active or
 * written back. Texts are applied after the branching, so later assignments win over earlier ones.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

import java.util.List;
import java.util.Map;

public class StockStateAdapter extends ArrayAdapter {
	/**
	 * The lookups use these key spellings exactly as written, so changing a value changes which
	 * map entry is read.
	 */
	public static String writeBack = "writeback";
	public static String stockCount = "stockCount";
	public static String businessCode = "buinesscode";
	public static String businessId = "buinessid";
	public static String businessDate = "buinessdate";
	public static String businessType = "buinesstype";
	public static String crName = "crname";
	public static String businessOutCount = "buinessoutcount";
	public static String businessInCount = "buinessincount";
	public static String unitName = "unitname";
	public static String businessName = "buinessname";
	public static String billType = "billtype";
	public static String ioNo = "iono";
	public static String ioId = "ioid";
	public static String createUserId = "createuserid";
	public static String busiUserId = "busiuserid";
	public static String branchName = "branchname";
	public static String branchId = "branchid";
	Activity activity = null;

	AsyncImageLoader imageLoader = null;

	/**
	 * Set from the constructor; it is one of the conditions for showing the branch row.
	 */
	boolean showBranchName = false;
	public StockStateAdapter(Activity context, List objects, boolean branchNameParam) {
		super(context, 0, objects);
		activity = context;
		imageLoader = new AsyncImageLoader(context);
		this.showBranchName = branchNameParam;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Map item = (Map) getItem(position);
		View view = null;
		try {
			// Read for every map, header or not. A map lacking this entry throws before any view
			// is inflated, and getView then returns null.
			String headName = item.get(businessDate).toString();
			if(item.containsKey(ResponseHolder.keyShowHead)) {
				view = ((Activity) getContext())
						.getLayoutInflater()
						.inflate(R.layout.common_header, null);
				((TextView) view.findViewById(R.id.Head_Name)).setText(headName);
			} else {
				view = ((Activity) getContext())
						.getLayoutInflater()
						.inflate(R.layout.stock_state_detail_list_item, null);

				TextView busiName = (TextView) view.findViewById(R.id.busi_name);
				TextView busiNo = (TextView) view.findViewById(R.id.busi_no);
				TextView vipNameLabel = (TextView) view.findViewById(R.id.vip_name_label);
				TextView vipName = (TextView) view.findViewById(R.id.vip_name);
				TextView countLabel = (TextView) view.findViewById(R.id.count_label);
				TextView count = (TextView) view.findViewById(R.id.count);
				TextView ioState = (TextView) view.findViewById(R.id.io_state);
				LinearLayout arrow = (LinearLayout)view.findViewById(R.id.list_arrow);
				LinearLayout relateBusiLl = (LinearLayout) view.findViewById(R.id.relate_busi_ll);
				TextView relateBusi = (TextView) view.findViewById(R.id.relate_busi);
				TextView relateBusiLabel = (TextView) view.findViewById(R.id.relate_busi_label);
				TextView branchNameTv = (TextView) view.findViewById(R.id.branch_name);
				LinearLayout branchNameLl = (LinearLayout) view.findViewById(R.id.branch_name_ll);
				TextView branchNameLabel = (TextView) view.findViewById(R.id.branch_name_label);
				
				String writeBackParam = CommonUtil2.getMapValueIgnoreCase(item, writeBack);
				String businessCodeParam = CommonUtil2.getMapValueIgnoreCase(item, businessCode);
				String businessTypeParam = CommonUtil2.getMapValueIgnoreCase(item, businessType);
				String customerName = CommonUtil2.getMapValueIgnoreCase(item, crName);
				String count_unitName = CommonUtil2.getMapValueIgnoreCase(item, unitName);
				String businessNameParam = CommonUtil2.getMapValueIgnoreCase(item, businessName);
				String billTypeParam = CommonUtil2.getMapValueIgnoreCase(item, billType);
				String ioNoParam = CommonUtil2.getMapValueIgnoreCase(item, ioNo);
				String branchNameS = CommonUtil2.getMapValueIgnoreCase(item, branchName);
				String countValue = "";
				String countLabelValue = "";
				boolean isIn = true;
				// The outbound count is used whenever its key is present with a non-blank value;
				// otherwise the inbound count is shown and the row counts as inbound. For example,
				// buinessoutcount "" with buinessincount "5" shows the formatted inbound count
				// with isIn true.
				if(item.containsKey(businessOutCount) && StringUtil.isNotBlank(item.get(businessOutCount).toString())) {
					countValue = StringUtil.formatStockQuantity(CommonUtil2.getMapValueIgnoreCase(item,
							businessOutCount));
					isIn = false;
				} else {
					countValue = StringUtil.formatStockQuantity(CommonUtil2.getMapValueIgnoreCase(item,
							businessInCount));
					isIn = true;
				}

				/**
				 * 存在已开启出入库单模块时并且 当前单据为出入库单据时，需要分别对入库单和出库单的业务名称（入库单、出库单）和编号（入库单号、出库单号）同步
				 */
				if ("1".equals(billTypeParam) && BaseActivity.IsOpenIO == 1) {
					// Reached only when IsOpenIO is 1. With it off, a bill type 1 or 2 row falls
					// to the final branch, and its labels follow the quantity direction instead.
					businessNameParam = "入库单：";
					businessCodeParam = ioNoParam;
					countLabelValue = "入库量：";
					// The slip's own number replaces the business code, while the original
					// business name and code stay visible as "name/code" in the related-business
					// row.
					relateBusi.setText(CommonUtil2.getMapValueIgnoreCase(item, businessName)+"/"+CommonUtil2.getMapValueIgnoreCase(item, businessCode));
					relateBusiLl.setVisibility(View.VISIBLE);
					ioState.setVisibility(View.GONE);
				} else if ("2".equals(billTypeParam) && BaseActivity.IsOpenIO == 1) {
					businessNameParam = "出库单：";
					businessCodeParam = ioNoParam;
					countLabelValue = "出库量：";
					relateBusi.setText(CommonUtil2.getMapValueIgnoreCase(item, businessName)+"/"+CommonUtil2.getMapValueIgnoreCase(item, businessCode));
					relateBusiLl.setVisibility(View.VISIBLE);
					ioState.setVisibility(View.GONE);
				} else if("3".equals(billTypeParam)){
					relateBusiLl.setVisibility(View.GONE);
					ioState.setVisibility(View.VISIBLE);
					ioState.setText(ioNoParam);
					ioState.setText("待入库");
					businessNameParam = businessNameParam+"：";
					countLabelValue = "入库量：";
				} else if("4".equals(billTypeParam)){
					relateBusiLl.setVisibility(View.GONE);
					ioState.setVisibility(View.VISIBLE);
					ioState.setText(ioNoParam);
					ioState.setText("待出库");
					businessNameParam = businessNameParam+"：";
					countLabelValue = "出库量：";
				} else {
					// The quantity label follows the direction found above. Business type 0
					// replaces it with the opening-stock label and leaves the name without a
					// trailing colon.
					countLabelValue = isIn ? "入库量：" : "出库量：";
					if(!"0".equals(businessTypeParam)) {
						businessNameParam = businessNameParam+"：";
					}else {
						countLabelValue = "期初库存量：";
					}
					busiName.setText(businessNameParam);
					busiNo.setText(businessCodeParam);
					relateBusiLl.setVisibility(View.GONE);
					ioState.setVisibility(View.GONE);
				}

				// The unit name is appended to the formatted count with no separator.
				count.setText(countValue+count_unitName);
				String vipNameLabelValue = "";
				// Business type 0 hides the number and the partner row. Otherwise the number
				// shows, and the partner label becomes supplier for types 1, 2, 8, 10 and 13 and
				// customer for types 3, 4, 9, 11 and 12. Types 5 to 7 hide the row. Any other type
				// leaves the label empty and the row's visibility as the layout sets it.
				if("0".equals(businessTypeParam)) {
					busiNo.setVisibility(View.GONE);
					view.findViewById(R.id.vip_name_ll).setVisibility(View.GONE);
				} else {
					busiNo.setVisibility(View.VISIBLE);
					if("1".equals(businessTypeParam)) {
						vipNameLabelValue = "供应商：" ;

						view.findViewById(R.id.vip_name_ll).setVisibility(View.VISIBLE);
					}
					else if("3".equals(businessTypeParam)) {
						vipNameLabelValue = "客户：";

						view.findViewById(R.id.vip_name_ll).setVisibility(View.VISIBLE);
					}
					else if("2".equals(businessTypeParam)) {
						vipNameLabelValue = "供应商：";

						view.findViewById(R.id.vip_name_ll).setVisibility(View.VISIBLE);
					}
					else if("4".equals(businessTypeParam)) {
						vipNameLabelValue = "客户：";

						view.findViewById(R.id.vip_name_ll).setVisibility(View.VISIBLE);
					}else if("5".equals(businessTypeParam)) {

						view.findViewById(R.id.vip_name_ll).setVisibility(View.GONE);
					}
					else if("6".equals(businessTypeParam)) {
						view.findViewById(R.id.vip_name_ll).setVisibility(View.GONE);

					}
					else if("7".equals(businessTypeParam)) {
						view.findViewById(R.id.vip_name_ll).setVisibility(View.GONE);
					}
					else if("8".equals(businessTypeParam)) {
						vipNameLabelValue = "供应商：";
						view.findViewById(R.id.vip_name_ll).setVisibility(View.VISIBLE);
					}
					else if("9".equals(businessTypeParam)) {
						vipNameLabelValue = "客户：";
						view.findViewById(R.id.vip_name_ll).setVisibility(View.VISIBLE);
					}
					else if("10".equals(businessTypeParam)) {
						vipNameLabelValue = "供应商：";
						view.findViewById(R.id.vip_name_ll).setVisibility(View.VISIBLE);
					}
					else if("11".equals(businessTypeParam)) {
						vipNameLabelValue = "客户：";
						view.findViewById(R.id.vip_name_ll).setVisibility(View.VISIBLE);
					}
					else if("12".equals(businessTypeParam)) {
						vipNameLabelValue = "客户：";
						view.findViewById(R.id.vip_name_ll).setVisibility(View.VISIBLE);
					}
					else if("13".equals(businessTypeParam)) {
						vipNameLabelValue = "供应商：";
						view.findViewById(R.id.vip_name_ll).setVisibility(View.VISIBLE);
					}
				}

				// The drill-in arrow shows for bill types 1 and 2 whatever IsOpenIO is, and for
				// the listed business types. For example, business type 6 with bill type 3 hides
				// it.
				if("1".equals(billTypeParam) || "2".equals(billTypeParam) || "1".equals(businessTypeParam) || "2".equals(businessTypeParam) || "3".equals(businessTypeParam) || "4".equals(businessTypeParam)
						|| "14".equals(businessTypeParam) || "15".equals(businessTypeParam) || "16".equals(businessTypeParam)|| "17".equals(businessTypeParam)|| "20".equals(businessTypeParam) || "5".equals(businessTypeParam)
						|| "7".equals(businessTypeParam) || "12".equals(businessTypeParam) || "13".equals(businessTypeParam) )
					arrow.setVisibility(View.VISIBLE);
				else
					arrow.setVisibility(View.GONE);

				// These setters run after all branches, so the values computed above are what the
				// row finally shows, not the earlier setText calls in the final branch.
				busiName.setText(businessNameParam);
				busiNo.setText(businessCodeParam);
				vipNameLabel.setText(vipNameLabelValue);
				vipName.setText(customerName);
				countLabel.setText(countLabelValue);

				// The branch row needs product type 42, showBranchName, and either a system-branch
				// user or a user holding the typeSeparator7 permission.
				if(CommonUtil2.getProductType() == 42
						&&(UserSession.getInstance().isSysBranch() ||
						(!UserSession.getInstance().isSysBranch()
								&& CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator7))) && showBranchName) {
					branchNameLl.setVisibility(View.VISIBLE);
					branchNameTv.setText(branchNameS);
				} else
					branchNameLl.setVisibility(View.GONE);

				// A writeBack of "0" or blank styles the row as active. Any other value shows the
				// disabled icon, greys every text and hides the state badge.
				ImageView disableImg = (ImageView)view.findViewById(R.id.disable_img);
				if("0".equals(writeBackParam) || StringUtil.isBlank(writeBackParam)){
					// Active rows of business type 2 or 4 get the return icon, except when
					// IsOpenIO is 1 and the row is a bill type 1 or 2 slip.
					if(("2".equals(businessTypeParam) || "4".equals(businessTypeParam)) && (BaseActivity.IsOpenIO == 0 || (BaseActivity.IsOpenIO == 1 && !"1".equals(billTypeParam) && !"2".equals(billTypeParam))) ){
						disableImg.setImageResource(R.drawable.return_icon);
						disableImg.setVisibility(View.VISIBLE);
					}else{
						disableImg.setVisibility(View.GONE);
					}
					busiName.setTextColor(activity.getResources().getColor(R.color.form_label));
					busiNo.setTextColor(activity.getResources().getColor(R.color.form_label));
					vipNameLabel.setTextColor(activity.getResources().getColor(R.color.text_color_three));
					vipName.setTextColor(activity.getResources().getColor(R.color.form_label));
					countLabel.setTextColor(activity.getResources().getColor(R.color.text_color_three));
					count.setTextColor(activity.getResources().getColor(R.color.form_label));
					ioState.setTextColor(activity.getResources().getColor(R.color.white));
					relateBusi.setTextColor(activity.getResources().getColor(R.color.form_label));
					relateBusiLabel.setTextColor(activity.getResources().getColor(R.color.text_color_three));
					branchNameTv.setTextColor(activity.getResources().getColor(R.color.form_label));
					branchNameLabel.setTextColor(activity.getResources().getColor(R.color.text_color_three));
				}else {
					disableImg.setImageResource(R.drawable.disable_icon);
					disableImg.setVisibility(View.VISIBLE);
					busiName.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					busiNo.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					vipNameLabel.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					vipName.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					countLabel.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					count.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					ioState.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					// Hiding the badge here overrides the visibility set for bill types 3 and 4,
					// so written-back pending rows show no state.
					ioState.setVisibility(View.GONE);
					relateBusi.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					relateBusiLabel.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					branchNameTv.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					branchNameLabel.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
				}

			}
		} catch (Exception e) {
			// A failure while filling the row is printed, and the inflated view is returned partly
			// filled.
			e.printStackTrace();
		}

		return view;
	}
}
