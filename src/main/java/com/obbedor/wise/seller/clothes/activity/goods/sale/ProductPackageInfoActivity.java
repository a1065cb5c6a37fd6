/*
 * Lists the component products of a package. The products are read from a JSON array in the
 * "PackageDetail" extra. Each element becomes a row inflated from pt_product_list_item, showing
 * the name, unit price, count with unit and amount, and is added to product_list under a header
 * with the element count. Without the extra, only the title is set.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.SaleMerchandiseAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductPackageInfoActivity extends BaseActivity{

    private TitleBarView titleBar = null;


    private void initViews(){
        titleBar = (TitleBarView) findViewById(R.id.titleBar);
        titleBar.setTitle("成分商品");

        // Without this extra, both the product count and the list stay as the layout defines them.
        if (getIntent().hasExtra("PackageDetail")) {
            String detail = getIntent().getStringExtra("PackageDetail");
            try {
                JSONArray pArray = new JSONArray(detail);
                if (pArray != null) {
                    int arraySize = pArray.length();

                    //显示成分商品个数
                    TextView title = (TextView) findViewById(R.id.title);
                    // Counts array elements, one per product kind, not their quantities.
                    title.setText("共" + arraySize + "种商品");
                    LinearLayout productList = (LinearLayout) findViewById(R.id.product_list);

                    for(int i=0; i<pArray.length(); i++){
                        // Inflating with a null parent drops the row root's layout parameters, so
                        // addView uses the LinearLayout defaults.
                        View v = getLayoutInflater().inflate(R.layout.pt_product_list_item,null);
                        // The first_line view is hidden only in the first row, so rows after it
                        // keep it.
                        if (0 == i) {
                            v.findViewById(R.id.first_line).setVisibility(View.GONE);
                        }
                        JSONObject jsonObject = pArray.getJSONObject(i);
                        String productName = CommonUtil2.getJsonStringIgnoreCase(jsonObject, SaleMerchandiseAdapter.productName);
                        // Price, count and amount are read as plain strings. Missing keys give
                        // whatever getJsonStringIgnoreCase returns for them.
                        String ptPrice = CommonUtil2.getJsonStringIgnoreCase(jsonObject,"PTPrice");
                        String ptCount = CommonUtil2.getJsonStringIgnoreCase(jsonObject,"PTCount");
                        String ptAmt = CommonUtil2.getJsonStringIgnoreCase(jsonObject,"PTAmt");
                        String unitName = CommonUtil2.getJsonStringIgnoreCase(jsonObject, SaleMerchandiseAdapter.unitName);

                        TextView product = (TextView) v.findViewById(R.id.productName);
                        TextView count = (TextView) v.findViewById(R.id.count);
                        TextView price = (TextView) v.findViewById(R.id.price);
                        TextView amount = (TextView) v.findViewById(R.id.totalAmt);

                        product.setText(productName);
                        price.setText(StringUtil.formatYuan(ptPrice));
                        count.setText(ptCount + unitName);
                        amount.setText(StringUtil.formatYuan(ptAmt));

                        productList.addView(v);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pt_product_detail);
        // initViews must run after setContentView, because it looks up views in that layout.
        initViews();
    }
}
