/*
 * Connects an AdjustNumberView to its inflated children by finding tvNumber, btnMinus and btnPlus
 * under the source view and storing them in the view's fields. Button clicks are routed to
 * onBtnMinus and onBtnPlus. unbind reverses this once, clearing the fields and click listeners,
 * and a second call throws.
 */
package com.garmera.monitor.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmera.monitor.R;

public class AdjustNumberView_ViewBinding implements Unbinder {
  private AdjustNumberView target;

  private View btnMinusView;
  private View btnPlusView;

  @UiThread
  public AdjustNumberView_ViewBinding(AdjustNumberView target) {
    // The view itself is the search root, because its layout children are inflated directly into
    // it.
    this(target, target);
  }

  @UiThread
  public AdjustNumberView_ViewBinding(final AdjustNumberView target, View source) {
    this.target = target;

    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", TextView.class);
    View view;
    // findRequiredView throws IllegalStateException if the id is absent, so the layout must
    // contain both buttons and the text.
    view = Utils.findRequiredView(source, R.id.btnMinus, "field 'btnMinus' and method 'onBtnMinus'");
    target.btnMinus = Utils.castView(view, R.id.btnMinus, "field 'btnMinus'", Button.class);
    btnMinusView = view;
    // DebouncingOnClickListener drops further clicks on any debounced view until the main thread
    // runs its re-enable step, so a very fast second tap can be lost.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnMinus();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPlus, "field 'btnPlus' and method 'onBtnPlus'");
    target.btnPlus = Utils.castView(view, R.id.btnPlus, "field 'btnPlus'", Button.class);
    btnPlusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnPlus();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdjustNumberView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNumber = null;
    target.btnMinus = null;
    target.btnPlus = null;

    btnMinusView.setOnClickListener(null);
    btnMinusView = null;
    btnPlusView.setOnClickListener(null);
    btnPlusView = null;
  }
}
