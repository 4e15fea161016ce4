/*
 * Butter Knife binding for BaseEmptyFragment. The constructor looks up emptyLayout and emptyText
 * in the given view and stores the target. unbind nulls both fields and drops the target, so
 * calling it twice throws.
 */
package ru.renvara.komissar.screens.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.renvara.komissar.R;

public class BaseEmptyFragment_ViewBinding<T extends BaseEmptyFragment> implements Unbinder {
  /**
   * Protected so subclass bindings can reach the same target.
   */
  protected T target;

  @UiThread
  public BaseEmptyFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.emptyLayout = Utils.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.emptyLayout = null;
    target.emptyText = null;

    this.target = null;
  }
}
