/*
 * A list row that inflates the VIP info layout; setVipInfo fills it with an icon, a name and a
 * sales total.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

public class VipInfoItem extends RelativeLayout {
	private Context context = null;

	public VipInfoItem(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.vip_info_item, this,
				true);
	}

	public VipInfoItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.vip_info_item, this,
				true);
	}

	/**
	 * Looks the child views up again on each call. The amount string goes through
	 * StringUtil.formatYuan before display.
	 */
	public void setVipInfo(int logoImgResource,String vipName, String saleTotalAmt) {
		ImageView iv = (ImageView) findViewById(R.id.dot);
		iv.setImageResource(logoImgResource);
		TextView tvName = (TextView) findViewById(R.id.vip_name);
		tvName.setText(vipName);
		TextView tvSaleTotalAmt = (TextView) findViewById(R.id.vip_sale_amt);
		tvSaleTotalAmt.setText(StringUtil.formatYuan(saleTotalAmt));
	}
}
