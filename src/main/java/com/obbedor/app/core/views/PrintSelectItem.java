/*
 * Row for choosing a print template: a name label and a check image. The selected flag is kept in
 * a field beside the image, so callers can read the choice back through getIsSelected.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbedor.wise.seller.clothes.R;

/**
 * 打印模板条目
 *
 */
public class PrintSelectItem extends RelativeLayout{

	private Context context = null;
	private TextView nameText = null;
	private ImageView selectImage = null;
	/**
	 * Stays false until setNameSelected is called, whatever the inflated image shows.
	 */
	private boolean selected = false;
	
	public PrintSelectItem(Context context)
	{
		super(context);
		this.context = context;
		LayoutInflater li = LayoutInflater.from(context); 
		li.inflate(R.layout.print_select_item, this, true);

		nameText = (TextView)findViewById(R.id.name);
		selectImage = (ImageView)findViewById(R.id.select_img);
	}

	/**
	 * 设置模板名称
	 *
	 * @param param
	 */
	public void setLabel(String param)
	{
		nameText.setText(param);
	}
	
	/**
	 * Updates the image and the flag together, so getIsSelected matches the screen as long as
	 * selection only changes through this method. INVISIBLE keeps the row width stable.
	 */
	public void setNameSelected(boolean param)
	{
		if(param)
		{
			selectImage.setVisibility(View.VISIBLE);
		}
		else
		{
			selectImage.setVisibility(View.INVISIBLE);
		}
		selected = param;
	}
	
	public boolean getIsSelected()
	{
		return selected;
	}
	

	
}
