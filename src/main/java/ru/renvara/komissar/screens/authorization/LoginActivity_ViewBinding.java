/*
 * Wires LoginActivity's views to its fields and the login button's clicks to onLoginClick. The
 * constructor finds each required view in source by id and type, and unbind reverses all of it.
 */
package ru.renvara.komissar.screens.authorization;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.renvara.komissar.R;
import ru.renvara.komissar.screens.base.BaseActivity_ViewBinding;

public class LoginActivity_ViewBinding<T extends LoginActivity> extends BaseActivity_ViewBinding<T> {

  /**
   * Held so unbind can still remove the listener after the target's buttonLogin field is cleared.
   */
  private View buttonLoginView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.editTextPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editTextPhone'", EditText.class);
    target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editTextPassword'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.button_login, "field 'buttonLogin' and method 'onLoginClick'");
    target.buttonLogin = Utils.castView(view, R.id.button_login, "field 'buttonLogin'", Button.class);
    buttonLoginView = view;
    // A debouncing listener drops rapid repeat taps, so a double tap starts one login, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Read before super.unbind, so the fields can still be cleared after the base binding releases
    // its own state.
    T target = this.target;

    super.unbind();

    target.editTextPhone = null;
    target.editTextPassword = null;
    target.buttonLogin = null;

    buttonLoginView.setOnClickListener(null);
    buttonLoginView = null;
  }
}
