/*
 * Inflates a row with a name label and an arrow icon; create builds one in code and bind fills it.
 * bind sets the title and adjusts the arrow by grade: 0 hides it, 2 swaps in the end arrow and
 * recolours the name, and other grades keep the layout's defaults. bind never restores a hidden
 * arrow or the default colour, so rebinding the same instance with another grade keeps earlier
 * changes.
 */
package com.obbedor.wise.seller.clothes.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.wise.seller.clothes.R;

/**
 * 商品分类 引导组件
 */
public class ProductClassListGuideView extends LinearLayout {

    private TextView nameView;
    private ImageView arrowView;
    Context context;
    private String titleText;
    private String subtitleText;

    public ProductClassListGuideView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;

        // Attached with this view as root, so the ids below are found among its own children.
        LayoutInflater.from(context).inflate(R.layout.product_class_list_guide_view, this, true);

        nameView = (TextView) findViewById(R.id.txtName);
        arrowView = (ImageView) findViewById(R.id.imgArrow);
    }

    /**
     * Passes null attributes, so only the layout file's settings apply.
     */
    public static ProductClassListGuideView create(Context context,String title,String subtitle,int grade){
        ProductClassListGuideView view = new ProductClassListGuideView(context,null);
        view.bind(title,subtitle,grade);
        return view;
    }

    public void bind(String title,String subtitle,int grade) {
        this.titleText = title;
        this.subtitleText = subtitle;

        nameView.setText(title);

        if (grade == 0) {
            arrowView.setVisibility(GONE);
        }else if(grade == 2){
            arrowView.setImageResource(R.drawable.product_class_guide_arrow_end);
            nameView.setTextColor(context.getResources().getColor(R.color.text_color_six));
        }

    }
}
