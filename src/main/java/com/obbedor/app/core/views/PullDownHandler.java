/*
 * Applies PullDownView state changes on this handler's thread, chosen by msg.what, by writing
 * straight into the view's package-visible fields. Codes 1 to 5 reset the header and footer after
 * a load, start a refresh, end a refresh, expand the header, and end a load-more. Any exception
 * from a case is caught and dropped, so a failing step can leave the view partly updated with no
 * report.
 */
package com.obbedor.app.core.views;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.obbedor.wise.seller.clothes.R;

class PullDownHandler extends Handler {
    final PullDownView pullDownView;

    PullDownHandler(PullDownView pullDownView) {
        this.pullDownView = pullDownView;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch(msg.what) {
                // Code 1 zeroes the stored header height value without calling setHeaderHeight,
                // hides the spinner, shows the arrow and date, and sets the pull hint and the
                // finished-loading footer. dateText is looked up again each time.
                case 1:
                    this.pullDownView.headerParams.height = 0;
                    this.pullDownView.progressView.setVisibility(View.GONE);
                    this.pullDownView.hintText.setText("下拉可以刷新");
                    this.pullDownView.dateText = (TextView)this.pullDownView.headerLayout.findViewById(R.id.pulldown_header_date);
                    this.pullDownView.dateText.setVisibility(View.VISIBLE);
                    this.pullDownView.arrowView.setVisibility(View.VISIBLE);
                    this.pullDownView.footerText.setText("数据加载完毕");
                    this.pullDownView.footerProgress.setVisibility(View.GONE);
                    break;
                // Code 2 clears the arrow's animation before hiding it, so the animation cannot
                // keep it drawn, then shows progress and calls onRefresh on this handler's thread.
                case 2:
                    this.pullDownView.arrowView.clearAnimation();
                    this.pullDownView.arrowView.setVisibility(View.INVISIBLE);
                    this.pullDownView.progressView.setVisibility(View.VISIBLE);
                    this.pullDownView.listener.onRefresh();
                    break;
                // Code 3 clears refreshing and offset, restores the arrow, hides progress and
                // collapses the header. dateText is looked up only when it is still null.
                case 3:
                    this.pullDownView.refreshing = false;
                    this.pullDownView.offset = 0;
                    this.pullDownView.arrowView.setVisibility(View.VISIBLE);
                    this.pullDownView.progressView.setVisibility(View.GONE);
                    if(this.pullDownView.dateText == null) {
                        this.pullDownView.dateText = (TextView)this.pullDownView.headerLayout.findViewById(R.id.pulldown_header_date);
                    }

                    this.pullDownView.setHeaderHeight(0);
                    break;
                // Code 4 expands the header to the view's stored headerHeight.
                case 4:
                    this.pullDownView.setHeaderHeight(this.pullDownView.headerHeight);
                    break;
                // Code 5 collapses the header, clears loadingMore, restores the footer's load-more
                // text and hides the footer spinner; as the last case it needs no break.
                case 5:
                    this.pullDownView.setHeaderHeight(0);
                    this.pullDownView.loadingMore = false;
                    this.pullDownView.footerText.setText("滑动加载更多...");
                    this.pullDownView.footerProgress.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ;
        }

    }
}
