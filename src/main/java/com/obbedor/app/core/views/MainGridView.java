/*
 * A GridView that measures its height from its rows instead of the height offered by its parent.
 * All items are therefore laid out at full height, which suits a grid placed inside a scrolling
 * container.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MainGridView extends GridView {

	 public MainGridView(Context context, AttributeSet attrs) {
         super(context, attrs);
     }
	 
	 public MainGridView(Context context) {
         super(context);
     } 

     public MainGridView(Context context, AttributeSet attrs, int defStyle) {
         super(context, attrs, defStyle);
     }

     @Override
     public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

           // 高度不受限制，以展开显示全部条目
           int expandSpec = View.MeasureSpec.makeMeasureSpec(
                     536870911,
                     View.MeasureSpec.AT_MOST);
           super.onMeasure(widthMeasureSpec, expandSpec);

     }

}
