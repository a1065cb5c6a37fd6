/*
 * Listener whose two callbacks do nothing; the PullDownView it stores is not used by either
 * method.
 */
package com.obbedor.app.core.views;

class PullDownListenerAdapter implements PullDownView.OnPullDownListener {
    final PullDownView pullDownView;

    PullDownListenerAdapter(PullDownView pullDownView) {
        this.pullDownView = pullDownView;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }
}
