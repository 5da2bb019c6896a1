/*
 * Connects PrescriptionActivity's five view fields to the views in its layout. bind looks up each
 * id in the source, casts the view to the field's declared type and stores it on the target, and
 * unbind clears the same fields. ButterKnife.bind finds this class by its name, so it must stay
 * beside the activity of the matching name.
 */
package com.lorverex.doctor.ui.currentOrder;

import android.view.View;

import butterknife.ButterKnife;

import com.lorverex.doctor.R;

public class PrescriptionActivity$$ViewBinder<T extends com.lorverex.doctor.ui.currentOrder.PrescriptionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the source and puts the quoted field name in
    // that error, so the quoted text should keep matching the field.
    view = finder.findRequiredView(source, R.id.userNameView, "field 'userNameView'");
    target.userNameView = finder.castView(view, R.id.userNameView, "field 'userNameView'");
    view = finder.findRequiredView(source, R.id.illnessDescView, "field 'illnessDescView'");
    target.illnessDescView = finder.castView(view, R.id.illnessDescView, "field 'illnessDescView'");
    view = finder.findRequiredView(source, R.id.serviceTimeView, "field 'serviceTimeView'");
    target.serviceTimeView = finder.castView(view, R.id.serviceTimeView, "field 'serviceTimeView'");
    view = finder.findRequiredView(source, R.id.checkResultView, "field 'checkResultView'");
    target.checkResultView = finder.castView(view, R.id.checkResultView, "field 'checkResultView'");
    view = finder.findRequiredView(source, R.id.prescriptionView, "field 'prescriptionView'");
    target.prescriptionView = finder.castView(view, R.id.prescriptionView, "field 'prescriptionView'");
  }

  @Override public void unbind(T target) {
    target.userNameView = null;
    target.illnessDescView = null;
    target.serviceTimeView = null;
    target.checkResultView = null;
    target.prescriptionView = null;
  }
}
