/*
 * Opens a web page through a VIEW intent, choosing the address from the client type.
 */
package com.obbedor.wise.seller.clothes.activity.about;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obbedor.app.core.common.CommonUtil2;

class VisitTourListener implements View.OnClickListener {
    final AboutActivity activity;

    VisitTourListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url;
        // Client type 0 gets the site's root page; any other value gets its login page with an
        // extra flag in the query.
        if (CommonUtil2.getClientType() == 0) {
            content_url = Uri.parse("http://erp.example");
        } else {
            content_url = Uri.parse("http://erp.example/UCenter-webapp/Login/Init.htm?isyzflag=1");
        }
        intent.setData(content_url);
        activity.startActivity(intent);
    }
}
