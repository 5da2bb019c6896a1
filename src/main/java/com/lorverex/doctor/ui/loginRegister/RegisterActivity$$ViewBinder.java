/*
 * Binds the register screen's view: bind finds the required view with id getValidateCode in the
 * source, casts it and stores it in the target's getValidateCodeButton field, and unbind sets that
 * field back to null.
 */
package com.lorverex.doctor.ui.loginRegister;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.lorverex.doctor.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.getValidateCode, "field 'getValidateCodeButton'");
    target.getValidateCodeButton = finder.castView(view, R.id.getValidateCode, "field 'getValidateCodeButton'");
  }

  @Override public void unbind(T target) {
    target.getValidateCodeButton = null;
  }
}
