/*
 * Fills AlarmLimitsView's three text fields from views under the source and sends clicks on
 * rlLimits to onLayoutClick. rlLimits has no field on the view, so only rlLimitsView keeps it.
 * unbind clears the fields and the listener once and throws if called again.
 */
package com.garmera.monitor.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmera.monitor.R;

public class AlarmLimitsView_ViewBinding implements Unbinder {
  private AlarmLimitsView target;

  private View rlLimitsView;

  @UiThread
  public AlarmLimitsView_ViewBinding(AlarmLimitsView target) {
    this(target, target);
  }

  @UiThread
  public AlarmLimitsView_ViewBinding(final AlarmLimitsView target, View source) {
    this.target = target;

    target.tvAlarmLimits = Utils.findRequiredViewAsType(source, R.id.tvAlarmsLimits, "field 'tvAlarmLimits'", TextView.class);
    target.tvAlarmStatus = Utils.findRequiredViewAsType(source, R.id.tvAlarmsStatus, "field 'tvAlarmStatus'", TextView.class);
    target.tvLimitsTitle = Utils.findRequiredViewAsType(source, R.id.tvLimitsTitle, "field 'tvLimitsTitle'", TextView.class);
    View view;
    // A missing id throws here, so adjust_limits_view must contain rlLimits and all three text
    // views.
    view = Utils.findRequiredView(source, R.id.rlLimits, "method 'onLayoutClick'");
    rlLimitsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmLimitsView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAlarmLimits = null;
    target.tvAlarmStatus = null;
    target.tvLimitsTitle = null;

    // Removing the listener drops the anonymous class's hold on target, so the view is no longer
    // referenced through it.
    rlLimitsView.setOnClickListener(null);
    rlLimitsView = null;
  }
}
