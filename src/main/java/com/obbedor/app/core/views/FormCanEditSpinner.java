/*
 * Builds a form row with a label, a required-field marker, an auto-complete text field and a
 * picker button, all configured from XML attributes in the constructor. A value can come from two
 * places. One is a local table given to setDataArray, where each row holds an id and a display
 * name and the names feed the drop-down adapter. The other is an external picker activity that the
 * button starts when viewType is "2" or "3". setSelected records the chosen id and name.
 * setEditState, setRunText and setText switch between the editable layout and a read-only text
 * layout.
 */
package com.obbedor.app.core.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.adapter.StringAutoCompleteAdapter;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

public class FormCanEditSpinner extends RelativeLayout implements View.OnClickListener{

	TextView labelView = null;
	ImageView mustInputIcon = null;
	/**
	 * Each row is read as index 0 = id and index 1 = display name, by setDataArray and
	 * setSelectValue alike.
	 */
	String[][] dataArray = null;
	AutoCompleteTextView valueView = null;
	private RelativeLayout selectLayout = null;
	private RelativeLayout textLayout = null;
	private TextView runTextView = null;
	LinearLayout topLine;
	LinearLayout buttonLayout = null;
	private Context context;
	/**
	 * Sent as the "Id" extra so the picker can show the current choice; only setSelected changes
	 * it.
	 */
	private String selectedId = "";
	private String selectedName = "";
	private String viewType = "0";//0内容来自本地 2客户选择控件 3供应商选择控件
	private String branchId = "";
	private boolean selectContact = false;
	private String warehouseId = "";
	/**
	 * Together with warehouseId this guards the button: while true and warehouseId is blank, a
	 * click shows tip instead of opening a picker.
	 */
	private boolean showTip = false;
	private String tip = "";

	StringAutoCompleteAdapter adapter = null;
	/**
	 * Parallel to dataArray: position i holds the name from row i.
	 */
	String[] displayNames = new String[]{};

	private Activity activity;

	public FormCanEditSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The cast requires an Activity context; any other Context type throws ClassCastException
		// here.
		activity = (Activity) context;

		LayoutInflater.from(context).inflate(R.layout.form_can_edit_spinner, this, true);

		labelView = findViewById(R.id.txtLabel);
		mustInputIcon = findViewById(R.id.mustInput);
		valueView = findViewById(R.id.txtValue);
		selectLayout = findViewById(R.id.select);
		textLayout = findViewById(R.id.txt);
		runTextView = findViewById(R.id.runtxtValue);

		context.obtainStyledAttributes(attrs, R.styleable.Form);

		// With mustinput false (the default) the marker is GONE, so it takes no space in the row.
		boolean mustInput = StyleableUtil.getBooleanAttribute(attrs, "mustinput", false);
		if (!mustInput) {
			mustInputIcon.setVisibility(View.GONE);
		} else {
			mustInputIcon.setVisibility(View.VISIBLE);
		}

		// With the default of 20, a 21st character is refused. setFilters replaces every filter
		// the layout may have set on the field.
		int maxLength = StyleableUtil.getIntAttribute(attrs, "maxLength", 20);
		valueView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

		topLine = findViewById(R.id.line);
		boolean show = StyleableUtil.getBooleanAttribute(attrs, "showline", true);
		if (show)
			topLine.setVisibility(View.VISIBLE);
		else
			topLine.setVisibility(View.GONE);
		String str = StyleableUtil.getStringAttribute(attrs, "label");
		if (StringUtil.isNotBlank(str)) {
			labelView.setText(str);
		} else {
			// A blank label hides the whole label container, not only the text.
			findViewById(R.id.llLabel).setVisibility(View.GONE);
		}

		str = StyleableUtil.getStringAttribute(attrs, "hint");
		if (StringUtil.isNotBlank(str)) {
			valueView.setHint(str);
		}

		buttonLayout = findViewById(R.id.btn);
		buttonLayout.setOnClickListener(this);
		valueView.addTextChangedListener(new SpinnerTextWatcher(this));
		// Read last, this overwrites the "0" field default with whatever the attribute lookup
		// returns.
		viewType = StyleableUtil.getStringAttribute(attrs, "viewType");
	}

	/**
	 * The setText call fires the SpinnerTextWatcher added in the constructor, just as typing
	 * would.
	 */
	public void setSelected(String id,String name){
		selectedId = id;
		selectedName = name;
		valueView.setText(name);
	}

	public void setTopLineVisible(boolean isVisible){
		if (isVisible)
			topLine.setVisibility(View.VISIBLE);
		else
			topLine.setVisibility(View.GONE);
	}

	/**
	 * When editing, the marker is only shown, never hidden, so with isMustInput false it keeps its
	 * previous visibility. The read-only branch copies the current text once; later edits reach
	 * runTextView only after another call.
	 */
	public void setEditState(boolean editState,boolean isMustInput)
	{
		if (editState) {
			if (isMustInput)
				mustInputIcon.setVisibility(View.VISIBLE);
			valueView.setVisibility(VISIBLE);
			runTextView.setVisibility(View.GONE);
			selectLayout.setVisibility(View.VISIBLE);
			textLayout.setVisibility(View.GONE);
		} else {
			mustInputIcon.setVisibility(INVISIBLE);
			findViewById(R.id.select).setVisibility(View.GONE);
			findViewById(R.id.txt).setVisibility(View.VISIBLE);
			runTextView.setVisibility(View.VISIBLE);
			runTextView.setText(valueView.getText().toString());
		}
	}

	@Override
	public void clearFocus()
	{
		valueView.clearFocus();
	}

	public FormCanEditSpinner(Context context) {
		super(context);
		this.context = context;
	}
	public String getSelectedId(){return selectedId;}

	public String getSelectedText(){
		if (dataArray != null && dataArray.length > 0) {
		}
		return "";
	}

	public String getText(){
		return valueView.getText().toString();
	}

	public AutoCompleteTextView getValueView(){
		return valueView;
	}

	@Override
	public void onClick(View view) {
		// Only the button id is handled. A click returns early when the warehouse guard trips, and
		// it opens nothing when viewType is neither "2" nor "3".
		switch (view.getId()){
			case R.id.btn:
				if (showTip && StringUtil.isBlank(warehouseId)){
					CommonUtil.showToast(BaseActivity.baseContext,tip, Toast.LENGTH_LONG);
					return;
				}
				// Customer picker: ActionType true and request code 10. The result goes to
				// BaseActivity.baseAct's onActivityResult, not to this view.
				if ("2".equals(viewType)) {
					Intent intent = new Intent();
					intent.putExtra("Id", selectedId);
					intent.putExtra("Name",selectedName);
					intent.putExtra("ActionType", true);
					intent.putExtra("ShowAdd", true);
					intent.putExtra("ShowRelate", true);
					intent.putExtra("Title", "选择客户");
					intent.putExtra("BranchId",branchId);
					// The extra is left out entirely when false, rather than sent as false.
					if (selectContact)
						intent.putExtra("IsSelectContact",true);
					intent.setAction(ActivityNames.contactsSelectActivity);
					BaseActivity.baseAct.startActivityForResult(intent, 10);
				} else if ("3".equals(viewType)) {
					Intent intent = new Intent();
					intent.putExtra("Id", selectedId);
					intent.putExtra("Name",selectedName);
					intent.putExtra("Title", "选择供应商");
					intent.putExtra("ShowAdd", true);
					intent.putExtra("ShowRelate", true);
					intent.putExtra("BranchId",branchId);
					if (selectContact)
						intent.putExtra("IsSelectContact",true);
					intent.putExtra("ActionType", false);
					intent.setAction(ActivityNames.contactsSelectActivity);
					BaseActivity.baseAct.startActivityForResult(intent, 11);
				}
				break;
			default:
				break;
		}
	}

	public void setBranchId(String branchId){
		this.branchId = branchId;
	}

	public void setBtnEnabled(boolean enabled){
		buttonLayout.setEnabled(enabled);
	}

	public void setCanEdit(boolean isCanEdit){
		valueView.setEnabled(isCanEdit);
	}

	/**
	 * Takes column 1 of each row as the drop-down names, e.g. {{"7","Red"},{"9","Blue"}} gives
	 * {"Red","Blue"}. A null array throws NullPointerException, and a row with fewer than two
	 * entries throws ArrayIndexOutOfBoundsException. Each call builds a new adapter.
	 */
	public void setDataArray(String[][] dataArray)
	{
		this.dataArray = dataArray;
		displayNames = new String[dataArray.length];
		for (int i = 0,j= dataArray.length; i < j; i++) {
			displayNames[i] = dataArray[i][1];
		}
		adapter = new StringAutoCompleteAdapter(displayNames,context.getApplicationContext(),activity);
		valueView.setAdapter(adapter);
	}

	/**
	 * Only the field and the button are toggled; the layout itself is not. Disabling hides the
	 * required marker, but enabling does not bring it back.
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		valueView.setEnabled(enabled);
		buttonLayout.setEnabled(enabled);
		if (!enabled) mustInputIcon.setVisibility(View.GONE);
	}

	public void setIsSelectContact(boolean select){
		this.selectContact = select;
	}

	public void setLabel(String text)
	{
		labelView.setText(text);
	}

	public void setLabelColor(int color)
	{
		labelView.setTextColor(color);
	}

	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listenter)
	{
	}

	/**
	 * Switches to the read-only layout; null or the literal text "null" is shown as empty. The "无"
	 * hint is applied only when runTextView is disabled and the text is empty.
	 */
	public void setRunText(String text)
	{
		mustInputIcon.setVisibility(View.GONE);
		selectLayout.setVisibility(View.GONE);
		textLayout.setVisibility(View.VISIBLE);
		if (text == null || "null".equals(text.toString()))
			text = "";
		if (!runTextView.isEnabled() && text.equals(""))
			runTextView.setHint("无");
		runTextView.setText(text);
	}

	/**
	 * Searches column 0 in order and shows the name of the first match, e.g. "9" against the table
	 * above shows "Blue". With no match the text stays as it was. selectedId is not updated, and a
	 * null argument throws once the table is non-empty.
	 */
	public void setSelectValue(String selectValue)
	{
		if (dataArray != null && dataArray.length> 0)
		{
			for (int i = 0; i < dataArray.length; i++) {
				if (selectValue.equals(dataArray[i][0]))
				{
					valueView.setText(dataArray[i][1]);
					break;
				}
			}
		}
	}

	public void setShowTip(boolean show){
		showTip = show;
	}

	/**
	 * Returns to the editable layout and always shows the required marker, whatever the mustinput
	 * attribute said.
	 */
	public void setText(String content){
		selectLayout.setVisibility(View.VISIBLE);
		textLayout.setVisibility(View.GONE);
		mustInputIcon.setVisibility(View.VISIBLE);
		valueView.setText(content);
	}

	public void setTextHint(String hint)
	{
		valueView.setHint(hint);
	}

	public void setTip(String tip){
		this.tip = tip;
	}

	public void setViewType(String viewType){
		this.viewType = viewType;
	}

	public void setWarehouseId(String warehouseId){
		this.warehouseId = warehouseId;
	}
}
