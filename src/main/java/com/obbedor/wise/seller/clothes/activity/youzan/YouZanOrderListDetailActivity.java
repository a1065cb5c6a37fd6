/*
 * Shows one YouZan order: its header fields, the total of its line amounts and its product lines,
 * loaded in pages of PAGE_SIZE. onCreate requests the order by the OrderId extra. handle stores
 * the yzorder object in orderDetail and calls initViews, which copies the details into
 * productList, fills the form and shows the first page. loadProductItems appends each further page
 * when the load-more view is clicked. Product images come either straight from the loader's return
 * value or later through imageLoaded.
 */
package com.obbedor.wise.seller.clothes.activity.youzan;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.api.YouZanService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YouZanOrderListDetailActivity extends BaseActivity implements
        AsyncImageLoader.ImageLoadListener
{

    public List productList = new ArrayList();//明细，用于存储明细
    /**
     * True while productList holds rows beyond the last page shown; it drives the load-more view.
     */
    private boolean hasMore = false;
    private LinearLayout productContainer = null;
    private final int PAGE_SIZE = 15;
    JSONObject orderDetail;
    /**
     * Every inflated product row, in display order.
     */
    List productViews = new ArrayList();

    /**
     * Number of pages shown so far; loadProductItems increments it before use, so 0 means none and
     * the first call shows rows 0 to 14.
     */
    private int pageIndex = 0;
    private YouZanService orderService = new YouZanService(YouZanOrderListDetailActivity.this);
    /**
     * Takes this activity as the listener whose imageLoaded receives images that the loader
     * delivers later.
     */
    private AsyncImageLoader imageLoader = new AsyncImageLoader(this);
    private TitleBarView titleBar;

    /**
     * Runs after handle sets orderDetail. The print button appears only when the CanOperate extra
     * is true or absent and yzMenuThree includes the print permission. Each details entry becomes
     * a map of formatted values in productList; then the header fields are filled and the first
     * product page is shown.
     */
    private void initViews()
    {
        titleBar = (TitleBarView) this.findViewById(R.id.titleBar);
        if (getIntent().getBooleanExtra("CanOperate", true)
                && CommonUtil2.hasMenuField(yzMenuThree, CommonUtil2.permPrint))
        {
            titleBar.setRightFirstButton(R.drawable.title_preview_btn, new YouZanOrderListDetailPrintListener(this), "打印");
        }
        titleBar.setTitle("有赞订单详情");

        productContainer = (LinearLayout) findViewById(R.id.listView);
        productContainer.removeAllViews();

        try
        {
            JSONArray details = orderDetail.getJSONArray("details");
            for (int i = 0; i < details.length(); i++)
            {
                JSONObject detail = details.getJSONObject(i);
                Map data = new HashMap();
                Iterator iter = detail.keys();
                while (iter.hasNext())
                {
                    String key = (String) iter.next();
                    data.put(key, StringUtil.formatValue(detail.get(key)));
                }
                productList.add(data);
            }

            FormEditText editText = (FormEditText) findViewById(R.id.saleNo);
            bindField(editText, "saleno");

            editText = (FormEditText) findViewById(R.id.sale_type);
            bindField(editText, "orderstatusstr");

            editText = (FormEditText) findViewById(R.id.warehouse);
            bindField(editText, "warehousename");

            editText = (FormEditText) findViewById(R.id.client);
            bindField(editText, "clientlink");

            // The total is summed from the lines, not read from the reply; realAmt below shows
            // saleamt instead.
            editText = (FormEditText) findViewById(R.id.total_Amt);
            editText.setText(calculateTotalAmount());

            editText = (FormEditText) findViewById(R.id.realAmt);
            bindField(editText, "saleamt");

            editText = (FormEditText) findViewById(R.id.busiDate);
            bindField(editText, "createdatestr");

            editText = (FormEditText) findViewById(R.id.account);
            bindField(editText, "accountname");

            editText = (FormEditText) findViewById(R.id.operUser);
            bindField(editText, "createusername");

            editText = (FormEditText) findViewById(R.id.link_man);
            bindField(editText, "clientlink");

            editText = (FormEditText) findViewById(R.id.link_tel);
            bindField(editText, "clienttel");

            // These read with getString instead of bindField, so a missing key throws, and the
            // catch then skips the remaining fields and all product rows.
            EditText tmpEdit = (EditText) findViewById(R.id.send_address);
            tmpEdit.setText(orderDetail.getString("receaddress"));

            tmpEdit = (EditText) findViewById(R.id.remark);
            tmpEdit.setText(orderDetail.getString("saleremark"));

            // A disrate of 95 shows as "95%".
            editText = (FormEditText) findViewById(R.id.discount);
            editText.setText(orderDetail.getString("disrate") + "%");

            // A blank outerid hides the outer number row; otherwise the pay number and pay time
            // are filled.
            if (StringUtil.isBlank(orderDetail.getString("outerid")))
            {
                findViewById(R.id.ll_outer_no).setVisibility(View.GONE);
            } else
            {
                editText = (FormEditText) findViewById(R.id.pay_no);
                bindField(editText, "outerid");

                editText = (FormEditText) findViewById(R.id.pay_time);
                bindField(editText, "paydatesdf");
            }

            // Shows the first page; later pages come from the load-more view.
            loadProductItems();

        } catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Sets the text only when the key is present; a missing key leaves the layout's text in place.
     */
    private void bindField(FormEditText edit, String fieldName) throws JSONException
    {
        if (orderDetail.has(fieldName))
            edit.setText(orderDetail.getString(fieldName));
    }

    /**
     * Shows the next page of at most PAGE_SIZE rows and appends it below the rows already shown.
     * With 40 rows, the first call shows rows 0 to 14 and the second rows 15 to 29, both with
     * hasMore true. The third shows rows 30 to 39 and sets hasMore false because 40 <= 45. With
     * exactly 30 rows, the second call already sets hasMore false. hasMore is decided before the
     * loop, so the load-more view is updated first.
     */
    private void loadProductItems()
    {

        pageIndex++;
        int totalIndex = pageIndex * PAGE_SIZE;
        int loopTo = productList.size();
        if (loopTo <= totalIndex)
        {
            hasMore = false;
        } else
        {
            loopTo = totalIndex;
            hasMore = true;
        }
        updateLoadMoreVisibility();
        //把成组明细加到列表中
        for (int i = (pageIndex - 1) * PAGE_SIZE; i < loopTo; i++)
        {
            View view = this.getLayoutInflater().inflate(R.layout.you_zan_order_list_detail_product_item, null);
            productViews.add(view);
            Map data = (Map) productList.get(i);

            // Only the very first row of the list has no top divider; rows on later pages keep it.
            if (i == 0)
                view.findViewById(R.id.top_line).setVisibility(View.GONE);
            else
                view.findViewById(R.id.top_line).setVisibility(View.VISIBLE);

            view.findViewById(R.id.product_image_ll).setVisibility(View.VISIBLE);

            ((TextView) view.findViewById(R.id.productName)).setText(data.get("productname").toString());
            ((TextView) view.findViewById(R.id.price)).setText(StringUtil.formatYuanWithGrouping(data.get("saleprice").toString()));
            ((TextView) view.findViewById(R.id.count)).setText(data.get("salecount").toString());

            String ysname = "";
            String cmname = "";
            if (data.containsKey("ysname"))
                ysname = data.get("ysname").toString();
            if (data.containsKey("cmname"))
                cmname = data.get("cmname").toString();

            // Hidden when ysname and cmname are both blank; otherwise both are shown, joined by a
            // space.
            if (StringUtil.isBlank(ysname + cmname))
                view.findViewById(R.id.tv_property).setVisibility(View.GONE);
            else
                ((TextView) view.findViewById(R.id.tv_property)).setText(ysname + " " + cmname);

            ((TextView) view.findViewById(R.id.totalAmt)).setText(StringUtil.formatYuanWithGrouping(data.get("saleamt").toString()));

            if (data.containsKey("yzproductimg"))
            {
                ImageView img = (ImageView) view.findViewById(R.id.product_image);
                String url = data.get("yzproductimg").toString();
                Drawable cachedImage = null;
                if (StringUtil.isNotBlank(url))
                {
                    // A non-null return is shown at once and stretched with FIT_XY; with null the
                    // image is left to imageLoaded, which does not set FIT_XY.
                    cachedImage = imageLoader.loadDrawable(img, url, null, this, false);
                }

                if (cachedImage != null)
                {
                    img.setImageBitmap(CommonUtil.drawableToBitmap(cachedImage));
                    img.setScaleType(ImageView.ScaleType.FIT_XY);
                }
            }

            // The related product row appears only when ourproductname is present.
            if (data.containsKey("ourproductname"))
            {
                ((TextView) view.findViewById(R.id.relate_product_name)).setText(data.get("ourproductname").toString());
                view.findViewById(R.id.relate_product_ll).setVisibility(View.VISIBLE);
            }

            productContainer.addView(view);
        }
    }

    /**
     * When hasMore is true, a click on load_more shows the next page; the listener is set again on
     * each call.
     */
    private void updateLoadMoreVisibility()
    {
        if (hasMore)
        {
            findViewById(R.id.load_more).setVisibility(View.VISIBLE);
            findViewById(R.id.load_more).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    loadProductItems();
                }
            });
        } else
        {
            findViewById(R.id.load_more).setVisibility(View.GONE);
        }
    }

    /**
     * 获取单据详情
     */
    private void requestOrderDetail()
    {
        try
        {
            // OrderId is the saleid passed by the list screen.
            String orderId = getIntent().getStringExtra("OrderId");
            orderService.containsAction(orderId);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Sums the saleamt of every detail after StringUtil.parseRoundedDouble, stores the sum in
     * orderDetail as totalamt and returns it as Java's double text. For example, lines of 10 and
     * 20 give "30.0", and an empty details array gives "0.0".
     */
    private String calculateTotalAmount() throws JSONException
    {
        JSONArray details = orderDetail.getJSONArray("details");
        double totalAmt = 0;
        int loopCount = details.length();
        for (int i = 0; i < loopCount; i++)
        {
            JSONObject product = details.getJSONObject(i);
            double saleAmt = StringUtil.parseRoundedDouble(product.getString("saleamt"));
            totalAmt += saleAmt;
        }
        String strTotalAmt = totalAmt + "";
        orderDetail.put("totalamt", strTotalAmt);
        return strTotalAmt;
    }

    /**
     * Only a successful ACT_QueryYouZanOrderDetailById reply builds the screen; other successful
     * replies are ignored. Failures show the server message in a dialog, and JSON errors are only
     * printed.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void handle(Object responseObj, ResultCode resultCode)
    {
        try
        {
            if (responseObj instanceof ResponseHolder)
            {
                ResponseHolder response = (ResponseHolder) responseObj;
                JSONObject requestRet = response.getJson();
                if (requestRet.getBoolean(ResponseHolder.keyIsSuccess))
                {
                    if ("ACT_QueryYouZanOrderDetailById".equals(response.getText()))
                    {
                        JSONObject jsonResult = response.getJson();
                        JSONObject data = jsonResult.getJSONObject(ResponseHolder.keyData);
                        orderDetail = data.getJSONObject("yzorder");
                        LogUtil.logDebug("单据详情", orderDetail.toString());

                        initViews();

                    }
                } else
                {
                    String message = requestRet.getString(ResponseHolder.keyMessage);
                    sendMessageToActivity(message, ResultCode.SHOW_DIALOG);
                }
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * A null drawable shows the no_photo placeholder.
     */
    @Override
    public void imageLoaded(ImageView imageView, Drawable imageDrawable,
                            String imageUrl)
    {
        if (imageDrawable != null)
        {
            imageView.setImageBitmap(CommonUtil.drawableToBitmap(imageDrawable));
        } else
        {
            imageView.setImageResource(R.drawable.no_photo);
        }
    }

    /**
     * The layout is set before the request so that initViews finds its views when the reply
     * arrives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.you_zan_order_list_detail);
        requestOrderDetail();
    }
}
