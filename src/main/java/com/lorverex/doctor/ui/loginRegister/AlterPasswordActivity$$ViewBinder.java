/*
 * Binds the three password EditText fields of AlterPasswordActivity to views in its inflated
 * layout and clears them on unbind. Each field is looked up as a required view and then cast to
 * the field's type, so bind must run after the layout is set and before any field is read.
 */
package com.lorverex.doctor.ui.loginRegister;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.lorverex.doctor.R;

public class AlterPasswordActivity$$ViewBinder<T extends AlterPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.oldPasswordView, "field 'oldPasswordView'");
    target.oldPasswordView = finder.castView(view, R.id.oldPasswordView, "field 'oldPasswordView'");
    view = finder.findRequiredView(source, R.id.newPasswordView, "field 'newPasswordView'");
    target.newPasswordView = finder.castView(view, R.id.newPasswordView, "field 'newPasswordView'");
    view = finder.findRequiredView(source, R.id.verifyPasswordView, "field 'verifyPasswordView'");
    target.verifyPasswordView = finder.castView(view, R.id.verifyPasswordView, "field 'verifyPasswordView'");
  }

  /**
   * Nulling the fields drops the activity's view references, so the fields must not be read after
   * unbind.
   */
  @Override public void unbind(T target) {
    target.oldPasswordView = null;
    target.newPasswordView = null;
    target.verifyPasswordView = null;
  }
}
