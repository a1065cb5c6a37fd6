/*
 * Reuses the cash watcher unchanged, so editing the card amount triggers the same receipt total
 * refresh.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

/**
 * Recomputes "本次收款" whenever the card amount changes.
 */
class CardMoneyTextWatcher extends CashMoneyTextWatcher {
    CardMoneyTextWatcher(ReceiveAddActivity activity) {
        super(activity);
    }
}
