/*
 * Turns a tap on a main-menu item into navigation to a list screen. The tapped position picks a
 * menu id from the list passed in at construction. That id is compared with the menu-id constants
 * statically imported from BaseActivity, and the screen it matches is started through the shared
 * baseAct with baseContext. A blank id, or one that matches no constant, does nothing.
 */
package com.obbedor.wise.seller.clothes.activity.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.activity.basedata.BankAccountListActivity;
import com.obbedor.wise.seller.clothes.activity.basedata.ColorSizeTabListActivity;
import com.obbedor.wise.seller.clothes.activity.basedata.MerchandiseListActivity;
import com.obbedor.wise.seller.clothes.activity.basedata.WarehouseListActivity;
import com.obbedor.wise.seller.clothes.activity.contacts.CustomSupplierListActivity;
import com.obbedor.wise.seller.clothes.activity.init.BeginningDataQueryActivity;

import java.util.List;

import static com.obbedor.app.core.activity.BaseActivity.*;

class MainMenuItemClickListener implements AdapterView.OnItemClickListener {

    final CustomMainActivity activity;
    /**
     * Menu ids in the same order as the adapter's items, so a click position indexes straight into
     * this list; each entry is cast to String when read.
     */
    final List menuIds;

    MainMenuItemClickListener(CustomMainActivity activity, List menuIds) {
        this.activity = activity;
        this.menuIds = menuIds;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i must fall inside menuIds, or get throws IndexOutOfBoundsException; an entry
        // that is not a String fails the cast.
        String menuId = (String)menuIds.get(i);
        // A blank id, such as an empty slot in the grid, opens nothing.
        if(StringUtil.isNotBlank(menuId)){
            Intent intent = new Intent();
            // The checks run in this order and the first match wins; an id that matches no
            // constant falls through with nothing started.
            if(PRODUCT_MENU_ID.equals(menuId)){//商品管理
                intent.setClass(baseContext, MerchandiseListActivity.class);
                baseAct.startActivity(intent);
            }else if(product_yc_id.equals(menuId)){
                intent.setClass(baseContext, ColorSizeTabListActivity.class);
                baseAct.startActivity(intent);
            }else if(clientMenuId.equals(menuId)){//客户管理
                intent.setClass(baseContext, CustomSupplierListActivity.class);
                // Customers and suppliers share one list screen; the operateParam extra, "Custom"
                // here and "Supplier" below, tells it which kind to show.
                intent.putExtra("operateParam", "Custom");
                baseAct.startActivity(intent);
            }else if(supplierMenuId.equals(menuId)){//供应商管理
                intent.setClass(baseContext, CustomSupplierListActivity.class);
                intent.putExtra("operateParam", "Supplier");
                baseAct.startActivity(intent);
            }else if(bank_account_id.equals(menuId)){//银行账户管理
                intent.setClass(baseContext, BankAccountListActivity.class);
                baseAct.startActivity(intent);
            }else if(warehouse_id.equals(menuId)){//仓库管理
                intent.setClass(baseContext, WarehouseListActivity.class);
                baseAct.startActivity(intent);
            }else if(init_query_id.equals(menuId)){//期初数据查询
                intent.setClass(baseContext,BeginningDataQueryActivity.class);
                baseAct.startActivity(intent);
            }else if(expressMenuId.equals(menuId)){//物流公司管理
                // This branch opens the same list screen as customers and suppliers but puts no
                // operateParam extra on the intent.
                intent.setClass(baseContext, CustomSupplierListActivity.class);
                baseAct.startActivity(intent);
            }
        }
    }
}
