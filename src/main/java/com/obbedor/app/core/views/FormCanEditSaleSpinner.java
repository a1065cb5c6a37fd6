/*
 * A labelled autocomplete text field with a picker button, used to choose a customer or supplier.
 * The button starts a contact selection activity through BaseActivity.baseAct: viewType "2" sends
 * request code 10 with the customer title, and viewType "3" sends request code 11 with the
 * supplier title. The current selectedId, selectedName and branchId go along as extras. setText
 * shows the editable selectLayout, and setRunText swaps to the read-only textLayout. If showTip is
 * set and no warehouse id has been given, the button shows the tip as a toast instead of opening
 * the picker.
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

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.adapter.JsonArrayAdapter;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormCanEditSaleSpinner extends RelativeLayout implements View.OnClickListener {

	private Context context;
	private Activity activity;

    TextView labelView=null;
    ImageView requiredIcon = null;
    JSONArray dataArray = null;
    AutoCompleteTextView valueView=null;
    private RelativeLayout selectLayout = null;
    private RelativeLayout textLayout = null;
    private TextView runTextView = null;
    
    LinearLayout buttonLayout = null;
    private String selectedId = "";
    private String selectedName = "";

    private LinearLayout lineLayout = null;

   	private String viewType = "0";
   	private String branchId = "";
   	private String warehouseId = "";
    
    private boolean showTip = false;
    private String tip = "";
    
    private boolean isSelectContact = false;
    
	public FormCanEditSaleSpinner(Context context)
	{
		super(context);
		this.context = context;
	}

	public FormCanEditSaleSpinner(Context context,AttributeSet attrs)
	{
		super(context,attrs);
		this.context = context;
		// The constructor casts the context to Activity, so this view can only be inflated from an
		// Activity context; other contexts throw ClassCastException.
		this.activity = (Activity)context;
		LayoutInflater.from(context).inflate(R.layout.form_can_edit_spinner, this,true);
		labelView = (TextView) findViewById(R.id.txtLabel);
        requiredIcon = (ImageView) findViewById(R.id.mustInput);
        valueView = (AutoCompleteTextView) findViewById(R.id.txtValue);

        selectLayout = (RelativeLayout) findViewById(R.id.select);
        textLayout = (RelativeLayout) findViewById(R.id.txt);
        runTextView = (TextView) findViewById(R.id.runtxtValue);

		
		context.obtainStyledAttributes(attrs,R.styleable.Form);
		if(!StyleableUtil.getBooleanAttribute(attrs, "mustinput", false))
			requiredIcon.setVisibility(View.GONE);
		else 
			requiredIcon.setVisibility(View.VISIBLE);
		
		// Typed text is capped by a length filter, 20 characters unless the maxLength attribute
		// says otherwise.
		int maxLength = StyleableUtil.getIntAttribute(attrs, "maxLength",20);
		InputFilter[] filters=new InputFilter[1];
		filters[0]=new InputFilter.LengthFilter(maxLength);
		valueView.setFilters(filters);
		
        lineLayout = (LinearLayout)findViewById(R.id.line);
		boolean showline = StyleableUtil.getBooleanAttribute(attrs, "showline", true);
		if(showline)
			lineLayout.setVisibility(View.VISIBLE);
		else
			lineLayout.setVisibility(View.GONE);
		
		String label = StyleableUtil.getStringAttribute(attrs, "label");
		// With no label, the whole label block is hidden instead of showing empty text.
		if(StringUtil.isNotBlank(label))
			labelView.setText(label);
		else
			findViewById(R.id.llLabel).setVisibility(View.GONE);
		
		
		String hint = StyleableUtil.getStringAttribute(attrs, "hint");
		if(StringUtil.isNotBlank(hint))
			valueView.setHint(hint);
		
        buttonLayout = (LinearLayout) findViewById(R.id.btn);
        buttonLayout.setOnClickListener(this);

        valueView.addTextChangedListener(new SaleSpinnerTextWatcher(this));

		viewType = StyleableUtil.getStringAttribute(attrs, "viewType" );
		
	}

	public void setSelection(String value,String name)
	{
		selectedId = value;
		selectedName = name;
		valueView.setText(name);
	}
	@Override
	public void clearFocus()
	{
		valueView.clearFocus();
	}
	public String getSelectedId()
	{
		return selectedId;
	}
	
	public String getSelectedText()
	{
		if(dataArray!=null && dataArray.length()>0)
		{
		}

		return "";
	}

	public String getText()
	{
		return valueView.getText().toString();
	}
	
	public AutoCompleteTextView getValueView()
	{
		return this.valueView;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.btn:
				// The warehouse check only applies when setShowTip(true) was called; otherwise a
				// blank warehouseId does not block the picker.
				if(showTip && StringUtil.isBlank(warehouseId))
					CommonUtil.showToast(BaseActivity.baseContext, tip, 1);
				else
				{
					if("2".equals(viewType))
					{
						Intent intent1 = new Intent();
						intent1.putExtra("Id", selectedId);
						intent1.putExtra("Name", selectedName);
						// ActionType is true for customers and false for suppliers; the two
						// intents otherwise carry the same keys apart from Title.
						intent1.putExtra("ActionType", true);
						intent1.putExtra("ShowAdd", true);
						intent1.putExtra("ShowRelate", true);
						intent1.putExtra("Title", "选择客户");
						intent1.putExtra("BranchId", branchId);
						// IsSelectContact is only added when set, so the receiving activity sees
						// the key missing rather than false.
						if(isSelectContact){
							intent1.putExtra("IsSelectContact", true);
						}
						
						intent1.setAction(ActivityNames.contactsSelectActivity);
						BaseActivity.baseAct.startActivityForResult(intent1,10);
					}else if("3".equals(viewType))
					{
						Intent intent2 = new Intent();
						intent2.putExtra("Id", selectedId);
						intent2.putExtra("Name", selectedName);
						intent2.putExtra("Title", "选择供应商");
						intent2.putExtra("ShowAdd", true);
						intent2.putExtra("ShowRelate", true);
						intent2.putExtra("BranchId", branchId);
						if(isSelectContact){
							intent2.putExtra("IsSelectContact", true);
						}
						
						intent2.putExtra("ActionType", false);
						intent2.setAction(ActivityNames.contactsSelectActivity);
						
						BaseActivity.baseAct.startActivityForResult(intent2,11);
					}
				}
				break;
		}
	}

	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}


	public void setBtnEnabled(boolean enabled)
	{
		buttonLayout.setEnabled(enabled);
	}

	public void setCanEdit(boolean editable)
	{
		valueView.setEnabled(editable);
	}

    JsonArrayAdapter adapter = null;
	public void setDataArray(JSONArray dataSource) {
		this.dataArray = dataSource;
		// Each call builds a new adapter over the given array, and setSelectValue later searches
		// the same array.
		adapter = new JsonArrayAdapter(dataArray,context.getApplicationContext(),activity);

		this.valueView.setAdapter(adapter);
	}


	@Override
	public void setEnabled(boolean enabled) {
		valueView.setEnabled(enabled);
		buttonLayout.setEnabled(enabled);
        // Disabling hides the required icon, but enabling does not bring it back; setText is what
        // shows it again.
        if(!enabled)
            requiredIcon.setVisibility(GONE);
			
	}

	public void setIsSelectContact(boolean isSelectContact) {
		this.isSelectContact = isSelectContact;
	}

	public void setLabel(String label) {
		labelView.setText(label);
	}
	public void setLabelColor(int color) {
		labelView.setTextColor(color);
	}

	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
		this.valueView.setOnItemSelectedListener(listener);
		
	}
	
	public void setRunText(String text){
		// Read-only mode hides the required icon and selectLayout and shows runTextView instead.
		requiredIcon.setVisibility(GONE);
        selectLayout.setVisibility(GONE);
        textLayout.setVisibility(VISIBLE);
        runTextView.setTextColor(getResources().getColor(R.color.text_color_two));
        if(text == null || "null".equals(text.toString()))
			text = "";
        // The "none" hint is only set when runTextView itself is disabled and the text is empty.
        if(!runTextView.isEnabled() && text.equals(""))
            runTextView.setHint("无");
        runTextView.setText(text);
	}
	
	/**
	 * Linear search for the entry whose ClientId equals id. The first match puts its ClientName
	 * into the field, and no match leaves the text unchanged. getString throws JSONException when
	 * either key is missing from an entry before a match.
	 */
	public void setSelectValue(String id) throws JSONException
	{
		if(dataArray!=null && dataArray.length()>0)
		{
			for(int i=0;i<dataArray.length();i++)
			{
				JSONObject obj = dataArray.getJSONObject(i);
				String sName = obj.getString("ClientName");
				String sID = obj.getString("ClientId");
				if(id.equals(sID))
				{
					valueView.setText(sName);
					break;
				}
			}
		}
	}

	public void setShowTip(boolean showTip) {
		this.showTip = showTip;
	}

	public void setText(String text)
	{
        // Returns to editable mode and always shows the required icon, whatever the mustinput
        // attribute was.
        selectLayout.setVisibility(VISIBLE);
        textLayout.setVisibility(GONE);
        requiredIcon.setVisibility(VISIBLE);
		valueView.setText(text);
	}
	public void setTextHint(String hint)
	{
        valueView.setHint(hint);
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

    public void setViewType(String viewType) {
		this.viewType = viewType;
	}
    
    public void setWarehouseId(String warehouseId) {
		this.warehouseId = warehouseId;
	}
	
}
