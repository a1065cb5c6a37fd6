/*
 * A stepper widget: an editable count between a minus and a plus button, bounded by lowerLimit and
 * upperLimit held as BigDecimal. The constructor inflates the layout, finds the child views, reads
 * the styled attributes, seeds the count with "1" and sets each button's state, then attaches the
 * click listeners and a NumberRangeWatcher to the text. Clicks go to stepCount, which rewrites the
 * text. refreshButtons compares the current text against both limits to enable or disable each
 * button and swap its image.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

import java.math.BigDecimal;

public class NumberAddMinusInputView extends RelativeLayout implements View.OnClickListener {
    private LinearLayout addLayout;
    private LinearLayout minusLayout;
    private ImageView addImage;
    private ImageView minusImage;
    EditText countEdit;
    /**
     * Default limits are 1 and 999999; styled attributes or setLower/setUpper replace them.
     */
    BigDecimal upperLimit = new BigDecimal(999999);
    BigDecimal lowerLimit = new BigDecimal(1);
    boolean decimal = false;

    public NumberAddMinusInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberAddMinusInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.number_add_minus_input_view, this);
        initViews();
        // Order matters: initAttributes writes to countEdit and calls refreshButtons, so the views
        // must be found first, and the watcher is bound last, so the initial "1" is not passed to
        // it.
        initAttributes(context, attrs, defStyle);
        bindListeners();
    }

    private void initViews() {
        addLayout = (LinearLayout) findViewById(R.id.ll_add);
        minusLayout = (LinearLayout) findViewById(R.id.ll_minus);
        addImage = (ImageView) findViewById(R.id.iv_add);
        minusImage = (ImageView) findViewById(R.id.iv_minus);
        countEdit = (EditText) findViewById(R.id.et_count);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NumberAddMinusInputView, defStyle, 0);
        int n = typedArray.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = typedArray.getIndex(i);
            // styleable indices: 0 = decimal, 1 = upper, 2 = lower
            switch (attr) {
                case 0:
                    decimal = typedArray.getBoolean(attr, false);
                    break;
                case 1:
                    // Limits are read as strings, so fractional bounds are allowed; text that is
                    // not a number makes the BigDecimal constructor throw NumberFormatException.
                    upperLimit = new BigDecimal(typedArray.getString(attr));
                    break;
                case 2:
                    lowerLimit = new BigDecimal(typedArray.getString(attr));
                    break;
                default:
                    break;
            }
        }
        // With the default lower limit of 1, the starting count 1 enables plus and disables minus.
        countEdit.setText("1");
        refreshButtons();
    }

    private void bindListeners() {
        addLayout.setOnClickListener(this);
        minusLayout.setOnClickListener(this);
        countEdit.addTextChangedListener(new NumberRangeWatcher(this));
    }

    final void refreshButtons() {
        String countStr = countEdit.getText().toString();
        // Throws NumberFormatException if the text is empty or not a number.
        BigDecimal countNum = new BigDecimal(countStr);
        // compareTo returns -1, 0 or 1, so "!= 1" means count <= lowerLimit; e.g. count 1, lower 1
        // gives plus on, minus off. The lower bound is tested first, so the upper test only runs
        // for counts above it.
        if (countNum.compareTo(lowerLimit) != 1) {
            setAddBtnEnabled(true);
            setMinusBtnEnabled(false);
        } else {
            // "!= -1" means count >= upperLimit, e.g. 999999 against the default upper.
            if (countNum.compareTo(upperLimit) != -1) {
                setAddBtnEnabled(false);
                setMinusBtnEnabled(true);
            } else {
                setAddBtnEnabled(true);
                setMinusBtnEnabled(true);
            }
        }
    }

    private void setAddBtnEnabled(boolean enabled) {
        addLayout.setEnabled(enabled);
        addImage.setImageResource(enabled ? R.drawable.count_add_btn : R.drawable.count_add_unable);
    }

    private void setMinusBtnEnabled(boolean enabled) {
        minusLayout.setEnabled(enabled);
        minusImage.setImageResource(enabled ? R.drawable.count_short_btn: R.drawable.count_short_unable);
    }

    // Steps the count by one, skipping zero
    private void stepCount(boolean increment) {
        String countStr = countEdit.getText().toString();
        BigDecimal countNum = new BigDecimal(countStr);
        if (increment) {
            // Worked case: -1 plus 2 gives 1, and in the other branch 1 minus 2 gives -1; stepping
            // does not compare against the limits itself.
            if (countNum.compareTo(new BigDecimal(-1)) == 0) {
                countNum = countNum.add(new BigDecimal(2));
            } else {
                countNum = countNum.add(new BigDecimal(1));
            }
        } else {
            if (countNum.compareTo(new BigDecimal(1)) == 0) {
                countNum = countNum.subtract(new BigDecimal(2));
            } else {
                countNum = countNum.subtract(new BigDecimal(1));
            }
        }
        // Setting the text fires the NumberRangeWatcher added in bindListeners.
        countEdit.setText(StringUtil.stripIntegerDecimal(countNum.toString()));
    }

    /**
     * Returns the raw text, unparsed, so it may differ from any numeric form.
     */
    public String getCount() {
        return countEdit.getText().toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add:
                stepCount(true);
                break;
            case R.id.ll_minus:
                stepCount(false);
                break;
            default:
                break;
        }
    }

    public void setDecimal(boolean decimal) {
        this.decimal = decimal;
    }

    /**
     * Accepted only when strictly below the current upper limit, otherwise ignored; neither setter
     * refreshes the buttons or touches the count.
     */
    public void setLower(BigDecimal lower) {
        if (upperLimit.compareTo(lower) == 1)
            lowerLimit = lower;
    }

    /**
     * Accepted only when strictly above the current lower limit, e.g. 5 passes with lower 1.
     */
    public void setUpper(BigDecimal upper) {
        if (upper.compareTo(lowerLimit) == 1)
            upperLimit = upper;
    }

}
