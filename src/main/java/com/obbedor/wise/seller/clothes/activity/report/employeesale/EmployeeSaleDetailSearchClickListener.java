/*
 * Title-bar search button for the employee sale detail list. The first tap opens the box with an
 * order-number and customer-name hint. A later tap copies the text into searchValue and reloads.
 */
package com.obbedor.wise.seller.clothes.activity.report.employeesale;

import android.view.View;

class EmployeeSaleDetailSearchClickListener implements View.OnClickListener {
			final EmployeeSaleDetailActivity activity;

			EmployeeSaleDetailSearchClickListener(
					EmployeeSaleDetailActivity activity) {
				this.activity = activity;
			}

			@Override
			public void onClick(View view) {
				if (activity.titleBar.getSearchIsShow()) {
					activity.searchValue = activity.titleBar.getSearchValue();
					activity.reloadData();
				} else {
					activity.titleBar.setSearchMode(true, "单号、客户名称");
				}
			}
		}
