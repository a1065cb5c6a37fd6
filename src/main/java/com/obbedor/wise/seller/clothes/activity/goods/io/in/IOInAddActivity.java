/*
 * Builds a stock-in bill on the device and saves it. onCreate creates the three request helpers,
 * then initView resets the shared static productList, sets the current time, asks for a new bill
 * number, and fills the form either from a detail query when an "IOId" extra is given or from the
 * JSON in the "IOObj" extra. Every server reply comes back through handle, which dispatches on the
 * reply's action text to fill the form, show the bill number, apply a state value, or finish a
 * save. A save runs in handleStateResult behind the isSubmitting guard. It ends with a
 * print-setting query whose answer decides whether to offer printing or just close.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseTabListActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.CommonUtil3;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.DropDownView;
import com.obbedor.app.core.views.FormEditCanRunText;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.FormRemarkEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.IoInListAdapter;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;
import com.obbedor.wise.seller.clothes.api.StockIOBusiness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IOInAddActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so one list is shared by every instance of this class; each entry is a Map holding
     * one bill line's fields. It is cleared in initView, fillFromOwnData, clearAndFinish and
     * jumpToNextBill, and when leaving with an empty list, so lines do not carry over into the
     * next bill.
     */
    public static List productList = new ArrayList();
    private String TAG = "IOInAddActivity";
    SaleStorageRequest saleStorage = null;
    CommonBusinessQuery commonQuery = null;
    StockIOBusiness billService = null;
    /**
     * Chooses the branch in handleStateResult: true runs the save, false applies the state to the
     * screen.
     */
    boolean isSaveAction = false;
    /**
     * Id of the chosen handler. It is set from the session, from a loaded bill or from the picker
     * result, and validateBeforeSave requires it to be non-blank.
     */
    private String operatorId = "";
    private DropDownView userSelector = null;
    private TitleBarView titleBar = null;
    String billId = "";
    String relatedId = "";
    boolean needPrint = false;
    /**
     * Set before saveIOIn is sent and cleared only when the save or print-setting reply fails. A
     * further save attempt after that therefore only shows a toast.
     */
    private boolean isSubmitting = false;
    DropDownView dateSelector = null;
    /**
     * Source bill JSON, parsed from the "IOObj" extra or taken from the detail reply; the save and
     * the handler picker read the warehouse and bill ids from it.
     */
    JSONObject ioData = null;
    private String branchId = "";

    /**
     * With lines on the list, asks before leaving and hands flag to ExitConfirmListener. With an
     * empty list it finishes at once and clears the static list.
     */
    void confirmExit(boolean flag) {
        if (productList.size() > 0)
            confirm(
                    "您的数据未保存，确定离开?",
                    "确定",
                    "取消",
                    new ExitConfirmListener(this, flag),
                    new EmptyClickListener(this)
            );
        else {
            finish();
            productList.clear();
        }
    }

    /**
     * Runs on create and again after some state replies, so it clears productList first. Without
     * that, a reload would duplicate lines, because fillFromResponse appends.
     */
    private void initView() {
        productList.clear();
        dateSelector = (DropDownView) findViewById(com.obbedor.wise.seller.clothes.R.id.ioDate);
        dateSelector.setIsShowHourMinute(true);
        titleBar = (TitleBarView) findViewById(com.obbedor.wise.seller.clothes.R.id.titleBar);
        billId = getIntent().getStringExtra("IOId");

        // A blank "IOId" extra takes the JSON-extra path below; a non-blank one reloads that bill
        // from the server.
        if (StringUtil.isBlank(billId))
            titleBar.setTitle("新增入库");
        else
            titleBar.setTitle("复制新增入库");

        titleBar.setRightFirstButton(com.obbedor.wise.seller.clothes.R.drawable.title_finish_btn, new AddActivityClickListener(this), "保存");

        userSelector = (DropDownView) findViewById(R.id.ioUser);

        userSelector.setOnClickListener(this);

        titleBar.setBtnLeftOnClickListener(new SaveClickListener(this));

        // loadDefaults needs dateSelector, assigned above, and saleStorage, which onCreate creates
        // before this method runs.
        loadDefaults();

        findViewById(R.id.show_base_data).setOnClickListener(this);

        if (StringUtil.isNotBlank(billId)) {

            String userName = UserSession.getInstance().getUserName();
            operatorId = UserSession.getInstance().getUserId();
            userSelector.setSelection(operatorId, userName);

            try {
                // The detail arrives in handle under queryIOINDetailAction and is applied by
                // fillFromResponse.
                billService.queryIOInDetail(
                        "1",
                        billId
                );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                //复制新增入库
                String strObj = getIntent().getStringExtra("IOObj");
                // Malformed text throws JSONException, and the catch leaves the form with only the
                // defaults.
                ioData = new JSONObject(strObj);
                fillFromOwnData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decides the last step after a save. With HasData false the flag stays "0" and the screen
     * finishes. With SettingData.nowprint equal to "1" the user is asked whether to print;
     * otherwise it finishes. Example: {HasData:true, SettingData:{nowprint:"0"}} finishes without
     * asking.
     */
    private void onPrintSettingGot(ResponseHolder response) throws JSONException {
        JSONObject jsonOjb1 = response.getJson().getJSONObject(
                ResponseHolder.keyData);

        boolean hasData = jsonOjb1.getBoolean("HasData");
        String isNowPrint = "0";

        if (hasData) {
            JSONObject jsonOjb2 = jsonOjb1.getJSONObject("SettingData");
            isNowPrint = jsonOjb2.getString("nowprint");
        }

        if ("1".equals(isNowPrint)) {
            confirm("立即打印该单据吗？", "确定", "取消", new PrintClickListener(this), new FinishClickListener(this));
        } else {
            finish();
        }
    }

    /**
     * Unlike fillFromResponse, it clears the list first and copies every key of each line as
     * parsed, SNList included, with no formatting. A missing required key throws JSONException,
     * and the catch stops filling at that point.
     */
    private void fillFromOwnData() {
        try {
            relatedId = ioData.getString(IoInListAdapter.ioId); // the pending bill the goods come in for
            needPrint = ioData.getBoolean(IoInListAdapter.isSaleReturn);
            branchId = ioData.getString(IoInListAdapter.branchId);
            FormEditText billNo = (FormEditText) findViewById(R.id.RelateNo);
            billNo.setText(ioData.getString(IoInListAdapter.busiNo));

            ((FormEditCanRunText) findViewById(R.id.warehouse)).setText(
                    CommonUtil2.formatWithSeparator(ioData.getString(IoInListAdapter.branchName), ioData.getString(IoInListAdapter.warehouseName)));
            // A blank counterpart name hides the field; otherwise crType picks the label, and any
            // other crType keeps the existing label.
            if (StringUtil.isNotBlank(ioData.getString(IoInListAdapter.crName))) {
                ((FormEditText) findViewById(R.id.supplierId)).setText(ioData.getString(IoInListAdapter.crName));
                //crType 为 1 是客户，为 2 是供应商
                if ("1".equals(ioData.getString(IoInListAdapter.crType))) {
                    ((FormEditText) findViewById(R.id.supplierId)).setLabel("客户");
                } else if ("2".equals(ioData.getString(IoInListAdapter.crType))) {
                    ((FormEditText) findViewById(R.id.supplierId)).setLabel("供应商");
                }
            } else
                findViewById(R.id.supplierId).setVisibility(View.GONE);

            String userName = UserSession.getInstance().getUserName();
            operatorId = UserSession.getInstance().getUserId();
            userSelector.setSelection(operatorId, userName);

            JSONArray items = ioData.getJSONArray(IoInListAdapter.billDetail);
            productList.clear();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                Map<String, Object> it = new HashMap<>();
                Iterator it1 = item.keys();
                while (it1.hasNext()) {
                    String key = (String) it1.next();
                    Object obj = item.get(key);
                    it.put(key, obj);
                }
                productList.add(it);
            }

            refreshProductList();

            String relatedTxt = CommonUtil2.getJsonStringIgnoreCase(ioData, "busidatesdf");

            dateSelector.setOnDateTimeSetListener(new RelatedDateSelectListener(this, relatedTxt));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    final void clearAndFinish() {
        productList.clear();
        finish();
    }

    //刷新列表
    final void refreshProductList() {
        // Rebuilds every row from productList rather than updating in place, so it can follow any
        // change to the list. Each row's listeners capture its index, which matches the list only
        // until the list changes and the rows are rebuilt.
        LinearLayout layout = (LinearLayout) findViewById(R.id.listView);
        layout.removeAllViews();
        int size = productList.size();
        for (int i = 0; i < size; i++) {
            View view = getLayoutInflater().inflate(R.layout.io_in_add_product_list_item, null);

            Map productItem = (Map) productList.get(i);
            // The first row hides its top divider so the list does not open with a line.
            if (i == 0)
                view.findViewById(R.id.top_line).setVisibility(View.GONE);
            else
                view.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
            TextView proNmTV = (TextView) view.findViewById(R.id.productName); //商品名称
            String productName = productItem.get(IoInListAdapter.productName).toString();
            // A blank product name falls back to the product code.
            if (StringUtil.isBlank(productName)) {
                productName = productItem.get(IoInListAdapter.productCode).toString();
            }
            proNmTV.setText(productName);

            final String productId = productItem.get(IoInListAdapter.productId).toString(); //商品ID
            final String countTemp = productItem.get("IOCount").toString(); //数量

            TextView proCountTV = (TextView) view.findViewById(R.id.count); //数量
            String unitName = productItem.get(IoInListAdapter.unitName).toString();
            unitName = StringUtil.nullToEmpty(unitName);
            // Count and unit are joined with no space, e.g. "3" and "pcs" show "3pcs".
            proCountTV.setText(countTemp + unitName);


            view.findViewById(R.id.is_package_state).setVisibility(View.GONE);
            TextView tvProperty = (TextView) view.findViewById(R.id.tv_property); //属性值
            String property = productItem.get(IoInListAdapter.propertyList).toString();
            property = StringUtil.emptyIfNull(property);
            tvProperty.setText(property);

            final int index = i;
            view.findViewById(R.id.item_main)
                    .setOnClickListener(new ProductEditClickListener(this, productId, productItem, countTemp, index));

            view.findViewById(R.id.item_main).setOnLongClickListener(new ProductLongClickListener(this, index));

            layout.addView(view);
        }
    }

    /**
     * 加载默认数据
     */
    public void loadDefaults() {
        // The bill number comes back later to handle under queryBillNoAction and is shown by
        // showBillNo.
        try {
            //入库时间
            dateSelector.setText(CommonUtil3.currentDateTime());

            String branchId = UserSession.getInstance().getBranchId();
            String sobId = UserSession.getInstance().getSobId();
            saleStorage.queryBillNo(CommonBusinessQuery.typeCodeTwenty, branchId, sobId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示单号
     */
    public void showBillNo(ResponseHolder response) throws JSONException {
        JSONObject jsonObj = response.getJson().getJSONObject(
                ResponseHolder.keyData);
        // The same number goes to the header text and to the editable field. The save reads the
        // field, so a user edit there is what gets saved.
        String billNo = jsonObj.getString("BillNo");
        ((TextView) findViewById(R.id.billNo_txt)).setText(billNo);
        ((FormEditText) findViewById(R.id.BillNo)).setText(billNo);
    }

    /**
     * 保存完成后清空列表并查询打印设置
     */
    public void jumpToNextBill() {
        // Runs after a successful save: it clears the lines and sets the static refresh flags on
        // the two other screens' classes. It then asks for print setting "5", whose reply in
        // handle decides between the print prompt and finishing.
        productList.clear();

        IONotInDetailActivity.needRefresh = true;

        BaseTabListActivity.needReload = true;

        try {
            saleStorage.querySettingByType("5");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void handleStateResult(ResponseHolder response)
            throws JSONException {
        // The reply's data integer is stored in the inherited state field before either branch
        // reads it.
        state = response
                .getJson()
                .getInt(
                        ResponseHolder.keyData
                );
        if (isSaveAction) { //保存之前判断
            // When canChangeStore(this, true) returns false, nothing is sent.
            if (canChangeStore(this, true)) {
                String ioDate = dateSelector.getText();

                String inIoId;
                // The save targets relateIoId when the source bill has a non-blank one, otherwise
                // the bill's own ioId.
                if (ioData.has(IoInListAdapter.relateIoId)
                        && StringUtil.isNotBlank(ioData.getString(IoInListAdapter.relateIoId)))
                    inIoId = ioData.getString(IoInListAdapter.relateIoId);
                else
                    inIoId = ioData.getString(IoInListAdapter.ioId);

                String summary = ((FormRemarkEditText) findViewById(R.id.ioRemark)).getText().toString();

                String inBillNo = ((FormEditText) findViewById(R.id.BillNo)).getText().toString();

                // operatorId, the picked handler, and operatorId1, the session user, are sent as
                // separate arguments.
                String operatorId1 = UserSession.getInstance().getUserId();
                String contactId = UserSession.getInstance().getContactId();
                String warehouseId = ioData.getString(IoInListAdapter.warehouseId);

                if (!isSubmitting) {
                    isSubmitting = true;
                    billService.saveIOIn(
                            inIoId,
                            inBillNo,
                            warehouseId,
                            operatorId,
                            ioDate,
                            operatorId1,
                            contactId,
                            summary,
                            productList);
                } else {
                    CommonUtil.showToast(IOInAddActivity.this, getResources().getString(R.string.same_submit_tip), Toast.LENGTH_LONG);
                }
            }
        } else {
            // With no save pending, the state decides the screen's reaction. 0 rebuilds the form
            // only when canChangeStore() returns false, and 2 alerts and closes. 3 offers
            // unlocking when the service is available, or alerts and finishes otherwise. Any other
            // value rebuilds the form.
            if (state == 0) {
                if (!canChangeStore())
                    initView();
            } else if (state == 2) {
                alert("当前账套为封账状态，不能使用该功能",
                        new CloseActivityListener(this));
            } else if (3 == state) {
                if (CommonUtil2.isServiceAvailable()) {
                    confirm("盘点单元锁定了帐套，无法进行该业务操作，请先解锁。",
                            "解锁", "取消", new SobStateChangeListener(this), new ExitClickListener(this));
                } else {
                    alert("当前账套为锁定状态，不能进行该操作", new FinishBaseActivityListener(this));
                }
            } else {
                initView();
            }
        }
    }

    /**
     * 保存之前验证
     */
    public void validateBeforeSave() {
        // Checks in order and stops at the first problem. A non-blank count that fails
        // CommonUtil3.isNumeric names its product in a toast; a blank count passes. Next a handler
        // must be chosen, and querySOBState is called only after both checks pass.
        try {
            int len = productList.size();
            for (int i = 0; i < len; i++) {
                String productName = ((Map) productList.get(i)).get(IoInListAdapter.productName).toString();
                String ioCount = ((Map) productList.get(i)).get(IoInListAdapter.ioCount).toString();

                if (StringUtil.isNotBlank(ioCount)
                        && !CommonUtil3.isNumeric(ioCount)) {
                    CommonUtil.showToast(baseContext, "商品[" + productName
                            + "]的入库数量必须输入整数。", Toast.LENGTH_LONG);
                    return;
                }
            }

            if (StringUtil.isBlank(operatorId)) {
                Toast.makeText(baseAct, "请选择经手人", Toast.LENGTH_LONG).show();
                return;
            }

            querySOBState();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Appends without clearing and relies on initView having cleared the list before the detail
     * query. SNList is dropped from each line and other values go through StringUtil.formatValue.
     */
    public void fillFromResponse(ResponseHolder response) throws JSONException {
        ioData = response.getJson().getJSONObject(
                ResponseHolder.keyData);
        JSONArray items = ioData.getJSONArray(IoInListAdapter.billDetail);
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            Map<String, Object> it = new HashMap<>();
            Iterator it1 = item.keys();
            while (it1.hasNext()) {
                String key = (String) it1.next();
                if (!key.equals("SNList")) {
                    Object obj = item.get(key);
                    it.put(key, StringUtil.formatValue(obj));
                }
            }
            productList.add(it);
        }

        operatorId = ioData.getString(IoInListAdapter.ioUser);
        userSelector.setSelection(
                operatorId,
                ioData.getString(IoInListAdapter.busiUserName)
        );

        FormEditText billNo = ((FormEditText) findViewById(R.id.RelateNo));
        billNo.setText(ioData.getString(IoInListAdapter.busiNo));

        String warehouseName = ioData.getString(IoInListAdapter.warehouseName);
        ((FormEditCanRunText) findViewById(R.id.warehouse)).setText(CommonUtil2.formatWithSeparator(ioData.getString(IoInListAdapter.branchName), warehouseName));

        // Here the counterpart key may be absent; an absent or blank name hides the field, and the
        // label is left as is.
        if (ioData.has(IoInListAdapter.crName) && StringUtil.isNotBlank(ioData.getString(IoInListAdapter.crName)))
            ((FormEditText) findViewById(R.id.supplierId)).setText(ioData.getString(IoInListAdapter.crName));
        else
            findViewById(R.id.supplierId).setVisibility(View.GONE);

        ((FormRemarkEditText) findViewById(R.id.ioRemark)).setText(ioData.getString(IoInListAdapter.ioRemark));

        refreshProductList();
    }

    @Override
    public void handle(Object data, ResultCode rCode) {
        // Successful replies are dispatched by action text; those with any other action are
        // ignored.
        try {
            if (data instanceof ResponseHolder) {
                ResponseHolder response = (ResponseHolder) data;
                if (response.getJson().getBoolean(
                        ResponseHolder.keyIsSuccess)) {
                    if (SaleStorageRequest.storeReserveSobStateAction.equals(response
                            .getText())) {
                        handleStateResult(response);
                    } else if (SaleStorageRequest.queryBillNoAction
                            .equals(response.getText())) {
                        showBillNo(response);
                    } else if (CommonBusinessQuery.openSobAction.equals(response.getText())) { //开启账套
                        // An opened set is recorded as state 1, both here and in the session.
                        CommonUtil.showToast(this, response.getJson().getString(
                                ResponseHolder.keyMessage), Toast.LENGTH_LONG);
                        state = 1;
                        UserSession.getInstance().setSobState(state);
                    } else if (StockIOBusiness.saveIOINAction.equals(response
                            .getText())) {
                        JSONObject newJsonObj = response.getJson();
                        Toast.makeText(this, newJsonObj.getString(ResponseHolder.keyMessage), Toast.LENGTH_LONG).show();
                        JSONObject data1 = newJsonObj.getJSONObject(ResponseHolder.keyData);
                        // The new bill's id is kept in billId before jumpToNextBill clears the
                        // list.
                        billId = data1.getString(IoInListAdapter.ioId); //返回单据Id
                        jumpToNextBill();
                    } else if (StockIOBusiness.queryIOINDetailAction
                            .equals(response.getText())) {
                        fillFromResponse(response);
                    } else if ("ACT_getSettingByUserIdAndType".equals(response.getText())) { //关于打印设置
                        onPrintSettingGot(response);
                    } else if (SaleStorageRequest.unlockSobAction
                            .equals(response.getText())) { //解锁帐套
                        state = 1;
                        CommonUtil.showToast(baseContext, "解锁账套成功", Toast.LENGTH_LONG);
                        initView();
                    }
                } else {
                    // Only a failed save or print-setting reply re-enables saving; other failures
                    // just show the message.
                    if (StockIOBusiness.saveIOINAction.equals(response.getText()) || "ACT_getSettingByUserIdAndType".equals(response.getText()))
                        isSubmitting = false;
                    sendMessageToActivity(response.getJson().getString(
                            ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
                }

            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 3 matches the handler picker started in onClick. The result code is not
        // checked, and a null Intent leaves the handler unchanged.
        if (data != null && 3 == requestCode) {
            operatorId = data.getStringExtra(
                    "Id"
            );
            userSelector.setSelection(
                    operatorId,
                    data.getStringExtra(
                            "Name"
                    )
            );
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ioUser: {
                Intent intent = new Intent();
                // The picker opens on the current handler, or on the session user when none is
                // chosen.
                intent.putExtra("SelectedId", StringUtil.isBlank(operatorId) ? UserSession.getInstance().getUserId() : operatorId);
                intent.putExtra("ActionType", "3");
                intent.putExtra("SelectType", "1");
                intent.putExtra("BranchId", branchId);
                // A missing warehouseId only skips that extra; the picker still opens.
                try {
                    intent.putExtra("WarehouseId", ioData.getString(IoInListAdapter.warehouseId)); //带入仓库id
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                intent.putExtra("ClassType", ActivityNames.ioInAddActivity);
                intent.setAction(ActivityNames.commonHasHeadSelect);
                intent.putExtra("VerifyWarehousePerm", userSelector.getVerifyWarehousePerm());
                startActivityForResult(
                        intent,
                        3
                );
                break;
            }
            // Reveals the base info section; the button that was tapped hides itself.
            case R.id.show_base_data:
                findViewById(R.id.show_base_data).setVisibility(View.GONE);
                findViewById(R.id.base_info).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(
                com.obbedor.wise.seller.clothes.R.layout.io_in_save);
        if (43 != CommonUtil2.getProductType() && CommonUtil2.isServiceAvailable()) {
            showTimeoutDialog();
        }

        // The helpers must exist before initView, which uses saleStorage and billService straight
        // away.
        saleStorage = new SaleStorageRequest(this);
        commonQuery = new CommonBusinessQuery(this);
        billService = new StockIOBusiness(this);
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back is consumed and routed through confirmExit, so lines on the list are not dropped
        // without asking.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit(false);
            return true;
        } else {
            return super.onKeyDown(keyCode, keyEvent);
        }
    }

    @Override
    protected void onRestart() {
        // Rebuilds the rows on return, since the shared static list may have changed while this
        // screen was stopped.
        refreshProductList();
        super.onRestart();
    }

}
