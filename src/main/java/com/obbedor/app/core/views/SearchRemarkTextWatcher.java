/*
 * On every change, hands the whole current text, as a String, to the search remark field's
 * setBtnClear; the before and after callbacks do nothing.
 */
package com.obbedor.app.core.views;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 搜索备注输入框：文字改变时刷新清除按钮
 */
class SearchRemarkTextWatcher implements TextWatcher {
	final SearchRemarkEditText view;

	SearchRemarkTextWatcher(SearchRemarkEditText view) {
		this.view = view;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		view.setBtnClear(String.valueOf(s));
	}

	public void afterTextChanged(Editable s) {
	}
}
