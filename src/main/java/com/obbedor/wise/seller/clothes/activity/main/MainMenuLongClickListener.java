/*
 * Turns a long press on a main-menu item into a shortcut to that module's create screen. The
 * pressed position picks a menu id, and the activity's menuType chooses which group of ids is
 * checked: 0 for the order, sale, purchase, return and transfer add screens, 1 for receive, pay
 * and account screens, and 3 for merchandise, contact, logistics, bank and warehouse screens. Each
 * branch asks CommonUtil2 whether the user has add permission for that id. When isServiceAvailable
 * returns true, the branch shows the activity's pay dialog instead of the screen. The return value
 * tells the list whether the press was consumed.
 */
package com.obbedor.wise.seller.clothes.activity.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.activity.bank.AccountTransferSaveActivity;
import com.obbedor.wise.seller.clothes.activity.basedata.BankAccountSaveActivity;
import com.obbedor.wise.seller.clothes.activity.basedata.MerchandiseSaveActivity;
import com.obbedor.wise.seller.clothes.activity.basedata.WarehouseSaveActivity;
import com.obbedor.wise.seller.clothes.activity.contacts.CustomSupplierDetailActivity;
import com.obbedor.wise.seller.clothes.activity.financialmanagement.IncomeAndPayProjectSaveActivity;
import com.obbedor.wise.seller.clothes.activity.financialmanagement.IncomeAndPaySaveActivity;
import com.obbedor.wise.seller.clothes.activity.financialmanagement.ReceiveAddActivity;
import com.obbedor.wise.seller.clothes.activity.goods.LogisticsAddActivity;
import com.obbedor.wise.seller.clothes.activity.goods.buy.BuyAddActivity;
import com.obbedor.wise.seller.clothes.activity.goods.buy.BuyReturnAddActivity;
import com.obbedor.wise.seller.clothes.activity.goods.buy.order.PurchasedOrderAdd;
import com.obbedor.wise.seller.clothes.activity.goods.sale.SaleAddActivity;
import com.obbedor.wise.seller.clothes.activity.goods.sale.SaleReturnAddActivity;
import com.obbedor.wise.seller.clothes.activity.goods.sale.order.SaleOrderAdd;
import com.obbedor.wise.seller.clothes.activity.goods.transfer.TransferAddActivity;

import java.util.List;

import static com.obbedor.app.core.activity.BaseActivity.*;

/**
 * Needs the MainActivity itself: menuType picks the branch group and showPayDialog is called on
 * it.
 */
class MainMenuLongClickListener implements AdapterView.OnItemLongClickListener {

    final MainActivity activity;
    /**
     * Same ordering contract as the tap listener: position i indexes this list, and each entry is
     * read as a String.
     */
    final List menuIds;

    MainMenuLongClickListener(MainActivity activity, List menuIds) {
        this.activity = activity;
        this.menuIds = menuIds;
    }

    /**
     * Returns true only when a branch matches and its add-permission check passes, whether the
     * create screen opens or the pay dialog appears; every other case falls through to false.
     */
    @Override
    /** 
     * 长按跳转到新建功能界面
     */
    public boolean onItemLongClick(AdapterView<?> adapterView, View view,
                                         int i, long l) {
        // An out-of-range position throws here, before any check runs.
        String menuId = (String) menuIds.get(i);
        // A blank id skips every branch and ends at false.
        if (StringUtil.isNotBlank(menuId)) {
            // One Intent is built up front and filled in only by the branch that starts a screen;
            // a branch that shows the pay dialog leaves it unused.
            Intent intent = new Intent();
            // menuType is read at press time, so changing it on the activity changes which ids
            // respond; 2 or any other value matches no group and returns false.
            if(activity.menuType == 0){
                if(saleOrderMenuId.equals(menuId)) {
                    // Without the add permission this branch is skipped and the press is reported
                    // as not consumed.
                    if(CommonUtil2.hasMenuField(saleOrderMenuId,CommonUtil2.permAdd)) {
                        // When isServiceAvailable returns true, the pay dialog, called with false,
                        // replaces navigation; the create screen opens only when it returns false.
                        if (CommonUtil2.isServiceAvailable()) {
                        activity.showPayDialog(false);
                        }
                        else {
                        intent.setClass(baseContext, SaleOrderAdd.class);
                        baseAct.startActivity(intent);
                        }
                        // Returning true marks the long press as consumed in both outcomes.
                        return true;
                    }
                } else if(saleMenuId.equals(menuId)) {
                    if (CommonUtil2.hasMenuField(saleMenuId,CommonUtil2.permAdd)) {
                        if (CommonUtil2.isServiceAvailable()) {
                        activity.showPayDialog(false);
                        }
                        else {
                        intent.setClass(baseContext, SaleAddActivity.class);
                        baseAct.startActivity(intent);
                        }
                        return true;
                    }
                } else if(saleReturnMenuId.equals(menuId)) {
                    if(CommonUtil2.hasMenuField(saleReturnMenuId,CommonUtil2.permAdd)) {
                        if (CommonUtil2.isServiceAvailable()) {
                        activity.showPayDialog(false);
                        }
                        else {
                        intent.setClass(baseContext, SaleReturnAddActivity.class);
                        baseAct.startActivity(intent);
                        }
                        return true;
                    }
                } else if(buyOrderMenuId.equals(menuId)) {
                    if(CommonUtil2.hasMenuField(buyOrderMenuId,CommonUtil2.permAdd)) {
                        if (CommonUtil2.isServiceAvailable()) {
                        activity.showPayDialog(false);
                        }
                        else {
                        intent.setClass(baseContext, PurchasedOrderAdd.class);
                        baseAct.startActivity(intent);
                        }
                        return true;
                    }
                } else if(buyMenuId.equals(menuId)) {
                    if(CommonUtil2.hasMenuField(buyMenuId,CommonUtil2.permAdd)) {
                        if (CommonUtil2.isServiceAvailable()) {
                        activity.showPayDialog(false);
                        }
                        else {
                        intent.setClass(baseContext, BuyAddActivity.class);
                        baseAct.startActivity(intent);
                        }
                        return true;
                    }
                } else if(buyReturnMenuId.equals(menuId)) {
                    if(CommonUtil2.hasMenuField(buyReturnMenuId,CommonUtil2.permAdd)) {
                        if (CommonUtil2.isServiceAvailable()) {
                        activity.showPayDialog(false);
                        }
                        else {
                        intent.setClass(baseContext, BuyReturnAddActivity.class);
                        baseAct.startActivity(intent);
                        }
                        return true;
                    }
                } else if(transferMenuId.equals(menuId)) {
                    if(CommonUtil2.hasMenuField(transferMenuId,CommonUtil2.permAdd)) {
                        if (CommonUtil2.isServiceAvailable()) {
                        activity.showPayDialog(false);
                        }
                        else {
                        intent.setClass(baseContext, TransferAddActivity.class);
                        baseAct.startActivity(intent);
                        }
                        return true;
                    }
                }
            }else if (1 == activity.menuType) {
                if (receiveMenuId.equals(menuId)) {//收款单添加
                    if(CommonUtil2.hasMenuField(receiveMenuId,CommonUtil2.permAdd)) {
                        if (CommonUtil2.isServiceAvailable()) {
                            activity.showPayDialog(false);
                        }
                        else {
                            intent.setClass(baseContext, ReceiveAddActivity.class);
                            // pay_type is 1 for the receive menu, 2 for the payment branch and 3
                            // for the express-receive branch. Example: with menuType 1, add
                            // permission on payMenuId and isServiceAvailable false, a long press
                            // on that item opens ReceiveAddActivity with pay_type 2 and returns
                            // true.
                            intent.putExtra("pay_type", 1);
                            baseAct.startActivity(intent);
                        }
                        return true;
                    }
                } else if (payMenuId.equals(menuId)) {//付款单添加
                    if(CommonUtil2.hasMenuField(payMenuId,CommonUtil2.permAdd)) {
                        if (CommonUtil2.isServiceAvailable()) {
                            activity.showPayDialog(false);
                        }
                        else {
                            intent.setClass(baseContext, ReceiveAddActivity.class);
                            intent.putExtra("pay_type", 2);
                            baseAct.startActivity(intent);
                        }
                        return true;
                    }
                } else if (expressReceiveMenuId.equals(menuId)) {//快递代收款添加
                    if(CommonUtil2.hasMenuField(expressReceiveMenuId,CommonUtil2.permAdd)) {
                    if (CommonUtil2.isServiceAvailable()) {
                        activity.showPayDialog(false);
                    }
                    else {
                        intent.setClass(baseContext, ReceiveAddActivity.class);
                        intent.putExtra("pay_type", 3);
                        baseAct.startActivity(intent);
                    }
                    return true;
                }
                } else if (incomeAndPayMenuId.equals(menuId)) {//收支添加
                    if(CommonUtil2.hasMenuField(incomeAndPayMenuId,CommonUtil2.permAdd)) {
                        if (CommonUtil2.isServiceAvailable()) {
                        activity.showPayDialog(false);
                        }
                        else {
                        intent.setClass(baseContext, IncomeAndPaySaveActivity.class);
                        baseAct.startActivity(intent);
                        }
                        return true;
                    }
                } else if (incomeAndPayProjectMenuId.equals(menuId)) {//收支类别添加
                    if(CommonUtil2.hasMenuField(incomeAndPayProjectMenuId,CommonUtil2.permAdd)) {
                        if (CommonUtil2.isServiceAvailable()) {
                        activity.showPayDialog(false);
                        }
                        else {
                        intent.setClass(baseContext,IncomeAndPayProjectSaveActivity.class);
                        baseAct.startActivity(intent);
                        }
                        return true;
                    }
                } else if (accountTransMenuId.equals(menuId)) {//账户转账添加
                    if(CommonUtil2.hasMenuField(accountTransMenuId,CommonUtil2.permAdd)) {
                        if (CommonUtil2.isServiceAvailable()) {
                        activity.showPayDialog(false);
                        }
                        else {
                        intent.setClass(baseContext,AccountTransferSaveActivity.class);
                        baseAct.startActivity(intent);
                        }
                        return true;
                    }
                }
            }else if(3 == activity.menuType){
                if (PRODUCT_MENU_ID.equals(menuId)) {//商品管理
                    if(CommonUtil2.hasMenuField(PRODUCT_MENU_ID,CommonUtil2.permAdd)) {
                        if (CommonUtil2.isServiceAvailable()) {
                            activity.showPayDialog(false);
                        }
                        else {
                            intent.setClass(baseContext, MerchandiseSaveActivity.class);
                            baseAct.startActivity(intent);
                        }
                        return true;
                    }
                } else if (clientMenuId.equals(menuId)) {//客户管理
                    if(CommonUtil2.hasMenuField(clientMenuId,CommonUtil2.permAdd)) {
                        if (CommonUtil2.isServiceAvailable()) {
                            activity.showPayDialog(false);
                        }
                        else {
                            intent.setClass(baseContext, CustomSupplierDetailActivity.class);
                            // Customer and supplier creation share CustomSupplierDetailActivity;
                            // operateParam "Custom" or "Supplier" chooses the kind, as it does for
                            // the list screen.
                            intent.putExtra("operateParam", "Custom");
                            baseAct.startActivity(intent);
                        }
                        return true;
                    }
                } else if (supplierMenuId.equals(menuId)) { //供应商管理
                    if(CommonUtil2.hasMenuField(supplierMenuId,CommonUtil2.permAdd)) {
                        if (CommonUtil2.isServiceAvailable()) {
                            activity.showPayDialog(false);
                        }
                        else {
                            intent.setClass(baseContext, CustomSupplierDetailActivity.class);
                            intent.putExtra("operateParam", "Supplier");
                            baseAct.startActivity(intent);
                        }
                        return true;
                    }
                } else if (expressMenuId.equals(menuId)) { //物流公司管理
                    if(CommonUtil2.hasMenuField(expressMenuId,CommonUtil2.permAdd)) {
                        if (CommonUtil2.isServiceAvailable()) {
                            activity.showPayDialog(false);
                        }
                        else {
                            intent.setClass(baseContext, LogisticsAddActivity.class);
                            // Logistics companies get their own add screen, still flagged with
                            // operateParam "Express".
                            intent.putExtra("operateParam", "Express");
                            baseAct.startActivity(intent);
                        }
                        return true;
                    }
                } else if (bank_account_id.equals(menuId)) { //银行账户
                    if(CommonUtil2.hasMenuField(bank_account_id,CommonUtil2.permAdd)) {
                        if (CommonUtil2.isServiceAvailable()) {
                            activity.showPayDialog(false);
                        }
                        else {
                            intent.setClass(baseContext, BankAccountSaveActivity.class);
                            baseAct.startActivity(intent);
                        }
                        return true;
                    }
                } else if (warehouse_id.equals(menuId)) { //仓库
                    if(CommonUtil2.hasMenuField(warehouse_id,CommonUtil2.permAdd)) {
                        if (CommonUtil2.isServiceAvailable()) {
                            activity.showPayDialog(false);
                        }
                        else {
                            intent.setClass(baseContext, WarehouseSaveActivity.class);
                            baseAct.startActivity(intent);
                        }
                        return true;
                    }
            }
        }
      }
        // Reached for a blank id, a menuType outside 0, 1 and 3, an id outside the active group,
        // or a missing add permission.
        return false;
    }
}
