package com.obbedor.wise.seller.clothes.activity.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obbedor.app.core.common.PermissionUtil;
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
 * A long press on a main menu entry opens the create screen for that entry. Which ids are handled
 * depends on activity.menuType: 0 covers sales, purchase and transfer documents, 1 covers
 * receipts, payments and finance entries, and 3 covers base data. Any other menuType handles
 * nothing.
 */
class MainMenuLongClickListener implements AdapterView.OnItemLongClickListener {

    final MainActivity activity;
    final List menuIds;

    MainMenuLongClickListener(MainActivity activity, List menuIds) {
        this.activity = activity;
        this.menuIds = menuIds;
    }

    /**
     * Returns true when the press is consumed, either by opening a form or by showing the pay
     * dialog. Returns false when the id is empty or unmatched, or when the user lacks the required
     * permission, leaving the press unhandled.
     */
    @Override
    /** 
     * 长按跳转到新建功能界面
     */
    public boolean onItemLongClick(AdapterView<?> adapterView, View view,
                                         int i, long l) {
        // menuIds must follow the same rule as in the short-click listener: indexed by adapter
        // position, holding Strings.
        String menuId = (String) menuIds.get(i);
        if (StringUtil.isNotEmpty(menuId)) {
            Intent intent = new Intent();
            // The same id can appear under several menuTypes. Only the branch for the current
            // menuType is tried.
            if(activity.menuType == 0){
                if(saleOrderMenuId.equals(menuId)) {
                    // Permission is checked before payment. A user without add rights never sees
                    // the pay dialog, and the press falls through to return false.
                    if(PermissionUtil.hasPermission(saleOrderMenuId,PermissionUtil.OPERATE_ADD)) {
                        // When payment is due, the pay dialog replaces the form, and the press
                        // still counts as consumed.
                        if (PermissionUtil.needsPayment()) {
                        activity.showPayDialog(false);
                        }
                        else {
                        intent.setClass(baseContext, SaleOrderAdd.class);
                        baseAct.startActivity(intent);
                        }
                        // Returning here keeps the handled press from reaching the final return
                        // false.
                        return true;
                    }
                } else if(saleMenuId.equals(menuId)) {
                    if (PermissionUtil.hasPermission(saleMenuId,PermissionUtil.OPERATE_ADD)) {
                        if (PermissionUtil.needsPayment()) {
                        activity.showPayDialog(false);
                        }
                        else {
                        intent.setClass(baseContext, SaleAddActivity.class);
                        baseAct.startActivity(intent);
                        }
                        return true;
                    }
                } else if(saleReturnMenuId.equals(menuId)) {
                    if(PermissionUtil.hasPermission(saleReturnMenuId,PermissionUtil.OPERATE_ADD)) {
                        if (PermissionUtil.needsPayment()) {
                        activity.showPayDialog(false);
                        }
                        else {
                        intent.setClass(baseContext, SaleReturnAddActivity.class);
                        baseAct.startActivity(intent);
                        }
                        return true;
                    }
                } else if(buyOrderMenuId.equals(menuId)) {
                    if(PermissionUtil.hasPermission(buyOrderMenuId,PermissionUtil.OPERATE_ADD)) {
                        if (PermissionUtil.needsPayment()) {
                        activity.showPayDialog(false);
                        }
                        else {
                        intent.setClass(baseContext, PurchasedOrderAdd.class);
                        baseAct.startActivity(intent);
                        }
                        return true;
                    }
                } else if(buyMenuId.equals(menuId)) {
                    if(PermissionUtil.hasPermission(buyMenuId,PermissionUtil.OPERATE_ADD)) {
                        if (PermissionUtil.needsPayment()) {
                        activity.showPayDialog(false);
                        }
                        else {
                        intent.setClass(baseContext, BuyAddActivity.class);
                        baseAct.startActivity(intent);
                        }
                        return true;
                    }
                } else if(buyReturnMenuId.equals(menuId)) {
                    if(PermissionUtil.hasPermission(buyReturnMenuId,PermissionUtil.OPERATE_ADD)) {
                        if (PermissionUtil.needsPayment()) {
                        activity.showPayDialog(false);
                        }
                        else {
                        intent.setClass(baseContext, BuyReturnAddActivity.class);
                        baseAct.startActivity(intent);
                        }
                        return true;
                    }
                } else if(transferMenuId.equals(menuId)) {
                    if(PermissionUtil.hasPermission(transferMenuId,PermissionUtil.OPERATE_ADD)) {
                        if (PermissionUtil.needsPayment()) {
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
                    if(PermissionUtil.hasPermission(receiveMenuId,PermissionUtil.OPERATE_ADD)) {
                        if (PermissionUtil.needsPayment()) {
                            activity.showPayDialog(false);
                        }
                        else {
                            intent.setClass(baseContext, ReceiveAddActivity.class);
                            // ReceiveAddActivity serves three entries. pay_type 1 is a receipt, 2
                            // a payment and 3 an express cash collection, so these values must
                            // stay in step with that screen.
                            intent.putExtra("pay_type", 1);
                            baseAct.startActivity(intent);
                        }
                        return true;
                    }
                } else if (payMenuId.equals(menuId)) {//付款单添加
                    if(PermissionUtil.hasPermission(payMenuId,PermissionUtil.OPERATE_ADD)) {
                        if (PermissionUtil.needsPayment()) {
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
                    // This entry checks OPERATE_EXPRESS_ADD instead of OPERATE_ADD, so plain add
                    // rights alone do not enable it.
                    if(PermissionUtil.hasPermission(expressReceiveMenuId,PermissionUtil.OPERATE_EXPRESS_ADD)) {
                    if (PermissionUtil.needsPayment()) {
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
                    if(PermissionUtil.hasPermission(incomeAndPayMenuId,PermissionUtil.OPERATE_ADD)) {
                        if (PermissionUtil.needsPayment()) {
                        activity.showPayDialog(false);
                        }
                        else {
                        intent.setClass(baseContext, IncomeAndPaySaveActivity.class);
                        baseAct.startActivity(intent);
                        }
                        return true;
                    }
                } else if (incomeAndPayProjectMenuId.equals(menuId)) {//收支类别添加
                    if(PermissionUtil.hasPermission(incomeAndPayProjectMenuId,PermissionUtil.OPERATE_ADD)) {
                        if (PermissionUtil.needsPayment()) {
                        activity.showPayDialog(false);
                        }
                        else {
                        intent.setClass(baseContext,IncomeAndPayProjectSaveActivity.class);
                        baseAct.startActivity(intent);
                        }
                        return true;
                    }
                } else if (accountTransMenuId.equals(menuId)) {//账户转账添加
                    if(PermissionUtil.hasPermission(accountTransMenuId,PermissionUtil.OPERATE_ADD)) {
                        if (PermissionUtil.needsPayment()) {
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
                    if(PermissionUtil.hasPermission(PRODUCT_MENU_ID,PermissionUtil.OPERATE_ADD)) {
                        if (PermissionUtil.needsPayment()) {
                            activity.showPayDialog(false);
                        }
                        else {
                            intent.setClass(baseContext, MerchandiseSaveActivity.class);
                            baseAct.startActivity(intent);
                        }
                        return true;
                    }
                } else if (clientMenuId.equals(menuId)) {//客户管理
                    if(PermissionUtil.hasPermission(clientMenuId,PermissionUtil.OPERATE_ADD)) {
                        if (PermissionUtil.needsPayment()) {
                            activity.showPayDialog(false);
                        }
                        else {
                            intent.setClass(baseContext, CustomSupplierDetailActivity.class);
                            // One detail screen creates both customers and suppliers. operateParam
                            // "Custom" or "Supplier" chooses which.
                            intent.putExtra("operateParam", "Custom");
                            baseAct.startActivity(intent);
                        }
                        return true;
                    }
                } else if (supplierMenuId.equals(menuId)) { //供应商管理
                    if(PermissionUtil.hasPermission(supplierMenuId,PermissionUtil.OPERATE_ADD)) {
                        if (PermissionUtil.needsPayment()) {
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
                    if(PermissionUtil.hasPermission(expressMenuId,PermissionUtil.OPERATE_ADD)) {
                        if (PermissionUtil.needsPayment()) {
                            activity.showPayDialog(false);
                        }
                        else {
                            intent.setClass(baseContext, LogisticsAddActivity.class);
                            // Logistics companies have their own add screen, opened with
                            // operateParam "Express".
                            intent.putExtra("operateParam", "Express");
                            baseAct.startActivity(intent);
                        }
                        return true;
                    }
                } else if (bank_account_id.equals(menuId)) { //银行账户
                    if(PermissionUtil.hasPermission(bank_account_id,PermissionUtil.OPERATE_ADD)) {
                        if (PermissionUtil.needsPayment()) {
                            activity.showPayDialog(false);
                        }
                        else {
                            intent.setClass(baseContext, BankAccountSaveActivity.class);
                            baseAct.startActivity(intent);
                        }
                        return true;
                    }
                } else if (warehouse_id.equals(menuId)) { //仓库
                    if(PermissionUtil.hasPermission(warehouse_id,PermissionUtil.OPERATE_ADD)) {
                        if (PermissionUtil.needsPayment()) {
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
        // Reached for empty or unmatched ids and for missing permissions.
        return false;
    }
}
