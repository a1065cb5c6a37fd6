/*
 * Holds a row's view, a position that reads -1000 until set, and a selected flag that starts
 * false.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.view.View;

public class RowState {
	// 子控件视图
	private View view;
	// 行号
	private int position = -1000;
	// 是否为选中状态
	private boolean selected = false;

	public View getView() {
		return view;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setView(View view) {
		this.view = view;
	}
}
