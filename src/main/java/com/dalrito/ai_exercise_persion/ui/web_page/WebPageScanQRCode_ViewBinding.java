/*
 * Binds a WebPageScanQRCode screen to its layout. The constructor finds the barcode view and two
 * clickable views, assigns the barcode view to the target's mDBV field and sends clicks on both
 * views to the target's onViewClicked. unbind undoes this: it removes both listeners and clears
 * every reference the constructor set, and it may run only once per binding. The one-argument
 * constructor binds against the target's window decor view, so the target's content must already
 * be set when it runs.
 */
package com.dalrito.ai_exercise_persion.ui.web_page;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrito.ai_exercise_persion.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class WebPageScanQRCode_ViewBinding implements Unbinder {
  private WebPageScanQRCode target;

  private View view7f0800d7;

  private View view7f0800d6;

  public WebPageScanQRCode_ViewBinding(WebPageScanQRCode target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebPageScanQRCode_ViewBinding(final WebPageScanQRCode target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if dbv_custom is missing or is not a DecoratedBarcodeView, so
    // a layout change that breaks this fails when binding rather than later.
    target.mDBV = Utils.findRequiredViewAsType(source, R.id.dbv_custom, "field 'mDBV'", DecoratedBarcodeView.class);
    view = Utils.findRequiredView(source, R.id.cv_finish, "method 'onViewClicked'");
    view7f0800d7 = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession, so a
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // cv_finish and tv_close share one handler, so onViewClicked must tell them apart by the
    // view it receives.
    view = Utils.findRequiredView(source, R.id.tv_close, "method 'onViewClicked'");
    view7f0800d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WebPageScanQRCode target = this.target;
    // target is set to null on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDBV = null;

    // The anonymous listeners capture target, so they are detached before the fields are cleared;
    // otherwise the views would keep the screen reachable.
    view7f0800d7.setOnClickListener(null);
    view7f0800d7 = null;
    view7f0800d6.setOnClickListener(null);
    view7f0800d6 = null;
  }
}
