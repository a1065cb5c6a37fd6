/*
 * Watches the order list search box. When the box becomes blank it hides the clear button, resets
 * keyword, sets orderStatus to "0" and reloads; otherwise it only shows the clear button.
 */
package com.obbedor.wise.seller.clothes.activity.youzan;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

class YouZanOrderListSearchTextWatcher implements TextWatcher {
    final YouZanOrderListActivity activity;

   YouZanOrderListSearchTextWatcher(YouZanOrderListActivity activity) {
      this.activity = activity;
   }

   public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

   public void onTextChanged(CharSequence s, int start, int before, int count) {
      // Reads searchEdit itself rather than the s argument.
      if (StringUtil.isBlank(activity.searchEdit.getText().toString())) {
         activity.findViewById(R.id.btn_clear).setVisibility(View.GONE);
         activity.keyword = "";
         activity.orderStatus = "0";

         // Every change that leaves the box blank reloads the list with an empty keyword.
         activity.reloadData();
      } else {
         activity.findViewById(R.id.btn_clear).setVisibility(View.VISIBLE);
      }
   }

   public void afterTextChanged(Editable s) {}
}
