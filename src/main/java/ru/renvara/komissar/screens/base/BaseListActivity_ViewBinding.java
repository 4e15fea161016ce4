/*
 * Adds the required recycler view to the empty-screen binding, so a layout that lacks that id
 * fails when it is bound.
 */
package ru.renvara.komissar.screens.base;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import ru.renvara.komissar.R;

public class BaseListActivity_ViewBinding<T extends BaseListActivity> extends BaseEmptyActivity_ViewBinding<T> {
  @UiThread
  public BaseListActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Read before super.unbind, which sets this.target to null.
    T target = this.target;

    super.unbind();
    target.recyclerView = null;
  }
}
