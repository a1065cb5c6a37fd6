package com.obbedor.wise.seller.clothes.activity.goods.sale;

/**
 * Cancel button counterpart of ConfirmListener.
 */
abstract class CancelListener extends ConfirmListener {
}
