/*
 * Handles long presses on a grid of document-creation entries by mapping the pressed position
 * through menuIds to a menu id and matching it against seven BaseActivity id constants. A matched
 * id goes on only if CommonUtil2.hasMenuField(id, permAdd) is true. After that,
 * CommonUtil2.isServiceAvailable() chooses between activity.showPayDialog(false) and starting the
 * matching add screen through BaseActivity.baseAct. The boolean returned tells Android whether the
 * long press was consumed.
 */
package com.obbedor.wise.seller.clothes.activity.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.wise.seller.clothes.activity.goods.buy.BuyAddActivity;
import com.obbedor.wise.seller.clothes.activity.goods.buy.BuyReturnAddActivity;
import com.obbedor.wise.seller.clothes.activity.goods.buy.order.PurchasedOrderAdd;
import com.obbedor.wise.seller.clothes.activity.goods.sale.SaleAddActivity;
import com.obbedor.wise.seller.clothes.activity.goods.sale.SaleReturnAddActivity;
import com.obbedor.wise.seller.clothes.activity.goods.sale.order.SaleOrderAdd;
import com.obbedor.wise.seller.clothes.activity.goods.transfer.TransferAddActivity;

import java.util.List;

/**
 * Keeps the owning activity and the id list passed in by its creator; the list order must follow
 * the adapter positions of the view this listener is attached to.
 */
class AddMenuLongClickListener implements AdapterView.OnItemLongClickListener {
    
    final CustomMainActivity activity;
    /**
     * Raw list whose elements are cast to String on each press, so a non-String entry throws
     * ClassCastException and a position past its size throws IndexOutOfBoundsException.
     */
    final List menuIds;
    
    AddMenuLongClickListener(CustomMainActivity customActivity, List list) {
        super();
        activity = customActivity;
        menuIds = list;

    }

	@Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view,int i, long l){
		// Stays false when the id matches no branch or the permAdd check fails, so Android treats
		// the long press as not consumed.
		boolean result = false;
        Intent intent = new Intent();
        String menuId = (String) menuIds.get(i);
        // Calling equals on the constant means a null entry matches nothing and falls through to
        // false instead of throwing; the branches are exclusive and the first matching constant
        // wins.
        if(BaseActivity.saleOrderMenuId.equals(menuId)){
			//新增销售订单
			if(CommonUtil2.hasMenuField(BaseActivity.saleOrderMenuId,CommonUtil2.permAdd)){
				
				// When this is true the add screen is not opened and showPayDialog(false) runs
				// instead, yet the press is still reported as handled below.
				if(CommonUtil2.isServiceAvailable()){
					activity.showPayDialog(false);
				}else{
					intent.setClass(BaseActivity.baseContext,
							SaleOrderAdd.class);
					BaseActivity.baseAct.startActivity(intent);
					
				}
				// Set on both the dialog path and the launch path, so the result depends only on
				// the id match and the permAdd check.
				result = true;
			}
		}else if(BaseActivity.saleMenuId.equals(menuId)){
			//新增销售单
			if(CommonUtil2.hasMenuField(BaseActivity.saleMenuId,CommonUtil2.permAdd)){
				
				if(CommonUtil2.isServiceAvailable()){
					activity.showPayDialog(false);
				}else{
					intent.setClass(BaseActivity.baseContext,
							SaleAddActivity.class);
					BaseActivity.baseAct.startActivity(intent);
				}
				result = true;
			}
		}else if(BaseActivity.saleReturnMenuId.equals(menuId)){
			//新增销售退货单
			if(CommonUtil2.hasMenuField(BaseActivity.saleReturnMenuId,CommonUtil2.permAdd)){
				
				if(CommonUtil2.isServiceAvailable()){
					activity.showPayDialog(false);
				}else{
					intent.setClass(BaseActivity.baseContext,
							SaleReturnAddActivity.class);
					BaseActivity.baseAct.startActivity(intent);
					
				}
				result = true;
			}
		}else if(BaseActivity.buyOrderMenuId.equals(menuId)){
			//新增采购订单
			if(CommonUtil2.hasMenuField(BaseActivity.buyOrderMenuId,CommonUtil2.permAdd)){
				
				if(CommonUtil2.isServiceAvailable()){
					activity.showPayDialog(false);
				}else{
					intent.setClass(BaseActivity.baseContext,
							PurchasedOrderAdd.class);
					BaseActivity.baseAct.startActivity(intent);
					
				}
				result = true;
			}
		}else if(BaseActivity.buyMenuId.equals(menuId)){
			//新增采购单
			if(CommonUtil2.hasMenuField(BaseActivity.buyMenuId,CommonUtil2.permAdd)){
				
				if(CommonUtil2.isServiceAvailable()){
					activity.showPayDialog(false);
				}else{
					intent.setClass(BaseActivity.baseContext,
							BuyAddActivity.class);
					BaseActivity.baseAct.startActivity(intent);
					
				}
				result = true;
			}
		}else if(BaseActivity.buyReturnMenuId.equals(menuId)){
			//新增采购退货单
			if(CommonUtil2.hasMenuField(BaseActivity.buyReturnMenuId,CommonUtil2.permAdd)){
				
				if(CommonUtil2.isServiceAvailable()){
					activity.showPayDialog(false);
				}else{
					intent.setClass(BaseActivity.baseContext,
							BuyReturnAddActivity.class);
					BaseActivity.baseAct.startActivity(intent);
					
				}
				result = true;
			}
		}else if(BaseActivity.transferMenuId.equals(menuId)){
			//新增调拨单
			if(CommonUtil2.hasMenuField(BaseActivity.transferMenuId,CommonUtil2.permAdd)){
				
				if(CommonUtil2.isServiceAvailable()){
					activity.showPayDialog(false);
				}else{
					intent.setClass(BaseActivity.baseContext,
							TransferAddActivity.class);
					BaseActivity.baseAct.startActivity(intent);
				}
				result = true;
			}
		}
        return result;
    }
}
