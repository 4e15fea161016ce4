/*
 * Binds the detail screen's views to fields of a DetailActivity and connects four views to its
 * click handlers, then undoes both in unbind. The constructor first runs the base binding through
 * super. It then looks up each view by id in source and stores it on the target. Clickable views
 * are also kept in private fields so that unbind can detach their listeners. unbind is meant to
 * run once, after the constructor; afterwards the target's view fields are null and no listener
 * refers to it.
 */
package ru.renvara.komissar.screens.detail;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.renvara.komissar.R;
import ru.renvara.komissar.screens.base.BaseActivity_ViewBinding;

public class DetailActivity_ViewBinding<T extends DetailActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Held only so unbind can remove the listener. The target's textViewPhone is the same view, cast
   * to TextView.
   */
  private View textPhoneView;

  private View navigatorLayoutView;

  private View closeButtonView;

  private View cancelButtonView;

  @UiThread
  public DetailActivity_ViewBinding(final T target, View source) {
    super(target, source);

    // Each lookup fails at once if the id is missing from source or the view is not a TextView,
    // and the quoted text names the field in that error.
    target.textViewPlace = Utils.findRequiredViewAsType(source, R.id.text_place, "field 'textViewPlace'", TextView.class);
    target.textViewInterval = Utils.findRequiredViewAsType(source, R.id.text_interval, "field 'textViewInterval'", TextView.class);
    target.textViewDtpType = Utils.findRequiredViewAsType(source, R.id.text_dtp_type, "field 'textViewDtpType'", TextView.class);
    target.textViewDtpMembers = Utils.findRequiredViewAsType(source, R.id.text_dtp_members, "field 'textViewDtpMembers'", TextView.class);
    target.textViewDtpAffected = Utils.findRequiredViewAsType(source, R.id.text_dtp_affected, "field 'textViewDtpAffected'", TextView.class);
    target.textViewCost = Utils.findRequiredViewAsType(source, R.id.text_cost, "field 'textViewCost'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler, so the same view is cast and stored
    // in two places.
    view = Utils.findRequiredView(source, R.id.text_phone, "field 'textViewPhone' and method 'onPhoneClick'");
    target.textViewPhone = Utils.castView(view, R.id.text_phone, "field 'textViewPhone'", TextView.class);
    textPhoneView = view;
    // The debouncing listener drops repeat clicks fired in quick succession, so onPhoneClick runs
    // once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPhoneClick();
      }
    });
    target.textViewName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textViewName'", TextView.class);
    target.textViewComment = Utils.findRequiredViewAsType(source, R.id.text_comment, "field 'textViewComment'", TextView.class);
    target.textViewDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'textViewDate'", TextView.class);
    // The navigator layout has no field on the target, so this private reference is the only one
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.ll_navigator, "method 'onNavigatorClick'");
    navigatorLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNavigatorClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_close, "method 'onCloseClick'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_cancel, "method 'onCancelClick'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Kept in a local so the field clearing below does not rely on this.target after
    // super.unbind() has run.
    T target = this.target;

    super.unbind();

    target.textViewPlace = null;
    target.textViewInterval = null;
    target.textViewDtpType = null;
    target.textViewDtpMembers = null;
    target.textViewDtpAffected = null;
    target.textViewCost = null;
    target.textViewPhone = null;
    target.textViewName = null;
    target.textViewComment = null;
    target.textViewDate = null;

    // Each listener is removed before its reference is dropped. Otherwise the anonymous listener,
    // which holds the activity, would keep it reachable from the view.
    textPhoneView.setOnClickListener(null);
    textPhoneView = null;
    navigatorLayoutView.setOnClickListener(null);
    navigatorLayoutView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
