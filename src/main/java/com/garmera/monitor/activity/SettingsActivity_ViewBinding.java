/*
 * Connects SettingsActivity's annotated fields to views in its layout and routes clicks on four of
 * them to the activity's handler methods. For each clickable view, the constructor looks it up,
 * casts it into the field, keeps it in its own click-view field and installs a listener that calls
 * the handler; the other views are only looked up and assigned. unbind reverses both parts. It
 * nulls the activity's fields and then detaches the four listeners through the kept references,
 * which remain valid after the activity fields are cleared.
 */
package com.garmera.monitor.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmera.monitor.R;
import com.garmera.monitor.view.AdjustNumberView;
import com.garmera.monitor.view.AlarmLimitsView;
import com.kyleduo.switchbutton.SwitchButton;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  /**
   * Kept apart from the activity's fields so unbind can still reach these views to remove their
   * listeners after those fields are nulled.
   */
  private View sbDemoClickView;
  private View btnTempUnitClickView;
  private View rlAboutUsClickView;
  private View btnAutoIntervalClickView;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // Searches the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    // Looking up and casting in two steps keeps the raw View for the listener. Either step throws
    // IllegalStateException with the quoted description if the id is missing or the view has the
    // wrong class.
    view = Utils.findRequiredView(source, R.id.sbDemo, "field 'sbDemo' and method 'toggleDemo'");
    target.sbDemo = Utils.castView(view, R.id.sbDemo, "field 'sbDemo'", SwitchButton.class);
    sbDemoClickView = view;
    // The debouncing listener filters out rapid repeat clicks before doClick calls the activity's
    // handler. It holds the activity through the final parameter until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleDemo();
      }
    });
    // Views without handlers are looked up and cast in one step.
    target.tvAppVer = Utils.findRequiredViewAsType(source, R.id.tvAppVer, "field 'tvAppVer'", TextView.class);
    target.anvBrightness = Utils.findRequiredViewAsType(source, R.id.anvBrightness, "field 'anvBrightness'", AdjustNumberView.class);
    target.anvAlarmVolume = Utils.findRequiredViewAsType(source, R.id.anvAlarmVolume, "field 'anvAlarmVolume'", AdjustNumberView.class);
    target.anvPulsePeakVolume = Utils.findRequiredViewAsType(source, R.id.anvPulsePeakVolume, "field 'anvPulsePeakVolume'", AdjustNumberView.class);
    view = Utils.findRequiredView(source, R.id.btnTempUnit, "field 'btnTempUnit' and method 'toggleTempUnit'");
    target.btnTempUnit = Utils.castView(view, R.id.btnTempUnit, "field 'btnTempUnit'", Button.class);
    btnTempUnitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleTempUnit();
      }
    });
    target.alvHR = Utils.findRequiredViewAsType(source, R.id.alvHR, "field 'alvHR'", AlarmLimitsView.class);
    target.alvSPO2 = Utils.findRequiredViewAsType(source, R.id.alvSPO2, "field 'alvSPO2'", AlarmLimitsView.class);
    target.alvPR = Utils.findRequiredViewAsType(source, R.id.alvPR, "field 'alvPR'", AlarmLimitsView.class);
    target.alvNIBPHigh = Utils.findRequiredViewAsType(source, R.id.alvNIBPHigh, "field 'alvNIBPHigh'", AlarmLimitsView.class);
    target.alvNIBPLow = Utils.findRequiredViewAsType(source, R.id.alvNIBPLow, "field 'alvNIBPLow'", AlarmLimitsView.class);
    target.alvTEMP = Utils.findRequiredViewAsType(source, R.id.alvTEMP, "field 'alvTEMP'", AlarmLimitsView.class);
    view = Utils.findRequiredView(source, R.id.rlAboutUs, "field 'rlAboutUs' and method 'onClickAboutUs'");
    target.rlAboutUs = Utils.castView(view, R.id.rlAboutUs, "field 'rlAboutUs'", RelativeLayout.class);
    rlAboutUsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAboutUs();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAutoInterval, "field 'btnAutoInterval' and method 'onClickAutoInterval'");
    target.btnAutoInterval = Utils.castView(view, R.id.btnAutoInterval, "field 'btnAutoInterval'", Button.class);
    btnAutoIntervalClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAutoInterval();
      }
    });
  }

  /**
   * Fails if run twice, since target is cleared first. Fields are cleared before listeners, and
   * listener removal relies on the click-view fields rather than on the activity fields just
   * nulled.
   */
  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sbDemo = null;
    target.tvAppVer = null;
    target.anvBrightness = null;
    target.anvAlarmVolume = null;
    target.anvPulsePeakVolume = null;
    target.btnTempUnit = null;
    target.alvHR = null;
    target.alvSPO2 = null;
    target.alvPR = null;
    target.alvNIBPHigh = null;
    target.alvNIBPLow = null;
    target.alvTEMP = null;
    target.rlAboutUs = null;
    target.btnAutoInterval = null;

    // Removing each listener drops its captured reference to the activity, which the view would
    // otherwise keep reachable.
    sbDemoClickView.setOnClickListener(null);
    sbDemoClickView = null;
    btnTempUnitClickView.setOnClickListener(null);
    btnTempUnitClickView = null;
    rlAboutUsClickView.setOnClickListener(null);
    rlAboutUsClickView = null;
    btnAutoIntervalClickView.setOnClickListener(null);
    btnAutoIntervalClickView = null;
  }
}
