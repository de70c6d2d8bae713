/*
 * A dialog for editing an AlarmParams, with two NumberPickers for the upper and lower limits, an
 * on/off switch, and OK and Default buttons. In float mode the limits are stored in tenths, and
 * each one is split across a whole picker (value / 10) and a tenth picker (value % 10) taken from
 * the layout that has the extra pickers. onCreate loads the pickers from the parameters and keeps
 * the pair ordered. OK writes the pickers and switch back into the same AlarmParams object and
 * hands it to the listener, while Default only moves the pickers.
 */
package com.garmera.monitor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garmera.monitor.R;
import com.garmera.monitor.data.AlarmParams;
import com.kyleduo.switchbutton.SwitchButton;

public class LimitsDialog extends Dialog {

    @BindView(R.id.npLimitsDialogUpper)
    NumberPicker npUpper;
    @BindView(R.id.npLimitsDialogLower)
    NumberPicker npLower;
    /**
     * Present only in temp_limits_dialog and null with limits_dialog, so every use is guarded by
     * mIsFloatEnable.
     */
    @Nullable
    @BindView(R.id.npLimitsDialogUpper_float)
    NumberPicker npUpper_float;
    @Nullable
    @BindView(R.id.npLimitsDialogLower_float)
    NumberPicker npLower_float;
    @BindView(R.id.tvLimitsDialogTitle)
    TextView tvTitle;
    @BindView(R.id.sbAlarmEnable)
    SwitchButton sbAlarmEnable;

    private String mStrTitle;
    private boolean mIsFloatEnable;
    private AlarmParams mAlarmParams;
    public onConfirmedListener mListener;
    public String TAG = this.getClass().getSimpleName();

    public LimitsDialog(Context context, AlarmParams alarmParams, boolean isFloat) {
        super(context);
        mAlarmParams = alarmParams;
        mIsFloatEnable = isFloat;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to precede setContentView; the dialog shows its title in tvTitle instead.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (mIsFloatEnable)
            setContentView(R.layout.temp_limits_dialog);
        else
            setContentView(R.layout.limits_dialog);
        // Binding has to follow setContentView, because the views are searched for in the window's
        // decor view.
        ButterKnife.bind(this);
        // Blocking descendant focus keeps the picker's text field from taking focus, so values
        // change by scrolling or tapping rather than typing.
        npUpper.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        npUpper.clearFocus();
        npUpper.setMaxValue(mAlarmParams.getMaxValue());
        npUpper.setMinValue(mAlarmParams.getMinValue());
        // setValue comes after the range so it is checked against the new bounds. NumberPicker
        // rejects a negative minimum, so the limits must be zero or above.
        npUpper.setValue(mAlarmParams.getUpperValue());
        npUpper.setWrapSelectorWheel(false);


        npLower.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        npLower.clearFocus();
        npLower.setMaxValue(mAlarmParams.getMaxValue());
        npLower.setMinValue(mAlarmParams.getMinValue());
        npLower.setValue(mAlarmParams.getLowerValue());
        npLower.setWrapSelectorWheel(false);

        if (mIsFloatEnable) {
            // Replaces the range set above with whole units. Example: max 420, min 300, upper 375
            // and lower 350 give whole pickers spanning 30 to 42 at 37 and 35, and tenth pickers
            // at 5 and 0.
            npUpper.setMaxValue(mAlarmParams.getMaxValue() / 10);
            npUpper.setMinValue(mAlarmParams.getMinValue() / 10);
            npUpper.setValue(mAlarmParams.getUpperValue() / 10);
            npUpper.setWrapSelectorWheel(false);

            npLower.setMaxValue(mAlarmParams.getMaxValue() / 10);
            npLower.setMinValue(mAlarmParams.getMinValue() / 10);
            npLower.setValue(mAlarmParams.getLowerValue() / 10);
            npLower.setWrapSelectorWheel(false);

            npUpper_float.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            npUpper_float.clearFocus();
            npUpper_float.setMaxValue(9);
            npUpper_float.setMinValue(0);
            npUpper_float.setValue(mAlarmParams.getUpperValue() % 10);
            npUpper_float.setWrapSelectorWheel(false);

            npLower_float.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            npLower_float.clearFocus();
            npLower_float.setMaxValue(9);
            npLower_float.setMinValue(0);
            npLower_float.setValue(mAlarmParams.getLowerValue() % 10);
            npLower_float.setWrapSelectorWheel(false);
        }
        // Keeps lower no higher than upper by pulling the other picker along. Only the whole-part
        // pickers are compared here; in float mode onOkClick keeps the lower value no higher than
        // the upper one.
        npUpper.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                Log.i(TAG, "onValueChange: " + newVal);
                // Setting a picker's value from code does not fire its onValueChange, so the two
                // listeners cannot set each other off.
                if (newVal < npLower.getValue()) {
                    npLower.setValue(newVal);
                }
            }
        });
        npLower.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                Log.i(TAG, "onValueChange: " + newVal);
                if (newVal > npUpper.getValue()) {
                    npUpper.setValue(newVal);
                }

            }
        });
        tvTitle.setText(mStrTitle);
        sbAlarmEnable.setChecked(mAlarmParams.isAlarmEnable());
        sbAlarmEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the alarm off disables every picker, but OK still saves their values.
                npLower.setEnabled(isChecked);
                npUpper.setEnabled(isChecked);
                if (mIsFloatEnable) {
                    npLower_float.setEnabled(isChecked);
                    npUpper_float.setEnabled(isChecked);
                }
            }
        });
        // setChecked ran before the listener was attached, so the starting enabled state is
        // applied here by hand.
        npLower.setEnabled(sbAlarmEnable.isChecked());
        npUpper.setEnabled(sbAlarmEnable.isChecked());
        if (mIsFloatEnable) {
            npLower_float.setEnabled(sbAlarmEnable.isChecked());
            npUpper_float.setEnabled(sbAlarmEnable.isChecked());
        }
        Log.i(TAG, "onCreate: " + "  " + mAlarmParams.toString());
    }

    @OnClick(R.id.btnLimitsOK)
    void onOkClick() {
        // With no listener nothing is written back, and the dialog just closes.
        if (mListener != null) {
            if (mIsFloatEnable) {
                // Example: whole 37 and tenth 5 give 375, and a lower of 37 and 8 gives 378, which
                // Math.min cuts to 375 because the whole-part listeners cannot see the tenths.
                mAlarmParams.setUpperValue(npUpper.getValue() * 10 + npUpper_float.getValue());
                mAlarmParams.setLowerValue(Math.min(npLower.getValue() * 10 + npLower_float.getValue(),
                        mAlarmParams.getUpperValue()));
            } else {
                // The whole-part listeners pull the two pickers into order on each user change, so
                // no clamp is applied here.
                mAlarmParams.setUpperValue(npUpper.getValue());
                mAlarmParams.setLowerValue(npLower.getValue());
            }
            mAlarmParams.setAlarmEnable(sbAlarmEnable.isChecked());
            mListener.onConfirmed(mAlarmParams);
        }
        dismiss();
    }

    @OnClick(R.id.btnLimitsDefault)
    void onDefaultClick() {
        if (mIsFloatEnable) {
            // Moves the pickers only; the parameters change when OK is pressed, and the switch is
            // left alone.
            npLower.setValue(mAlarmParams.getDefaultLowerValue() / 10);
            npUpper.setValue(mAlarmParams.getDefaultUpperValue() / 10);
            npLower_float.setValue(mAlarmParams.getDefaultLowerValue() % 10);
            npUpper_float.setValue(mAlarmParams.getDefaultUpperValue() % 10);
        } else {
            npLower.setValue(mAlarmParams.getDefaultLowerValue());
            npUpper.setValue(mAlarmParams.getDefaultUpperValue());
        }
    }


    public void setOnConfirmedListener(onConfirmedListener listener) {
        mListener = listener;
    }

    /**
     * Overloads Dialog.setTitle for a String and only stores the text, which reaches tvTitle in
     * onCreate, so it must be called before show.
     */
    public void setTitle(String title) {
        mStrTitle = title;
    }

    public interface onConfirmedListener {
        void onConfirmed(AlarmParams param);
    }
}
