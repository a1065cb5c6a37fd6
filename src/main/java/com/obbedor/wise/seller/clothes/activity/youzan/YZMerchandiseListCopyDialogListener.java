package com.obbedor.wise.seller.clothes.activity.youzan;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.obbedor.wise.seller.clothes.R;

class YZMerchandiseListCopyDialogListener implements DialogInterface.OnClickListener {
    final YZMerchandiseListActivity activity;
   final TextView cancelTextView;
   final TextView copyTextView;

   YZMerchandiseListCopyDialogListener(YZMerchandiseListActivity activity, TextView cancelTextView, TextView copyTextView) {
      this.activity = activity;
      this.cancelTextView = cancelTextView;
      this.copyTextView = copyTextView;
   }

   /**
    * batchMode is static, so it is shared by every instance of the list screen and outlives any
    * one of them. The labels then switch to cancel and copy-to-local, and the list redraws for the
    * new mode.
    */
   public void onClick(DialogInterface dialog, int which) {
      YZMerchandiseListActivity.batchMode = true;
      cancelTextView.setText("取消");
      activity.findViewById(R.id.center_btn).setVisibility(View.VISIBLE);
      copyTextView.setText("复制至本地");
      activity.refreshCurrentAdapter();
   }
}
