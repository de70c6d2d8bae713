/*
 * A compact stepper made of a minus button, a plus button and a number text inflated from
 * adjust_number_view. The text in tvNumber is the only place the current value is kept. Each click
 * parses that text, moves the value by one within the lower and upper limits, reports the new
 * value to the listener and writes it back. The limits come from XML attributes or default to 1
 * and 10.
 */
package com.garmera.monitor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garmera.monitor.R;

public class AdjustNumberView extends LinearLayout {

    /**
     * Passing null stops notifications, but clicks still change the number.
     */
    public void setListener(onValueChangedListener listener) {
        mListener = listener;
    }

    public interface onValueChangedListener {
        void onValueChanged(int value);
    }

    private onValueChangedListener mListener;
    @BindView(R.id.btnMinus)
    Button btnMinus;
    @BindView(R.id.btnPlus)
    Button btnPlus;
    @BindView(R.id.tvNumber)
    TextView tvNumber;

    private int mUpperLimitValue;
    private int mLowerLimitValue;

    public AdjustNumberView(Context context) {
        super(context);
        mUpperLimitValue = 10;
        mLowerLimitValue = 1;
        initView(context);
    }

    public AdjustNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AdjustNumberView, 0, 0);
        // Styleable index 1 holds the upper limit and index 0 the lower; a missing attribute falls
        // back to 10 or 1.
        mUpperLimitValue = a.getInt(1, 10);
        mLowerLimitValue = a.getInt(0, 1);
        a.recycle();
        initView(context);
    }

    public AdjustNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AdjustNumberView, defStyleAttr, 0);
        mUpperLimitValue = a.getInt(1, 10);
        mLowerLimitValue = a.getInt(0, 1);
        a.recycle();
        initView(context);
    }

    /**
     * With attachToRoot true, the layout's children become this LinearLayout's own children, and
     * binding then fills the button and text fields; those fields are null until this returns.
     */
    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.adjust_number_view, this, true);
        ButterKnife.bind(this);
    }


    @OnClick(R.id.btnPlus)
    void onBtnPlus() {
        // The text must hold a plain integer or parseInt throws NumberFormatException. Example
        // with limits 1..10 and text "9": this click shows 10 and reports 10, and the next click
        // finds 10 not below 10, disables plus and rewrites 10 without notifying.
        int value = Integer.parseInt(tvNumber.getText().toString());
        btnMinus.setEnabled(true);
        if (value < mUpperLimitValue) {
            value++;
            if (mListener != null)
                mListener.onValueChanged(value);
        } else {
            btnPlus.setEnabled(false);
        }
        tvNumber.setText(value + "");
    }

    @OnClick(R.id.btnMinus)
    void onBtnMinus() {
        int value = Integer.parseInt(tvNumber.getText().toString());
        btnPlus.setEnabled(true);
        if (value > mLowerLimitValue) {
            value -= 1;
            if (mListener != null)
                mListener.onValueChanged(value);
        } else {
            btnMinus.setEnabled(false);
        }
        tvNumber.setText(value + "");
    }

    /**
     * Writes the text only; it does not clamp to the limits, change either button's enabled state
     * or call the listener.
     */
    public void setValue(int value) {
        tvNumber.setText(value + "");
    }
}
