/*
 * Shows a paged, nested list of product classes, lets the user drill down through a breadcrumb
 * bar, pick a class to hand back to the caller, and add, rename or delete classes. initViews reads
 * the intent extras and requests the first page through loadNextPage. Replies come back to handle,
 * which matches them by action text and builds ProductClassView rows into llRoot. parentClassId,
 * pageNo, loadding and breadcrumbList decide which level and page is listed. productClassId and
 * classNameText carry the long-pressed class to editDialog, saveClass and confirmDelete.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.validation.FormValidator;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.MerchandiseListAdapter;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;
import com.obbedor.wise.seller.clothes.views.ProductClassListGuideView;
import com.obbedor.wise.seller.clothes.views.ProductClassView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductClassActivity extends BaseActivity implements OnClickListener{
	private String logTag = "ProductClassActivity";

	SaleStorageRequest productClassBiz = null;
	LinearLayout llGuide = null,llRoot = null,llNoData = null;
	/**
	 * The level whose children are listed; "" is the top level, where handle may add the "全部" row.
	 */
	String parentClassId = "";
	/**
	 * The chosen class id handed back by finishWithResult; each built row whose id equals it is
	 * marked selected.
	 */
	String classId = "";
	
	private Dialog dialog4Edit = null;
	private TextView tvEditTitle;
	private Button btnYes,btnNo;
	
	/**
	 * JSONObjects with classId and className. Index 0 is the "全部" root that refreshGuideViews adds
	 * when the list is empty, and drilling down appends the tapped class's JSON.
	 */
	List breadcrumbList = new ArrayList();
	String classType = "";
	String className = "";
	
	EditText className_ET;
	
	View currentSelectClassView = null;//即时更改要删除的当前选中分类的ClassView
	boolean quickMenuShown = false;
	int reservedCounter = 0;//IsSys of the long-pressed class

	
	/**
	 * Blank means the edit dialog adds a new class; set by long-press and by the delete button.
	 */
	String productClassId;
	String classNameText;
	/**
	 * Defaults to 1. With 2, the "全部" row is not built, a saved class becomes the result, and back
	 * at the root returns that result.
	 */
	int actionType = 1;
	int REQB = 0;
	public boolean hasMore = false;
	/**
	 * Last page requested; reset it to 0 before loadNextPage to reload from page 1, which also
	 * clears llRoot.
	 */
	public int pageNo = 0;
	/**
	 * Blocks a new list request while one is pending; handle clears it on a list reply, whether it
	 * succeeds or fails.
	 */
	public boolean loadding = false;
	TitleBarView mTitleBar = null;
	
	private void initViews(){
		productClassBiz = new SaleStorageRequest(this);
		
		if(getIntent().hasExtra("ActionType")){
			this.actionType = getIntent().getIntExtra("ActionType", 1);
		}
		
		mTitleBar = (TitleBarView)this.findViewById(R.id.titleBar);
		mTitleBar.setTitle("商品分类");
		mTitleBar.setBtnLeftOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 4 is KeyEvent.KEYCODE_BACK, so the title's left button runs the same back logic:
				// close the quick menu, go up a level, or finish. A null event is fine because
				// that path reads only keyCode.
				onKeyDown(4, null);
			}
		});

		// classType decides whether the add button is shown and whether the result carries
		// ClassName.
		classType = getIntent().getStringExtra("ClassType");
		if(classType.equals(ActivityNames.addMerchandise))
		{
			mTitleBar.setRightFirstButton(R.drawable.title_add_btn, new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Clearing the id puts editDialog in add mode, so saveClass creates a class
					// under the current parentClassId.
					productClassId = "";
					editDialog();
				}},"新增分类");
		}
		if(getIntent().hasExtra("ClassId"))
			classId = getIntent().getStringExtra("ClassId");
		
		if(getIntent().hasExtra("ClassName"))
			className = getIntent().getStringExtra("ClassName");
			
		llGuide = (LinearLayout)findViewById(R.id.llGuide);
		llRoot =  (LinearLayout)findViewById(R.id.llRoot);
		llNoData =  (LinearLayout)findViewById(R.id.llNoData);
		// pageNo goes from 0 to 1, so llRoot is cleared and the first 50 children of parentClassId
		// ("" here) are requested; the ClassId extra only marks selection.
		loadNextPage();
		
		// Starting from an empty list makes refreshGuideViews seed the "全部" root.
		breadcrumbList.clear();
		refreshGuideViews();
		
		findViewById(R.id.load_more).setOnClickListener(this);
	}
	
	/**
	 * Rebuilds the breadcrumb bar, showing at most the last five entries. With 7 entries
	 * startIndex is 2: index 2 gets style 0, index 6 style 2, and 3 to 5 style 1. With a single
	 * entry the first-entry style wins over the last.
	 */
	final void refreshGuideViews(){
		try{
			if(breadcrumbList.size()==0){
				JSONObject breadcrumbJson = new JSONObject();
				breadcrumbJson.put(MerchandiseListAdapter.classId, "");
				breadcrumbJson.put(MerchandiseListAdapter.className, "全部");
				breadcrumbList.add(breadcrumbJson);
			}
			
			llGuide.removeAllViews();
			int startIndex = 0;
			if(breadcrumbList.size()>5){
				startIndex = breadcrumbList.size()-5;
			}
			for(int i=startIndex;i<breadcrumbList.size();i++){
				JSONObject breadcrumbJson = (JSONObject) breadcrumbList.get(i);
				String p_className = breadcrumbJson.getString(MerchandiseListAdapter.className);
				String p_classId = breadcrumbJson.getString(MerchandiseListAdapter.classId);
				ProductClassListGuideView spliteLine = null;
				if(i==startIndex)
				{
					spliteLine = ProductClassListGuideView.create(this,p_className,p_classId,0);//第一个
				}
				else if(i==breadcrumbList.size()-1){
					spliteLine = ProductClassListGuideView.create(this,p_className,p_classId,2);//最后一个
				}else{
					spliteLine = ProductClassListGuideView.create(this,p_className,p_classId,1);//中间值
				}
				
				// A per-iteration copy of i, so each listener keeps its own index.
				int breadcrumbIndex = i;
				spliteLine.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						// Trims the trail to the tapped entry: with size 4, tapping index 1
						// removes entries until size is 2. The bar is then redrawn and that
						// class's children reloaded from page 1.
						while(breadcrumbList.size()>breadcrumbIndex+1){
							breadcrumbList.remove(breadcrumbIndex+1);
						}
						
						refreshGuideViews();
						
						parentClassId = p_classId;
						pageNo = 0;
						loadNextPage();
					}
				});
				
				llGuide.addView(spliteLine);
			}

		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	private void updateLoadMoreVisibility(){
		if(hasMore){
			this.findViewById(R.id.load_more).setVisibility(View.VISIBLE);
		}else{
			this.findViewById(R.id.load_more).setVisibility(View.GONE);
		}
	}
	
	/**
	 * The dialog is built lazily once and reused. Building it also assigns className_ET and
	 * tvEditTitle, so it must happen before they are used below.
	 */
	final void editDialog(){
		if (dialog4Edit == null) {
            dialog4Edit = createDialog4Edit();
        }
		className_ET.setEnabled(true);
		// A blank productClassId means add. productClassId is also the id that saveClass sends, so ""
		// creates a new class and a filled one edits that class.
		if(StringUtil.isBlank(productClassId)){//新增
			tvEditTitle.setText("新增分类");
			className_ET.setText("");
		}else{
			tvEditTitle.setText("编辑分类");
			className_ET.setText(classNameText);
		}
		dialog4Edit.show();
	}
	
	/**
	 * Names classNameText in the prompt. On confirm it restores currentSelectClassView's
	 * visibility if the quick menu was flagged, then passes the click on to
	 * ProductClassDeleteConfirmListener. The remove reply is handled in handle, which reloads page
	 * 1.
	 */
	final void confirmDelete(){
		this.confirm("确定要删除分类【"+this.classNameText+"】吗？",new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(quickMenuShown)
				currentSelectClassView.setVisibility(View.VISIBLE);
				new ProductClassDeleteConfirmListener(ProductClassActivity.this).onClick(dialog, which);
			}
		}
		);
	}
	
	/**
	 * Always sets result code 1 and ClassId. ClassName is added only for the add-merchandise and
	 * inventory-query callers; for example, an inventory query gets both extras.
	 */
	final void finishWithResult(){
		Intent data = new Intent();
		if(classType.equals(ActivityNames.addMerchandise) ||
                classType.equals(ActivityNames.inventoryQueryListActivity)){
			data.putExtra("ClassName",className);
		}
		
		data.putExtra("ClassId",classId);
		setResult(1,data);
		finish();
	}
	
	public void loadNextPage(){
		if(!loadding)
		{
			loadding = true;
			
			// pageNo is raised before the request, and the page size of 50 matches the "fewer than
			// 50 means last page" test in handle.
			pageNo++;
			try{
				if(pageNo == 1){
					llRoot.removeAllViews();
				}

				productClassBiz.queryProductClassList(parentClassId,pageNo,50);
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Toggles between the list and the no-data panel, along with the divider line.
	 */
	public void setEmptyState(boolean isEmpty){
		if(isEmpty){
			llRoot.setVisibility(View.GONE);
			llNoData.setVisibility(View.VISIBLE);
			findViewById(R.id.line).setVisibility(View.GONE);
		}else{
			llRoot.setVisibility(View.VISIBLE);
			llNoData.setVisibility(View.GONE);
			findViewById(R.id.line).setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.product_class_list);
		initViews();
	}

	
	/**
	 * 创建编辑的Dialog
	 */
	public Dialog createDialog4Edit() {
		// Builds an untitled dialog from class_save and stores its widgets in fields that
		// editDialog and saveClass read.
		LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.class_save,null);
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        
        tvEditTitle=(TextView) layout.findViewById(R.id.class_title);
        btnNo=(Button) layout.findViewById(R.id.btn_no);
        btnYes=(Button) layout.findViewById(R.id.btn_yes);
        
        className_ET = (EditText) layout.findViewById(R.id.className);
        className_ET.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {
				String content = s.toString();
				if(content != null)
				{
					// Caps the name at 20 characters. Pasting 25 characters shows a toast and
					// delete(20, 25) keeps 20. The delete fires this callback again with length
					// 20, which changes nothing.
					if(content.length() > 20)
					{
						CommonUtil.showToast(ProductClassActivity.this, "分类名称最多只能输入20个字", 1);
						s.delete(20, content.length());
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}});
        
        btnNo.setOnClickListener(new DialogClickListener(dialog));
        btnYes.setOnClickListener(new DialogClickListener4Save());
        
        return dialog;
	}

	class DialogClickListener implements OnClickListener
	{
		Dialog dialog = null;
		public DialogClickListener(Dialog dialog){
			this.dialog = dialog;
		}
		
		@Override
		public void onClick(View v) {
			try {
				// Dismisses the dialog only for the no button.
				if(v.getId() == R.id.btn_no)
				{
					dialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}	
	}

	/**
	 * Checks that the name is not empty through FormValidator. Under client type 1 it refuses the
	 * reserved "有赞商品" name. Otherwise it closes the dialog and sends productClassId (blank means
	 * new), parentClassId and the session ids.
	 */
	public void saveClass(){
		JSONObject returnValue = null;
		try {
			String className = className_ET.getText().toString().trim();
			JSONArray params = new JSONArray();
			params.put(new JSONObject().put(FormValidator.tipKey, "分类名称").
					put(FormValidator.mustInputKey, true).
					put(FormValidator.valueKey, className));
			
			returnValue = FormValidator.validateForm(params);
			if(!returnValue.getBoolean(FormValidator.canExecuteKey)){
				this.alert(returnValue.getString(FormValidator.errorMsgKey));
			}else{
				
				if(CommonUtil2.getClientType() == 1&&"有赞商品".equals(className)){
					CommonUtil.showToast(this, "有赞商品为系统字段，不允许新增/编辑", Toast.LENGTH_LONG);
				}else{
					dialog4Edit.dismiss();
					String contactId = UserSession.getInstance().getContactId();
					String sobId = UserSession.getInstance()
							.getSobId();
					String userId = UserSession.getInstance().getUserId();
					// Single quotes are removed after validation, so "Men's" is sent as "Mens".
					className = className.trim().replace("'","");
					productClassBiz.saveProductClass(productClassId, parentClassId,
							contactId, sobId, className, userId);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	class DialogClickListener4Save implements OnClickListener
	{
		@Override
		public void onClick(View v) {
			try {
				if(v.getId() == R.id.btn_yes)
				{
					saveClass();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}	
	}
	
	@Override
	public void handle(Object result, ResultCode errCode) {
		try{
			if(result instanceof ResponseHolder){
				ResponseHolder returnValue = (ResponseHolder)result;
				boolean isSuccess = returnValue.getJson().getBoolean(ResponseHolder.keyIsSuccess);
				if(isSuccess){
					if(SaleStorageRequest.productClassListAction.equals(returnValue.getText())){
						boolean isHit = true;
						if(classType.equals(ActivityNames.addMerchandise)){
							// 代表商品分类菜单层级
							int buttonType = returnValue.getJson().getInt(ResponseHolder.keyMessage);
							if(buttonType >= 4){
								isHit=false;
							}
							// 大于4时隐藏新增按钮
							if(buttonType<=4){
								mTitleBar.showRightFirst();
							}else{
								mTitleBar.hideRightFirst();
							}
						}
						
						JSONArray result1 = returnValue.getJson().getJSONArray(ResponseHolder.keyData);
						if(result1 != null && result1.length()>0){
							setEmptyState(false);
							// A page of exactly 50 shows load-more even if nothing follows. The
							// next, empty page then hides it through the else branch, without
							// showing the empty state because pageNo is above 1.
							if(result1.length() < 50){
								hasMore=false;
							}else{
								hasMore=true;
							}
							updateLoadMoreVisibility();
						
							// Only on the first page of the top level, and not when actionType is
							// 2, the list starts with a "全部" row. It is selected when classId is
							// blank, tapping the row returns classId "", and its content area only
							// shows an alert.
							if(StringUtil.isBlank(parentClassId) && actionType != 2 && this.pageNo == 1){
								JSONObject breadcrumbJson = new JSONObject();
								breadcrumbJson.put(MerchandiseListAdapter.className, "全部");
								breadcrumbJson.put(MerchandiseListAdapter.classId, "");
								
								ProductClassView classView = new ProductClassView(this, null);
								if(StringUtil.isBlank(classId)){
									classView.setIsSelected(true);
								}
								LinearLayout llContent = classView.getSelectLL();
								
								classView.bind("全部", "");
								classView.setArrowVisible(false);
								llContent.setOnClickListener(new OnClickListener(){
									@Override
									public void onClick(View view) {
										alert("仅单店分类可在此处编辑");
									}
								});
								classView.setOnClickListener(new OnClickListener(){
									@Override
									public void onClick(View v) {
										classId = "";
										finishWithResult();
									}
								});
								llRoot.addView(classView);
							}
 
							for(int i=0;i<result1.length();i++){
								final JSONObject subClass = result1.getJSONObject(i);
								ProductClassView subClassView = new ProductClassView(this, null);
								// The last row drops its bottom line, and the first row of a later
								// page shows a top line to separate it from the page before.
								if(i == result1.length()-1){
									subClassView.setLineVisible(false);
								}
								if(this.pageNo != 1 && i == 0){
									subClassView.setTopLineVisible(true);
								}
								final String subClassName = subClass.getString(MerchandiseListAdapter.className);
								final String subClassId =  subClass.getString(MerchandiseListAdapter.classId);
								
								if(classId.equals(subClassId)){
									subClassView.setIsSelected(true);
								}
								
								// Tapping the content area always selects the class and returns,
								// even for a class that has children.
								LinearLayout llContent = subClassView.getSelectLL();
								llContent.setOnClickListener(new OnClickListener(){
									@Override
									public void onClick(View view) {
										classId = subClassId;
										className = subClassName;
										finishWithResult();
									}
								});
								
								subClassView.bind(subClassName,subClassId);
								// isparent 0 marks a leaf, whose row click returns it. A positive
								// value shows an arrow, and the row click pushes this class onto
								// the breadcrumb and reloads page 1 of its children.
								final int isAlive = subClass.getInt("isparent");
								
								final boolean isParent = subClass.getInt("isparent") > 0;
								// 当isAlive等于0的时候就不存在子分类
								if(isAlive == 0){
									subClassView.setArrowVisible(false);

									// 判断是不是进行新增商品进入的分类 如果是按以下条件执行
									if(classType.equals(ActivityNames.addMerchandise) && isHit )
									{
										subClassView.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View arg0) {
												classId = subClassId;
												className = subClassName;
												// 不存在新增下级分类，那么代表点击选中当前分类，销毁activity 并且切回“添加商品”Activity
												finishWithResult();
											}
										});
									}
									else
									{
										subClassView.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View view) {
												classId = subClassId;
												className = subClassName;
												finishWithResult();
											}
										});
									}
								}else{
									subClassView.setArrowVisible(true);
									subClassView.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View arg0) {
											className = subClassName;
											parentClassId = subClassId;
											breadcrumbList.add(subClass);
											pageNo = 0;
											refreshGuideViews();
											loadNextPage();
										}
									});
								}
								final ProductClassView finalSubClassView = subClassView;
								// Closes any earlier quick menu and restores its top line height.
								// It then collapses this row's top line to 0 height, shows its
								// quick buttons, and records its id and name for rename and
								// delete.
								subClassView.setOnLongClickListener(new OnLongClickListener()
								{

									@Override
									public boolean onLongClick(View v)
									{
										if (quickMenuShown)
										{
											LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
													LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
											currentSelectClassView.findViewById(R.id.quick_btn).setVisibility(View.GONE);
											currentSelectClassView.findViewById(R.id.line_top).setLayoutParams(params);
										}

										LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
												LinearLayout.LayoutParams.MATCH_PARENT, 0);
										finalSubClassView.findViewById(R.id.line_top).setLayoutParams(params);
										finalSubClassView.findViewById(R.id.quick_btn).setVisibility(View.VISIBLE);
										currentSelectClassView = finalSubClassView;
										quickMenuShown = true;
										productClassId = subClassId;
										classNameText = subClassName;
										// Returning true reports the long press as consumed.
										return true;
									}

								});
								// productClassId was already set by the long press, so editDialog
								// opens in edit mode for this row.
								subClassView.findViewById(R.id.rename).setOnClickListener(new OnClickListener()
								{
									@Override
									public void onClick(View arg0)
									{
										if (quickMenuShown)
										{
											LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
													LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
											currentSelectClassView.findViewById(R.id.quick_btn).setVisibility(View.GONE);
											currentSelectClassView.findViewById(R.id.line_top).setLayoutParams(params);
										}
										editDialog();
									}
								});
								subClassView.findViewById(R.id.delete).setOnClickListener(new OnClickListener()
								{
									@Override
									public void onClick(View arg0)
									{
										if (quickMenuShown)
										{
											LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
													LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
											currentSelectClassView.findViewById(R.id.quick_btn).setVisibility(View.GONE);
											currentSelectClassView.findViewById(R.id.line_top).setLayoutParams(params);
										}
										// The id is set here even when the delete is refused, so a
										// later add through the title button still clears it
										// first.
										productClassId = subClassId;
										// 有下级分类的分类不能删除
										if (!isParent)
										{
											confirmDelete();
										}
									}
								});
								llRoot.addView(subClassView);
							}
						}
						else 
						{
							if(this.pageNo == 1){
								setEmptyState(true);
							}
							hasMore = false;
							updateLoadMoreVisibility();
						}
						// Cleared only after the rows are built, so a load-more tap during the
						// build is ignored.
						this.loadding = false;
					}
					else if("ACT_ProductClassSetting_SaveProductClass".equals(returnValue.getText())){
						JSONObject data = returnValue.getJson().getJSONObject(ResponseHolder.keyData);
						
						// With actionType 2 the saved class from the reply becomes the result. The
						// list is then reloaded from page 1 and the quick menu flag reset.
						if(actionType == 2){
							classId = data.getString("ClassId");
							className = data.getString("ClassName");
						}
						pageNo = 0;
						loadNextPage();
						quickMenuShown = false;
					}else if("ACT_ProductClassSetting_RemoveProductClass".equals(returnValue.getText())){
						pageNo = 0;
						loadNextPage();
						quickMenuShown = false;
					}
				}else{
					if(SaleStorageRequest.productClassListAction.equals(returnValue.getText())){
						loadding = false;
					}
					this.sendMessageToActivity(returnValue.getJson().getString(ResponseHolder.keyMessage),
							ResultCode.SHOW_DIALOG);
				}
		}
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		// The load-more button asks for the next page of the current level.
		switch(view.getId()){
			case R.id.load_more:
				loadNextPage();
				break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			
			if (quickMenuShown)
			{
				if (currentSelectClassView != null)
				{
					currentSelectClassView.findViewById(R.id.quick_btn).setVisibility(View.GONE);
				}
				quickMenuShown = false;
				return true;
			}
			if(breadcrumbList.size()>1){
				breadcrumbList.remove(breadcrumbList.size()-1);
				// This local hides the field. If reading the id fails it stays "", so the top
				// level is loaded.
				String parentClassId = "";
				try {
					parentClassId = ((JSONObject) breadcrumbList.get(breadcrumbList.size()-1)).getString(MerchandiseListAdapter.classId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				refreshGuideViews();
				
				this.parentClassId = parentClassId;
				this.pageNo = 0;
				loadNextPage();
			}else{
				if(actionType == 2){
					finishWithResult();
				}else{
					finish();
				}
			}
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

}
