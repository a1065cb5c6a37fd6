/*
 * A row showing one item from a JSON object. setData keeps the object in the public data field and
 * shows its YSName and CMName joined by a space. The other setters attach a click listener to the
 * relate button and show or hide the top line.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.wise.seller.clothes.R;

import org.json.JSONObject;

public class YcSelectItemView extends RelativeLayout
{
	private Context context = null;
	public JSONObject data = null;

	public YcSelectItemView(Context context)
	{
		super(context);
		this.context = context;
		// The layout is inflated into this view in the constructor, so the setters can find child
		// views by id any time after construction.
		LayoutInflater.from(context).inflate(R.layout.yc_select_item, this,
				true);
	}

	public void setData(JSONObject paramJSONObject)
	{
		this.data = paramJSONObject;
		String str1 = CommonUtil2.getJsonStringIgnoreCase(paramJSONObject,
				"YSName");
		String str2 = CommonUtil2.getJsonStringIgnoreCase(paramJSONObject,
		"CMName");
		((TextView) findViewById(R.id.yc_name)).setText(str1 + " " + str2);
	}

	public void setRelateBtnClickListener(
			View.OnClickListener paramOnClickListener)
	{
		((TextView) findViewById(R.id.relate_btn))
				.setOnClickListener(paramOnClickListener);
	}

	public void setTopLineVisiable(boolean paramBoolean)
	{
		LinearLayout localLinearLayout = (LinearLayout) findViewById(R.id.top_line);
		// GONE also removes the line's space from the layout, unlike INVISIBLE.
		if (paramBoolean)
			localLinearLayout.setVisibility(View.VISIBLE);
		else
			localLinearLayout.setVisibility(View.GONE);
	}
}
