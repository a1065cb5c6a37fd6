/*
 * Watches the text of a FormEditCanRunText's inner field and refreshes its clear button on every
 * change. For edits made while the field is enabled and focused, it also enforces a maximum length
 * and removes single quotes. Each correction calls setText, which runs this watcher again on the
 * corrected text.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.Toast;

import com.obbedor.app.core.common.LogUtil;

/**
 * 限制文本框输入的内容长度
 *
 */
class MaxLengthWatcher implements TextWatcher {
    final FormEditCanRunText editText;
    final int maxLength;
    final Context context;

    MaxLengthWatcher(FormEditCanRunText editText, int maxLength, Context context)
    {
        this.editText = editText;
        this.maxLength = maxLength;
        this.context = context;
    }

    public void afterTextChanged(Editable arg0) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

        // Runs before the focus check, so changes made while the field is unfocused still update
        // the clear button.
        editText.setBtnClear(String.valueOf(editText.valueEdit.getText()));
        // A disabled or unfocused field skips the length and quote rules.
        if(this.editText.valueEdit.isEnabled() && this.editText.valueEdit.isFocused()){
            Editable editable = this.editText.valueEdit.getText();
            String input = String.valueOf(this.editText.valueEdit.getText());
            // The owning view's isWithinLength decides. Over-long text is cut to its first
            // maxLength characters, and the old cursor is kept but clamped to the new end; e.g.
            // with maxLength 5, "abcdefg" with the cursor at 7 becomes "abcde" with the cursor at
            // 5.
            if (!this.editText.isWithinLength(input,this.maxLength)) {
                Toast toast = Toast.makeText(this.context, "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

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

            // Any text containing ' loses its first '. Each setText runs this watcher
            // again, so removal repeats until no ' remains or one character is left and cleared.
            if(this.editText.valueEdit.getText().toString().indexOf("'") > -1){
                //如果有'的情况
                String valueStr = this.editText.valueEdit.getText().toString();
                LogUtil.logDebug("FormEditText",valueStr);
                if(valueStr.length()>1){
                    int quoteIndex = valueStr.indexOf("'");
                    this.editText.valueEdit.setText(valueStr.substring(0,quoteIndex) + valueStr.substring(quoteIndex + 1));
                    // The cursor returns to the index where the quote was, unless that index is 0.
                    int pos = Math.min(quoteIndex, this.editText.valueEdit.getText().length());
                    if(pos > 0){
                        Selection.setSelection(this.editText.valueEdit.getText(), pos);
                    }
                }else{
                    this.editText.valueEdit.setText("");
                }
            }

        }

    }
}
