/*
 * Connects LoginActivity's web and proBar fields to the views with ids login_web and proBar,
 * failing if either is missing or has the wrong type. The one-argument constructor searches the
 * activity window's decor view; unbind nulls both fields and may be called only once.
 */
package com.dalrito.ai_exercise_persion;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.web = Utils.findRequiredViewAsType(source, R.id.login_web, "field 'web'", WebView.class);
    target.proBar = Utils.findRequiredViewAsType(source, R.id.proBar, "field 'proBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.web = null;
    target.proBar = null;
  }
}
