/*
 * A clickable row that shows an alarm's upper and lower limits and whether the alarm is on, and
 * opens a LimitsDialog to edit them. setAlarmParams stores the parameters and the float flag and
 * formats the text. A click builds a new dialog from that stored state, and the dialog's
 * confirmation returns through onConfirmed, which reformats the row with the same flag.
 * setAlarmParams must run before the row is clicked, since the dialog reads the parameters in its
 * onCreate.
 */
package com.garmera.monitor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garmera.monitor.R;
import com.garmera.monitor.data.AlarmParams;

public class AlarmLimitsView extends LinearLayout implements LimitsDialog.onConfirmedListener {

    private Context mContext;
    @BindView(R.id.tvAlarmsLimits)
    TextView tvAlarmLimits;
    @BindView(R.id.tvAlarmsStatus)
    TextView tvAlarmStatus;
    @BindView(R.id.tvLimitsTitle)
    TextView tvLimitsTitle;
    LimitsDialog mLimitsDialog;

    String mDialogTitle;
    boolean mIsFloat;
    AlarmParams mAlarmParams;

    public AlarmLimitsView(Context context) {
        super(context);
        initView(context);
    }

    public AlarmLimitsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AlarmLimitsView, 0, 0);
        // Read before initView, which copies the title into tvLimitsTitle; the other two
        // constructors leave it null.
        mDialogTitle = a.getString(0);
        a.recycle();
        initView(context);

    }

    public AlarmLimitsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.adjust_limits_view, this, true);
        ButterKnife.bind(this);
        mContext = context;
        tvLimitsTitle.setText(mDialogTitle);

    }


    @OnClick(R.id.rlLimits)
    void onLayoutClick() {
        // Each click makes a new dialog, handed the same AlarmParams object that the dialog's OK
        // button writes into.
        mLimitsDialog = new LimitsDialog(mContext, mAlarmParams, mIsFloat);
        mLimitsDialog.setOnConfirmedListener(this);
        mLimitsDialog.setTitle(mDialogTitle);
        mLimitsDialog.show();
    }

    @Override
    public void onConfirmed(AlarmParams param) {
        setAlarmParams(param, mIsFloat);
    }

    public void setAlarmParams(AlarmParams param, boolean isFloat) {
        mIsFloat = isFloat;
        this.mAlarmParams = param;
        // Float values are held in tenths, so an upper of 375 and a lower of 350 show as 37.5 and
        // 35.0, with the decimal separator taken from the default locale.
        if (isFloat) {
            String str = String.format(getResources().getString(R.string.str_alarm_limits_upper) + "%.1f  " + getResources().getString(R.string.str_alarm_limits_lower) + "%.1f", param.getUpperValue() / 10.0, param.getLowerValue() / 10.0);
            tvAlarmLimits.setText(str);
        } else {
            tvAlarmLimits.setText(getResources().getString(R.string.str_alarm_limits_upper) + param.getUpperValue() + "  " + getResources().getString(R.string.str_alarm_limits_lower) + param.getLowerValue());
        }
        tvAlarmStatus.setText(param.isAlarmEnable() ? getResources().getString(R.string.str_alarm_enable) : getResources().getString(R.string.str_alarm_disable));
    }
}
