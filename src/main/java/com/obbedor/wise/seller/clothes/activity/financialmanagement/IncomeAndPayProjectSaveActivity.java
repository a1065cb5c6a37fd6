/*
 * Screen that creates, shows, edits and deletes one income or expense project. onCreate picks view
 * mode and sends a load request when an Id extra is present, or add mode with a save button when
 * it is not. Every server reply comes back through handle: after a load it fills the form and
 * isSys, and after a save or removal it flags the lists for reload, sets result 1 and closes.
 * enableEditing and saveProject are package-visible, so listeners in this package can call them.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseTabListActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.validation.FormValidator;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.FormRemarkEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.common.CommonSelectActivity;
import com.obbedor.wise.seller.clothes.adapter.ProjectListAdapter;
import com.obbedor.wise.seller.clothes.api.FinanceRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增/查看/编辑收支项目. Extras: "Id" (an existing project, opened read-only), "is_in" (income
 * when true, the default), "IsSys" ("1" for a built-in project, which cannot be edited or
 * deleted) and "ClassType" (the opener, to refresh a picker list after saving).
 */
public class IncomeAndPayProjectSaveActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Menu permission code checked for the view, add/edit and delete rights on this screen.
	 */
	private String permCode = "110102";

	/**
	 * Request helper created in onCreate with this activity; it sends the load and save requests.
	 */
	FinanceRequest projectService = null;
	TitleBarView titleBar = null;
	/**
	 * Empty means a new project. A non-blank value switches onCreate to view mode and is sent with
	 * saveProject.
	 */
	String projectId = "";
	/**
	 * True when an existing project was opened; it is set once in onCreate.
	 */
	boolean isViewMode = false;

	private boolean isIn = true;
	/**
	 * "1" marks a built-in project. It starts from the extra and is replaced by the value the load
	 * reply returns.
	 */
	private String isSys = "";
	private FormEditText nameEdit = null;
	private FormRemarkEditText remarkEdit = null;
	private View deleteLayout = null;
	/**
	 * Blocks duplicate save requests. It is set when a save is sent and cleared only when a reply
	 * reports failure; on success the screen finishes.
	 */
	private boolean submitting = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.running_types_save);

		// Without view permission, a toast is shown and finish() is requested. finish only
		// schedules the close, so the rest of onCreate still runs.
		if (!CommonUtil2.hasMenuField(permCode, CommonUtil2.permView)) {
			CommonUtil.showToast(this, getResources().getString(R.string.no_perm), 1);
			finish();
		}
		projectService = new FinanceRequest(this);
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		nameEdit = (FormEditText) findViewById(R.id.project_name);
		remarkEdit = (FormRemarkEditText) findViewById(R.id.remark);
		deleteLayout = findViewById(R.id.delete);
		deleteLayout.setOnClickListener(this);

		// Defaults to income when the extra is missing.
		isIn = getIntent().getBooleanExtra("is_in", true);
		if (getIntent().hasExtra("IsSys"))
			isSys = getIntent().getStringExtra("IsSys");
		if (getIntent().hasExtra("Id"))
			projectId = getIntent().getStringExtra("Id");
		((TextView) findViewById(R.id.project_type)).setText(isIn ? "收入" : "支出");

		// isNotBlank decides the mode, so an Id extra that is empty or only spaces opens the add
		// form.
		if (StringUtil.isNotBlank(projectId)) {
			isViewMode = true;
			titleBar.setTitle("项目详细");
			// Built-in projects stay read-only.
			if (CommonUtil2.hasMenuField(permCode, CommonUtil2.permAddEdit) && !"1".equals(isSys))
				titleBar.setRightFirstButton(R.drawable.title_edit_btn, new ProjectTitleClickListener(this), "编辑");
			// Fields start read-only and the delete row hidden until the user turns on editing.
			nameEdit.setEditState(false, true);
			remarkEdit.setCanEdit(false);
			deleteLayout.setVisibility(View.GONE);
			try {
				// Only the request is sent here; name, remark and isSys arrive later in handle.
				projectService.queryProjectById(projectId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			titleBar.setTitle("新增项目");
			titleBar.setRightFirstButton(R.drawable.title_finish_btn, new IncomeAndPayProjectSaveListener(this), "保存");
			// In add mode projectId is blank, so enableEditing keeps the delete row hidden.
			enableEditing();
		}
	}

	/**
	 * Makes name and remark editable; the delete row appears only for a saved, non built-in
	 * project and a user with delete permission.
	 */
	final void enableEditing() {
		nameEdit.setEditState(true, true);
		remarkEdit.setCanEdit(true);
		// For example, saved Id "12", isSys "0" and delete permission give VISIBLE, while isSys
		// "1" or a blank Id gives GONE. isSys is read now, so a value loaded by handle takes
		// effect.
		boolean canDelete = StringUtil.isNotBlank(projectId) && !"1".equals(isSys)
				&& CommonUtil2.hasMenuField(permCode, CommonUtil2.permDelete);
		deleteLayout.setVisibility(canDelete ? View.VISIBLE : View.GONE);
	}

	/**
	 * The name is required. ProjectType is "1" for income and "2" for expense, as the list
	 * queries them.
	 */
	final void saveProject() {
		try {
			// Trimmed first, so a name of only spaces counts as empty for the required check, and
			// the trimmed name is the one saved.
			String name = nameEdit.getText().trim();
			JSONArray array = new JSONArray();
			// One validator entry per field. The result carries canExecuteKey and, when that is
			// false, the message passed to alert.
			array.put(new JSONObject().put(FormValidator.tipKey, "项目名称")
					.put(FormValidator.mustInputKey, true)
					.put(FormValidator.valueKey, name));
			JSONObject result = FormValidator.validateForm(array);
			if (!result.getBoolean(FormValidator.canExecuteKey)) {
				alert(result.getString(FormValidator.errorMsgKey));
			} else if (!submitting) {
				submitting = true;
				UserSession session = UserSession.getInstance();
				// isIn true sends type "1" and false sends "2". The user, contact and sob ids come
				// from the current session.
				projectService.saveProject(projectId, name, isIn ? "1" : "2",
						remarkEdit.getText().toString(), session.getUserId(),
						session.getContactId(), session.getSobId());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handle(Object msg, ResultCode code) {
		try {
			// Replies are told apart by holder.getText(), the request name; other message types
			// are ignored.
			if (msg instanceof ResponseHolder) {
				ResponseHolder holder = (ResponseHolder) msg;
				JSONObject json = holder.getJson();
				if (json.getBoolean(ResponseHolder.keyIsSuccess)) {
					if (FinanceRequest.queryProjectById.equals(holder.getText())) {
						JSONObject data = json.getJSONObject(ResponseHolder.keyData);
						nameEdit.setText(CommonUtil2.getJsonStringIgnoreCase(data, ProjectListAdapter.projectNameKey));
						remarkEdit.setText(CommonUtil2.getJsonStringIgnoreCase(data, ProjectListAdapter.projectRemarkKey));
						// Replaces isSys with the server value, so a later enableEditing decides
						// delete visibility from the loaded project and not only from the extra.
						isSys = CommonUtil2.getJsonStringIgnoreCase(data, ProjectListAdapter.isSysKey);
					} else if (FinanceRequest.saveProject.equals(holder.getText())
							|| FinanceRequest.removeProject.equals(holder.getText())) {
						// Save and remove share this path: toast the server message, flag reloads,
						// then close.
						CommonUtil.showToast(this, json.getString(ResponseHolder.keyMessage), 1);
						// The project list and the picker that opened this screen reload on return.
						BaseTabListActivity.needReload = true;
						if (ActivityNames.commonSelect.equals(getIntent().getStringExtra("ClassType")))
							CommonSelectActivity.needRefresh = true;
						// Result code 1 tells the opener that something was saved or deleted.
						setResult(1);
						finish();
					}
				} else {
					// Any failed reply, whether load, save or remove, resets submitting so the
					// user can try again, then shows the server message in a dialog.
					submitting = false;
					sendMessageToActivity(json.getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// The delete row is the only view using this activity as its click listener. Deletion
		// waits for the user's answer in the confirm dialog, which is given
		// ProjectDeleteConfirmListener.
		if (v.getId() == R.id.delete)
			confirm("确定要删除该项目吗？", new ProjectDeleteConfirmListener(this));
	}
}
