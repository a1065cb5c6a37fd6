/*
 * Dialog click handler, built for one row position, that asks the activity's transfer request to
 * remove the transfer shown in that row.
 */
package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import android.content.DialogInterface;

import com.obbedor.wise.seller.clothes.adapter.TransferListAdapter;

import java.util.Map;

import org.json.JSONException;

class TransferListDeleteItemDialogListener implements DialogInterface.OnClickListener
{
  final TransferListActivity activity;
  final int position;

  TransferListDeleteItemDialogListener(TransferListActivity activity, int position)
  {
    this.activity = activity;
    this.position = position;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    try {
      Map dataMap = activity.dataList.get(this.position);

      // Joining with an empty string turns the map value into text; a missing key yields the text
      // "null", which is still sent.
      String tranId = "" + dataMap.get(TransferListAdapter.tranId);

      activity.transferRequest.removeTransfer(tranId);
    }
    catch (JSONException e)
    {
      // A JSONException is only logged, so nothing is removed and the user sees no message.
      e.printStackTrace();
    }
  }
}
