/*
 * Lists every account row saved in sys_local_user and lets the user pick one. Tapping a row copies
 * that row into LocalLoginInfo and opens the login screen for a result with the IsFromSelectUser
 * extra. The other-user button opens the login screen with no extras and closes this screen. Rows
 * are not grouped by name, so a name stored twice shows twice.
 */
package com.obbedor.wise.seller.clothes.activity.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.db.LoginUserDBHelper;
import com.obbedor.app.core.response.LocalLoginInfo;
import com.obbedor.wise.seller.clothes.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class UserSelectActivity extends BaseActivity implements
		AdapterView.OnItemClickListener{
	String tag = "UserSelectActivity";
	private ListView listView;
	public ArrayAdapter adapter = null;
	/**
	 * Holds the maps built by loadUsers; the adapter wraps this list directly, so indexes match
	 * list positions.
	 */
	public List userList = new ArrayList();
	/**
	 * Filled by initKeys; only these four columns are copied into each map.
	 */
	public List keys = new ArrayList();
	private Context context;
	
	private void initView() {
		listView = (ListView) findViewById(R.id.user_list);
		initKeys();
		loadUsers();
		// Set after loadUsers, so the adapter starts with every row.
		listView.setAdapter(createAdapter());
		listView.setOnItemClickListener(this);
		findViewById(R.id.other_user).setOnClickListener(new UserSelectOtherClickListener(this));
		//动态设置高度
		CommonUtil.setListViewHeightBasedOnChildren(listView);
	}

	private void loadUsers() {
		// No filter or grouping is applied, so every stored row becomes a list entry.
		String sql = "select * from sys_local_user";
		JSONArray users;
		try {
			users = LoginUserDBHelper.queryJSONArray(sql, null);
			LogUtil.logDebug(tag, "user size is " + users.length());
			int size = users.length();
			Map user = null;
			for(int i=0; i<size; i++) {
				user = new HashMap();
				Iterator iter = keys.iterator();
				while(iter.hasNext()) {
					String key = (String)iter.next();
					if(users.getJSONObject(i).has(key)) {
						Object vo = users.getJSONObject(i).get(key);
						// JSON null and the text null are stored as an empty string; a missing
						// column is left out of the map.
						if(null == vo || "null".equals(vo.toString()))
							user.put(key, "");
						else
							user.put(key, vo);
					}
				}
				userList.add(user);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void initKeys() {
		keys.add("id");
		keys.add("login_name");
		keys.add("login_password");
		keys.add("is_last_login");
	}
	
	public ArrayAdapter createAdapter(){
		return new UserAdapter(this,userList);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Closes this screen only when the returning request used code 100.
		if(requestCode == 100){
			finish();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the value is in place during the base setup.
		mustLogin = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_login_user);
		context = this;
		initView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < userList.size()) {
			// Re-reads the full row by id, because the map holds only four columns.
			String sql = "select * from sys_local_user where id = '" + ((Map)userList.get(position)).get("id").toString() + "'";
			try {
				LocalLoginInfo.getInstance().saveLocalLoginInfo(LoginUserDBHelper.queryJSONObject(sql, null));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent();
			intent.setAction(ActivityNames.loginActivity);
			intent.putExtra("IsFromSelectUser", true);
			// Starts the login screen with request code 1000 and the IsFromSelectUser extra; this
			// screen is not finished here.
			this.startActivityForResult(intent, 1000);
		}
	}
	
	class UserAdapter extends ArrayAdapter {
		Activity activity = null;

		public UserAdapter(Activity context, List user) {
			super(context, 0, user);
			activity = context;
		}

		@SuppressLint("InflateParams")
		public View getView(int position, View convertView, ViewGroup parent) {
			View customView = ((Activity) getContext()).getLayoutInflater()
					.inflate(R.layout.select_user_list_item, null);
			Map userItem = (Map) this.getItem(position);
			TextView loginName = (TextView) customView
					.findViewById(R.id.login_name);
			String tempName = userItem.get("login_name").toString();
			loginName.setText(tempName);
			
			ImageView mLayout = (ImageView) customView.findViewById(R.id.select_icon);
			if(tempName.equals(LocalLoginInfo.getInstance().getLoginName()))
				mLayout.setVisibility(View.VISIBLE);
			else
				mLayout.setVisibility(View.GONE);
			
			ImageView icon = (ImageView) customView.findViewById(R.id.icon);
			Bitmap bitmap = CommonUtil.getContactLogoBitmap(context, tempName);
			icon.setImageBitmap(bitmap);
			
			return customView;
		}
	}
}
