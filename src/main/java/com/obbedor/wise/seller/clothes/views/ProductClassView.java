/*
 * Inflates a category row with a name, a selection icon, an arrow area, and top and bottom divider
 * lines, and lets callers toggle each part. Click and long-click listeners are forwarded to the
 * name label and the llRoot container rather than set on this view. getSelectImage and getSelectLL
 * expose the icon and its container, so a caller can attach its own handlers. bind only sets the
 * visible name; subtitle is stored but not shown.
 */
package com.obbedor.wise.seller.clothes.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.wise.seller.clothes.R;

/**
 * 商品分类 商品分类组件
 */
public class ProductClassView extends LinearLayout {

    private TextView nameView;
    private String title;
    private String subtitle;
    private ImageView selectIcon = null;

    private LinearLayout arrowLayout = null;
    private LinearLayout lineLayout = null;
    private LinearLayout topLineLayout = null;
    private LinearLayout selectIconLayout = null;
    Context context;

    public ProductClassView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.product_class_view, this, true);

        nameView = (TextView) findViewById(R.id.txtName);
        selectIcon = (ImageView) findViewById(R.id.select_icon);

        arrowLayout = (LinearLayout)findViewById(R.id.arrow_ll);
        lineLayout = (LinearLayout)findViewById(R.id.line);
        topLineLayout = (LinearLayout)findViewById(R.id.top_line);
        selectIconLayout = (LinearLayout)findViewById(R.id.select_icon_ll);
    }

    public void bind(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;

        nameView.setText(title);

    }

    public ImageView getSelectImage(){
        return this.selectIcon;
    }

    public LinearLayout getSelectLL(){
        return selectIconLayout;
    }

    /**
     * Hidden parts here and in the other visibility setters use GONE, so they give up their space
     * in the row.
     */
    public void setArrowVisible(boolean visible){
        if(visible){
            arrowLayout.setVisibility(VISIBLE);
        }else{
            arrowLayout.setVisibility(GONE);
        }
    }

    /**
     * checked_s is shown when selected and checked_n otherwise.
     */
    public void setIsSelected(boolean isSelected){
        if(isSelected){
            selectIcon.setImageResource(R.drawable.checked_s);
        }else{
            selectIcon.setImageResource(R.drawable.checked_n);
        }
    }

    public void setLineVisible(boolean visible){
        if(visible){
            lineLayout.setVisibility(VISIBLE);
        }else{
            lineLayout.setVisibility(GONE);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        nameView.setOnClickListener(l);
        findViewById(R.id.llRoot).setOnClickListener(l);
    }

    /**
     * Forwarded like the click listener, so a long press on the name or the root container reaches
     * the same handler.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        nameView.setOnLongClickListener(l);
        findViewById(R.id.llRoot).setOnLongClickListener(l);
    }

    public void setTopLineVisible(boolean visible){
        if(visible){
            topLineLayout.setVisibility(VISIBLE);
        }else{
            topLineLayout.setVisibility(GONE);
        }
    }
}
