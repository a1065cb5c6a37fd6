/*
 * Lets the user pick one of the accounts saved on this device. Rows of sys_local_user are copied
 * into maps and shown one per login name. Tapping a row loads that account's full row into
 * LocalLoginInfo and returns result code 3 to the caller, while the other-user entry starts the
 * login screen instead. initKeys must fill keys before loadUsers runs, because only the listed
 * columns are copied into each map.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.db.LoginUserDBHelper;
import com.obbedor.app.core.response.LocalLoginInfo;
import com.obbedor.app.core.views.MenuView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class LoginUserSelectActivity extends BaseActivity implements
		AdapterView.OnItemClickListener{
	String tag = "LoginUserSelectActivity";
	private ListView listView;
	public ArrayAdapter adapter = null;
	/**
	 * Holds one map per account; loadUsers fills it and the adapter wraps it directly, so list
	 * positions match indexes here.
	 */
	public List userList = new ArrayList();
	public List keys = new ArrayList();
	private Context context;
	private void initView() {
		TitleBarView titleBarView = (TitleBarView) findViewById(R.id.titleBar);
		titleBarView.setTitle("选择账户");
		listView = (ListView) findViewById(R.id.user_list);
		initKeys();
		loadUsers();
		MenuView menuView = (MenuView) findViewById(R.id.other_user_menu);
		menuView.setClickable(false);
		
		// The adapter wraps userList as it stands, so the users must already be loaded at this
		// point.
		listView.setAdapter(createAdapter());
		listView.setOnItemClickListener(this);
		findViewById(R.id.other_user).setOnClickListener(new OtherUserClickListener(this));
		//动态设置高度
		CommonUtil.setListViewHeightBasedOnChildren(listView);
	}

	private void loadUsers() {
		JSONArray users;
		try {
			// The subquery keeps only the highest id for each login_name, so each name appears
			// once with its newest row; for example, rows 3 and 7 for the same name yield only row
			// 7.
			String sql = "SELECT distinct login_name,id,login_password,login_pic,is_open_pic,allow_error_times,is_last_login FROM sys_local_user WHERE id IN (SELECT MAX(id) mid FROM sys_local_user GROUP BY login_name)";
			users = LoginUserDBHelper.queryJSONArray(sql, null);
			int size = users.length();
			Map user = null;
			for(int i=0; i<size; i++) {
				user = new HashMap();
				Iterator iter = keys.iterator();
				while(iter.hasNext()) {
					String key = (String)iter.next();
					if(users.getJSONObject(i).has(key)) {
						Object vo = users.getJSONObject(i).get(key);
						// JSON null and the literal text null both become an empty string, so the
						// adapter can call toString on the value; a column absent from the row is
						// left out of the map.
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
		keys.add("login_pic");
		keys.add("is_open_pic");
		keys.add("allow_error_times");
		keys.add("is_last_login");
	}
	
	public ArrayAdapter createAdapter(){
		return new LoginUserAdapter(this,userList);
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so the value is in place while the base setup runs.
		mustLogin = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_user_select);
		context = this;
		initView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < userList.size()) {
			// The row is fetched again by id to get every column, because the map holds only the
			// listed keys.
			String sql = "select * from sys_local_user where id = '" + ((Map)userList.get(position)).get("id").toString() + "'";
			try {
				LocalLoginInfo.getInstance().saveLocalLoginInfo(LoginUserDBHelper.queryJSONObject(sql, null));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent();
			intent.setAction(ActivityNames.loginActivity);
			intent.putExtra("IsFromSelectUserLogin", true);
			// Returns result code 3 with the IsFromSelectUserLogin extra to the caller, then
			// closes this screen.
			setResult(3,intent);
			finish();
		}
	}
	
	class LoginUserAdapter extends ArrayAdapter {
		Activity activity = null;

		public LoginUserAdapter(Activity context, List user) {
			super(context, 0, user);
			activity = context;
		}

		@SuppressLint("InflateParams")
		public View getView(int position, View convertView, ViewGroup parent) {
			View customView = ((Activity) getContext()).getLayoutInflater()
					.inflate(R.layout.select_user_list_item, null);
			Map userItem = (Map) this.getItem(position);
			/** 第一条隐藏顶部线*/
			if (position == 0) {
				LinearLayout topLine = (LinearLayout) customView
						.findViewById(R.id.top_line);
				topLine.setVisibility(View.GONE);
			}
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
