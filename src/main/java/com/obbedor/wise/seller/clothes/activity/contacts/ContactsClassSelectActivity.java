/*
 * Lists customer or supplier classes one level at a time, chosen by the ActionType intent extra,
 * and lets the user pick one; in modes 3 and 4 it also lets them add, rename and delete classes.
 * loadClassList asks for 50 classes per page under parentClassId. handle takes each reply, builds
 * rows from query results and reloads page one after a save or remove. breadcrumbs holds the path
 * from the root entry "全部" down to the current level, and the back key pops it. loading, pageIndex
 * and reloadPending keep a single query in flight.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.validation.FormValidator;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.api.CustomerRequest;
import com.obbedor.wise.seller.clothes.api.SupplierBusiness;
import com.obbedor.wise.seller.clothes.views.ProductClassListGuideView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactsClassSelectActivity extends BaseActivity implements
		View.OnClickListener {
	private String TAG = "ContactsClassSelectActivity";

	com.obbedor.wise.seller.clothes.api.SaleStorageRequest classHelper = null;
	/**
	 * The customer helper serves modes 111 and 3, and the supplier helper serves 222 and 4, as
	 * loadClassList and saveClass choose.
	 */
	com.obbedor.wise.seller.clothes.api.CustomerRequest customerClassRequest = null;
	com.obbedor.wise.seller.clothes.api.SupplierBusiness supplierClassRequest = null;

	LinearLayout guideLayout = null;
	LinearLayout rootLayout = null;
	ImageView noDataImage = null;

	/**
	 * Id of the class whose children are listed; it is empty at the root, the same as the root
	 * breadcrumb's classid.
	 */
	String parentClassId = "";
	private EditText classNameEdit;
	private Dialog classDialog = null;

	/**
	 * 获得当前选中分组id
	 */
	String selectedClassId = "";

	private ArrayList classList = new ArrayList();

	/**
	 * 导航条层级集合
	 */
	List breadcrumbs = new ArrayList();
	/**
	 * Empty when the dialog adds a class; otherwise the id of the class being renamed. It is sent
	 * as the first argument of the save request.
	 */
	private String editingClassId = "";

	private TextView titleView;

	private Button noButton;
	private Button yesButton;
				
	int actionType = 111; //111客户分类 222供应商分类 3客户分类选择 4供应商分类选择
	
	private String title = "选择分类";
	
	/**
	 * hasMore is true only when the last page came back with 50 rows. pageIndex is the last page
	 * requested, and 0 means a reload from page 1 comes next.
	 */
	public boolean hasMore = false;
	public int	 pageIndex = 0;
	public boolean	loading = false;
	// A reload asked for while a query is pending: that query's reply is dropped and the reload
	// is sent then, so one query at a time is in flight.
	private boolean reloadPending = false;
	
	TitleBarView titleBar = null;

	/**
	 * 显示修改和删除的view
	 */
	View quickView = null;

	/**
	 * 是否有快速删除和修改的view显示
	 */
	boolean inQuickMode = false;
		
	/**
	 * Must run after setContentView because it looks up views. Only modes 3 and 4 get the add
	 * button. The first query is sent here, and its rows arrive later through handle.
	 */
	private void initViews() {
		actionType = getIntent().getIntExtra("ActionType", 111);
		selectedClassId = getIntent().getStringExtra("ClassId");
		customerClassRequest = new com.obbedor.wise.seller.clothes.api.CustomerRequest(this);
		supplierClassRequest = new com.obbedor.wise.seller.clothes.api.SupplierBusiness(this);
		classHelper = new com.obbedor.wise.seller.clothes.api.SaleStorageRequest(this);
		titleBar = (TitleBarView)findViewById(R.id.titleBar);
		if(actionType == 111){
			title = "客户分类";
		}else if(actionType == 222){
			title = "供应商分类";
		}else if(actionType == 3){
			title = "新增客户选择分类";
		}else if(actionType == 4){
			title = "新增供应商选择分类";
		}
	titleBar.setTitle(title);
		if(3 == actionType || 4 == actionType){
			titleBar.setRightFirstButton(R.drawable.title_add_btn, new PayCheckClickListener(this), "新增分类");
		}
		
		guideLayout = (LinearLayout) findViewById(R.id.llGuide);
		rootLayout = (LinearLayout) findViewById(R.id.llRoot);
		noDataImage = (ImageView) findViewById(R.id.llNoData);
		loadClassList();
		
		// Emptying the list lets refreshBreadcrumbs insert the root entry as its only element.
		breadcrumbs.clear();
		refreshBreadcrumbs();
		
		findViewById(R.id.load_more).setOnClickListener(this);
	}

	/**
	 * 新增分类
	 */
	final void showAddDialog() {
		if(classDialog == null)
			classDialog = createClassDialog();
		
			titleView.setText("新增分类");

		editingClassId = "";
		classNameEdit.setText("");
		showDialog();
	}

	/**
	 * 编辑分类
	 */
	void showEditDialog(String classId, String className) {
		if(classDialog == null)
			classDialog = createClassDialog();

			titleView.setText("编辑分类");

			editingClassId = classId;
			classNameEdit.setText(className);
			showDialog();
	}
	
	private void showDialog(){
		classDialog.show();
        classNameEdit.requestFocus();
    }

	/**
	 * 保存分类数据
	 */
	final void saveClass() {
		try {
			String className = classNameEdit.getText().toString().trim();
			JSONArray jsonArr = new JSONArray();
			jsonArr.put(new JSONObject()
					.put(FormValidator.tipKey, "分类名称")
					.put(FormValidator.mustInputKey, true)
					.put(FormValidator.valueKey, className));
			JSONObject result = FormValidator.validateForm(jsonArr);
			if (!result.getBoolean(FormValidator.canExecuteKey)) {
				alert(result.getString(FormValidator.errorMsgKey));
			} else {
				String contactId = UserSession.getInstance().getContactId();
				String sobId =  UserSession.getInstance().getSobId();
				String userId = UserSession.getInstance().getUserId();
				String branchId = UserSession.getInstance().getBranchId();
				if(3 == actionType){
					customerClassRequest.saveCustomerClass(editingClassId,
							parentClassId, className.trim().replace("'", ""), contactId, sobId, branchId, userId);
				}else if(4 == actionType){
					supplierClassRequest.saveSupplierClass(editingClassId, parentClassId, className.trim().replace("'", ""), contactId, sobId, branchId, userId);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 刷新下面导航
	 */
	final void refreshBreadcrumbs() {
		try {
			// 添加根节点
			if (breadcrumbs.size() == 0) {
				JSONObject temp = new JSONObject();
				temp.put("classid", "");
				temp.put("classname", "全部");
				breadcrumbs.add(temp);
			}
			guideLayout.removeAllViews();

			// 如果当前层级超过5级，则只显示最后5级的层级导航
			int start = 0;
			if (breadcrumbs.size() > 5) {
				start = breadcrumbs.size() - 5;
			}

			for (int i = start; i < breadcrumbs.size(); ++i) {
				JSONObject obj = (JSONObject) breadcrumbs.get(i);

				String name = obj.getString("classname");
				String id = obj.getString("classid");

				ProductClassListGuideView guideView;
				if (i == start) {
					guideView = ProductClassListGuideView.create(this, name, id, 0);
				} else if (i == breadcrumbs.size() - 1) {
					guideView = ProductClassListGuideView.create(this, name, id, 2);
				} else {
					guideView = ProductClassListGuideView.create(this, name, id, 1);
				}

				guideView.setOnClickListener(new ClassBreadcrumbListener(this, i, id));

				guideLayout.addView(guideView);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void updateLoadMoreVisibility() {
		if (hasMore) {
			findViewById(R.id.load_more).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.load_more).setVisibility(View.GONE);
		}
	}
	/**
	 * Builds the add/edit dialog and stores its title view, buttons and name field in fields that
	 * showAddDialog, showEditDialog and saveClass use. Yes goes to ClassSelectRefreshListener and
	 * no goes to ClassSelectDismissListener.
	 */
	public Dialog createClassDialog() {
		LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.class_save,null);
        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        titleView = (TextView)  layout.findViewById(R.id.class_title);
        noButton = (Button) layout.findViewById(R.id.btn_no);
        yesButton = (Button) layout.findViewById(R.id.btn_yes);
        classNameEdit = (EditText) layout.findViewById(R.id.className);
        
        noButton.setOnClickListener(new ClassSelectDismissListener(this, dialog));
        yesButton.setOnClickListener(new ClassSelectRefreshListener(this));

        return dialog;
	}

	/**
	 * true hides the list and shows the no-data image and last_line; false reverses this. Both
	 * actionType branches set the same image.
	 */
	public void setEmptyState(boolean clear) {
		if (clear) {
			findViewById(R.id.class_list).setVisibility(View.GONE);
			if(3 == actionType || 4 == actionType)
				noDataImage.setImageResource(R.drawable.no_data_img);
			else
				noDataImage.setImageResource(R.drawable.no_data_img);
			noDataImage.setVisibility(View.VISIBLE);
			findViewById(R.id.last_line).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.class_list).setVisibility(View.VISIBLE);
			noDataImage.setVisibility(View.GONE);
			findViewById(R.id.last_line).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Requests the page after pageIndex. While a query is in flight, a reload call (pageIndex
	 * already reset to 0) is recorded in reloadPending, and a load-more call is dropped. Example:
	 * the first call moves pageIndex from 0 to 1 and clears rootLayout; load_more then asks for
	 * page 2.
	 */
	public void loadClassList(){
		if(loading) {
			if(pageIndex == 0)
				reloadPending = true;
			return;
		}
		loading = true;
		pageIndex++;
		try {
			if (pageIndex == 1) {
				rootLayout.removeAllViews();
			}
			if(111 == actionType || 3 == actionType)
				customerClassRequest.queryCustomClassByParentClassId(parentClassId, pageIndex, 50);
			else if(222 == actionType || 4 == actionType)
				supplierClassRequest.querySupplierClassesByParent(parentClassId, pageIndex, 50);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void handle(Object result, ResultCode resultCode) {
		try {
			if(result instanceof ResponseHolder){
				ResponseHolder respHolder = (ResponseHolder)result;
				// A pending reload comes first. The reply to the outdated query is dropped, and
				// because pageIndex was reset to 0, loadClassList requests page 1 again.
				if (reloadPending && (CustomerRequest.queryCustomClassByParentClassId.equals(respHolder.getText()) ||
						SupplierBusiness.querySupplierClassByParentAction.equals(respHolder.getText()))) {
					reloadPending = false;
					loading = false;
					loadClassList();
					return;
				}
				if (!respHolder.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
					if (CustomerRequest.queryCustomClassByParentClassId.equals(respHolder.getText()) || 
							SupplierBusiness.querySupplierClassByParentAction.equals(respHolder.getText())) {
						// On failure, loading is released and the page taken back only for query
						// actions. Save or remove failures just show the message.
						if (pageIndex > 1)
							pageIndex--;
						loading = false;
					}
					
					sendMessageToActivity(respHolder.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
					return;
				}
				
				//根据返回actionId做相应UI调整
				if (CustomerRequest.queryCustomClassByParentClassId.equals(respHolder
						.getText()) || SupplierBusiness.querySupplierClassByParentAction.equals(respHolder.getText())) {
					
					boolean canEdit = true;
					if(3 == actionType || 4 == actionType){
						// In modes 3 and 4 the message field holds the depth of the current level.
						// Example: at level 4 the rows get canEdit false but the add button stays;
						// at level 5 the add button is hidden as well.
						int level = respHolder.getJson().getInt(ResponseHolder.keyMessage);
						if(level >= 4){
							canEdit = false;
						}
						if(level > 4)
							titleBar.hideRightFirst();
						else
							titleBar.showRightFirst();
					}
					JSONArray classArray = respHolder.getJson().getJSONArray(
							ResponseHolder.keyData);
					// An empty page ends paging. The empty state appears only when page 1 is
					// empty, so an empty later page keeps the rows already shown.
					if (classArray == null || classArray.length() <= 0) {
						hasMore = false;
						updateLoadMoreVisibility();
						if (pageIndex == 1) {
							setEmptyState(true);
						}
					} else {
						setEmptyState(false);
						if(classArray.length() < 50)
							hasMore = false;
						else
							hasMore = true;
						
						updateLoadMoreVisibility();
						// At the root level in browse modes 111 and 222, a "全部" row goes first.
						// Its icon is handled by ClassSelectClearListener and is checked when no
						// class is selected.
						if(3 != actionType && 4 != actionType && pageIndex == 1 && breadcrumbs.size() == 1){
							View topClassView = this.createClassItemView("全部", false);
							topClassView.findViewById(R.id.select_icon).setOnClickListener(new ClassSelectClearListener(this));
							ImageView selectIcon = (ImageView) topClassView.findViewById(R.id.select_icon);
							if (StringUtil.isBlank(selectedClassId)) {
								selectIcon.setImageResource(R.drawable.checked_s);
							}
							rootLayout.addView(topClassView);
						}
						// addView
						for (int i = 0; i < classArray.length(); i++) {
							JSONObject temp = classArray.getJSONObject(i);

							String className = temp.getString("classname");
							String classId = temp.getString("classid");
							String parentType = temp.getString("issys");
							boolean isParent = temp.getInt("isparent") > 0;
							View view = createClassItemView(className, isParent);

							// Each row's listener gets everything it needs about its class,
							// including canEdit from the level check above.
							view.setOnClickListener(new ClassItemClickListener(this, isParent, canEdit, parentType, classId, temp, className));
							// 长按类的操作
							if(3 == actionType || 4 == actionType){
								view.setOnLongClickListener(new ClassItemLongClickListener(this, parentType, view));
								view.findViewById(R.id.rename).setOnClickListener(new ClassQuickActionListener(this, classId, className));
								view.findViewById(R.id.delete).setOnClickListener(new ClassDeleteListener(this, isParent, classId));
							}
							
							ImageView selectIcon = (ImageView) view.findViewById(R.id.select_icon);
							view.findViewById(R.id.select_icon).setOnClickListener(
									new ClassSelectItemClickListener(this, selectIcon, classId, className));

							// 如果是最后一行
							if (i == classArray.length() - 1) {
								view.findViewById(R.id.bottom_line).setVisibility(View.GONE);
							}

							// The first row of a later page shows its top line, since the last row
							// of the previous page has its bottom line hidden.
							if (pageIndex != 1 && i == 0) {
								view.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
							}

							if (classId.equals(selectedClassId)) {
								selectIcon.setImageResource(R.drawable.checked_s);
							}
							rootLayout.addView(view);
						}
					}
					
					// loading is released only after the rows are added, so a load-more tap during
					// the build is dropped.
					loading = false;
				}
				else if (CustomerRequest.saveCustomerClass.equals(respHolder.getText()) || SupplierBusiness.saveSupplierClassAction.equals(respHolder.getText())) {
					// classDialog exists here because the save was sent from it. Resetting
					// pageIndex to 0 reloads from page 1, or queues the reload if a query is in
					// flight.
					Toast.makeText(baseContext, respHolder.getJson().getString(ResponseHolder.keyMessage), Toast.LENGTH_LONG).show();
					classDialog.dismiss();
					
					inQuickMode = false;
					pageIndex = 0;
					loadClassList();
				}
				else if (CustomerRequest.removeCustomerClass.equals(respHolder.getText()) || 
						SupplierBusiness.removeSupplierClassAction.equals(respHolder.getText())) {
					// Same reload path as a save, without a dialog to close.
					Toast.makeText(baseContext, respHolder.getJson().getString(ResponseHolder.keyMessage), Toast.LENGTH_LONG).show();
					inQuickMode = false;
					pageIndex = 0;
					loadClassList();
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * The child arrow is hidden for classes that have no subclasses.
	 */
	private View createClassItemView(String className, boolean isParent) {
		View myView = getLayoutInflater().inflate(R.layout.contacts_class_select_list_item, null);
		TextView classNameText = (TextView) myView.findViewById(R.id.txtName);
		classNameText.setText(className);
		if (!isParent) {
			myView.findViewById(R.id.has_child_icon).setVisibility(View.GONE);
		}
		return myView;
	}

	/**
	 * ClassSelectConfirmListener gets the class id so that it can act on the user's answer.
	 */
	void confirmDelete(final String classId) {
		confirm("确定要删除该分类？", new ClassSelectConfirmListener(this, classId));
	}

	// 事件监听

	@Override
	public void onClick(View v) {
		// Only the load_more button is handled, and it fetches the next page.
		switch (v.getId()) {
		case R.id.load_more:
			loadClassList();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_class_select_list);

		initViews();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(inQuickMode){
				if(quickView != null){
					quickView.findViewById(R.id.quick_btn).setVisibility(View.GONE);
				}
				inQuickMode = false;
				return true;
			}else if (breadcrumbs.size() > 1) {
				breadcrumbs.remove(breadcrumbs.size() - 1);
				// 取上一级的父id
				String tempParentId = "";
				try {
					JSONObject lastObj = (JSONObject) breadcrumbs.get(breadcrumbs.size() - 1);
					tempParentId = lastObj.getString("classid");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				refreshBreadcrumbs();
				parentClassId = tempParentId;
				pageIndex = 0;
				loadClassList();
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
