/*
 * Print button handler on the order detail screen. It opens PrintPreviewActivity, passing the
 * detail class name, the order detail as a string and type "11".
 */
package com.obbedor.wise.seller.clothes.activity.youzan;

import android.content.Intent;
import android.view.View;

import com.obbedor.wise.seller.clothes.activity.print.PrintPreviewActivity;

class YouZanOrderListDetailPrintListener implements View.OnClickListener {
    final YouZanOrderListDetailActivity activity;

   YouZanOrderListDetailPrintListener(YouZanOrderListDetailActivity activity) {
      this.activity = activity;
   }

   public void onClick(View v) {
      // While orderDetail is null the click is ignored and no preview opens.
      if (activity.orderDetail != null) {
         Intent intent = new Intent(activity, PrintPreviewActivity.class);
         intent.putExtra("classType", YouZanOrderListDetailActivity.class.getName());
         intent.putExtra("PrintData", activity.orderDetail.toString());
         intent.putExtra("Type", "11");
         activity.startActivity(intent);
      }
   }
}
