/*
 * Renders a ranked list of employee sales, one Map per row, whose values are read with
 * case-insensitive keys. Each row shows the name with a role suffix, the sales count and amount, a
 * rank badge for the first twenty positions and, when enabled, a percentage text with a bar sized
 * to that share. Rows whose userstate is "1" use gray colors and drawables. The branch name is
 * shown only when the product type is 42, the session user is a system branch and the caller
 * passed showBranch.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.wise.seller.clothes.R;

import java.util.List;
import java.util.Map;

public class EmployeeSaleOrderAdapter extends ArrayAdapter {

	Activity activity= null;
	boolean showPercent = true;
	boolean showBranch = false;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public EmployeeSaleOrderAdapter(Activity ac, List items,boolean showPercent,boolean showBranch) {
		super(ac, 0, items);
		this.activity = ac;
		this.showPercent = showPercent;
		this.showBranch = showBranch;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// Each call inflates a new row and ignores convertView, so every row starts from the
		// layout defaults, including the colors that userstate "1" changes.
		final View itemlayout = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.employee_sale_order_list_item, null);
		final Map item = (Map) this.getItem(position);
		LinearLayout order_numb_ll = (LinearLayout) itemlayout.findViewById(R.id.order_numb_ll);
		TextView order_numb = (TextView) itemlayout.findViewById(R.id.order_numb);
		TextView employee_name= (TextView) itemlayout.findViewById(R.id.employee_name);
		TextView percent= (TextView) itemlayout.findViewById(R.id.percent);
		ImageView percent_img= (ImageView) itemlayout.findViewById(R.id.percent_img);
		TextView sale_count= (TextView) itemlayout.findViewById(R.id.sale_count);
		TextView sale_amt= (TextView) itemlayout.findViewById(R.id.sale_amt);
		LinearLayout contact_name_ll= (LinearLayout) itemlayout.findViewById(R.id.contact_name_ll);
		TextView contact_name= (TextView) itemlayout.findViewById(R.id.contact_name);
		ImageView grag_bg= (ImageView) itemlayout.findViewById(R.id.grag_bg);
		RelativeLayout percent_img_ll = (RelativeLayout) itemlayout.findViewById(R.id.percent_img_ll);
		String employName = CommonUtil2.getMapValueIgnoreCase(item,"employename");
		String salseamtproportion = CommonUtil2.getMapValueIgnoreCase(item,"salseamtproportion");
		String saletotal = StringUtil.formatStockQuantity(CommonUtil2.getMapValueIgnoreCase(item,"saletotal"));
		String saleamt = CommonUtil2.getMapValueIgnoreCase(item,"saleamt");
		String branchname=CommonUtil2.getMapValueIgnoreCase(item,"branchname");
		String usertype=CommonUtil2.getMapValueIgnoreCase(item,"usertype");

		String userstate = CommonUtil2.getMapValueIgnoreCase(item,"userstate");

		// userstate "1" grays the texts and background here and picks the gray bar drawables
		// further down.
		if (userstate.equals("1")){
			percent.setTextColor(getContext().getResources().getColor(R.color.form_hint_value));
			grag_bg.setBackground(activity.getResources().getDrawable(R.drawable.gray_bar2));
			employee_name.setTextColor(getContext().getResources().getColor(R.color.form_hint_value));
		}

		// Positions 0 to 2 get their own badge drawables; positions 3 to 19 share numb4 and show
		// position+1 (position 7 shows "8"); from position 20 on, the badge is hidden.
		if(position == 0){
			order_numb_ll.setVisibility(View.VISIBLE);
			order_numb.setText("1");
			order_numb_ll.setBackgroundResource(R.drawable.numb1);
		}else if(position == 1){
			order_numb_ll.setVisibility(View.VISIBLE);
			order_numb.setText("2");
			order_numb_ll.setBackgroundResource(R.drawable.numb2);
		}else if(position == 2){
			order_numb_ll.setVisibility(View.VISIBLE);
			order_numb.setText("3");
			order_numb_ll.setBackgroundResource(R.drawable.numb3);
		}else if(position >= 3&&position<=19){
			order_numb_ll.setVisibility(View.VISIBLE);
			order_numb.setText((position+1)+"");
			order_numb_ll.setBackgroundResource(R.drawable.numb4);
		}else
		{
			order_numb_ll.setVisibility(View.GONE);
		}

		// usertype "1" adds the 导购员 suffix; otherwise product type 43 shows the bare name and any
		// other type adds 员工.
		employee_name.setText("1".equals(usertype) ? employName + "(导购员)":(43 == CommonUtil2.getProductType() ? employName : employName + "(员工)"));
		// A blank proportion stays 0, which gives "0.00%" and a zero-width bar.
		double percent_d = 0.00;
		if(StringUtil.isNotBlank(salseamtproportion))
		{
			 percent_d = StringUtil.parseRoundedDouble(salseamtproportion);
		}

		sale_amt.setText(StringUtil.formatYuan(saleamt));
		sale_count.setText(saletotal);
		if(showPercent)
		{
			percent.setVisibility(View.VISIBLE);
			percent_img_ll.setVisibility(View.VISIBLE);
			percent.setText(StringUtil.formatTwoDecimals(percent_d) + "%");

			// The screen width is taken from BaseActivity.baseAct, not from the adapter's
			// activity.
			int screenWidth = CommonUtil.getScreenWidth(BaseActivity.baseAct);
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) percent_img.getLayoutParams();
			double percenttwo = (percent_d *0.01) ;
			// The bar width is the screen width minus 50, scaled by the share: a 1080-pixel screen
			// at 25.5% gives 1030 × 0.255 = 262.65, cut to 262 px.
			param.width = (int)((screenWidth - 50) * percenttwo);
			percent_img.setLayoutParams(param);
			// Only an exact 100 gets the fully rounded bar; any smaller share gets the
			// left-rounded one, and each has a gray variant for userstate "1".
			if(percent_d == 100){
				if (CommonUtil2.getMapValueIgnoreCase(item,"userstate").equals("1")){
					percent_img.setBackgroundResource(R.drawable.blue_bar1);

				}else {
					percent_img.setBackgroundResource(R.drawable.blue_bar);
				}
			}
			else
			{
				if (CommonUtil2.getMapValueIgnoreCase(item,"userstate").equals("1")){
					percent_img.setBackgroundResource(R.drawable.blue_bar_left_round1);

				}else {
					percent_img.setBackgroundResource(R.drawable.blue_bar_left_round);

				}

			}
		}else
		{
			percent.setVisibility(View.GONE);
			percent_img_ll.setVisibility(View.GONE);
		}

		// The branch line needs all three conditions; otherwise it is hidden.
		if(CommonUtil2.getProductType()==42&&UserSession.getInstance().isSysBranch()&&showBranch)
		{
			contact_name_ll.setVisibility(View.VISIBLE);
			contact_name.setText(branchname);
		}else
		{
			contact_name_ll.setVisibility(View.GONE);
		}


		return itemlayout;
	}
}
