/*
 * Shows how two opposite debts of one contact offset each other. initViews reads the pay type (1
 * by default) and the ContactId extra, relabels the screen for type 2 and requests the figures.
 * The reply comes back through handle to showOffsetDetail, which fills two name/amount rows and
 * the offset amount. For pay type 2 the two rows are swapped, so the supplier's payable debt is
 * listed first.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import android.os.Bundle;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.api.FinanceRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class OffsetAmtDetailActivity extends BaseActivity{

    private TitleBarView titleBar;
    /**
     * Request object whose replies come back through handle.
     */
    com.obbedor.wise.seller.clothes.api.ReportRequest2 offsetService = null;

    private int payType = 1;    //为2时先显示供应商的应付欠款
    private String contactId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.offset_amt_detail);

        initViews();
    }

    private void initViews(){
        offsetService = new com.obbedor.wise.seller.clothes.api.ReportRequest2(this);

        titleBar = (TitleBarView)findViewById(R.id.titleBar);
        titleBar.setTitle("抵消欠款");

        // A missing extra gives 1; any value other than 2 keeps the layout's default labels and
        // row order.
        payType = getIntent().getIntExtra("pay_type",1);
        contactId = getIntent().getStringExtra("ContactId");

        setContactLabels();
        loadOffsetDetail();
    }

    /**
     * Only pay type 2 relabels the rows as supplier and linked customer, payable first and
     * receivable second.
     */
    private void setContactLabels(){
        if(2 == payType){
            ((TextView)findViewById(R.id.contact1)).setText("供应商");
            ((TextView)findViewById(R.id.contact2)).setText("关联客户");
            ((TextView)findViewById(R.id.amt_lable1)).setText("应付欠款：");
            ((TextView)findViewById(R.id.amt_lable2)).setText("应收欠款：");
        }
    }

    public void loadOffsetDetail(){
        try {
            // The pay type is sent as a string, for example 2 becomes "2".
            offsetService.queryOffsetAmt(""+payType,contactId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads two name/amount pairs (CName/CAmt and SName/PayAmt) and CountAmt, matching keys
     * regardless of case.
     */
    public void showOffsetDetail(ResponseHolder responseHolder)throws JSONException{
        JSONObject result = responseHolder.getJson().getJSONObject(ResponseHolder.keyData);

        String contact1Name = CommonUtil2.getJsonStringIgnoreCase(result,"CName");
        String amt1 = CommonUtil2.getJsonStringIgnoreCase(result,"CAmt");
        String contact2Name = CommonUtil2.getJsonStringIgnoreCase(result,"SName");
        String amt2 = CommonUtil2.getJsonStringIgnoreCase(result,"PayAmt");
        String offsetAmt = CommonUtil2.getJsonStringIgnoreCase(result,"CountAmt");

        TextView contact1Text = (TextView)findViewById(R.id.contact_name1);
        TextView amt1Text = (TextView)findViewById(R.id.amt1);
        TextView contact2Text = (TextView)findViewById(R.id.contact_name2);
        TextView amt2Text = (TextView)findViewById(R.id.amt2);
        FormEditText offsetAmtText = (FormEditText)findViewById(R.id.offset_amt);

        offsetAmtText.setLabelColor(getResources().getColor(R.color.form_label));
        offsetAmtText.setTextValueColor(getResources().getColor(R.color.green));


        // For pay type 2 the SName/PayAmt pair fills the first row and CName/CAmt the second; for
        // any other type the pairs stay in order.
        if(2 == payType){
            contact1Text.setText(contact2Name);
            amt1Text.setText(StringUtil.formatNumber(amt2));

            contact2Text.setText(contact1Name);
            amt2Text.setText(StringUtil.formatNumber(amt1));
        }else{
            contact2Text.setText(contact2Name);
            amt2Text.setText(StringUtil.formatNumber(amt2));

            contact1Text.setText(contact1Name);
            amt1Text.setText(StringUtil.formatNumber(amt1));
        }

        // The offset amount is shown as received, while both debt amounts go through formatNumber.
        offsetAmtText.setText(offsetAmt);
    }

    @Override
    public void handle(Object obj, ResultCode rc) {
        try {
            if(obj instanceof ResponseHolder){
                ResponseHolder result = (ResponseHolder)obj;

                if(result.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
                    // Both report actions carry the same fields and are rendered by
                    // showOffsetDetail.
                    if(com.obbedor.wise.seller.clothes.api.ReportRequest2.queryReceivePayCountAction.equals(result.getText())){
                        showOffsetDetail(result);
                    }else if(com.obbedor.wise.seller.clothes.api.ReportRequest2.receiveAndPayDetailAction.equals(result.getText())){
                        showOffsetDetail(result);
                    }
                }else{
                    // A failed reply shows the server message as a dialog; JSON errors are only
                    // printed.
                    sendMessageToActivity(result.getJson().getString(ResponseHolder.keyMessage),ResultCode.SHOW_DIALOG);
                }
            }
        }catch (JSONException je){
            je.printStackTrace();
        }

    }
}
