/*
 * Wires the twelve widget fields of SubmitVerifyFragment to views in an inflated layout, and
 * clears them again. ButterKnife.bind in the fragment runs bind with the fragment and its root
 * view. unbind nulls exactly the fields that bind set, so a field added to one method must be
 * added to the other.
 */
package com.lorverex.doctor.ui.personalCenter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.lorverex.doctor.R;

/**
 * T is bounded by the fragment type, so this code can assign the fragment's package-private fields
 * directly, including through a subclass.
 */
public class SubmitVerifyFragment$$ViewBinder<T extends com.lorverex.doctor.ui.personalCenter.SubmitVerifyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local View is reused for every lookup. The first call finds the view by id under source
    // and throws, naming the quoted field, if it is absent; the second casts it to the field's
    // declared type.
    View view;
    view = finder.findRequiredView(source, R.id.isManRadio, "field 'isManRadio'");
    target.isManRadio = finder.castView(view, R.id.isManRadio, "field 'isManRadio'");
    view = finder.findRequiredView(source, R.id.birthdayButton, "field 'birthdayButton'");
    target.birthdayButton = finder.castView(view, R.id.birthdayButton, "field 'birthdayButton'");
    view = finder.findRequiredView(source, R.id.departmentView, "field 'departmentView'");
    target.departmentView = finder.castView(view, R.id.departmentView, "field 'departmentView'");
    view = finder.findRequiredView(source, R.id.hospitalView, "field 'hospitalView'");
    target.hospitalView = finder.castView(view, R.id.hospitalView, "field 'hospitalView'");
    view = finder.findRequiredView(source, R.id.specialtyView, "field 'specialtyView'");
    target.specialtyView = finder.castView(view, R.id.specialtyView, "field 'specialtyView'");
    view = finder.findRequiredView(source, R.id.idCardView, "field 'idCardView'");
    target.idCardView = finder.castView(view, R.id.idCardView, "field 'idCardView'");
    view = finder.findRequiredView(source, R.id.qualificationNoView, "field 'qualificationNoView'");
    target.qualificationNoView = finder.castView(view, R.id.qualificationNoView, "field 'qualificationNoView'");
    view = finder.findRequiredView(source, R.id.alipayNoView, "field 'alipayNoView'");
    target.alipayNoView = finder.castView(view, R.id.alipayNoView, "field 'alipayNoView'");
    view = finder.findRequiredView(source, R.id.idCardButton, "field 'idCardButton'");
    target.idCardButton = finder.castView(view, R.id.idCardButton, "field 'idCardButton'");
    view = finder.findRequiredView(source, R.id.allowWorkButton, "field 'allowWorkButton'");
    target.allowWorkButton = finder.castView(view, R.id.allowWorkButton, "field 'allowWorkButton'");
    view = finder.findRequiredView(source, R.id.qualificationButton, "field 'qualificationButton'");
    target.qualificationButton = finder.castView(view, R.id.qualificationButton, "field 'qualificationButton'");
    view = finder.findRequiredView(source, R.id.submitVerifyButton, "field 'submitVerifyButton'");
    target.submitVerifyButton = finder.castView(view, R.id.submitVerifyButton, "field 'submitVerifyButton'");
  }

  /**
   * After this runs, every widget field is null, so any later access to them fails until bind runs
   * again.
   */
  @Override
  public void unbind(T target) {
    target.isManRadio = null;
    target.birthdayButton = null;
    target.departmentView = null;
    target.hospitalView = null;
    target.specialtyView = null;
    target.idCardView = null;
    target.qualificationNoView = null;
    target.alipayNoView = null;
    target.idCardButton = null;
    target.allowWorkButton = null;
    target.qualificationButton = null;
    target.submitVerifyButton = null;
  }
}
