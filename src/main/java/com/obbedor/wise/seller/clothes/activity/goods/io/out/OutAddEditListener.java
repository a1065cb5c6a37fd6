/*
 * Opens the product edit screen for one row of the outbound list, copying that row's values from
 * itemMap into Intent extras. The IoInListAdapter key constants serve as both map keys and extra
 * names. The activity supplies the warehouseId, isDefaultFlag and ioJson data.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.wise.seller.clothes.adapter.IoInListAdapter;

import java.util.Map;

import org.json.JSONException;

class OutAddEditListener implements View.OnClickListener {
    final IOOutAddActivity activity;
    final String ioId;
    final Map itemMap;
    final int position;

    OutAddEditListener(IOOutAddActivity activity, String ioId, Map itemMap, int position) {
        this.activity = activity;
        this.ioId = ioId;
        this.itemMap = itemMap;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra(IoInListAdapter.productId, this.ioId);
        Map map = this.itemMap;
        String ioNCountKey = IoInListAdapter.ioNCount;
        // The ioNCount, ioCount, productUnit, unitName, productCode, busiDetailId, productName and
        // propertyList values are read with get(...).toString(), so a row missing any of them
        // throws NullPointerException before the screen opens.
        intent.putExtra(ioNCountKey, map.get(ioNCountKey).toString());
        Map map2 = this.itemMap;
        String ioCountKey = IoInListAdapter.ioCount;
        intent.putExtra(ioCountKey, map2.get(ioCountKey).toString());
        Map map3 = this.itemMap;
        String productUnitKey = IoInListAdapter.productUnit;
        intent.putExtra(productUnitKey, map3.get(productUnitKey).toString());
        Map map4 = this.itemMap;
        String unitNameKey = IoInListAdapter.unitName;
        intent.putExtra(unitNameKey, map4.get(unitNameKey).toString());
        Map map5 = this.itemMap;
        String productCodeKey = IoInListAdapter.productCode;
        intent.putExtra(productCodeKey, map5.get(productCodeKey).toString());
        // Unlike the other keys, the bill detail id goes out under the literal name
        // "BusiDetailId".
        intent.putExtra("BusiDetailId", this.itemMap.get(IoInListAdapter.busiDetailId).toString());
        // "BusiType" carries the activity's warehouseId field and "IsBuyReturn" its isDefaultFlag,
        // so the receiving screen finds these values under those names.
        intent.putExtra("BusiType", this.activity.warehouseId);
        intent.putExtra("IsBuyReturn", this.activity.isDefaultFlag);
        Map map6 = this.itemMap;
        String productNameKey = IoInListAdapter.productName;
        intent.putExtra(productNameKey, map6.get(productNameKey).toString());
        Map map7 = this.itemMap;
        String productImgKey = IoInListAdapter.productImg;
        // Image extras are optional: the product image and local image are passed only when the
        // row has those keys.
        if (map7.containsKey(productImgKey)) {
            intent.putExtra(productImgKey, this.itemMap.get(productImgKey).toString());
        }
        Map map8 = this.itemMap;
        String localImgKey = IoInListAdapter.localImg;
        if (map8.containsKey(localImgKey)) {
            intent.putExtra(localImgKey, this.itemMap.get(localImgKey).toString());
        }
        Map map9 = this.itemMap;
        String propertyListKey = IoInListAdapter.propertyList;
        // The property list text goes through CommonUtil2.filterNonEmpty before it is sent.
        intent.putExtra(propertyListKey, CommonUtil2.filterNonEmpty(map9.get(propertyListKey).toString()));
        // Position is the row index fixed when this listener was built, so the edit screen can
        // refer back to that row.
        intent.putExtra("Position", this.position);
        try {
            // getString throws JSONException for a missing key. Extras already put in this block
            // stay, the remaining ones are skipped, and the screen still opens.
            intent.putExtra(IoInListAdapter.warehouseId, this.activity.ioJson.getString(IoInListAdapter.warehouseId));
            intent.putExtra(IoInListAdapter.warehouseName, this.activity.ioJson.getString(IoInListAdapter.warehouseName));
            intent.putExtra(IoInListAdapter.branchName, this.activity.ioJson.getString(IoInListAdapter.branchName));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String snListKey = "SNList";
        // SNList is sent only when the key is present and its value is non-null.
        if (this.itemMap.containsKey(snListKey) && this.itemMap.get(snListKey) != null) {
            intent.putExtra(snListKey, this.itemMap.get(snListKey).toString());
        }
        intent.setAction(ActivityNames.ioOutProductEditActivity);
        // The screen is started through the static BaseActivity.baseAct, as the detail-open
        // handler also does.
        BaseActivity.baseAct.startActivity(intent);
    }
}
