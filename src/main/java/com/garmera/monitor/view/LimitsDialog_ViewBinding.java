/*
 * Fills LimitsDialog's picker, title and switch fields from views under the source and routes the
 * OK and Default buttons to onOkClick and onDefaultClick. The two tenth pickers are looked up as
 * optional and stay null when the layout lacks them, while every other id is required. unbind
 * clears the fields and both click listeners once and throws on a second call.
 */
package com.garmera.monitor.view;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmera.monitor.R;
import com.kyleduo.switchbutton.SwitchButton;

public class LimitsDialog_ViewBinding implements Unbinder {
  private LimitsDialog target;

  private View btnLimitsOkView;
  private View btnLimitsDefaultView;

  @UiThread
  public LimitsDialog_ViewBinding(LimitsDialog target) {
    // A dialog is not itself a view, so the search starts at its window's decor view, which holds
    // the views only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LimitsDialog_ViewBinding(final LimitsDialog target, View source) {
    this.target = target;

    target.npUpper = Utils.findRequiredViewAsType(source, R.id.npLimitsDialogUpper, "field 'npUpper'", NumberPicker.class);
    target.npLower = Utils.findRequiredViewAsType(source, R.id.npLimitsDialogLower, "field 'npLower'", NumberPicker.class);
    // findOptionalViewAsType returns null for an absent id instead of throwing, which lets the
    // limits_dialog layout bind without the tenth pickers.
    target.npUpper_float = Utils.findOptionalViewAsType(source, R.id.npLimitsDialogUpper_float, "field 'npUpper_float'", NumberPicker.class);
    target.npLower_float = Utils.findOptionalViewAsType(source, R.id.npLimitsDialogLower_float, "field 'npLower_float'", NumberPicker.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvLimitsDialogTitle, "field 'tvTitle'", TextView.class);
    target.sbAlarmEnable = Utils.findRequiredViewAsType(source, R.id.sbAlarmEnable, "field 'sbAlarmEnable'", SwitchButton.class);
    View view;
    // A missing required id throws IllegalStateException here, so both buttons must exist in
    // either layout.
    view = Utils.findRequiredView(source, R.id.btnLimitsOK, "method 'onOkClick'");
    btnLimitsOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLimitsDefault, "method 'onDefaultClick'");
    btnLimitsDefaultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDefaultClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LimitsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.npUpper = null;
    target.npLower = null;
    target.npUpper_float = null;
    target.npLower_float = null;
    target.tvTitle = null;
    target.sbAlarmEnable = null;

    btnLimitsOkView.setOnClickListener(null);
    btnLimitsOkView = null;
    btnLimitsDefaultView.setOnClickListener(null);
    btnLimitsDefaultView = null;
  }
}
