package com.obbedor.wise.seller.clothes.activity.youzan;

import com.obbedor.wise.seller.clothes.views.ListMenuView;

class YouZanOrderListFilterListener implements ListMenuView.FilterConfirmListener {
    final YouZanOrderListActivity activity;

   YouZanOrderListFilterListener(YouZanOrderListActivity activity) {
      this.activity = activity;
   }

   /**
    * The menu's order state (clientId) is stored as clientName and its order type (selfName) as
    * searchText, the fields requestData sends as selorderstatus and paytype2; the warehouse
    * (selfId) as orderNo, which no request reads.
    */
   public void onConfirm(String clientId, String startDate, String endDate,String selfName,String selfId) {
      activity.clientName = clientId;
      activity.startDate = startDate;
      activity.endDate = endDate;
      activity.searchText = selfName;
      activity.orderNo = selfId;
      // Filter mode is status "1" with an empty keyword, while keyword search uses "0".
      activity.orderStatus = "1";
      activity.keyword = "";

      activity.reloadData();
   }
}
