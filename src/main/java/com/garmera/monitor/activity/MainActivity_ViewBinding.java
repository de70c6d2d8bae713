/*
 * Connects the main screen's layout views to fields of MainActivity and later releases them. The
 * constructor looks up each view by resource id in the given root, which defaults to the activity
 * window's decor view, and assigns it to the matching field with the expected widget type; unbind
 * nulls the same fields again. The binder keeps one reference to its activity, and that reference
 * also records whether the binding is still live. Binding must therefore happen after the layout
 * is set, and unbind may run only once.
 */
package com.garmera.monitor.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmera.monitor.R;
import com.garmera.monitor.view.WaveformView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; null once unbind has run, which is how a second unbind is
   * detected.
   */
  private MainActivity target;

  /**
   * Uses the window's decor view as the search root, so it must run after setContentView has
   * inflated the layout; otherwise the first lookup fails.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException, quoting the field description, if the id is not in
   * the view tree or the view is not of the stated class. A layout lacking any of these views
   * therefore fails here rather than later with a null field.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.wfvECG = Utils.findRequiredViewAsType(source, R.id.wfvECG, "field 'wfvECG'", WaveformView.class);
    target.wfvSpO2 = Utils.findRequiredViewAsType(source, R.id.wfvSpO2, "field 'wfvSpO2'", WaveformView.class);
    target.wfvResp = Utils.findRequiredViewAsType(source, R.id.wfvResp, "field 'wfvResp'", WaveformView.class);
    target.tvSPO2 = Utils.findRequiredViewAsType(source, R.id.tvSPO2, "field 'tvSPO2'", TextView.class);
    target.tvPR = Utils.findRequiredViewAsType(source, R.id.tvPR, "field 'tvPR'", TextView.class);
    // The heart rate field is filled from the view whose id is tvECG; the field name and the id
    // differ, so renaming either side means checking the other.
    target.tvHR = Utils.findRequiredViewAsType(source, R.id.tvECG, "field 'tvHR'", TextView.class);
    target.tvNIBPResult = Utils.findRequiredViewAsType(source, R.id.tvNIBPResult, "field 'tvNIBPResult'", TextView.class);
    target.tvRESP = Utils.findRequiredViewAsType(source, R.id.tvRESP, "field 'tvRESP'", TextView.class);
    target.tvTEMPTittle = Utils.findRequiredViewAsType(source, R.id.tvTEMPTittle, "field 'tvTEMPTittle'", TextView.class);
    target.tvTEMP = Utils.findRequiredViewAsType(source, R.id.tvTEMP, "field 'tvTEMP'", TextView.class);
    target.tvClock = Utils.findRequiredViewAsType(source, R.id.tvClock, "field 'tvClock'", TextView.class);
    target.tvBluetooth = Utils.findRequiredViewAsType(source, R.id.tvBluetooth, "field 'tvBluetooth'", TextView.class);
    target.tvSensorStatus = Utils.findRequiredViewAsType(source, R.id.tvSensorStatus, "field 'tvSensorStatus'", TextView.class);
    target.tvAlarmInfo = Utils.findRequiredViewAsType(source, R.id.tvAlarmInfo, "field 'tvAlarmInfo'", TextView.class);
    target.rgECGChannel = Utils.findRequiredViewAsType(source, R.id.rgECGChannel, "field 'rgECGChannel'", RadioGroup.class);
    target.ibShowChannels = Utils.findRequiredViewAsType(source, R.id.ibShowChannels, "field 'ibShowChannels'", ImageButton.class);
    target.tvChannel = Utils.findRequiredViewAsType(source, R.id.tvChannel, "field 'tvChannel'", TextView.class);
    target.rlDemo = Utils.findRequiredViewAsType(source, R.id.rlDemo, "field 'rlDemo'", RelativeLayout.class);
    target.ivBeepStatus = Utils.findRequiredViewAsType(source, R.id.ivBeepStatus, "field 'ivBeepStatus'", ImageView.class);
    target.btnMute = Utils.findRequiredViewAsType(source, R.id.btnMute, "field 'btnMute'", ImageButton.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btnStart, "field 'btnStart'", ImageButton.class);
    target.tvRESPWaveTitle = Utils.findRequiredViewAsType(source, R.id.tvRESPWaveTitle, "field 'tvRESPWaveTitle'", TextView.class);
    target.llETCO2 = Utils.findRequiredViewAsType(source, R.id.llETCO2, "field 'llETCO2'", LinearLayout.class);
    target.tvInspCO2 = Utils.findRequiredViewAsType(source, R.id.tvInspCO2, "field 'tvInspCO2'", TextView.class);
    target.tvETCO2 = Utils.findRequiredViewAsType(source, R.id.tvETCO2, "field 'tvETCO2'", TextView.class);
    target.ivNibpAutoTimer = Utils.findRequiredViewAsType(source, R.id.ivNibpAutoTimer, "field 'ivNibpAutoTimer'", ImageView.class);
  }

  /**
   * Clears the stored activity first, so a second call finds null and throws instead of running
   * again.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so code touching these views after unbind
    // must expect null; a field added to one list must also be added to the other.
    target.wfvECG = null;
    target.wfvSpO2 = null;
    target.wfvResp = null;
    target.tvSPO2 = null;
    target.tvPR = null;
    target.tvHR = null;
    target.tvNIBPResult = null;
    target.tvRESP = null;
    target.tvTEMPTittle = null;
    target.tvTEMP = null;
    target.tvClock = null;
    target.tvBluetooth = null;
    target.tvSensorStatus = null;
    target.tvAlarmInfo = null;
    target.rgECGChannel = null;
    target.ibShowChannels = null;
    target.tvChannel = null;
    target.rlDemo = null;
    target.ivBeepStatus = null;
    target.btnMute = null;
    target.btnStart = null;
    target.tvRESPWaveTitle = null;
    target.llETCO2 = null;
    target.tvInspCO2 = null;
    target.tvETCO2 = null;
    target.ivNibpAutoTimer = null;
  }
}
