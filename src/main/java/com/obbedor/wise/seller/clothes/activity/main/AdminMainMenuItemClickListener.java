/*
 * Maps a tap on the admin menu grid to the screen for that entry. The tapped position picks an id
 * from menuIds, the main screen's current menuType picks which chain of id checks runs, and the
 * first matching branch fills one Intent and starts it. Most entries name a screen class directly,
 * three use an action from ActivityNames, and a few add extras. menuType, showFreeTip and
 * yzOrderMode are read or written at tap time, so they must be set before the tap they should
 * affect. Tab 4 entries first run a ServerPingTask and act only when it reports.
 */
package com.obbedor.wise.seller.clothes.activity.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.network2.ServerPingTask;
import com.obbedor.wise.seller.clothes.activity.bank.AccountTransferListActivity;
import com.obbedor.wise.seller.clothes.activity.basedata.BankAccountListActivity;
import com.obbedor.wise.seller.clothes.activity.basedata.ColorSizeTabListActivity;
import com.obbedor.wise.seller.clothes.activity.basedata.MerchandiseListActivity;
import com.obbedor.wise.seller.clothes.activity.basedata.WarehouseListActivity;
import com.obbedor.wise.seller.clothes.activity.contacts.CustomSupplierListActivity;
import com.obbedor.wise.seller.clothes.activity.financialmanagement.IncomeAndPayListActivity;
import com.obbedor.wise.seller.clothes.activity.financialmanagement.IncomeAndPayProjectListActivity;
import com.obbedor.wise.seller.clothes.activity.financialmanagement.ReceivePayListActivity;
import com.obbedor.wise.seller.clothes.activity.financialmanagement.RunningListActivity;
import com.obbedor.wise.seller.clothes.activity.goods.buy.PurchasedListActivity;
import com.obbedor.wise.seller.clothes.activity.goods.buy.ReturnedPurchaseListActivity;
import com.obbedor.wise.seller.clothes.activity.goods.buy.order.PurchasedOrderList;
import com.obbedor.wise.seller.clothes.activity.goods.inventory.InventoryQueryListActivity;
import com.obbedor.wise.seller.clothes.activity.goods.io.in.IOInListActivity;
import com.obbedor.wise.seller.clothes.activity.goods.io.out.IOOutListActivity;
import com.obbedor.wise.seller.clothes.activity.goods.sale.ReturnedSaleListActivity;
import com.obbedor.wise.seller.clothes.activity.goods.sale.SaleListActivity;
import com.obbedor.wise.seller.clothes.activity.goods.sale.order.SaleOrderList;
import com.obbedor.wise.seller.clothes.activity.goods.transfer.TransferListActivity;
import com.obbedor.wise.seller.clothes.activity.init.BeginningDataQueryActivity;
import com.obbedor.wise.seller.clothes.activity.register.RegisterActivity;
import com.obbedor.wise.seller.clothes.activity.report.busistate.BusiStateReportActivity;
import com.obbedor.wise.seller.clothes.activity.report.buy.BuyReportActivity;
import com.obbedor.wise.seller.clothes.activity.report.employeesale.EmployeeSaleReportActivity;
import com.obbedor.wise.seller.clothes.activity.report.profit.ProfitReportActivity;
import com.obbedor.wise.seller.clothes.activity.report.sale.SaleReportActivity;
import com.obbedor.wise.seller.clothes.activity.youzan.YouZanMyStoreActivity;
import com.obbedor.wise.seller.clothes.api.YouZanService;

import java.util.List;

import org.json.JSONException;

/**
 * Turns a tap on the menu grid into a screen launch. menuIds must be in the same order as the grid
 * items. The branch taken depends on activity.menuType as it is when the tap happens.
 */
class AdminMainMenuItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Shared with the main screen: its menuType, showFreeTip and yzOrderMode are read or set on
     * each tap, it shows the network alert, and it is handed to YouZanService.
     */
    final MainActivity activity;
    /**
     * Only the reference is kept, so changes made to this list after construction show up in later
     * taps.
     */
    final List menuIds;

    /**
     * Nothing is checked here: a null list throws on the first tap, and a null activity throws on
     * the first tap whose id is not blank.
     */
    AdminMainMenuItemClickListener(MainActivity activity, List menuIds) {
        this.activity = activity;
        // Both fields are final, so a listener stays tied to one activity and one id list; a
        // different menu needs a new listener.
        this.menuIds = menuIds;
    }

    /**
     * Only position is read; parent, view and id play no part in which screen opens.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes menuIds directly, so a list shorter than the adapter throws here. A
        // non-String entry fails on the cast.
        String menuId = (String) menuIds.get(position);

        // A blank or null id makes the tap do nothing.
        if(StringUtil.isNotBlank(menuId)){
            // One Intent per tap, filled by whichever branch matches; when no id in the current
            // chain matches, it is dropped and nothing starts.
            Intent intent = new Intent();
            // Only menuType values 0 to 4 are handled; any other value ignores the tap. The tab
            // listeners are what set these values.
            if(0 == activity.menuType){
                // Each chain compares the constant against menuId and takes the first match, so if
                // two constants held the same value the earlier branch would win. For example,
                // with menuType 0 and the id equal to saleMenuId, this test fails and the next one
                // opens SaleListActivity.
                if(BaseActivity.saleOrderMenuId.equals(menuId)){//销售订单
                    // setClass names the target screen directly, so no intent resolution is
                    // involved.
                    intent.setClass(BaseActivity.baseContext, SaleOrderList.class);
                    // Every branch builds the intent against the static baseContext and starts it
                    // from the static baseAct, not from activity.
                    BaseActivity.baseAct.startActivity(intent);
                }else if(BaseActivity.saleMenuId.equals(menuId)){//销售开单
                    intent.setClass(BaseActivity.baseContext, SaleListActivity.class);
                    BaseActivity.baseAct.startActivity(intent);
                }else if(BaseActivity.saleReturnMenuId.equals(menuId)){//退货开单
                    intent.setClass(BaseActivity.baseContext, ReturnedSaleListActivity.class);
                    BaseActivity.baseAct.startActivity(intent);
                }else if(BaseActivity.outMenuId.equals(menuId)){//出库单
                    intent.setClass(BaseActivity.baseContext, IOOutListActivity.class);
                    BaseActivity.baseAct.startActivity(intent);
                }else if(BaseActivity.buyOrderMenuId.equals(menuId)){//采购订单
                    intent.setClass(BaseActivity.baseContext, PurchasedOrderList.class);
                    BaseActivity.baseAct.startActivity(intent);
                }else if(BaseActivity.buyMenuId.equals(menuId)){
                    intent.setClass(BaseActivity.baseContext, PurchasedListActivity.class);
                    BaseActivity.baseAct.startActivity(intent);
                }else if(BaseActivity.buyReturnMenuId.equals(menuId)){//采购退货
                    intent.setClass(BaseActivity.baseContext, ReturnedPurchaseListActivity.class);
                    BaseActivity.baseAct.startActivity(intent);
                }else if(BaseActivity.inMenuId.equals(menuId)){
                    intent.setClass(BaseActivity.baseContext, IOInListActivity.class);
                    BaseActivity.baseAct.startActivity(intent);
                }else if(BaseActivity.stockQueryMenuId.equals(menuId)){//库存查询
                    intent.setClass(BaseActivity.baseContext, InventoryQueryListActivity.class);
                    BaseActivity.baseAct.startActivity(intent);
                }else if(BaseActivity.transferMenuId.equals(menuId)){//调拨单
                    intent.setClass(BaseActivity.baseContext, TransferListActivity.class);
                    BaseActivity.baseAct.startActivity(intent);
                }else if(BaseActivity.inv_menu_id.equals(menuId)){//盘点
                    // This entry uses an action name instead of a class, so Android resolves the
                    // target from intent filters; if no activity declares the action,
                    // startActivity throws ActivityNotFoundException.
                    intent.setAction(ActivityNames.inventoryCountsListActivity);
                    BaseActivity.baseAct.startActivity(intent);
                }else if(BaseActivity.freeUser.equals(menuId)){//免费用户
                    // The free-user tile opens registration only while showFreeTip is set;
                    // otherwise the tap is ignored.
                    if(activity.showFreeTip){
                        // This check sits only in the menuType 0 chain, so the free-user tile acts
                        // from that tab alone.
                        intent.setClass(BaseActivity.baseContext, RegisterActivity.class);
                        BaseActivity.baseAct.startActivity(intent);
                    }
                }
            }else if(1 == activity.menuType) {
                // The finance tab: three of its entries open the same class and differ only in the
                // extra they add.
                if(BaseActivity.receiveMenuId.equals(menuId)){//应收款
                    intent.setClass(BaseActivity.baseContext, ReceivePayListActivity.class);
                    // Three entries share one list screen, and pay_type tells them apart: 0 for
                    // receivables, 1 for payables, 2 for express advances.
                    intent.putExtra("pay_type",0);
                    BaseActivity.baseAct.startActivity(intent);
                }else if(BaseActivity.payMenuId.equals(menuId)){//应付款
                    intent.setClass(BaseActivity.baseContext, ReceivePayListActivity.class);
                    // Tapping the payable entry while menuType is 1 reaches here and starts
                    // ReceivePayListActivity with pay_type 1.
                    intent.putExtra("pay_type",1);
                    BaseActivity.baseAct.startActivity(intent);
                }else if(BaseActivity.expressReceiveMenuId.equals(menuId)){//快递代垫
                    intent.setClass(BaseActivity.baseContext, ReceivePayListActivity.class);
                    intent.putExtra("pay_type",2);
                    BaseActivity.baseAct.startActivity(intent);
                }else if(BaseActivity.incomeAndPayMenuId.equals(menuId)){//收支单
                    // The remaining finance entries each open their own screen with no extras.
                    intent.setClass(BaseActivity.baseContext, IncomeAndPayListActivity.class);
                    BaseActivity.baseAct.startActivity(intent);
                }else if(BaseActivity.incomeAndPayProjectMenuId.equals(menuId)){//收支项目
                    intent.setClass(BaseActivity.baseContext, IncomeAndPayProjectListActivity.class);
                    BaseActivity.baseAct.startActivity(intent);
                }else if(BaseActivity.capitalDetailMenuId.equals(menuId)){//资金流水
                    intent.setClass(BaseActivity.baseContext, RunningListActivity.class);
                    BaseActivity.baseAct.startActivity(intent);
                }else if(BaseActivity.accountTransMenuId.equals(menuId)){//账户互转
                    intent.setClass(BaseActivity.baseContext, AccountTransferListActivity.class);
                    BaseActivity.baseAct.startActivity(intent);
                }
            }else if(2 == activity.menuType){
                // The report tab; every entry opens its report by class except the stock report,
                // which goes by action.
                if(BaseActivity.buyReportMenuId.equals(menuId)){//进货统计
                    intent.setClass(BaseActivity.baseContext, BuyReportActivity.class);
                    // Report screens get no extras from this listener.
                    BaseActivity.baseAct.startActivity(intent);
                }else if(BaseActivity.saleReportMenuId.equals(menuId)){//销售统计
                    intent.setClass(BaseActivity.baseContext,SaleReportActivity.class);
                    BaseActivity.baseAct.startActivity(intent);
                }else if(BaseActivity.stockReportMenuId.equals(menuId)){//库存报表
                    // Resolved by action like the stock-count entry, with the same
                    // ActivityNotFoundException if nothing declares it.
                    intent.setAction(ActivityNames.stockStateActivity);
                    BaseActivity.baseAct.startActivity(intent);
                }else if(BaseActivity.busiStatusReportMenuId.equals(menuId)){//往来状况
                    intent.setClass(BaseActivity.baseContext,BusiStateReportActivity.class);
                    BaseActivity.baseAct.startActivity(intent);
                }else if(BaseActivity.profitReportMenuId.equals(menuId)){//利润统计
                    intent.setClass(BaseActivity.baseContext,ProfitReportActivity.class);
                    BaseActivity.baseAct.startActivity(intent);
                }else if(BaseActivity.employeeReportMenuId.equals(menuId)){//经手人销售统计
                    intent.setClass(BaseActivity.baseContext,EmployeeSaleReportActivity.class);
                    BaseActivity.baseAct.startActivity(intent);
                }
            }else if(3 == activity.menuType){
                // The base-data tab. Its chain ends with stockQueryMenuId, the same id checked in
                // tab 0, and both open InventoryQueryListActivity, so that entry behaves the same
                // from either tab.
                if(BaseActivity.PRODUCT_MENU_ID.equals(menuId)){//商品
                    intent.setClass(BaseActivity.baseContext, MerchandiseListActivity.class);
                    BaseActivity.baseAct.startActivity(intent);
                }else if(BaseActivity.product_yc_id.equals(menuId)){//商品颜色和尺码
                    intent.setClass(BaseActivity.baseContext, ColorSizeTabListActivity.class);
                    BaseActivity.baseAct.startActivity(intent);
                }else if(BaseActivity.clientMenuId.equals(menuId)){//客户
                    intent.setClass(BaseActivity.baseContext, CustomSupplierListActivity.class);
                    // operateParam picks the customer or supplier list. The express entry sends no
                    // value, so the screen falls back to its own default.
                    intent.putExtra("operateParam","Custom");
                    BaseActivity.baseAct.startActivity(intent);
                }else if(BaseActivity.expressMenuId.equals(menuId)){
                    intent.setClass(BaseActivity.baseContext, CustomSupplierListActivity.class);
                    BaseActivity.baseAct.startActivity(intent);
                }else if(BaseActivity.supplierMenuId.equals(menuId)){//供应商
                    intent.setClass(BaseActivity.baseContext, CustomSupplierListActivity.class);
                    intent.putExtra("operateParam","Supplier");
                    BaseActivity.baseAct.startActivity(intent);
                }else if(BaseActivity.bank_account_id.equals(menuId)){//账户
                    intent.setClass(BaseActivity.baseContext, BankAccountListActivity.class);
                    BaseActivity.baseAct.startActivity(intent);
                }else if(BaseActivity.warehouse_id.equals(menuId)){//仓库
                    intent.setClass(BaseActivity.baseContext, WarehouseListActivity.class);
                    BaseActivity.baseAct.startActivity(intent);
                }else if(BaseActivity.init_query_id.equals(menuId)){//期初查询
                    intent.setClass(BaseActivity.baseContext, BeginningDataQueryActivity.class);
                    BaseActivity.baseAct.startActivity(intent);
                }else if(BaseActivity.init_menu_id.equals(menuId)){//期初建账
                    // Opened by action through ActivityNames, like the other two action-based
                    // entries.
                    intent.setAction(ActivityNames.initMenuActivity);
                    BaseActivity.baseAct.startActivity(intent);
                }else if(BaseActivity.stockQueryMenuId.equals(menuId)){//商品库存
                    intent.setClass(BaseActivity.baseContext, InventoryQueryListActivity.class);
                    BaseActivity.baseAct.startActivity(intent);
                }
            }else if(4 == activity.menuType){
                // The YouZan menus open from the ping's notifyResult on the UI thread, so the tap
                // does not wait for the reachability check.
                new ServerPingTask(){
                    // Runs after the ping finishes. The Boolean is unboxed by the if below, so a
                    // null result would throw a NullPointerException instead of showing the alert.
                    @Override
                    protected void notifyResult(Boolean netWork) {
                        if(netWork){
                            // menuId and intent are the values captured at tap time, so switching
                            // tabs while the ping runs does not change which entry is handled, and
                            // menuType is not checked again.
                            if(BaseActivity.yzMenuOne.equals(menuId)){//有赞铺货
                                intent.setClass(BaseActivity.baseContext, YouZanMyStoreActivity.class);
                                // Only yzMenuOne starts a screen here; yzMenuTwo and yzMenuThree
                                // go to the query below, and any other tab 4 id does nothing even
                                // with the network up.
                                BaseActivity.baseAct.startActivity(intent);
                            }else if(BaseActivity.yzMenuTwo.equals(menuId) || BaseActivity.yzMenuThree.equals(menuId)){//同步有赞和有赞下单
                                // Both entries run the same query. yzOrderMode is set first and is true
                                // only for yzMenuThree; it is the only thing that tells the two apart.
                                activity.yzOrderMode = BaseActivity.yzMenuThree.equals(menuId);
                                // A new service bound to the activity is made on each tap, and
                                // only after yzOrderMode has been set for this tap.
                                YouZanService youZanService = new YouZanService(activity);
                                try {
                                    // queryYouZanInfo is called straight away in the ping
                                    // callback; its result does not pass back through this
                                    // listener.
                                    youZanService.queryYouZanInfo();
                                } catch (JSONException e) {
                                    // A JSONException is only printed; no alert is shown and
                                    // nothing is started for this tap.
                                    e.printStackTrace();
                                }
                            }
                        }else{
                            // Shown whenever the connectivity result is false, whichever YouZan entry was
                            // tapped.
                            activity.alert("网络连接失败，请检查网络设置！");
                        }
                    }
                }.execute("");
            }
        }
    }
}
