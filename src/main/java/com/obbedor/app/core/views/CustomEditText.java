/*
 * Builds a labelled form field that pairs an editable EditText with a read-only TextView holding
 * the same value, plus a clear button and error and required-field icons. The two-argument
 * constructor inflates the layout and configures everything from XML attributes read through
 * StyleableUtil. It also attaches touch, clear and text-change listeners to the inner EditText.
 * setState swaps which of the two value views is visible, and setText writes to both, formatting
 * money for display and refreshing the clear button.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.listeners.IntegerKeyListener;
import com.obbedor.wise.seller.clothes.R;

/**
 * 自定义EditText
 */
public class CustomEditText extends RelativeLayout {

    TextView labelView = null;
    EditText editText = null;
    ImageView errorImage = null;
    ImageView mustInputImage = null;
    TextView runTextView = null;
    private boolean isMoney = false;
    ImageButton clearButton;
    Context context;
    private AttributeSet attrs;

    /**
     * Only stores the context and inflates no layout, so the child view fields stay null; methods
     * that use them need the attribute constructor.
     */
    public CustomEditText(Context context) {
        super(context);
        this.context = context;
    }

    public CustomEditText(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        LayoutInflater.from(context).inflate(R.layout.custom_edittext, this,true);


        this.labelView = (TextView) findViewById(R.id.txtLabel);
        this.editText = (EditText) findViewById(R.id.txtValue);
        mustInputImage = (ImageView)this.findViewById(R.id.mustInput);
        errorImage = (ImageView)this.findViewById(R.id.error_input);
        this.runTextView = (TextView)this.findViewById(R.id.runtxtValue);

        //注意使用自定义属性首先取得TypedArray对象
        context.obtainStyledAttributes(attrs, R.styleable.Form);
        clearButton = (ImageButton) findViewById(R.id.btnClear);
        clearButton.setOnClickListener(new CustomEditTextClearListener(this));

        // Read before setText at the end of the constructor, because setText checks isMoney to
        // choose the display format.
        isMoney = StyleableUtil.getBooleanAttribute(attrs, "isMoney", false);

        //判断line显示还是隐藏
        LinearLayout line = (LinearLayout)findViewById(R.id.line);
        boolean showline = StyleableUtil.getBooleanAttribute(attrs, "showline", true);
        if(showline)
            line.setVisibility(VISIBLE);
        else line.setVisibility(GONE);

        boolean isPassWord = StyleableUtil.getBooleanAttribute(attrs,"isPassword", false);
        if(isPassWord)
            this.editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

        //判断标签名称
        String label = StyleableUtil.getStringAttribute(attrs, "label");
        setLabel(label);

        //设置输入框类型
        String inputType = StyleableUtil.getStringAttribute(attrs, "inputtype");
        // Codes 1 to 5 select number, phone, email, signed phone and signed decimal number input,
        // and any other value leaves the layout's type. Because setInputType replaces the whole
        // type, a matching code also overrides the password type set just above.
        if("1".equals(inputType)){
            this.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }else if("2".equals(inputType)){
            this.editText.setInputType(InputType.TYPE_CLASS_PHONE);
        }else if("3".equals(inputType)){
            this.editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
        }else if("4".equals(inputType)){
            this.editText.setInputType(InputType.TYPE_CLASS_PHONE | InputType.TYPE_NUMBER_FLAG_SIGNED);
        }else if("5".equals(inputType)){
            this.editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }

        //设置输入框提示文字
        String hintStr = StyleableUtil.getStringAttribute(attrs, "hint");
        if(StringUtil.isNotBlank(hintStr)){
            this.editText.setHint(hintStr);
        }

        //设置数字键盘
        boolean isNumericKeypad = StyleableUtil.getBooleanAttribute(attrs, "isNumericKeypad", false);
        if(isNumericKeypad){
            // Accepts digits and a decimal point but no sign. If isIntegerKeypad is also set, the
            // listener below replaces this one.
            DigitsKeyListener numericOnlyListener = new DigitsKeyListener(false, true);
            this.editText.setKeyListener(numericOnlyListener);
        }

        boolean isIntegerKeypad = StyleableUtil.getBooleanAttribute(attrs, "isIntegerKeypad", false);
        if(isIntegerKeypad){
            IntegerKeyListener integerOnlyListener = new IntegerKeyListener();
            this.editText.setKeyListener(integerOnlyListener);
        }

        //设置输入框最大長度
        final int maxLength = StyleableUtil.getIntAttribute(attrs, "maxLength", 200);

        this.editText.setOnTouchListener(new CustomTouchListener(this));
        final Boolean allowBlank = StyleableUtil.getBooleanAttribute(attrs, "allowBlank", true);

        editText.addTextChangedListener(new CustomTextWatcher(this, maxLength, context, allowBlank));

        //设置是否无效
        boolean enabled = StyleableUtil.getBooleanAttribute(attrs, "enabled", true);
        // Both the container and the inner EditText are toggled. setBtnClear checks the EditText,
        // so a disabled field never shows the clear button.
        setEnabled(enabled);
        this.editText.setEnabled(enabled);

        String editText = StyleableUtil.getStringAttribute(attrs, "text");
        // If the attribute yields null, setText turns it into an empty string and hides the clear
        // button.
        setText(editText);

        int valueColor = StyleableUtil.getIntAttribute(attrs, "valuecolor", 1);
        if(2 == valueColor){
            runTextView.setTextColor(getResources().getColor(R.color.text_color_six));
        }

        boolean isEdit = StyleableUtil.getBooleanAttribute(attrs, "isEdit", true);
        if(!isEdit){
            setState(false);
        }
    }

    /**
     * Shows the clear button only when the text is non-blank and the EditText is enabled.
     * Otherwise the button is GONE and takes no space.
     */
    final void setBtnClear(String txtValue){
        if(StringUtil.isNotBlank(txtValue)&&editText.isEnabled())
            clearButton.setVisibility(View.VISIBLE);
        else
            clearButton.setVisibility(View.GONE);
    }

    public void addTextWatcher(TextWatcher textWatcher){
        editText.addTextChangedListener(textWatcher);
    }

    /**
     * Returns true when val has at most len characters, so "abcd" passes with 4 and fails with 3.
     * val must not be null.
     */
    public boolean isLengthValid(String val,int len){
        if(val.length() <= len)
            return true;
        return false;
    }

    public void clearFocus(){
        LogUtil.logError("clearFocus", "clearFocus");
        editText.clearFocus();
    }

    public String getHint(){
        // String.valueOf turns a missing hint into the four-character string "null", not an empty
        // one.
        return String.valueOf(editText.getHint());
    }

    public String getLabel(){
        return String.valueOf(labelView.getText());
    }

    public Editable getText(){
        return editText.getText();
    }

    public String getTextStr(){
        return editText.getText().toString();
    }

    public EditText getTextValueView(){
        return editText;
    }

    public boolean isFocused(){
        return editText.isFocused();
    }

    public void setErrorImgVisiable(boolean visiable){
        if(visiable)
            errorImage.setVisibility(View.VISIBLE);
        else
            errorImage.setVisibility(View.INVISIBLE);
    }

    public void setFocusChangeListener(OnFocusChangeListener onFocusChangeListener){
        editText.setOnFocusChangeListener(onFocusChangeListener);
    }

    public void setHint(String hintStr){
        editText.setHint(hintStr);
    }

    public void setLabel(String label){
        // The label colour is re-read from the stored attributes on each call. If reading throws,
        // the default of 1 stands, and only a value of 2 switches the label to white. A blank
        // label hides the whole llLabel container.
        int labelColor = 1;
        try {
            labelColor = StyleableUtil.getIntAttribute(attrs, "labelcolor", 1);
        }catch (Exception e){}
        if(2 == labelColor){
            labelView.setTextColor(getResources().getColor(R.color.white));
        }
        if(StringUtil.isNotBlank(label))
            labelView.setText(label);
        else findViewById(R.id.llLabel).setVisibility(GONE);
    }

    /**
     * Click and focus listeners set on this compound view are forwarded to the EditText, so they
     * fire for taps and focus changes in the input box.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener){
        editText.setOnClickListener(onClickListener);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener){
        editText.setOnFocusChangeListener(onFocusChangeListener);

    }

    public void setLabelColor(int color){
        labelView.setTextColor(color);
    }

    public void setRunTextColor(int color) {
        runTextView.setTextColor(color);
    }

    public void setState(boolean isEdit){
        // Edit mode shows the EditText with the form_label colour, and display mode shows the
        // read-only text with the detail_label colour. setText keeps the value the same in both
        // views.
        if(isEdit){
            labelView.setTextColor(getResources().getColor(R.color.form_label));
            editText.setVisibility(View.VISIBLE);
            runTextView.setVisibility(View.GONE);
        }else{
            labelView.setTextColor(getResources().getColor(R.color.detail_label));
            editText.setVisibility(View.GONE);
            runTextView.setVisibility(View.VISIBLE);
        }
    }

    public void setText(String text){
        // Both null and the literal text "null" become an empty string, so neither is ever
        // displayed.
        if(text == null || "null".equals(text.toString())){
            text = "";
        }
        editText.setText(text);
        // The EditText always receives the raw text; only the read-only view is formatted as yuan
        // when isMoney is set.
        if(isMoney){
            runTextView.setText(StringUtil.formatYuanWithGrouping(text));
        }else{
            runTextView.setText(StringUtil.emptyIfNull(text));
        }
        setBtnClear(text);
    }
}
