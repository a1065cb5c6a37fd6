/*
 * Lets the user choose between automatic and prompted installation of app updates and returns the
 * choice to the caller. The current mode arrives as the IsAuto extra and is marked with a check
 * icon. Tapping either row sends back IsAuto and a display Name, then closes the screen.
 */
package com.obbedor.wise.seller.clothes.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;

public class AppUpdateWayActivity extends BaseActivity implements View.OnClickListener {

    private void initViews(){
        TitleBarView title_bar = (TitleBarView)findViewById(R.id.titleBar);
        title_bar.setTitle("版本更新设置");
        findViewById(R.id.update_auto).setOnClickListener(this);
        findViewById(R.id.update_manual).setOnClickListener(this);

        selectCurrentMode();
    }

    private void selectCurrentMode(){
        // A missing IsAuto extra counts as automatic, so the automatic row is marked by default.
        if(getIntent().getBooleanExtra("IsAuto",true)){
            ((ImageView)findViewById(R.id.update_auto_select)).setVisibility(View.VISIBLE);
        }else{
            ((ImageView)findViewById(R.id.update_manual_select)).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_update_way_select);
        initViews();
    }

    @Override
    public void onClick(View view) {
        // Both choices return the same result code 30. Only the two rows use this listener, so one
        // case always matches and both extras are always filled.
        int resultCode = 30;
        Intent i = new Intent();

        switch (view.getId()){
            case R.id.update_auto:
                i.putExtra("IsAuto",true);
                i.putExtra("Name","自动安装更新");
                break;
            case R.id.update_manual:
                i.putExtra("IsAuto",false);
                i.putExtra("Name","提示安装更新");
                break;
        }
        setResult(resultCode,i);
        finish();
    }
}
