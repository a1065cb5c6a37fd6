/*
 * Validates a FormEditText's field as the user types, mainly for money amounts. beforeTextChanged
 * saves the whole text as previousText and onTextChanged records the inserted characters, so a
 * rejected edit can be undone by restoring previousText. Edits made while the field is enabled and
 * focused get a length limit and quote removal. When inputMoney is set, they are also checked for
 * signs, leading zeros, decimal places and amount range. Edits that pass are reported to the
 * view's textChangeListener and resultListener, and each early return skips that report.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;

/**
 * 限制文本框输入的金额小数点
 */
class NumberInputWatcher implements TextWatcher {

    final FormEditText editText;
    final int maxLength;
    final Context context;

    NumberInputWatcher(FormEditText editText, int maxLength, Context context)
    {
	    this.editText = editText;
	    this.maxLength = maxLength;
	    this.context = context;
    }

    /**
     * Text before the current change, restored to undo a rejected edit.
     */
    private String previousText;
    /**
     * Characters inserted by the current change, taken from s at start for count characters; empty
     * for a pure deletion.
     */
    private String insertedText;
    
    public void afterTextChanged(Editable arg0) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        previousText = s.toString();
    }

    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        insertedText = s.toString().substring(start, start+count);

        // Updated on every change, before the enabled-and-focused check.
        editText.setBtnClear(String.valueOf(editText.valueEdit.getText()));

        if(this.editText.valueEdit.isEnabled() && this.editText.valueEdit.isFocused()){

		    Editable editable = this.editText.valueEdit.getText();
		    String input = String.valueOf(this.editText.valueEdit.getText());
		    // Cuts over-long text to its first maxLength characters and clamps the old cursor to
		    // the new end; e.g. with maxLength 4, "12345" with the cursor at 5 becomes "1234" with
		    // the cursor at 4.
		    if (!this.editText.isWithinLength(input,this.maxLength)) {
			    CommonUtil.showToast(this.context, "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT);
			    int selEndIndex = Selection.getSelectionEnd(editable);
			    String str = editable.toString();
			    //截取新字符串
			    String newStr = str.substring(0,this.maxLength);
			    this.editText.valueEdit.setText(newStr);
			    editable = this.editText.valueEdit.getText();

			    //新字符串的长度
			    int newLen = editable.length();
			    //旧光标位置超过字符串长度
			    if(selEndIndex > newLen)
			    {
				    selEndIndex = editable.length();
			    }
			    //设置新光标所在的位置
			    Selection.setSelection(editable, selEndIndex);

		    }

		    // Removes the first single quote and puts the cursor at its old index when that index
		    // is above 0; text that is only a quote is cleared. setText runs this watcher again,
		    // so any further quotes go on later passes.
		    if(this.editText.valueEdit.getText().toString().indexOf("'") > -1){
			    //如果有'的情况
			    String valueStr = this.editText.valueEdit.getText().toString();
			    if(valueStr.length()>1){
				    int quoteIndex = valueStr.indexOf("'");
				    this.editText.valueEdit.setText(valueStr.substring(0,quoteIndex) + valueStr.substring(quoteIndex + 1));
				    int pos = Math.min(quoteIndex, this.editText.valueEdit.getText().length());
				    if(pos > 0){
					    Selection.setSelection(this.editText.valueEdit.getText(), pos);
				    }
			    }else{
				    this.editText.valueEdit.setText("");
			    }
		    }

            if (this.editText.inputMoney) {

                // Read after the corrections above, so tempStr holds the trimmed, quote-free text.
                String tempStr = this.editText.valueEdit.getText().toString();
                if (StringUtil.isNotBlank(this.editText.valueEdit.getText()
                        .toString())) {

                    // A plus sign anywhere undoes the edit.
                    if (tempStr.contains("+")) {
                        // 判断不能有加号
                        this.editText.valueEdit.setText(previousText);
                        return;
                    } else if (tempStr.length() > 1 && insertedText.equals("0")&&start == 0) {
                        // 判断起始位置不能输入0
                        this.editText.valueEdit.setText(previousText);
                        return;
                    } else if (tempStr.length() > 1 && tempStr.charAt(0) == '0' && tempStr.charAt(1) != '.') {
                        // 判断起始位置首位为0的情况，除非是0开头第二位为小数点的时候
                        this.editText.valueEdit.setText(previousText);
                        return;
                    } else if (this.editText.valueEdit.getText().toString()
                            .indexOf(".") > -1) {// 判断是否有小数点
                        // 	判断起始位置是否为小数点
                        if (tempStr.length() == 1 && tempStr.equals(".")) {
                            tempStr = "";
                            this.editText.valueEdit.setText("");
                        }
                        // 如果超小数位数，只保留小数点后设置的小数位
                        if (tempStr.length() - tempStr.indexOf(".") - 1 > BaseActivity.MoneyDecimalDigits) {
                            tempStr = tempStr.substring(0,
                                    tempStr.indexOf(".") + 1
                                            + BaseActivity.MoneyDecimalDigits);
                            this.editText.valueEdit.setText(tempStr);
                            int pos = this.editText.valueEdit.getText()
                                    .toString().length();
                            if (pos > 0) {
                                this.editText.valueEdit.setSelection(pos);
                            }
                        }
                    }
                    // The ¥ sign and everything before it are dropped from tempStr only, for the
                    // checks below; the field keeps its text.
                    if (tempStr.contains("¥")) {
                        tempStr = tempStr
                                .substring(tempStr.indexOf("¥") + 1).trim();
                    }

                    // With negatives allowed, a lone "-" or empty text passes. Other text that
                    // isValidSignedAmount rejects raises a range toast naming the field's label,
                    // and the text is left as typed.
                    if (this.editText.allowNegative) {
                        if (!"-".equals(tempStr.trim())
                                && !StringUtil.isValidSignedAmount(tempStr)
                                && tempStr.length() != 0) {
                            String tipStr = this.editText.getLabel() + "超出合理范围（大于-10亿且小于10亿），请重新输入。";
                            CommonUtil.showToast(BaseActivity.baseContext, tipStr, 1);
                        }
                    } else {
                        if (!StringUtil.isValidAmount(tempStr)
                                && tempStr.length() != 0 && tempStr.equals("-")) {
                            this.editText.valueEdit.setText("");
                        }
                    }
                }
                if (this.editText.minValue != null
                        && StringUtil.parseDoubleSafe(tempStr) > this.editText.minValue) {
                    CommonUtil.showToast(BaseActivity.baseContext,
                            this.editText.formatHint, 1);
                    this.editText.valueEdit
                            .setText(StringUtil.formatTwoDecimals
                                    (Math.min(StringUtil.parseDoubleSafe(previousText), this.editText.minValue)));
                    return;
                } else if (this.editText.maxValue != null
                        && StringUtil.parseDoubleSafe(tempStr) < this.editText.maxValue) {
                    CommonUtil.showToast(BaseActivity.baseContext,
                            this.editText.formatHint, 1);
                    this.editText.valueEdit.setText(StringUtil
                            .formatTwoDecimals(Math.max(
                                    StringUtil.parseDoubleSafe(previousText), this.editText.maxValue)));
                    return;
                }
            }

            // Listeners get the field's current text, which may already have been corrected above.
            if(this.editText.textChangeListener != null)
                this.editText.textChangeListener.onTextChanged(this.editText.valueEdit.getText().toString());
            if(this.editText.resultListener != null)
                this.editText.resultListener.onResult(true);
        }
    }
}
