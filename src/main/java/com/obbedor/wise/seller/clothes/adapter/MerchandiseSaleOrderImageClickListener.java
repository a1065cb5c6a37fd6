/*
 * Click handler that opens the product image viewer through the static BaseActivity.baseAct, using
 * the row map and a local image path fixed when the listener is built.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;

import java.util.Map;

    /**
     * 商品图片点击监听事件
     * */
    class MerchandiseSaleOrderImageClickListener implements View.OnClickListener {
        /**
         * Opens the product image, passing the remote ProductImg value and the local path taken
         * when the row was built.
         */
        final Map item;
        final String finalLocal;
        final MerchandiseSaleOrderAdapter adapter;

        MerchandiseSaleOrderImageClickListener(MerchandiseSaleOrderAdapter adapter,
                                   Map item, String finalLocal) {
            this.adapter = adapter;
            this.item = item;
            this.finalLocal = finalLocal;
        }

        @Override
        public void onClick(View v) {
            // ProductImg is read with exact case at click time, so a row without that key throws
            // NullPointerException from toString.
            BaseActivity.baseAct.showProductImage(item.get("ProductImg").toString(),finalLocal);
        }
    }
