package com.obbedor.wise.seller.clothes.activity.report.employeesale;

import android.view.View;

/**
 * Opens the report's sliding filter menu from the title-bar filter button. The activity closes it
 * on back or after a successful query.
 */
class ShowFilterMenuClickListener implements View.OnClickListener {
		final EmployeeSaleReportActivity activity;
	
		ShowFilterMenuClickListener(EmployeeSaleReportActivity activity) {
			this.activity = activity;
		}
	
		@Override
		public void onClick(View v) {
			activity.slidingMenu.showMenu();
		}
	}
