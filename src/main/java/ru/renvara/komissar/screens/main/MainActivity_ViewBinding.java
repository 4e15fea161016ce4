/*
 * Binds the main screen's avatar, name, balance and check views to a MainActivity, on top of the
 * base list binding. It also routes taps on the check, refresh and replenish views to the
 * activity's handlers. Clickable views are kept privately so that unbind can detach their
 * listeners after clearing the target's fields. unbind is meant to run once, after the
 * constructor.
 */
package ru.renvara.komissar.screens.main;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.renvara.komissar.R;
import ru.renvara.komissar.screens.base.BaseListActivity_ViewBinding;

public class MainActivity_ViewBinding<T extends MainActivity> extends BaseListActivity_ViewBinding<T> {
  private View checkView;

  private View refreshView;

  private View replenishView;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.imageViewAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'imageViewAvatar'", ImageView.class);
    target.textViewName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textViewName'", TextView.class);
    target.textViewBalance = Utils.findRequiredViewAsType(source, R.id.text_balance, "field 'textViewBalance'", TextView.class);
    View view;
    // One lookup both fills imageViewCheck and receives the check click listener.
    view = Utils.findRequiredView(source, R.id.imaga_check, "field 'imageViewCheck' and method 'onCheckClick'");
    target.imageViewCheck = Utils.castView(view, R.id.imaga_check, "field 'imageViewCheck'", ImageView.class);
    checkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCheckClick();
      }
    });
    // The refresh and replenish views have no field on the target; only these private references
    // keep them for unbind.
    view = Utils.findRequiredView(source, R.id.image_refresh, "method 'onClickRefreshList'");
    refreshView = view;
    // The debouncing listener drops repeat taps in quick succession, so one double tap calls
    // onClickRefreshList only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickRefreshList();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_replenish_account, "method 'onReplenishClick'");
    replenishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onReplenishClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Taken before super.unbind() so the fields below are cleared through a local rather than
    // through this.target.
    T target = this.target;

    super.unbind();

    target.imageViewAvatar = null;
    target.textViewName = null;
    target.textViewBalance = null;
    target.imageViewCheck = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // classes after unbind.
    checkView.setOnClickListener(null);
    checkView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
    replenishView.setOnClickListener(null);
    replenishView = null;
  }
}
