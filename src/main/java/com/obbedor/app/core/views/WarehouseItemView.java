/*
 * One warehouse row of an initial-stock form. setAllText reads the warehouse and branch fields
 * from a JSON object and adds a FormYCInitStockEdit row for each entry of InitStockDetailList.
 * Each row's editability comes from a permission check, the formEnabled flag and the stopped
 * state. getInitStock later collects the rows' data into a JSON array in the order the rows were
 * added. setAllText reads formEnabled and isStopped while it builds, so setFormEnabled and
 * showStopState must be called before it to affect the rows.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WarehouseItemView extends RelativeLayout
{
	private String warehouseId = null;
	private String branchId = null;
	private TextView warehouseNameView = null;
	private String branchName = null;
	private boolean formEnabled = true;
	/**
	 * Once true, rows added afterwards are disabled and greyed, and getWarehouseIsStop reports
	 * "1".
	 */
	private boolean isStopped = false;
	private Context context = null;
	/**
	 * The stock rows in the order they were added, matching the children added to stockContainer.
	 */
	private List stockViews = new LinkedList();
	LinearLayout stockContainer = null;
	InitStockFocusCallback initStockCallback = null;
	final View.OnFocusChangeListener focusListener = new ZeroClearFocusListener(
			this);

	public WarehouseItemView(Context context)
	{
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.warehouse_product_item,
				this, true);
		this.warehouseNameView = ((TextView) findViewById(R.id.warehouseName));
		this.stockContainer = ((LinearLayout) findViewById(R.id.yc_stock));
	}

	public void showStopState()
	{
		// Nothing here clears the stopped state once it is set.
		findViewById(R.id.is_stop_state).setVisibility(View.VISIBLE);
		this.isStopped = true;
	}

	public String getBranchId()
	{
		return this.branchId;
	}

	public String getBranchName()
	{
		return this.branchName;
	}

	/**
	 * Builds a new array on each call; with no rows the array is empty.
	 */
	public JSONArray getInitStock()
	{
		JSONArray localJSONArray = new JSONArray();
		int i = this.stockViews.size();
		for (int j = 0; j < i; j++)
		{
			JSONObject localJSONObject = ((FormYCInitStockEdit) this.stockViews
					.get(j)).getData();
			localJSONArray.put(localJSONObject);
		}
		return localJSONArray;
	}

	public String getWarehouseId()
	{
		return this.warehouseId;
	}

	public String getWarehouseIsStop()
	{
		if (this.isStopped)
			return "1";
		return "0";
	}

	public String getWarehouseName()
	{
		return this.warehouseNameView.getText().toString();
	}

	public void setAllText(JSONObject paramJSONObject)
	{
		String str1 = CommonUtil2
				.getJsonStringIgnoreCase(paramJSONObject, "BranchId");
		String wId = CommonUtil2.getJsonStringIgnoreCase(paramJSONObject,
				"WarehouseId");
		String bName = CommonUtil2.getJsonStringIgnoreCase(paramJSONObject,
				"BranchName");
		String str2 = CommonUtil2.getJsonStringIgnoreCase(paramJSONObject,
				"WarehouseName");
		// Without InitStockDetailList no rows are added, but the ids and names below are still
		// stored. A JSONException stops adding rows at the failing entry; rows added before it
		// remain.
		if (paramJSONObject.has("InitStockDetailList"))
			try
			{
				JSONArray localJSONArray = paramJSONObject
						.getJSONArray("InitStockDetailList");
				int i = localJSONArray.length();
				for (int j = 0; j < i; j++)
				{
					JSONObject localJSONObject = localJSONArray
							.getJSONObject(j);
					String str3 = CommonUtil2.getJsonStringIgnoreCase(
							localJSONObject, "YSId");
					String str4 = CommonUtil2.getJsonStringIgnoreCase(
							localJSONObject, "CMId");
					// InitStock is read as a string and parsed to a double, used only for the zero
					// test below.
					double str5 = StringUtil.parseDoubleSafe(CommonUtil2
							.getJsonStringIgnoreCase(localJSONObject,
									"InitStock"));
					// read-only forms only list entries with stock
					if ((!this.formEnabled) && (str5 == 0.0D)){
						continue;
					}
					FormYCInitStockEdit localFormYCInitStockEdit = new FormYCInitStockEdit(
							this.context);
					// Without this permission the row is read-only whatever formEnabled says; with
					// it, the row follows formEnabled.
					if (!CommonUtil2.hasMenuField("140101",
							"PERM_INIT_KC"))
						localFormYCInitStockEdit.setState(false);
					else
						localFormYCInitStockEdit.setState(this.formEnabled);
					// The stopped state overrides both of the cases above.
					if (this.isStopped)
					{
						localFormYCInitStockEdit.setState(false);
						localFormYCInitStockEdit.setDisabledAppearance();
					}
					localFormYCInitStockEdit.setData(localJSONObject);
					
					// This tests the JSON index, so if entry 0 was skipped for zero stock, the
					// first row shown keeps its separator line.
					if (j == 0)
					{
						localFormYCInitStockEdit.setShowLine(false);
					}
					EditText localEditText = localFormYCInitStockEdit
							.getTxtValueView();
					// Each row's value field gets its own listener, which carries the warehouse
					// id, the entry's YSId and CMId, the field and the row itself.
					localEditText
							.setOnFocusChangeListener(new WarehouseInitStockFocusListener(
									this, wId, str3, str4, localEditText,
									localFormYCInitStockEdit));
					this.stockContainer.addView(localFormYCInitStockEdit);
					this.stockViews.add(localFormYCInitStockEdit);
				}
			} catch (JSONException localJSONException)
			{
				localJSONException.printStackTrace();
			}
		// These are stored only after the rows are built; the id and branch getters return null
		// until setAllText has run.
		this.warehouseId = wId;
		this.branchId = str1;	
		this.branchName = bName;		
		this.warehouseNameView.setText(str2);		
	}

	public void setFormEnabled(boolean paramBoolean)
	{
		this.formEnabled = paramBoolean;
	}

	public void setInitStockOnFocusChangeListener(InitStockFocusCallback paramInitStockFocusCallback)
	{
		this.initStockCallback = paramInitStockFocusCallback;
	}

	public abstract interface InitStockFocusCallback
	{
		public abstract void onInitStockFocusChange(String warehouseId,
				String ysId, String CMId, EditText txtView, String initStock);
	}
}
