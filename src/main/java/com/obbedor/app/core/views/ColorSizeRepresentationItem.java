/*
 * Shows one colour group as a card: the colour name, a total line and a vertical list of size rows
 * with their counts. The constructor inflates the layout into this view and looks up its three
 * children. setData then stores the group's size items, fills the name and total, and builds one
 * row per size inside sizeList. setData must therefore be called after construction, and each call
 * adds rows to sizeList.
 */
package com.obbedor.app.core.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbedor.app.core.model.ColorGroup;
import com.obbedor.app.core.model.SizeItem;
import com.obbedor.wise.seller.clothes.R;

import java.util.Iterator;
import java.util.List;

public class ColorSizeRepresentationItem extends LinearLayout{

    private LinearLayout sizeList;
    private TextView colorName;
    private TextView totalCount;
    private Context context;
    private List sizeItems;
    private boolean closed = false;
    public ColorSizeRepresentationItem(Context context) {
        // Delegates with null attributes, so both constructors inflate the same layout and find
        // the same children.
        this(context, null);
    }

    public ColorSizeRepresentationItem(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        // Inflating with this view as root attaches the layout's children here, and initViews must
        // run afterwards or findViewById would find nothing.
        LayoutInflater.from(context).inflate(R.layout.color_size_representation_item, this);
        initViews();
    }

    private void initViews(){
        sizeList = (LinearLayout)findViewById(R.id.ll_size_list);
        colorName = (TextView)findViewById(R.id.tv_color_name);
        totalCount = (TextView)findViewById(R.id.tv_total_count);
        if(!closed){
        }else{
        }
    }

    /**
     * View.setBackground, which draws the divider, exists only from API 16, and this annotation
     * declares that level.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void renderSizes(){
        if(null != sizeItems){
            int index = 0;
            Iterator iterator = sizeItems.iterator();
            while(iterator.hasNext()){
                SizeItem item = (SizeItem)iterator.next();
                String size = item.getSizeName();
                int count = item.getCount();
                TextView txtSizeValue = new TextView(context);
                // Margins are in pixels, so both labels get 20 on all four sides. The size name is
                // pinned left and the count right, both centred vertically in the row.
                RelativeLayout.LayoutParams paramsSizeValue = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
                paramsSizeValue.setMargins(20, 20, 20, 20);//四个参数按顺序分别是左上右下
                paramsSizeValue.addRule(RelativeLayout.CENTER_VERTICAL);
                paramsSizeValue.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                txtSizeValue.setText(size);
                txtSizeValue.setLayoutParams(paramsSizeValue);

                TextView txtSizeCount = new TextView(context);
                RelativeLayout.LayoutParams paramsSizeCount = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
                paramsSizeCount.setMargins(20, 20, 20, 20);//四个参数按顺序分别是左上右下
                paramsSizeCount.addRule(RelativeLayout.CENTER_VERTICAL);
                paramsSizeCount.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                txtSizeCount.setText(Integer.toString(count));

                // A zero count is drawn in the list_item_bottom colour, while other counts keep
                // the default text colour.
                if(0 == count){
                    txtSizeCount.setTextColor(context.getResources().getColor(R.color.list_item_bottom));
                }
                txtSizeCount.setLayoutParams(paramsSizeCount);

                RelativeLayout relativeLayout = new RelativeLayout(context);
                relativeLayout.addView(txtSizeValue);
                relativeLayout.addView(txtSizeCount);
                LayoutParams lineLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
                relativeLayout.setLayoutParams(lineLayoutParams);

                // A 1-pixel-high divider goes before every row except the first, so three sizes
                // give five children: row, line, row, line, row.
                if(0 != index){
                    LinearLayout line = new LinearLayout(context);
                    LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,1);
                    line.setBackground(context.getResources().getDrawable(R.color.form_top_line));
                    line.setLayoutParams(lineParams);
                    sizeList.addView(line);
                }
                sizeList.addView(relativeLayout);
                index++;
            }
        }
    }

    public void setClose(boolean closed){
        this.closed = closed;
    }

    public void setData(ColorGroup colorGroup){
        sizeItems = colorGroup.getSizeItems();
        colorName.setText(colorGroup.getColorName());
        // A total of 12 with the unit "件" gives the text "共12件".
        totalCount.setText("共"+colorGroup.getTotalCount()+colorGroup.getUnit());
        renderSizes();
    }
}
