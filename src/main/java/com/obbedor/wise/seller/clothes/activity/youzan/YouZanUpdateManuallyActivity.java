/*
 * Screen for choosing which YouZan orders to download: the last week or a single chosen day. On
 * create it queries the store info, and handle shows the store name or closes the screen on
 * failure. The week option asks for confirmation, and the day option opens a date picker. The
 * listeners of those dialogs return the range to the caller with result code 1 and finish the
 * screen.
 */
package com.obbedor.wise.seller.clothes.activity.youzan;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.DateUtils;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.views.DateTimeDialog;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.api.YouZanService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class YouZanUpdateManuallyActivity extends BaseActivity implements View.OnClickListener{

    /**
     * As a field initializer it runs before onCreate, so the service exists when queryStoreInfo is
     * called.
     */
    private YouZanService orderHelper = new YouZanService(this);
    private TextView dateText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.you_zan_update_manually);

        findViewById(R.id.rl_week).setOnClickListener(this);
        findViewById(R.id.rl_appoint_day).setOnClickListener(this);
        TitleBarView titleBar = (TitleBarView)findViewById(R.id.titleBar);
        titleBar.setTitle("选择下载订单");

        dateText = (TextView) findViewById(R.id.tv_appoint_day);

        // Runs once the layout is set, so the reply can find tv_store_name.
        queryStoreInfo();
    }

    @Override
    public void onClick(View view){
        switch (view.getId()){
            case R.id.rl_week:{
                showWeekDownloadDialog();
                break;
            }
            case R.id.rl_appoint_day:{
                showDatePickerDialog();
                break;
            }
        }
    }

    private void queryStoreInfo(){
        try {
            orderHelper.queryYouZanInfo();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showWeekDownloadDialog(){
        try {
            Date endDate;
            Date startDate;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Formatting and then parsing back drops the time of day, so endDate is today at
            // 00:00.
            endDate = sdf.parse(sdf.format(new Date()));
            // Steps back seven days, e.g. an endDate on the 15th gives a startDate on the 8th, and
            // both ends appear in the prompt.
            startDate = DateUtils.addDays(endDate, -7);

            // Cancel does nothing. Download passes the same format and dates to the week listener,
            // so the returned strings match the prompt.
            confirm("确认下载" + sdf.format(startDate) + "~" + sdf.format(endDate) + "的有赞订单？",
                    "取消", "下载", new YouZanUpdateManuallyCancelListener(this), new YouZanUpdateManuallyWeekDialogListener(this, sdf, startDate, endDate));
        }catch (ParseException e){
            e.printStackTrace();
        }
    }

    @Override
    public void handle(Object message, ResultCode resCode) {
        try{
            if (message instanceof ResponseHolder) {
                ResponseHolder rh = (ResponseHolder) message;
                // A successful reply sets the store name only when its text is
                // ACT_queryYouZanInfo, using YZName from its data object.
                if (rh.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
                    if ("ACT_queryYouZanInfo".equals(rh.getText())) {
                        JSONObject data = rh.getJson().getJSONObject(ResponseHolder.keyData);
                        ((TextView)findViewById(R.id.tv_store_name)).setText(data.getString("YZName"));
                    }
                } else {
                    // On any failed reply, the server's message is shown as a dialog and this
                    // screen closes.
                    sendMessageToActivity(rh.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
                    finish();
                }
            }
        }catch (JSONException e) {
            // A missing key in the reply is only printed.
            e.printStackTrace();
        }
    }

    /**
     * 显示日期选择框
     */
    public void showDatePickerDialog(){
        // The text is read as year-month-day, optionally followed by a space and
        // hour:minute:second.
        String dateStr = dateText.getText().toString();
        DateTimeDialog datePicker;

        Calendar cal = Calendar.getInstance();
        // Empty text opens the picker at the current date and time.
        if(dateStr==null || "".equals(dateStr)){
            datePicker = new DateTimeDialog(this,
                    cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                    cal.get( Calendar.DAY_OF_MONTH ) ,cal.get(Calendar.HOUR_OF_DAY),
                    cal.get(Calendar.MINUTE),
                    cal.get(Calendar.SECOND),
                    false, true);
        }else{
            String[] dateTimeSplit = dateStr.split("-");
            // Text that is not numeric throws a NumberFormatException, which this method does not
            // catch.
            int year = Integer.parseInt(dateTimeSplit[0]);
            int monthOfYear = 1;
            if(dateTimeSplit.length>=2)
                monthOfYear = Integer.parseInt(dateTimeSplit[1]) -1;
            // The day defaults to "1" when the text has no third part.
            String day = "1";
            int dayOfMonth =1;
            // The hour, minute and second start from now and are replaced only by the parts
            // present.
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            int second = cal.get(Calendar.SECOND);

            if(dateTimeSplit.length>=3)
                day = dateTimeSplit[2];

            // E.g. a third part "15 08:30" gives day 15, hour 8 and minute 30, while the second
            // stays the current one.
            String[] arrs = day.split(" ");

            dayOfMonth = Integer.parseInt(arrs[0]);

            if(arrs.length>=2){
                String[] timeArr = arrs[1].split(":");
                if(timeArr.length>=1)
                    hour = Integer.parseInt(timeArr[0]);
                if(timeArr.length>=2)
                    minute = Integer.parseInt(timeArr[1]);
                if(timeArr.length>=3)
                    second = Integer.parseInt(timeArr[2]);
            }

            datePicker = new DateTimeDialog(this,year, monthOfYear,
                    dayOfMonth,hour,minute,second,false,true);
        }

        // The selected date is handed to YouZanUpdateManuallyDateSelectListener, which returns it
        // and finishes this screen.
        datePicker.setOnDateSelectedListener(new YouZanUpdateManuallyDateSelectListener(this));
        datePicker.show();
    }
}
