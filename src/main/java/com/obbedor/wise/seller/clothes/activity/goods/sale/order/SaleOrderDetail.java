/*
 * Shows one sale order in detail and lets the user audit it, reverse the audit, edit or copy it,
 * turn it into a sale, or void it. initView sends the order query, an account-set state query and
 * a default-printer query, and every reply comes back through handle, which picks a handler by
 * action name. onSaleOrderQueried fills the header fields, stores the order JSON in orderDetail
 * and stores the audit and turn-sale states, and those values decide which buttons show and what
 * they do. Product rows are built from productMaps fifteen at a time. isNavigating keeps a second
 * tap from opening another screen until onActivityResult clears it and reloads the order.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.DateUtils;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.DropDownView;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.SaleListAdapter;
import com.obbedor.wise.seller.clothes.adapter.SaleMerchandiseAdapter;
import com.obbedor.wise.seller.clothes.api.SaleOrderRequest;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;
import com.obbedor.wise.seller.clothes.activity.goods.sale.SaleOrderTurnSaleActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be the listener for its own buttons, since initView and onSaleOrderQueried pass this to
 * setOnClickListener, and onClick routes each press by view id.
 */
public class SaleOrderDetail extends BaseActivity implements View.OnClickListener {

    /**
     * 查询单个销售订单
     */
    SaleOrderRequest saleOrderQuery = null;

    /**
     * 账套状态及默认打印设备查询
     */
    SaleStorageRequest saleOrderRequest = null;

    /**
     * 单据商品列表
     */
    private List productMaps = new ArrayList();

    /**
     * 关联的销售单列表
     */
    private JSONArray relatedOrderList = new JSONArray();

    /**
     * 视图
     */
    private List itemViews = null;

    /**
     * 商品销售单编号
     */
    String saleId = "";

    /**
     * 销售类型
     */
    int saleType = 0;

    /**
     * 商品销售单详情
     */
    JSONObject orderDetail = null;

    /**
     * 默认打印机IP
     */
    String printIp;

    /**
     * 是否有更多
     */
    private boolean hasMorePages = false;

    /**
     * 商品列表
     */
    LinearLayout listContainer = null;

    /**
     * 分页
     */
    int pageIndex = 0;

    /**
     * 转销售状态
     */
    String turnSaleState = "";

    /**
     * 审核状态：0_未审核；1_已审核
     */
    String auditState = "";

    /**
     * 审核状态文本
     */
    String auditStateText = "";

    /**
     * 防重复点击
     */
    boolean isNavigating = false;

    /**
     * 当前用户可查看的仓库
     */
    private List userWarehouses = new ArrayList<String>();
    /**
     * Holds the order's raw price-type code until onSaleOrderQueried replaces codes 1 to 4 with a
     * display label; the result is passed to the edit and copy screens as the "pricePerm" extra.
     */
    private String clientpricetype = "";
    /**
     * Receives every reply to requests sent from this screen and dispatches on holder.getText(),
     * the action name, so each reply updates only the state that belongs to it; JSON errors are
     * printed and the reply is dropped.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void handle(Object response, ResultCode resultCode) {
        try {
            if (!(response instanceof ResponseHolder))
                return;

            ResponseHolder holder = (ResponseHolder) response;
            // A failed reply of any kind clears pendingEdit, so the next account-set state reply
            // is stored as plain state and does not open the editor, and the server message is
            // shown in a dialog.
            if (!holder.getJson().getBoolean(ResponseHolder.keyIsSuccess))
            {
                pendingEdit = false;
                sendMessageToActivity(holder.getJson().getString(ResponseHolder.keyMessage),
                        ResultCode.SHOW_DIALOG);
                return;
            }

            // The order query reply fills the whole screen, and the related-sales reply that
            // follows the containsAction call fills the linked sale list.
            if ("ACT_SaleOrder_QuerySaleOrderById".equals(holder.getText()))
            {
                onSaleOrderQueried(holder);
            }
            else if ("ACT__SaleOrder_queryRelateSaleDetail".equals(holder.getText()))
            {
                onRelatedOrdersLoaded(holder);
            }
            else if (SaleStorageRequest.storeReserveSobStateAction.equals(holder.getText()))
            {
                // The same account-set state reply has two uses. If pendingEdit is set, the edit
                // screen opens with the new state and the flag is cleared so it opens only once.
                // Otherwise the state is just stored for changeDetail and the other checks.
                if (pendingEdit)
                {
                    onEditReady(holder);
                    pendingEdit = false;
                }
                else
                {
                    state = holder.getJson().getInt(ResponseHolder.keyData);
                }
            }
            else if ("ACT_getDefaultPrintDeviceByUserId".equals(holder.getText()))
            {
                // printIp is reset to an empty string when the server reports no default printer,
                // so any earlier address is not reused.
                JSONObject data = holder.getJson().getJSONObject("Data");
                if (data.getBoolean("HasData")) {
                    printIp = data.getString("PrintIP");
                } else {
                    printIp = "";
                }
            }
            else if ("ACT_SaleOrder_WriteBackSaleOrder".equals(holder.getText()))
            {
                CommonUtil.showToast(SaleOrderDetail.this,holder.getJson().getString(ResponseHolder.keyMessage),1);
                // After a void succeeds, the list screen is flagged for reload and both the void
                // button and the action bar are hidden, because a voided order allows no more
                // actions.
                BaseListActivity.needReload = true;
                findViewById(R.id.delete_sale).setVisibility(View.GONE);
                findViewById(R.id.btn_ll).setVisibility(View.GONE);
            }
            else if ("ACT__SaleOrder_SetSaleAuditState".equals(holder.getText()))
            {
                // The audit request sent by changeAuditState ends here, and the screen's audit
                // state is flipped only after the server confirms the change.
                toggleAuditState();
            }
            else if (SaleStorageRequest.unlockSobAction.equals(holder.getText()))
            {
                // Unlocking the account set sets state to 1, so a later state check in
                // changeDetail no longer takes the locked branch.
                state = 1;
                CommonUtil.showToast(baseContext, "解锁账套成功",1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Flips auditState between "0" and "1" and relabels both buttons so onClick takes the other
     * branch on the next press. For example, going from "0" to "1" turns the edit and audit
     * buttons into reverse-audit and turn-to-sale.
     */
    private void toggleAuditState() {
        Button audit_btn = ((Button)findViewById(R.id.audit_btn));
        Button turn_sale = ((Button)findViewById(R.id.turn_sale));
        if(auditState.equals("0"))
        {
            CommonUtil.showToast(SaleOrderDetail.this, "审核成功", 1);
            auditState = "1";
            audit_btn.setText("反审核");
            turn_sale.setText("转销售");
        }else
        {
            CommonUtil.showToast(SaleOrderDetail.this, "反审核成功", 1);
            auditState = "0";
            audit_btn.setText("编辑");
            turn_sale.setText("审核");
        }



        // Sets the shared needReload flag on BaseListActivity in both branches.
        BaseListActivity.needReload = true;
    }

    /**
     * The parameter hides the auditState field of the same name. This method only sends the
     * request, and the field changes later in toggleAuditState when the reply arrives.
     */
    void changeAuditState(String auditState)
    {
        if(!CommonUtil2.hasMenuField(saleOrderMenuId,CommonUtil2.permAudit))
        {
            CommonUtil.showToast(this, getResources().getString(R.string.no_perm),1);
        }else {
            String saleNo = CommonUtil2.getJsonStringIgnoreCase(orderDetail, SaleMerchandiseAdapter.saleNo);
            // The order number is read from orderDetail, so this needs the order query to have
            // finished; if it has not, orderDetail is still null.
            saleOrderQuery.setSaleAuditState(saleId, auditState, saleNo);
        }
    }

    /** 查询默认打印设备 */
    private void loadPrintSettings() {
    	// The JSONException is ignored, so a failed printer lookup leaves printIp unset and the
    	// screen works normally otherwise.
    	try {
            saleOrderRequest.queryDefaultPrintDevice();
        } catch (JSONException e) {
        }
    }

    /** 处理关联销售单列表加载完成 */
    private void onRelatedOrdersLoaded(ResponseHolder holder) {
        try {
            relatedOrderList = holder.getJson().getJSONObject(ResponseHolder.keyData)
                    .getJSONArray("OrderList");

            // An empty order list hides the whole linked-sales section instead of showing an empty
            // heading.
            if (relatedOrderList == null || relatedOrderList.length() == 0) {
                ((LinearLayout) findViewById(R.id.ll_turn_sale)).setVisibility(View.GONE);
            } else {
                showRelatedOrders();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** 更新加载更多按钮的显示状态 */
    private void updateLoadMoreVisibility() {
        // Shows the load-more button only while showNextPage has found rows past the current page.
        if (hasMorePages) {
            findViewById(R.id.load_more).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.load_more).setVisibility(View.GONE);
        }
    }

    /** 显示下一页商品 */
    private void showNextPage() {
        // Pages hold 15 rows, and pageIndex counts the pages already shown. With 32 products, page
        // 1 sets the bound to 15, and since 32 > 15 it adds rows 0 to 14 and keeps load-more
        // visible. Page 3 has a bound of 45 and 32 <= 45, so it adds rows 30 and 31 and hides the
        // button.
        pageIndex++;
        int endIndex = pageIndex * 15;
        int totalSize = productMaps.size();

        // Despite its name, startIndex is the exclusive upper bound of the rows to add: the page
        // end, or the list size on the last page.
        int startIndex;
        if (totalSize <= endIndex) {
            hasMorePages = false;
            startIndex = totalSize;
        } else {
            hasMorePages = true;
            startIndex = endIndex;
        }

        updateLoadMoreVisibility();

        for (int i = (pageIndex - 1) * 15; i < startIndex; i ++)
        {
            View convertView = getLayoutInflater().inflate(R.layout.bill_product_list_item, null);
            // itemViews must already exist, because initView creates it before any order reply can
            // call this method.
            itemViews.add(convertView);

            Map data = (Map) productMaps.get(i);

            // Only row 0 of the whole list loses its divider; later pages start at index 15 or
            // above and always keep it.
            if(i == 0){
                convertView.findViewById(R.id.top_line).setVisibility(View.GONE);
            }else
            {
                convertView.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
            }

            ((TextView)convertView.findViewById(R.id.productName)).setText(
                    CommonUtil2.getMapValueIgnoreCase(data,SaleMerchandiseAdapter.productName));
            ((TextView)convertView.findViewById(R.id.tv_property)).setText(CommonUtil2.getMapValueIgnoreCase(data,SaleMerchandiseAdapter.PRODUCT_PROPERTY));
            TextView tvProductId = ((TextView)convertView.findViewById(R.id.product_id));
            String productId = CommonUtil2.getMapValueIgnoreCase(data,SaleMerchandiseAdapter.productId);
            tvProductId.setText(productId);

            ((TextView)convertView.findViewById(R.id.totalAmt)).setText(StringUtil.formatYuanWithGrouping(CommonUtil2.getMapValueIgnoreCase(data,SaleMerchandiseAdapter.TOTAL_AMT)));
            ((TextView)convertView.findViewById(R.id.price)).setText(StringUtil.formatYuanWithGrouping(CommonUtil2.getMapValueIgnoreCase(data,SaleMerchandiseAdapter.price)));
            // The count is parsed to a number for comparison with the remaining count, while the
            // raw text is kept so the count field shows the server's own formatting plus the unit
            // name.
            double productCount = StringUtil.parseDoubleSafe(CommonUtil2.getMapValueIgnoreCase(data,SaleMerchandiseAdapter.saleCount));
            String strProductCount = CommonUtil2.getMapValueIgnoreCase(data,SaleMerchandiseAdapter.saleCount);

            convertView.findViewById(R.id.no_io_ll).setVisibility(View.GONE);

            double no_out_count = StringUtil.parseDoubleSafe(CommonUtil2.getMapValueIgnoreCase(data,SaleMerchandiseAdapter.REMAIN_COUNT));
            ImageView state_img = ((ImageView)convertView.findViewById(R.id.state_img));
            // The badge compares the remaining (not yet turned) count with the ordered count. With
            // 10 ordered and 4 remaining the badge is partial. With 0 or less remaining it is
            // fully turned. With 10 or more remaining there is no badge.
            if(no_out_count > 0 && no_out_count < productCount){
                state_img.setImageResource(R.drawable.part_sale);
                state_img.setVisibility(View.VISIBLE);
            }else if(no_out_count <= 0)
            {
                state_img.setImageResource(R.drawable.all_turn_sale);
                state_img.setVisibility(View.VISIBLE);
            }else
            {
                convertView.findViewById(R.id.state_img).setVisibility(View.GONE);
            }

            ((TextView)convertView.findViewById(R.id.count)).setText
                    (strProductCount + StringUtil.nullToEmpty(CommonUtil2.getMapValueIgnoreCase(data,SaleMerchandiseAdapter.unitName)));

            convertView.findViewById(R.id.is_package_state).setVisibility(View.GONE);

            // The click listener gets the row's map, product id and both counts, so the product
            // detail can show how much is still left to turn into a sale.
            convertView.findViewById(R.id.item_main).setOnClickListener(
                    new ProductDetailClickListener(SaleOrderDetail.this,data,productId,no_out_count,productCount));

            listContainer.addView(convertView);
        }
    }

    /** 显示关联的销售单列表 */
    private void showRelatedOrders() throws JSONException {
        ((LinearLayout) findViewById(R.id.ll_turn_sale)).setVisibility(View.VISIBLE);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.turn_sale_list_view);
        // Old rows are removed first, so a repeated reply replaces the list instead of adding to
        // it.
        linearLayout.removeAllViews();

        int count = relatedOrderList.length();
        for (int i = 0; i < count; i++) {
            View convertView = getLayoutInflater().inflate(R.layout.bill_return_product_list_item, null);
            JSONObject data = relatedOrderList.getJSONObject(i);

            // As in the product list, the first linked sale row has no top divider.
            if(i == 0){
                convertView.findViewById(R.id.top_line).setVisibility(View.GONE);
            }else
            {
                convertView.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
            }

            ((TextView)convertView.findViewById(R.id.return_no)).setText(
                    CommonUtil2.getJsonStringIgnoreCase(data, SaleListAdapter.BILL_NO));
            ((TextView)convertView.findViewById(R.id.return_date)).setText(
                    StringUtil.toDateOnly(CommonUtil2.getJsonStringIgnoreCase(data, SaleListAdapter.BILL_DATE)));

            // Each row keeps its own JSON object, so tapping it opens that linked sale record.
            convertView.findViewById(R.id.item_main).setOnClickListener(
                    new SaleRecordOpenClickListener(SaleOrderDetail.this,data));

            linearLayout.addView(convertView);
        }
    }

    /** 打开复制新增页面 */
    private void payClickFun() {
        // Needs the add permission. The guard flag blocks a double tap from starting two copies,
        // and this screen finishes right after starting the editor, which opens in copy mode (Type
        // 1) with the full order JSON.
        if (!CommonUtil2.hasMenuField(saleOrderMenuId, CommonUtil2.permAdd))
        {
            CommonUtil.showToast(this, getResources().getString(R.string.no_perm),1);
        } else if(!isNavigating){
            isNavigating = true;
            Intent intent = new Intent(this,SaleOrderEditOrCopyAddActivity.class);
            intent.putExtra("Type", 1);
            intent.putExtra("SaleDetail", orderDetail.toString());
            intent.putExtra("SaleId", saleId);
            intent.putExtra("pricePerm", clientpricetype);

            startActivityForResult(intent, 1);

            finish();

        }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // Without view permission the screen shows a toast and calls finish.
        if (!CommonUtil2.hasMenuField(saleOrderMenuId, CommonUtil2.permView))
        {
            CommonUtil.showToast(this, getResources().getString(R.string.no_perm),1);
            finish();
        }

        listContainer = (LinearLayout) findViewById(R.id.listView);
        listContainer.removeAllViews();

        itemViews = new ArrayList();

        // The storage request object must exist before loadPrintSettings runs at the end of this
        // method, because that method sends its query through it.
        saleOrderRequest = new SaleStorageRequest(this);

        findViewById(R.id.load_more).setOnClickListener(this);
        querySOBState();
        //初始化服务类
        saleOrderQuery = new SaleOrderRequest(this);
        //标题栏
        TitleBarView titleBarView = (TitleBarView)findViewById(R.id.titleBar);
        titleBarView.setTitle("销售订单详细");

        // Title-bar print and copy buttons are added only for users with those menu permissions;
        // voiding is hidden here without the write-back permission and shown again later only for
        // orders not yet voided.
        if(CommonUtil2.hasMenuField(saleOrderMenuId,CommonUtil2.permPrint)){
            titleBarView.setRightFirstButton(R.drawable.title_preview_btn,new PrintClickListener(SaleOrderDetail.this),"打印");
        }

        if(CommonUtil2.hasMenuField(saleOrderMenuId,CommonUtil2.permAdd)){
            titleBarView.setRightThirdButton(R.drawable.title_copy_btn,new PayClickListener(SaleOrderDetail.this), "复制新增");
        }

        if(!CommonUtil2.hasMenuField(saleOrderMenuId,CommonUtil2.permWb))
        {
            findViewById(R.id.delete_sale).setVisibility(View.GONE);
        }

        //单据ID
        saleId = getIntent().getStringExtra("SaleId");
        // The order is queried by the id passed in the intent, and containsAction is sent with the
        // same id; its reply fills the linked-sales list.
        try {
            saleOrderQuery.querySaleOrderById(saleId,"","");
            saleOrderQuery.containsAction(saleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        findViewById(R.id.audit_btn).setOnClickListener(this);
        findViewById(R.id.turn_sale).setOnClickListener(this);

        loadPrintSettings();
    }

    /**
     * 处理销售单查询响应
     *
     * @param holder 响应
     * @throws JSONException
     */
    public void onSaleOrderQueried(ResponseHolder holder) throws JSONException {
        // Called each time the order reply arrives, including after onActivityResult reloads it.
        // Rows are added to productMaps, so that list must be cleared before any new query.
        orderDetail = holder.getJson().getJSONObject(ResponseHolder.keyData)
                .getJSONObject("OrderDetail");


        JSONArray jaProduct = orderDetail.getJSONArray(SaleMerchandiseAdapter.PRODUCT_LIST);

        // Each product JSON object is copied into a map whose values are all strings made by
        // formatValue, so the paging code can read every field as text with a case-insensitive
        // lookup.
        for(int i = 0; i < jaProduct.length(); i++)
        {
            JSONObject m = jaProduct.getJSONObject(i);
            Map map = new HashMap();
            Iterator keys = m.keys();
            while(keys.hasNext())
            {
                String key = (String)keys.next();
                Object value = m.get(key);
                String t = StringUtil.formatValue(value);
                map.put(key,t);
            }
            productMaps.add(map);
        }

        ((FormEditText) findViewById(R.id.saleNo)).setText(CommonUtil2.getJsonStringIgnoreCase(orderDetail, SaleMerchandiseAdapter.saleNo));
        ((FormEditText) findViewById(R.id.client)).setText(CommonUtil2.getJsonStringIgnoreCase(orderDetail, SaleMerchandiseAdapter.clientName));

        // A missing sale type stays at the current field value, which starts at 0. Type 0 is shown
        // as retail and any other value as wholesale.
        if(orderDetail.has(SaleMerchandiseAdapter.SALE_TYPE))
        {
            saleType = orderDetail.getInt(SaleMerchandiseAdapter.SALE_TYPE);
        }

        ((FormEditText) findViewById(R.id.sale_type)).setText(saleType == 0?"零售":"批发");

        ((FormEditText) findViewById(R.id.totalAmt)).setText(CommonUtil2.getJsonStringIgnoreCase(orderDetail,SaleMerchandiseAdapter.TOTAL_AMT));

        String otherFee = "";
        if(orderDetail.has(SaleMerchandiseAdapter.otherFee))
        {
            otherFee = orderDetail.getString(SaleMerchandiseAdapter.otherFee);
        }

        ((FormEditText) findViewById(R.id.otherFee)).setText(otherFee);
        ((FormEditText) findViewById(R.id.fareceAmt)).setText(CommonUtil2.getJsonStringIgnoreCase(orderDetail,SaleMerchandiseAdapter.receiveAmt));
        ((FormEditText) findViewById(R.id.busiDate)).setText(CommonUtil2.getJsonStringIgnoreCase(orderDetail,SaleMerchandiseAdapter.BUSI_DATE));
        String operUser = CommonUtil2.getJsonStringIgnoreCase(orderDetail,SaleMerchandiseAdapter.saleUserName);
        String buyertype = CommonUtil2.getJsonStringIgnoreCase(orderDetail,SaleMerchandiseAdapter.BUYER_TYPE);

        clientpricetype = CommonUtil2.getJsonStringIgnoreCase(orderDetail,"clientpricetype");

        // Price-type codes 1 to 4 become their price labels. Any other value, including an empty
        // one, is kept as it came.
        if(clientpricetype.equals("1")){
            clientpricetype = "零售价";
        }else if(clientpricetype.equals("2")){
            clientpricetype = "批发价";
        }else if(clientpricetype.equals("3")){
            clientpricetype = "批发价1";
        }else if(clientpricetype.equals("4")){
            clientpricetype = "批发价2";
        }
        // Apart from product type 43, the operator name gets a suffix from the buyer type: blank
        // or "0" adds the staff tag, "1" adds the sales-guide tag, and any other value adds
        // nothing.
        if(CommonUtil2.getProductType() != 43) {
            if (StringUtil.isBlank(buyertype) || "0".equals(buyertype)) {
                operUser += "（员工）";
            } else if ("1".equals(buyertype)) {
                operUser += "（导购员）";
            }
        }
        ((FormEditText) findViewById(R.id.operUser)).setText(operUser);
        ((FormEditText) findViewById(R.id.createUser)).setText(CommonUtil2.getJsonStringIgnoreCase(orderDetail,SaleMerchandiseAdapter.createUserName));
        ((FormEditText) findViewById(R.id.createDate)).setText(CommonUtil2.getJsonStringIgnoreCase(orderDetail,SaleMerchandiseAdapter.createDate));
        ((EditText) findViewById(R.id.remark)).setText(StringUtil.emptyIfNull(
                CommonUtil2.getJsonStringIgnoreCase(orderDetail, SaleMerchandiseAdapter.REMARK)));

        FormEditText zzkRateText = ((FormEditText) findViewById(R.id.discount));
        // A discount type of 0, or a missing one, shows the discount as a rate with a percent
        // sign; any other value shows a formatted money amount, and the field label changes to
        // match.
        int af = 0;
        if(orderDetail.has(SaleMerchandiseAdapter.discountType))
        {
            af = orderDetail.getInt(SaleMerchandiseAdapter.discountType);
        }

        if(af == 0){
            zzkRateText.setLabel("折扣率");
            zzkRateText.setText(CommonUtil2.getJsonStringIgnoreCase(orderDetail,SaleMerchandiseAdapter.discountRate)+"%");
        }else
        {
            zzkRateText.setLabel("折扣额");
            zzkRateText.setText(StringUtil.formatYuanWithGrouping(CommonUtil2.getJsonStringIgnoreCase(orderDetail,SaleMerchandiseAdapter.discountAmt)));
        }

        turnSaleState = CommonUtil2.getJsonStringIgnoreCase(orderDetail,SaleMerchandiseAdapter.TURN_SALE_STATE);

        // Shows the first 15 products. pageIndex is 0 here, either from startup or because
        // onActivityResult reset it.
        showNextPage();

    String writeBackState = CommonUtil2.getJsonStringIgnoreCase(orderDetail,SaleMerchandiseAdapter.WRITE_BACK_STATE);
        auditState = CommonUtil2.getJsonStringIgnoreCase(orderDetail, "auditstate");
        auditStateText = CommonUtil2.getJsonStringIgnoreCase(orderDetail, "auditstatestr");
        // Voiding is offered only for an order with write-back state "0" and for a user with the
        // write-back permission.
        if("0".equals(writeBackState) && CommonUtil2.hasMenuField(saleOrderMenuId,CommonUtil2.permWb)){
            findViewById(R.id.delete_sale).setVisibility(View.VISIBLE);
            findViewById(R.id.delete_sale).setOnClickListener(this);
        }else
        {
            findViewById(R.id.delete_sale).setVisibility(View.GONE);
        }
        if("0".equals(writeBackState)){  //未作废的单据才显示操作按钮
            findViewById(R.id.btn_ll).setVisibility(View.VISIBLE);
            Button audit_btn = ((Button)findViewById(R.id.audit_btn));
            Button turn_sale = ((Button)findViewById(R.id.turn_sale));
            audit_btn.setVisibility(View.VISIBLE);
            turn_sale.setVisibility(View.VISIBLE);
            // An order counts as unaudited if either the status text or the status code says so.
            // In that case the buttons read edit and audit.
            if(auditStateText.equals("未审核") || auditState.equals("0"))
            {
                audit_btn.setText("编辑");
                turn_sale.setText("审核");
            }
            else{
                // An audited order can only be reversed or turned into a sale while its turn-sale
                // state is "0". A state of "1" or "2" hides the action bar. Other values leave the
                // button labels unchanged.
                if("0".equals(turnSaleState))
                {
                    audit_btn.setText("反审核");
                    turn_sale.setText("转销售");
                }else if("1".equals(turnSaleState) || "2".equals(turnSaleState))
                {
                    findViewById(R.id.btn_ll).setVisibility(View.GONE);
                }
            }
        }else
        {
            findViewById(R.id.btn_ll).setVisibility(View.GONE);
        }

        String sendDate = CommonUtil2.getJsonStringIgnoreCase(orderDetail,SaleListAdapter.SEND_DATE);
        String linkMain = CommonUtil2.getJsonStringIgnoreCase(orderDetail,SaleListAdapter.LINK_MAN);
        String linkTel = CommonUtil2.getJsonStringIgnoreCase(orderDetail,SaleListAdapter.LINK_TEL);
        String sendAddress = CommonUtil2.getJsonStringIgnoreCase(orderDetail,SaleListAdapter.SEND_ADDRESS);

        // The delivery section is hidden only when the date, contact, phone and address are all
        // blank; if any one is present, all four are shown read-only.
        if(StringUtil.isBlank(sendDate)
                && StringUtil.isBlank(linkMain)
                && StringUtil.isBlank(linkTel)
                && StringUtil.isBlank(sendAddress))
        {
            findViewById(R.id.send_ll).setVisibility(View.GONE);
        }else
        {
            findViewById(R.id.send_ll).setVisibility(View.VISIBLE);
            DropDownView send_date = ((DropDownView) findViewById(R.id.send_date));
            FormEditText link_main = ((FormEditText) findViewById(R.id.link_man));
            FormEditText link_tel = ((FormEditText) findViewById(R.id.link_tel));
            EditText send_address = ((EditText) findViewById(R.id.send_address));

            send_date.setText(sendDate);
            link_main.setText(linkMain);
            link_tel.setText(linkTel);
            send_address.setText(StringUtil.emptyIfNull(sendAddress));

            send_date.setEnabledState(false,false);
            send_date.setArrawVisible(false);
        }

        DropDownView branch = ((DropDownView) findViewById(R.id.branch));
        // The branch field appears only for product type 42 when the session user belongs to the
        // system branch, and it is never editable.
        if(42 == CommonUtil2.getProductType())
        {
            if(UserSession.getInstance().isSysBranch())
            {
                branch.setValueWithArrow(CommonUtil2.getJsonStringIgnoreCase(orderDetail, SaleListAdapter.branchName),false);
                branch.setVisibility(View.VISIBLE);
            }else
            {
                branch.setVisibility(View.GONE);
            }
        }else
        {
            branch.setVisibility(View.GONE);
        }
        branch.setEnabledState(false,false);
        JSONObject data = holder.getJson().getJSONObject(ResponseHolder.keyData);
        String userWarehouseList = CommonUtil2.getJsonStringIgnoreCase(data,"userwarehouselist");
        // The warehouse list arrives as one comma-separated string. An empty string still splits
        // into one empty entry, and entries are added again on every reload because the list is
        // never cleared.
        String[] wUsers = userWarehouseList.split(",");
        for(String w : wUsers)
            userWarehouses.add(w);

        String fetDepositDate = CommonUtil2.getJsonStringIgnoreCase(orderDetail,"deposit");

        // Deposit details are shown only when the deposit is non-blank and parses to a non-zero
        // amount.
        if (StringUtil.isNotBlank(fetDepositDate) && StringUtil.parseDoubleSafe(fetDepositDate) != 0)
        {
            JSONArray billaccountlist = orderDetail.getJSONArray("billaccountlist");
            // With two or more payment accounts, the first two are shown as separate labeled
            // fields. Otherwise the single field shows entry 0, so at least one entry is expected
            // when a deposit exists.
            if (billaccountlist.length() > 1)      //现金和刷卡
            {
                FormEditText fetCash = (FormEditText) findViewById(R.id.fet_cash);
                fetCash.setVisibility(View.VISIBLE);
                JSONObject jdata = billaccountlist.getJSONObject(0);
                fetCash.setLabel(jdata.getString("accountname"));
                fetCash.setText(jdata.getString("busiamt"));

                FormEditText fetCard = (FormEditText) findViewById(R.id.fet_card);
                fetCard.setVisibility(View.VISIBLE);
                JSONObject jdata2 = billaccountlist.getJSONObject(1);
                fetCard.setLabel(jdata2.getString("accountname"));
                fetCard.setText(jdata2.getString("busiamt"));
            } else                                //现金或刷卡
            {
                JSONObject jdata = billaccountlist.getJSONObject(0);
                FormEditText fetDeposit = (FormEditText) findViewById(R.id.fet_deposit);
                fetDeposit.setVisibility(View.VISIBLE);
                fetDeposit.setText(CommonUtil2.getJsonStringIgnoreCase(jdata, "busiamt"));
                fetDeposit.setLabel(CommonUtil2.getJsonStringIgnoreCase(jdata, "accountname"));
            }
            findViewById(R.id.ll_deposit).setVisibility(View.VISIBLE);
        }
        // Tapping the deposit-records link opens a summary built by parseDepositInfo from the
        // related-sales array.
        if (orderDetail.has("relationsale") && orderDetail.getJSONArray("relationsale") != null)
        {
            orderDetail.getJSONArray("relationsale");
            SaleOrderDetailDepositActivity.DepositData depositData = parseDepositInfo(orderDetail);
            findViewById(R.id.tv_deposit_records).setOnClickListener(
                    new DepositClickListener(this,depositData));
        }
    }

    /**
     * Administrators pass for every warehouse. Other users pass only when the name exactly matches
     * one entry from the user's warehouse list.
     */
    boolean hasWarehousePermission(String wName)
    {
        if(!UserSession.getInstance().isAdmin()) {
            for (Iterator it1 = userWarehouses.iterator(); it1.hasNext(); ) {
                String uw = (String) it1.next();
                if (uw.equals(wName))
                    return true;
            }
            return false;
        }else
        {
            return true;
        }
    }

    /**
     * Before opening the turn-to-sale screen, this checks the account-set state from the last
     * reply and then checks the user's right to handle this order.
     */
    private void changeDetail()
    {
        // When state is 3, a user allowed to add inventory is offered an unlock dialog. Any other
        // user gets an alert with a finish-screen listener instead.
        if (state == 3)
        {
            if (CommonUtil2.canAddInventory()) {
                confirm("盘点单元锁定了帐套，无法进行该业务操作，请先解锁。", "解锁", "取消",
                        new SOBStateChangeDialogListener(this), new DetailCloseDialogListener(this));
            } else {
                alert("当前账套为锁定状态，不能进行该操作",
                        new BaseActivityFinishDialogListener(this));
            }
        }else
        {
            // The branch id is passed with the order's sales user id and creator id, and
            // checkPermission decides from these three whether the user may handle someone else's
            // order.
            String uid = UserSession.getInstance().getBranchId();
            String salesuserid = CommonUtil2.getJsonStringIgnoreCase(orderDetail,SaleMerchandiseAdapter.SALE_USER_ID);
            String createuserid = CommonUtil2.getJsonStringIgnoreCase(orderDetail,"CreateUserId");
            if(!CommonUtil2.checkPermission(salesuserid,createuserid,uid))
            {
                CommonUtil.showToast(this, "对不起，您当前无权限查看他人单据", 1);
                return;
            }
            // The turn-to-sale screen is opened with request code 1, so onActivityResult reloads
            // the order when it returns.
            if(!isNavigating){
                isNavigating = true;
                Intent intent = new Intent(this,SaleOrderTurnSaleActivity.class);
                intent.putExtra("SaleDetail", orderDetail.toString());
                startActivityForResult(intent, 1);
            }
        }
    }

    /**
     * Returns false as soon as any product has productstate 1. It returns true when none do, when
     * the list is empty, or when the JSON cannot be read, so turn_sale refuses to act in those
     * cases.
     */
    private boolean isAllProductDisabled()
    {
        try {
            JSONArray products = orderDetail.getJSONArray(SaleMerchandiseAdapter.PRODUCT_LIST);
            for (int j = 0; j < products.length(); j++) {
                JSONObject jpo = products.getJSONObject(j);
                int productstate = jpo.getInt("productstate");
                if (1 == productstate)
                    return false;
            }
            return true;//全部停用为true
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * While set, the next account-set state reply opens the editor instead of only being stored,
     * and handle clears it after one use or on any failed reply.
     */
    boolean pendingEdit = false;
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.more_btn:
                Button more_btn = ((Button)findViewById(R.id.more_btn));
                LinearLayout more_ll = ((LinearLayout)findViewById(R.id.more_info));
                more_ll.setVisibility(View.VISIBLE);
                more_btn.setVisibility(View.GONE);
                break;

            case R.id.load_more:
                // Each press adds the next 15 rows below the ones already shown.
                showNextPage();
                break;

            case R.id.audit_btn://审核/编辑/反审核
            	// The meaning of this button depends on auditState. An unaudited order, with audit
            	// permission, goes to payClickFun. An audited order asks for confirmation before
            	// its audit is reversed.
            	if(auditState.equals("0"))
            	{
            		if(CommonUtil2.hasMenuField(saleOrderMenuId,CommonUtil2.permAudit))
                	{
                		payClickFun();
                	}else 
                    	CommonUtil.showToast(baseContext, "对不起,您无权限进行该操作.", 1);
            	}
            	else
            	{
            		if(CommonUtil2.hasMenuField(saleOrderMenuId,CommonUtil2.permAudit))
                	{
                		confirm("确定要反审核这条单据么？","确定","取消",
                				new ResetStateDialogListener(this),null);
                	}else 
                		CommonUtil.showToast(baseContext, "对不起,您无权限进行该操作.", 1);
            	}
            	break;
            	
            case R.id.turn_sale://转销售/审核
            	// Every action of this button is refused while all products are disabled.
            	if(isAllProductDisabled())
                {
                    CommonUtil.showToast(SaleOrderDetail.this,"该订单中商品都已停用,不能继续操作",1);
                    break;
                }
            	// On an audited order this turns it into a sale, which needs the turn-sale
            	// permission. Otherwise it sends the audit request, which needs the audit
            	// permission.
            	if("1".equals(auditState))
            	{
                    if(CommonUtil2.hasMenuField(saleOrderMenuId,CommonUtil2.permTurnSale))
                    {
                        changeDetail();
                    }else
                        CommonUtil.showToast(baseContext, "对不起,您无权限进行该操作.", 1);
            	}
            	else
            	{
            		if(CommonUtil2.hasMenuField(saleOrderMenuId,CommonUtil2.permAudit))
                	{
                		changeAuditState("1");
                	}else 
                		CommonUtil.showToast(baseContext, "对不起,您无权限进行该操作.", 1);
            		
            	}
            	break;
            	
            case R.id.delete_sale:
                if(isCanDoBusi()){
                    // Voiding is refused until the order's turn-sale state is "0", meaning no sale
                    // has been made from it yet.
                    if(!"0".equals(turnSaleState))
                    {
                        CommonUtil.showToast(SaleOrderDetail.this, "该销售订单已转销售，作废销售单后才允许作废该销售订单", 0);
                    }else {
                        confirm("确定要作废这条单据么？", new SaleNoSaveDialogListener(this));
                    }
                }
                break;
        }
    }

    /**
     * Runs the account-set check first, then opens the editor in edit mode (Type 2) with the order
     * id, the order JSON and the price label. It uses a plain startActivity, so no result returns
     * here.
     */
    public void onEditReady(ResponseHolder holder) throws JSONException {
        state  = holder.getJson().getInt(ResponseHolder.keyData);
        if(isCanDoBusi()){
            Intent intent = new Intent(this,SaleOrderEditOrCopyAddActivity.class);
            intent.putExtra("SaleId", saleId);
            intent.putExtra("Type", 2);
            intent.putExtra("SaleDetail", orderDetail.toString());
            intent.putExtra("pricePerm", clientpricetype);
            startActivity(intent);
        }
    }

    /**
     * A second request code: onActivityResult reloads for it only when the result code is 1, while
     * code 1 reloads for any result.
     */
    private static final int REQUEST_CODE = 120;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sale_order_detail);

        initView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reload resets everything onSaleOrderQueried adds to: the navigation guard, the product
        // maps, paging, the shown rows and the linked sales. This stops rows from being doubled
        // when the reply fills them again.
        if(1 == requestCode || (requestCode == REQUEST_CODE && resultCode == 1))
        {
            isNavigating = false;
            productMaps.clear();
            pageIndex = 0;
            listContainer.removeAllViews();
            relatedOrderList = new JSONArray();
            try {
                saleOrderQuery.querySaleOrderById(saleId,"","");
                saleOrderQuery.containsAction(saleId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /** 解析定金信息 */
    private SaleOrderDetailDepositActivity.DepositData parseDepositInfo(JSONObject data) throws JSONException {
        // Wraps each related-sales object in a DepositBill, keeping the array order.
        List<SaleOrderDetailDepositActivity.DepositData.DepositBill> relationSale = new LinkedList<>();
        JSONArray relationsale = data.getJSONArray("relationsale");

        for (int j = 0; j < relationsale.length(); j++)
        {
            JSONObject jdata = relationsale.getJSONObject(j);
            relationSale.add(new SaleOrderDetailDepositActivity.DepositData.DepositBill(jdata));
        }

        // Computes the deposit status from the audit and write-back flags. Audited (1) with
        // write-back 1 gives state 1, unaudited (0) with write-back 1 gives state 2, and every
        // other pair gives 3; for example, audit 1 with write-back 0 gives 3.
        int state = 1;
        int writeBack = data.getInt("writeback");
        int auditState = data.getInt("auditstate");
        if (auditState == 0 && writeBack == 1)
            state = 2;
        else if (auditState != 1 || writeBack != 1)
            state = 3;

        // Builds the summary from the deposit amount, the computed state, the remaining deposit
        // text, the update date parsed at index 0, and the list of linked bills.
        SaleOrderDetailDepositActivity.DepositData depositData = new SaleOrderDetailDepositActivity.DepositData(
                data.getDouble("deposit"),
                state,
                data.getString("surplusdeposit"),
                StringUtil.parseDateByIndex(data.getString("updatedate"), 0),
                relationSale
        );
        return depositData;
    }
}
