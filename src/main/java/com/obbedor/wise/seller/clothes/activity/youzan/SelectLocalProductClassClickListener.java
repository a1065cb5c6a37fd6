/*
 * Click handler for one product class on the local product selection screen. It deselects the
 * current choice, stores this class's name as the filter, selects its own view and reloads the
 * list.
 */
package com.obbedor.wise.seller.clothes.activity.youzan;

import android.view.View;

import com.obbedor.wise.seller.clothes.views.BusiProductClassView;

class SelectLocalProductClassClickListener implements View.OnClickListener {
    final SelectLocalProductListActivity activity;
   final String className;
   final BusiProductClassView classView;

   SelectLocalProductClassClickListener(SelectLocalProductListActivity activity, String className, BusiProductClassView classView) {
      this.activity = activity;
      this.className = className;
      this.classView = classView;
   }

   public void onClick(View v) {
      int sz = activity.classViews.size();
      for (int i = 0; i < sz; ++i) {
         BusiProductClassView classView = (BusiProductClassView) activity.classViews.get(i);
         if (classView.selected) {
            classView.setItemIsSelected(false);
            // Only the first selected view is cleared, which relies on single selection.
            break;
         }
      }

      // The class name is stored as classId. It is set before reloadData, which reads it.
      activity.classId = className;
      classView.setItemIsSelected(true);
      activity.reloadData();
   }
}
