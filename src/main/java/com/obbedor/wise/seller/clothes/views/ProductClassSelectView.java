/*
 * Inflates a category row with a name, a check icon, and an icon that marks an entry with
 * children. The check icon gets its own click listener and its image from setIconSelect.
 * setOnClickListener is redirected to the name label and the llRoot container, so clicks on the
 * row and on the icon can be handled separately.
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
 * 商品分类 商品选择组件
 */
public class ProductClassSelectView extends LinearLayout {

    private TextView nameView;
    private ImageView selectIcon;
    private ImageView hasChildIcon;

    Context context;

    public ProductClassSelectView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.product_class_select_view, this, true);

        nameView = (TextView) findViewById(R.id.txtName);
        selectIcon = (ImageView) findViewById(R.id.select_icon);

        hasChildIcon = (ImageView) findViewById(R.id.has_child_icon);
    }

    public void setHasChildIconVis(boolean show){
        hasChildIcon.setVisibility(show ? VISIBLE : GONE);
    }

    public void setIconOnClickListener(OnClickListener clickListener){
        selectIcon.setOnClickListener(clickListener);
    }

    /**
     * class_check is shown when selected and class_uncheck otherwise.
     */
    public void setIconSelect(boolean select){
        if(select){
            selectIcon.setImageResource(R.drawable.class_check);
        }else{
            selectIcon.setImageResource(R.drawable.class_uncheck);
        }
    }

    /**
     * The listener goes to the name label and the inflated root container rather than to this view
     * itself.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        nameView.setOnClickListener(l);
        findViewById(R.id.llRoot).setOnClickListener(l);
    }
}
