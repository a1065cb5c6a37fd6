/*
 * Renders the product lines of one stock-taking bill, each line a Map, in one of three count modes
 * fixed at construction. Every getView call inflates a new row, fills in the name, spec and
 * property text, and starts an image load through AsyncImageLoader. It then derives a status label
 * from the Overage and Shortage values. The adapter passes itself to the loader as listener, and
 * imageLoaded puts the delivered drawable on the given view, or no_photo when it is null.
 * Exceptions during binding are swallowed, and the partly filled row, or null, is returned.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.AsyncImageLoader.ImageLoadListener;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

import java.util.List;
import java.util.Map;

public class InventoryCountDetailAdapter  extends ArrayAdapter implements ImageLoadListener{
	
	Activity activity = null;
	AsyncImageLoader imageLoader = null;
	public static String TakIdKey = "TakId";
	public static String ProductIdKey = "ProductId";
	public static String ProductCodeKey = "ProductCode";
	public static String ProductNameKey = "ProductName";
	public static String ProductFormKey = "ProductForm";
	public static String TakSaveCountKey = "TakSaveCount";
    public static String TakCountKey = "TakCount";
	public static String UnitNameKey = "UnitName";
    public static String TakRealCountKey = "TakRealCount";
    public static String ProductImgKey = "ProductImg";
    public static String LocalImgKey = "LocalImg";
    public static String OverageKey = "Overage";
    public static String ShortageKey = "Shortage";
    public static String PropertyListKey = "PropertyList";
    public static String SNCountKey = "SNCount";
    public static String FitCountKey = "FitCount";

    /**
     * Any value other than 1 or 2, including 0, falls into the shortage-only display.
     */
    private int displayMode;//1显示账面、实际数量，2显示盘盈，其他显示盘亏
	
	public InventoryCountDetailAdapter(Activity context, List products,int displayMode){
		super(context,0,products);
		this.activity = context;
		this.displayMode = displayMode;
		imageLoader = new AsyncImageLoader(context);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = null;
		try {
			
			v = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.inventory_count_detail_list_item  , null);
			Map pMap = (Map)getItem(position);
			//隐藏属性行
			if(43 == CommonUtil2.getProductType()){
				// When the product type is 43, the property line is hidden for every row.
				v.findViewById(R.id.property_line).setVisibility(View.GONE);
			}
			((TextView)v.findViewById(R.id.product_name)).setText(StringUtil.emptyIfNull(pMap.get(ProductNameKey).toString()));
			((TextView)v.findViewById(R.id.product_form)).setText(StringUtil.emptyIfNull(""+pMap.get(ProductFormKey)));
			((TextView)v.findViewById(R.id.attribute)).setText(StringUtil.emptyIfNull(CommonUtil2.filterNonEmpty(""+pMap.get(PropertyListKey))));

			TextView statusTextView = (TextView) v.findViewById(R.id.status);
            TextView statusLabel = (TextView) v.findViewById(R.id.status_label);
			
			ImageView imageV = (ImageView)v.findViewById(R.id.product_image);
			// Both image keys must be present, even as empty strings, because toString is called
			// on each.
			String img = pMap.get(ProductImgKey).toString();
			String localImg = pMap.get(LocalImgKey).toString();
			Drawable cachedImage = null;
            // The load is skipped when both values are blank, so such rows keep the layout's
            // default image.
            if(StringUtil.isNotBlank(img) || StringUtil.isNotBlank(localImg)){
                cachedImage = imageLoader.loadDrawable(imageV,img,localImg,this,false);
            }
			// A null result leaves the image view unchanged here.
			if(cachedImage != null)
				imageV.setImageDrawable(cachedImage);

			String overage = pMap.get(OverageKey).toString();
			String shortage = pMap.get(ShortageKey).toString();
			// The status follows the parsed values. Overage 0 with shortage 0 gives "无盈亏". Overage
			// 2 with shortage 1 gives "有盈亏". Overage 2 with shortage 0 gives "盘盈". Every remaining
			// case, such as overage 0 with shortage 1, falls through to "盘亏".
			if(StringUtil.parseDoubleSafe(overage) == 0  && StringUtil.parseDoubleSafe(shortage) == 0){
                statusTextView.setText("无盈亏");
                // Colours are resolved through BaseActivity.baseAct, not through this adapter's
                // activity.
                statusTextView.setTextColor(BaseActivity.baseAct.getResources().getColor(R.color.text_color_eight));
            }else if(StringUtil.parseDoubleSafe(overage) > 0 && StringUtil.parseDoubleSafe(shortage) > 0){
			    statusTextView.setText("有盈亏");
                statusTextView.setTextColor(BaseActivity.baseAct.getResources().getColor(R.color.text_color_six));
            }else if(StringUtil.parseDoubleSafe(overage) > 0){
				statusTextView.setText("盘盈");
				statusTextView.setTextColor(BaseActivity.baseAct.getResources().getColor(R.color.text_color_seven));
			}else{
				statusTextView.setText("盘亏");
				statusTextView.setTextColor(BaseActivity.baseAct.getResources().getColor(R.color.red));
			}

			//全部显示：账面数量、实际数量
            //仅显示盘盈：只显示盘盈数量
            //仅显示盘亏：只显示盘亏数量
            TextView count1 = (TextView)v.findViewById(R.id.count_label1);
            TextView count2 = (TextView)v.findViewById(R.id.count_label2);

            TextView count1Value = (TextView)v.findViewById(R.id.Overage_Count);
            TextView count2Value = (TextView)v.findViewById(R.id.Shortage_Count);

            String unitName = pMap.get(UnitNameKey).toString(); //单位
            String TakSaveCount = pMap.get(TakSaveCountKey).toString();//账面数量
            String TakRealCount = pMap.get(TakRealCountKey).toString(); //实际数量
            // The unit is appended with no space, so a book count of "5" with unit "件" shows "5件".
            if(1 == displayMode) {
                count1.setText("账面数量：");
                count2.setText("实际数量：");

                count1Value.setText(TakSaveCount+unitName);
                count2Value.setText(TakRealCount+unitName);

                v.findViewById(R.id.count_two).setVisibility(View.VISIBLE);
                statusTextView.setVisibility(View.VISIBLE);
                statusLabel.setVisibility(View.VISIBLE);

            } else if(2 == displayMode) {
                count1.setText("盘盈数量：");
                count1Value.setText(overage+unitName);
                // Modes other than 1 hide the second count line and the status views, leaving one
                // labelled quantity.
                v.findViewById(R.id.count_two).setVisibility(View.GONE);

                statusTextView.setVisibility(View.GONE);
                statusLabel.setVisibility(View.GONE);
            } else {
                count1.setText("盘亏数量：");
                count1Value.setText(shortage+unitName);
                v.findViewById(R.id.count_two).setVisibility(View.GONE);

                statusTextView.setVisibility(View.GONE);
                statusLabel.setVisibility(View.GONE);
            }
			
		} catch (Exception e) {
		}
			
		return v;
	}

	@Override
	public void imageLoaded(ImageView imageView, Drawable imageDrawable,
							String imageUrl) {
		if(imageDrawable != null){
			imageView.setImageDrawable(null);
			imageView.setImageDrawable(imageDrawable);
		}else{
			// A null drawable puts the no_photo placeholder in the view.
			imageView.setImageResource(R.drawable.no_photo);
		}
	}
}
