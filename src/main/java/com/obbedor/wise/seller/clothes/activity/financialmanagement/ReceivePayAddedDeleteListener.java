/*
 * Handles the confirm button of the delete dialog by removing one added receive or pay record
 * through the screen's cancel service. The row at the stored position supplies the business id,
 * and the screen's payType supplies the kind. A JSONException is only printed.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import android.content.DialogInterface;

import com.obbedor.wise.seller.clothes.adapter.ReceivePayAddedListAdapter;

import java.util.Map;

import org.json.JSONException;

class ReceivePayAddedDeleteListener implements DialogInterface.OnClickListener {
    final ReceivePayAddedListActivity activity;
    /**
     * The position is fixed when the dialog is built, so dataList must keep its order until the
     * user confirms.
     */
    final int position;

    ReceivePayAddedDeleteListener(ReceivePayAddedListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
		        public void onClick(DialogInterface dialog, int which) {
					try {
						// The business id value must be non-null here, because toString is called
						// on it directly.
						String id = ((Map<String,Object>)activity.dataList.get(position)).get(ReceivePayAddedListAdapter.businessIdKey).toString();
						// Appending "" turns payType into text. For example, a payType of 1 is
						// sent as "1".
						activity.cancelService.removeReceivePay(activity.payType+"", id);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
		        }
    }
