/*
 * Text watcher on the count field that copies valid text into the activity's tranCount and
 * refreshes the buttons. Invalid text only shows a toast, so tranCount keeps its last valid value.
 */
package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import android.text.Editable;
import android.text.TextWatcher;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;

class TransferProductCountTextWatcher implements TextWatcher {
  final TransferProductEditActivity activity;

  TransferProductCountTextWatcher(TransferProductEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // isUpdating is set while the text is checked and cleared before updateButtons runs, so any
    // nested call made in that window is skipped.
    if (!activity.isUpdating) {
      activity.isUpdating = true;
      // Blank text leaves both tranCount and the button states unchanged.
      if (StringUtil.isBlank(activity.countEdit.getText().toString()))
        activity.isUpdating = false;
      else {
        if (!StringUtil.isValidSignedAmountTwoDecimals(activity.countEdit.getText().toString())) {
          CommonUtil.showToast(activity, "请输入正确的数量，如2.00或2，必须小于10亿（不含）", 1);
        }
        else {
          activity.tranCount = activity.countEdit.getText().toString();
        }
        activity.isUpdating = false;
        activity.updateButtons();
      }
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  @Override
  public void afterTextChanged(Editable s)
  {
  }
}
