/*
 * Lets the user pick one item from a server-loaded list and hands the choice back to the caller as
 * an activity result; the list shown depends on the "ClassType" extra (branches, units,
 * merchandise properties, industries or income/expense projects). The type drives every step: the
 * title and add button, the JSON field names kept per row, which request is sent, how the response
 * is reshaped, and which keys are read on click. State is shared through public static fields that
 * are filled on selection and cleared when the screen finishes. For merchandise properties the
 * screen also adds, renames and deletes entries through an edit dialog and a long-press row menu,
 * reloading the list after each successful save or delete.
 */
package com.obbedor.wise.seller.clothes.activity.common;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.AppConfig;
import android.content.DialogInterface;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.validation.FormValidator;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.BranchListAdapter;
import com.obbedor.wise.seller.clothes.adapter.CommonSelectAdapter;
import com.obbedor.wise.seller.clothes.adapter.UnitListAdapter;
import com.obbedor.wise.seller.clothes.api.FinanceRequest;
import com.obbedor.wise.seller.clothes.api.RegisterBusiness;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonSelectActivity extends BaseListActivity {

    /**
     * Static, so the selection outlives this instance; it is set from the "SelectedId" extra,
     * overwritten on item click, and reset to empty in finishWithResult.
     */
    public static String selectedId = "";
    /**
     * classType picks the branch in every type-dependent method, and an unknown value matches no
     * branch at all.
     */
    public static String classType = "",selectedName = "";
    /**
     * When this is true at onRestart, it is cleared and the list is reloaded once.
     */
    public static boolean needRefresh = false;
    SaleStorageRequest propertyService = null;
    private TitleBarView titleBar = null;
    /**
     * Id and text of the property row that was last long-pressed; rename and delete act on these.
     */
    String propertyId = "";
    private
    String propertyText = "";
    private Dialog editDialog = null;
    private EditText nameEdit = null;
    /**
     * Row whose rename/delete buttons are currently shown, so they can be hidden again when
     * another row is long-pressed or back is pressed.
     */
    private View checkedItemView = null;
    /**
     * True while a row's quick buttons are shown; the first back press only closes them instead of
     * leaving the screen.
     */
    private boolean inEditMode = false;
    private TextView titleText;
    private Button btnNo;
    private Button btnYes;
    /**
     * Decides whether the edit dialog creates a new property (blank text, empty id sent) or
     * renames propertyId.
     */
    boolean isAddingProperty = false;//标记是否是添加属性
    /**
     * True while the unit count reported by the server is below 100.
     */
    boolean isStatusOk = true;//标记单位数量是否未达上限
    /**
     * Back on the title bar returns the current selection the same way as the hardware back key.
     * An add button appears only for the unit, income/expense and merchandise types, and for
     * merchandise only when a ColumnName extra exists, since the property query and save both send
     * that column name.
     */
    private void initTitleBar() {
        titleBar = (TitleBarView) findViewById(R.id.titleBar);
        titleBar.getBackLinearLayout().setOnClickListener(new View.OnClickListener() {//标题返回按钮事件

            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });

        if(classType.equals(ActivityNames.unitSelectActivity)){
            titleBar.setRightSecondButton(R.drawable.title_add_btn,
                    new AddUnitClickListener(this),"新增单位");
        }
        else if(classType.equals(ActivityNames.incomeAndPaySaveActivity)){
            titleBar.setRightSecondButton(R.drawable.title_add_btn,
                    new OpenIsInActivityListener(this),"新增单位");
        }
        else if(classType.equals(ActivityNames.addMerchandise) && this.getIntent().hasExtra("ColumnName")){
            titleBar.setRightSecondButton(R.drawable.title_add_btn,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isAddingProperty = true;
                            showEditDialog();

                        }
                    },"新增属性值");
        }
    }

    /**
     * The dialog is built lazily on first use; createEditDialog also assigns nameEdit and
     * titleText, so the null check must come before those fields are touched. Adding clears the
     * field, while renaming pre-fills it with the long-pressed row's text.
     */
    final void showEditDialog(){
        if (editDialog == null) {
            editDialog = createEditDialog();
        }
        nameEdit.setEnabled(true);
        if(isAddingProperty){
            titleText.setText("添加属性");
            nameEdit.setHint("请输入属性值");
            nameEdit.setText("");
        }
        else{
            titleText.setText("编辑属性");
            nameEdit.setText(propertyText);
        }
        editDialog.show();
    }
    /**
     * propertyService is created before the first reload because requestData and the save/delete
     * paths call it. If no "Name" extra is passed, selectedName keeps its static value.
     */
    private void initData(){
        propertyService = new SaleStorageRequest(this);
        selectedId = getIntent().getStringExtra("SelectedId");
        if(getIntent().hasExtra("Name")){
            selectedName = getIntent().getStringExtra("Name");
        }
        setTitleByType();
        reloadData();
    }
    /**
     * Titles only; types with no branch here keep the layout's default title.
     */
    private void setTitleByType(){
        //仓库和银行账户类型显示为选择门店
        if(classType.equals(ActivityNames.addWarehouse) || classType.equals(ActivityNames.addBankAccount))
        {
            titleBar.setTitle("选择"+"门店");
        }
        else if(classType.equals(ActivityNames.unitSelectActivity)){
            titleBar.setTitle("选择"+"单位");
        }
        else if(classType.equals(ActivityNames.addMerchandise)){
            titleBar.setTitle("选择"+"属性");
        }
        else if(classType.equals(ActivityNames.register)){
            titleBar.setTitle("选择"+"行业");
        }
        else if(classType.equals(ActivityNames.incomeAndPaySaveActivity)){
            titleBar.setTitle("选择"+"账目类型");
        }
    }
    //选择完成 返回
    final void finishWithResult(){

        Intent intent = null;
        if(classType.equals(ActivityNames.addWarehouse)) {
            intent = new Intent();
            intent.setAction(ActivityNames.addWarehouse);
            intent.putExtra("SelectedId", selectedId);
            intent.putExtra("Name", selectedName);
            setResult(1,intent);
        }
        else if(classType.equals(ActivityNames.addBankAccount)){
            intent = new Intent();
            intent.setAction(ActivityNames.addBankAccount);
            intent.putExtra("SelectedId", selectedId);
            intent.putExtra("Name", selectedName);
            setResult(1,intent);
        }
        else if(classType.equals(ActivityNames.unitSelectActivity)) {
            intent = new Intent();
            intent.setAction(ActivityNames.unitSelectActivity);
            intent.putExtra("SelectedId", selectedId);
            intent.putExtra("Name", selectedName);
            setResult(1,intent);
        }
        else if(classType.equals(ActivityNames.addMerchandise)) {
            intent = new Intent();
            intent.setAction(ActivityNames.addMerchandise);
            // A merchandise result with no id always carries an empty name, so no stale text goes
            // back without an id.
            if(StringUtil.isBlank(selectedId)){
                selectedName = "";
            }
            intent.putExtra("Name", selectedName);
            intent.putExtra("SelectedId", selectedId);
            setResult(1,intent);
        }
        else if(classType.equals(ActivityNames.register)) {
            intent = new Intent();
            intent.setAction(ActivityNames.register);
            intent.putExtra("Name", selectedName);
            intent.putExtra("SelectedId", selectedId);
            setResult(1,intent);
        }
        else if(classType.equals(ActivityNames.incomeAndPaySaveActivity)) {
            intent = new Intent();
            intent.setAction(ActivityNames.incomeAndPaySaveActivity);
            intent.putExtra("Name", selectedName);
            intent.putExtra("SelectedId", selectedId);
            setResult(1,intent);
        }

        finish();

        selectedId = "";
        classType = "";
        selectedName = "";
        needRefresh = false;
    }

    /**
     * 过滤单位
     * @param responseHolder
     * @return
     */
    public ResponseHolder filterUnits(ResponseHolder responseHolder){
        JSONArray needTofilteredUnits = null;
        if(getIntent().hasExtra("NeedTofilteredUnitIds")){
            String needTofilteredUnitIds = getIntent().getStringExtra("NeedTofilteredUnitIds");
            if(StringUtil.isNotBlank(needTofilteredUnitIds)){
                try {
                    needTofilteredUnits = new JSONArray(needTofilteredUnitIds);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


        JSONObject json = responseHolder.getJson();
        JSONArray units = null;
        JSONArray filteredUnits = new JSONArray();

        try {
            units = json.getJSONArray(ResponseHolder.keyData);
            if(units == null || needTofilteredUnits == null){
                return responseHolder;
            }

            for(int i = 0 ; i < units.length() ; i++){
                JSONObject unit = units.getJSONObject(i);

                String unitId = unit.getString("UnitId");

                boolean hasUnit = false;
                for(int j = 0 ; j < needTofilteredUnits.length() ; j++){
                    JSONObject needTofilteredUnit = needTofilteredUnits.getJSONObject(j);
                    String needTofilteredUnitId = needTofilteredUnit.getString("UnitId") ;
                    if(unitId.equals(needTofilteredUnitId)){
                        hasUnit = true;
                        break;
                    }
                }

                if(!hasUnit){
                    filteredUnits.put(unit);
                }
            }

            json.put(ResponseHolder.keyData,filteredUnits);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return responseHolder;
    }

    @Override
    public void setNoDataVisible(boolean isVisible){

        if(isVisible){
            pullDownView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }else{
            pullDownView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }

    }
    @Override
    public int getLayoutId() {
        return R.layout.select_list;
    }

    @Override
    public void requestData() {

        try {
            if(classType.equals(ActivityNames.addWarehouse) || classType.equals(ActivityNames.addBankAccount)){
                propertyService.queryBranchDropDownList();
            }
            else if(classType.equals(ActivityNames.unitSelectActivity)){
                propertyService.queryUnitSettingList("",UserSession.getInstance().getContactId(),
                        UserSession.getInstance().getSobId(),pageIndex,Integer.MAX_VALUE,"0");
            }
            else if(classType.equals(ActivityNames.addMerchandise)) {
                String columnName = getIntent().getStringExtra("ColumnName");
                propertyService.queryPropertyDropDown(columnName,
                        pageIndex,AppConfig.pageSizeMedium);
            }
            else if(classType.equals(ActivityNames.register)) {
                RegisterBusiness bill = new RegisterBusiness(this);
                bill.queryIndustryList();
            }
            else if(classType.equals(ActivityNames.incomeAndPaySaveActivity)) {
                boolean isIn = getIntent().getBooleanExtra("IsIn",true);

                FinanceRequest request = new FinanceRequest(this);
                if(isIn) {
                    request.queryProject("1", pageIndex,AppConfig.pageSizeMedium);
                }
                else{
                    request.queryProject("2", pageIndex,AppConfig.pageSizeMedium);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        super.requestData();
    }
    @Override
    public ArrayAdapter createAdapter() {
        return new CommonSelectAdapter(this, dataList);
    }

    @Override
    public void beforeInitView() {

        if(classType.equals(ActivityNames.addWarehouse) || classType.equals(ActivityNames.addBankAccount)){
            fieldNames.add(BranchListAdapter.branchIdKey);
            fieldNames.add(BranchListAdapter.branchNameKey);
            fieldNames.add(BranchListAdapter.isSysKey);
        }
        else if(classType.equals(ActivityNames.unitSelectActivity)){
            fieldNames.add(UnitListAdapter.unitId);
            fieldNames.add(UnitListAdapter.unitName);
            fieldNames.add(UnitListAdapter.isSys);
        }
        else if(classType.equals(ActivityNames.addMerchandise)){
            fieldNames.add("PropertyId");
            fieldNames.add("PropertyText");
        }
        else if(classType.equals(ActivityNames.register)){
            fieldNames.add("Code");
            fieldNames.add("Name");
        }
        else if(classType.equals(ActivityNames.incomeAndPaySaveActivity)){
            fieldNames.add("projectid");
            fieldNames.add("projectname");
        }
    }
    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void handle(Object msg, ResultCode rc) {
        try {
            if(msg instanceof ResponseHolder){
                ResponseHolder responseHolder = (ResponseHolder) msg;
                JSONObject json = responseHolder.getJson();
                if(json.getBoolean(ResponseHolder.keyIsSuccess)){
                    if(SaleStorageRequest.savePropertyTextAction.equals(
                            responseHolder.getText())){
                        CommonUtil.showToast(this, json.getString(ResponseHolder.keyMessage), Toast.LENGTH_LONG);
                        reloadData();
                    }
                    else if(SaleStorageRequest.deletePropertyTextAction.equals(responseHolder.getText())){
                        CommonUtil.showToast(this, json.getString(ResponseHolder.keyMessage), Toast.LENGTH_LONG);
                        reloadData();
                    }
                    else if(RegisterBusiness.NEW_SESSION_ACTION.equals(responseHolder.getText())){
                        json = responseHolder.getJson();
                        JSONArray jsonArray = json.getJSONObject(ResponseHolder.keyData).getJSONArray("Industrys");
                        json.put(ResponseHolder.keyData,jsonArray);
                        handleListResponse(responseHolder,"");
                        this.hasMore = false;
                        pullDownView.hideFooter();
                    }else if(SaleStorageRequest.unitSettingListAction.equals(
                            responseHolder.getText())){
                        ResponseHolder filteredUnitsHolder = filterUnits(responseHolder);
                        // The count is parsed from the response message, not from the filtered
                        // length, because filterUnits leaves the message alone; e.g. "100" blocks
                        // adding and "99" allows it.
                        int count = Integer.parseInt(filteredUnitsHolder.getJson().getString(ResponseHolder.keyMessage));
                        //已达到上限100，禁止新增
                        if(count >= 100){
                            isStatusOk = false;
                        }
                        else{
                            isStatusOk = true;
                        }
                        handleListResponse(filteredUnitsHolder,"");
                    }
                    else{
                        handleListResponse(responseHolder,"");
                    }
                }
                else{
                    sendMessageToActivity(json.getString(ResponseHolder.keyMessage),ResultCode.SHOW_DIALOG);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Despite its name, this asks for confirmation and then deletes the long-pressed property by
     * propertyId; the reply comes back through handle as the delete action.
     */
    public void loadNextPage() {

        confirm("确定删除属性吗？",new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    propertyService.deletePropertyText(propertyId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * No and Yes are wired here once, because the dialog is cached. Yes does not close the dialog
     * itself, since saveProperty dismisses it only after the input is valid.
     */
    public Dialog createEditDialog() {
        View view = getLayoutInflater().inflate(R.layout.class_save, null);
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        titleText = (TextView) view.findViewById(R.id.class_title);
        btnNo = (Button) view.findViewById((R.id.btn_no));
        btnYes = (Button) view.findViewById((R.id.btn_yes));
        nameEdit = (EditText)view.findViewById(R.id.className);
        nameEdit.setHint("请输入属性");

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProperty();
            }
        });
        return dialog;
    }

    /**
     * The text is checked as a required field. An empty input shows the validator's message and
     * keeps the dialog open; valid input sends a save with an empty id when adding, or propertyId
     * when renaming, along with the column name and session ids.
     */
    public void saveProperty(){
        try {
            String propertyTextTemp = nameEdit.getText().toString();
            JSONArray validateDatas = new JSONArray();
            JSONObject validateData = null;
            validateData = new JSONObject().put(FormValidator.tipKey, "属性值").
                    put(FormValidator.mustInputKey, true).put(FormValidator.valueKey, propertyTextTemp);
            validateDatas.put(validateData);

            JSONObject jsonResult = FormValidator.validateForm(validateDatas);

            boolean canExecute = jsonResult.getBoolean(FormValidator.canExecuteKey);

            if (canExecute) {
                editDialog.dismiss();
                String userId = UserSession.getInstance().getContactId();
                String sobId = UserSession.getInstance().getSobId();
                String createId = UserSession.getInstance().getUserId();
                String ColumnName = this.getIntent().getStringExtra("ColumnName");
                String pId = "";
                if(!isAddingProperty) pId = propertyId;
                propertyService.saveProperty(pId, ColumnName, propertyTextTemp, userId, sobId, createId);

            } else {
                alert(jsonResult.getString(FormValidator.errorMsgKey));
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so that classType is in place before the base class setup
        // starts; the title bar and data are set up only afterwards.
        classType = getIntent().getStringExtra("ClassType");
        super.onCreate(savedInstanceState);

        initTitleBar();
        initData();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        // The position check ignores clicks on rows beyond the data, such as a footer.
        if (position < dataList.size()) {
            LogUtil.logDebug("onItemClick", "onItemClick");
            if(classType.equals(ActivityNames.addWarehouse) || classType.equals(ActivityNames.addBankAccount)){
                selectedId = dataList.get(position).get(BranchListAdapter.branchIdKey).toString();
                selectedName = dataList.get(position).get(BranchListAdapter.branchNameKey).toString();
            }
            else if(classType.equals(ActivityNames.unitSelectActivity)){
                selectedId = dataList.get(position).get(UnitListAdapter.unitId).toString();
                selectedName = dataList.get(position).get(UnitListAdapter.unitName).toString();
            }
            else if(classType.equals(ActivityNames.addMerchandise)){
                selectedName = dataList.get(position).get("PropertyText").toString();
                selectedId = dataList.get(position).get("PropertyId").toString();
            }
            else if(classType.equals(ActivityNames.register))
            {
                selectedName = dataList.get(position).get("Name").toString();
                selectedId = dataList.get(position).get("Code").toString();
            }
            else if(classType.equals(ActivityNames.incomeAndPaySaveActivity))
            {
                selectedName = dataList.get(position).get("projectname").toString();
                selectedId = dataList.get(position).get("projectid").toString();
            }

            // A tap both records the choice and closes the screen with it.
            finishWithResult();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position,
                                   long id) {

        // Only merchandise properties can be edited, and row 0 is left alone. Both branches return
        // true, which consumes the long press for every row.
        if (classType.equals(ActivityNames.addMerchandise) && position != 0) {//不对默认属性进行编辑

            view.findViewById(R.id.select_check_icon_ll).setVisibility(View.GONE);
            propertyText = dataList.get(position).get("PropertyText").toString();
            propertyId = dataList.get(position).get("PropertyId").toString();
            // Resets the previously opened row so only one row shows its rename/delete buttons at
            // a time.
            if(checkedItemView != null){
                checkedItemView.findViewById(R.id.quick_btn).setVisibility(View.GONE);
                checkedItemView.findViewById(R.id.select_check_icon_ll).setVisibility(View.VISIBLE);
            }
            checkedItemView = view;
            inEditMode = true;
            LinearLayout quick_btn = (LinearLayout)view.findViewById(R.id.quick_btn);
            quick_btn.setVisibility(View.VISIBLE);

            LinearLayout select_check_icon_ll = (LinearLayout)view.findViewById(R.id.select_check_icon_ll);
            select_check_icon_ll.setVisibility(View.GONE);

            LinearLayout rename = (LinearLayout)view.findViewById(R.id.rename);
            LinearLayout delete = (LinearLayout)view.findViewById(R.id.delete);
            rename.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets the rename flag before showEditDialog, because that method reads it to
                    // choose between blank and pre-filled text.
                    CommonSelectActivity.this.isAddingProperty = false;
                    showEditDialog();

                }
            });
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonSelectActivity.this.loadNextPage();
                }
            });
            return true;
        }
        else{
            return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first closes an open row menu and stays on the screen; only a back press with no
        // menu open returns the selection through finishWithResult.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(inEditMode){
                if(checkedItemView != null){
                    checkedItemView.findViewById(R.id.quick_btn).setVisibility(View.GONE);
                    checkedItemView.findViewById(R.id.select_check_icon_ll).setVisibility(View.VISIBLE);
                }
                inEditMode = false;
                return true;
            }
            else{//非编辑状态下返回时带回选择结果
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finishWithResult();
                    return true;
                }

                return super.onKeyDown(keyCode, event);
            }
        }
        else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart(){
        // Cleared before reloading so a later restart does not reload again unless the flag is set
        // anew.
        if(needRefresh){
            needRefresh = false;
            reloadData();
        }

        super.onRestart();
    }
}
