/*
 * Click handler for the "all classes" entry on the local product selection screen. It clears the
 * activity's class filter, deselects the currently selected class view, selects its own view and
 * reloads the list.
 */
package com.obbedor.wise.seller.clothes.activity.youzan;

import android.view.View;

import com.obbedor.wise.seller.clothes.views.BusiProductClassView;

class SelectLocalProductAllClassListener implements View.OnClickListener {
   final SelectLocalProductListActivity activity;
   final BusiProductClassView classView;

   SelectLocalProductAllClassListener(SelectLocalProductListActivity activity, BusiProductClassView classView) {
      this.activity = activity;
      this.classView = classView;
   }

   public void onClick(View v) {
      // Cleared before reloadData so that the reload reads the empty filter.
      activity.classId = "";
      int sz = activity.classViews.size();
      for (int i = 0; i < sz; ++i) {
         BusiProductClassView classView = (BusiProductClassView) activity.classViews.get(i);
         if (classView.selected) {
            classView.setItemIsSelected(false);
            // Stopping at the first match assumes at most one class view is selected at a time.
            break;
         }
      }
      classView.setItemIsSelected(true);
      activity.reloadData();
   }
}
