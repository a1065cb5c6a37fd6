/*
 * Handles long presses on the basic-data grid the same way as the document-creation listener:
 * position to id through menuIds, then a hasMenuField permAdd check, then either
 * showPayDialog(false) or an add screen started through BaseActivity.baseAct. Six ids are handled.
 * Two of them open the same CustomSupplierDetailActivity and differ only by the "operateParam"
 * extra. The logistics entry passes its own "operateParam" value, and the rest start their screens
 * with no extras.
 */
package com.obbedor.wise.seller.clothes.activity.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.wise.seller.clothes.activity.basedata.BankAccountSaveActivity;
import com.obbedor.wise.seller.clothes.activity.basedata.MerchandiseSaveActivity;
import com.obbedor.wise.seller.clothes.activity.basedata.WarehouseSaveActivity;
import com.obbedor.wise.seller.clothes.activity.contacts.CustomSupplierDetailActivity;
import com.obbedor.wise.seller.clothes.activity.goods.LogisticsAddActivity;

import java.util.List;

class BasicDataLongClickListener implements AdapterView.OnItemLongClickListener {
    
    final CustomMainActivity activity;
    final List menuIds;
    
    BasicDataLongClickListener(CustomMainActivity customActivity, List list) {
        super();
        activity = customActivity;
        menuIds = list;

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i,
            long l) {
        boolean result = false;
        Intent intent = new Intent();
        // The position indexes menuIds directly, so the list must be kept in step with the
        // adapter; an out-of-range position or a non-String element throws here.
        String menuId = (String) menuIds.get(i);
        if(BaseActivity.PRODUCT_MENU_ID.equals(menuId)){
			//新增商品
			if(CommonUtil2.hasMenuField(BaseActivity.PRODUCT_MENU_ID,CommonUtil2.permAdd)){
				
				// A true result here replaces the launch with showPayDialog(false), but result is
				// still set to true.
				if(CommonUtil2.isServiceAvailable()){
					activity.showPayDialog(false);
				}else{
					intent.setClass(BaseActivity.baseContext,
							MerchandiseSaveActivity.class);
					
					BaseActivity.baseAct.startActivity(intent);
				}
				result = true;
			}
		}else if(BaseActivity.clientMenuId.equals(menuId)){
			//新增往来单位信息
			if(CommonUtil2.hasMenuField(BaseActivity.clientMenuId,CommonUtil2.permAdd)){
				
				if(CommonUtil2.isServiceAvailable()){
					activity.showPayDialog(false);
				}else{
					intent.setClass(BaseActivity.baseContext,
							CustomSupplierDetailActivity.class);
					// The client and supplier branches start the same activity; only this extra
					// ("Custom" here, "Supplier" below) tells the two cases apart.
					intent.putExtra("operateParam", "Custom");
					BaseActivity.baseAct.startActivity(intent);
				}
				result = true;
			}
		}else if(BaseActivity.supplierMenuId.equals(menuId)){
			//新增往来单位信息
			if(CommonUtil2.hasMenuField(BaseActivity.supplierMenuId,CommonUtil2.permAdd)){
				
				if(CommonUtil2.isServiceAvailable()){
					activity.showPayDialog(false);
				}else{
					intent.setClass(BaseActivity.baseContext,
							CustomSupplierDetailActivity.class);
					intent.putExtra("operateParam", "Supplier");
					BaseActivity.baseAct.startActivity(intent);
				}
				result = true;
			}
		}else if(BaseActivity.bank_account_id.equals(menuId)){
			//新增银行账户
			if(CommonUtil2.hasMenuField(BaseActivity.bank_account_id,CommonUtil2.permAdd)){
				
				if(CommonUtil2.isServiceAvailable()){
					activity.showPayDialog(false);
				}else{
					intent.setClass(BaseActivity.baseContext,
							BankAccountSaveActivity.class);
					BaseActivity.baseAct.startActivity(intent);
				}
				result = true;
			}
		}else if(BaseActivity.warehouse_id.equals(menuId)){
			//新增仓库
			if(CommonUtil2.hasMenuField(BaseActivity.warehouse_id,CommonUtil2.permAdd)){
				
				if(CommonUtil2.isServiceAvailable()){
					activity.showPayDialog(false);
				}else{
					intent.setClass(BaseActivity.baseContext,
							WarehouseSaveActivity.class);
					BaseActivity.baseAct.startActivity(intent);
				}
				result = true;
			}
		}else if(BaseActivity.expressMenuId.equals(menuId)){
			//新增物流
			if(CommonUtil2.hasMenuField(BaseActivity.expressMenuId,CommonUtil2.permAdd)){
				
				if(CommonUtil2.isServiceAvailable()){
					activity.showPayDialog(false);
				}else{
					intent.setClass(BaseActivity.baseContext,
							LogisticsAddActivity.class);
					// Same "operateParam" key as the contact branches, with "Express" as its value
					// for LogisticsAddActivity.
					intent.putExtra("operateParam", "Express");
					
					BaseActivity.baseAct.startActivity(intent);
				}
				result = true;
			}
		}
        // False when no constant matched or the permAdd check failed, leaving the long press
        // unconsumed.
        return result;
    }
}
