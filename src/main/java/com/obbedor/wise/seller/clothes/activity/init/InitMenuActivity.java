/*
 * Shows the opening-books setup menu and handles the reply to opening the books. On success it
 * alerts the user, sets the book state to 1 in the activity and the session, and saves the session
 * JSON under the login name.
 */
package com.obbedor.wise.seller.clothes.activity.init;

import android.os.Bundle;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.api.LoginBusiness;

import org.json.JSONException;

public class InitMenuActivity extends BaseActivity {
	private void initViews()
	{
		((TitleBarView) findViewById(R.id.titleBar)).setTitle("期初建账");
		// The branch row is revealed only for product type 42. Otherwise it keeps the layout's
		// visibility.
		if (CommonUtil2.getProductType() == 42) {
			findViewById(R.id.branch_menu).setVisibility(View.VISIBLE);
		}
		// The listener holds the activity, and the server's reply comes back through handle.
		findViewById(R.id.open_sob).setOnClickListener(new OpenAccountClickListener(this));
	}

	@Override
	public void handle(Object returnData,ResultCode code)
	{
		try {
			if(returnData instanceof ResponseHolder)
			{
				ResponseHolder holder = (ResponseHolder) returnData;
				if(holder.getJson().getBoolean(ResponseHolder.keyIsSuccess))
				{						
					if(CommonBusinessQuery.openSobAction.equals(holder.getText()))
					{
						this.alert("恭喜您完成了开账\n\n"
								+ "开账后“期初建账”菜单将自动从首页移除。以后您可以在“基础资料”菜单下维护基本信息。\n\n"
								+ "（如果您需要重新开账，您可以前往Web端软件登录并重新设置。）", new FinishDialogListener(this));

						// The activity field and the session are both set to 1 before the session
						// JSON is saved, so the saved copy includes the new state.
						state = 1;
						UserSession.getInstance().setSobState(1);
						LoginBusiness.getInstance().saveValue(
								UserSession.getInstance().getUserLoginName(),
								UserSession.getInstance().getJson());
					}
				}
				else
					this.sendMessageToActivity(holder.getJson().getString(ResponseHolder.keyMessage),ResultCode.SHOW_DIALOG);
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs for every reply, after the local handling above.
		super.handle(returnData, code);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.init_menu);
		
		this.initViews();

	}

}
