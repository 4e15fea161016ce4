/*
 * Butter Knife binding for BaseEmptyActivity that adds emptyLayout and emptyText to the bindings
 * made by the base activity. Its unbind lets the parent release its own bindings first, then nulls
 * these two fields.
 */
package ru.renvara.komissar.screens.base;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import ru.renvara.komissar.R;

public class BaseEmptyActivity_ViewBinding<T extends BaseEmptyActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public BaseEmptyActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.emptyLayout = Utils.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
  }

  @Override
  public void unbind() {
    // Captured before super.unbind, which may clear this.target.
    T target = this.target;

    super.unbind();
    target.emptyLayout = null;
    target.emptyText = null;
  }
}
