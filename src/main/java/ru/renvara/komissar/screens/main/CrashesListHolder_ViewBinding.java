/*
 * Looks up the two TextViews of a crash row by id, assigns them to the holder, and clears them
 * again in unbind. target is set in the constructor and set to null at the end of unbind, which is
 * what makes a second unbind call fail.
 */
package ru.renvara.komissar.screens.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.renvara.komissar.R;

public class CrashesListHolder_ViewBinding<T extends CrashesListHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CrashesListHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.textViewName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textViewName'", TextView.class);
    target.textViewCount = Utils.findRequiredViewAsType(source, R.id.text_count, "field 'textViewCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind. Because of CallSuper, overriding subclasses must call this
    // method so that the check and the clearing still run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textViewName = null;
    target.textViewCount = null;

    this.target = null;
  }
}
