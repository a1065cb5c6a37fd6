/*
 * Shows one row of a notice list: a title, a date, a "new" badge and, when an id is given, a click
 * handler. Both constructors inflate the same layout, and setNotice then fills those children.
 */
package com.obbedor.wise.seller.clothes.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

/**
 * @ClassName: FirstNoticeRowView
 * @Description: 通知列表的行
 */
public class FirstNoticeRowView extends LinearLayout
{
	Context context = null;
	
	/**
	 * This constructor inflates first_notice_row_view, so setNotice finds the same children
	 * that the two-argument constructor creates.
	 */
	public FirstNoticeRowView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.first_notice_row_view, this, true);
	}

	public FirstNoticeRowView(Context context,AttributeSet attrs)
	{
		super(context,attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.first_notice_row_view, this, true);
	}
	
	public void setNotice(String title, String date, boolean isNew, String newsId){
		((TextView)findViewById(R.id.txtTitle)).setText(title);
		((TextView)findViewById(R.id.txtDate)).setText(date);
		// INVISIBLE rather than GONE keeps the badge's space, so the title and date do not shift
		// between new and old rows.
		if(isNew)
			findViewById(R.id.btnIsNew).setVisibility(View.VISIBLE);
		else
			findViewById(R.id.btnIsNew).setVisibility(View.INVISIBLE);
		// With a blank id no listener is set, and any listener attached by an earlier call stays
		// in place.
		if(StringUtil.isNotBlank(newsId))
			this.setOnClickListener(new NoticeRowClickListener(this,newsId));
	}
}
