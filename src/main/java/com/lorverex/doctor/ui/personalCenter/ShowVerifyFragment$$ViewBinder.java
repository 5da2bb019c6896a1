/*
 * Wires the view fields of ShowVerifyFragment to the widgets of an inflated layout and releases
 * them again. ButterKnife.bind on the fragment reaches this binder. Its bind looks up each of
 * fourteen ids in the source view and casts the found view to the field's declared type. Its
 * unbind sets the same fourteen fields to null, so the fragment holds no widgets afterwards. Every
 * lookup is required, so a layout that lacks any of these ids makes binding fail instead of
 * leaving a field null.
 */
package com.lorverex.doctor.ui.personalCenter;

import android.view.View;

import butterknife.ButterKnife;

import com.lorverex.doctor.R;

public class ShowVerifyFragment$$ViewBinder<T extends ShowVerifyFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder decides how source is searched; here source is the inflated fragment root given to
   * ButterKnife.bind. Each quoted field description only feeds the error raised when an id is
   * missing or the cast does not fit the field type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup and only carries each found view into the
    // matching cast.
    View view;
    view = finder.findRequiredView(source, R.id.sexView, "field 'sexView'");
    target.sexView = finder.castView(view, R.id.sexView, "field 'sexView'");
    view = finder.findRequiredView(source, R.id.birthdayView, "field 'birthdayView'");
    target.birthdayView = finder.castView(view, R.id.birthdayView, "field 'birthdayView'");
    view = finder.findRequiredView(source, R.id.departmentView, "field 'departmentView'");
    target.departmentView = finder.castView(view, R.id.departmentView, "field 'departmentView'");
    view = finder.findRequiredView(source, R.id.hospitalNameView, "field 'hospitalNameView'");
    target.hospitalNameView = finder.castView(view, R.id.hospitalNameView, "field 'hospitalNameView'");
    view = finder.findRequiredView(source, R.id.specialtyView, "field 'specialtyView'");
    target.specialtyView = finder.castView(view, R.id.specialtyView, "field 'specialtyView'");
    view = finder.findRequiredView(source, R.id.qulificationView, "field 'qulificationView'");
    target.qulificationView = finder.castView(view, R.id.qulificationView, "field 'qulificationView'");
    view = finder.findRequiredView(source, R.id.idCardView, "field 'idCardView'");
    target.idCardView = finder.castView(view, R.id.idCardView, "field 'idCardView'");
    view = finder.findRequiredView(source, R.id.qualificationNoView, "field 'qualificationNoView'");
    target.qualificationNoView = finder.castView(view, R.id.qualificationNoView, "field 'qualificationNoView'");
    view = finder.findRequiredView(source, R.id.alipayNoView, "field 'alipayNoView'");
    target.alipayNoView = finder.castView(view, R.id.alipayNoView, "field 'alipayNoView'");
    view = finder.findRequiredView(source, R.id.statusView, "field 'statusView'");
    target.statusView = finder.castView(view, R.id.statusView, "field 'statusView'");
    // The resubmit button is bound like the text fields, but its visibility is set later by the
    // fragment, not here.
    view = finder.findRequiredView(source, R.id.reSubmitButton, "field 'reSubmitButton'");
    target.reSubmitButton = finder.castView(view, R.id.reSubmitButton, "field 'reSubmitButton'");
    view = finder.findRequiredView(source, R.id.idCardImgView, "field 'idCardImgView'");
    target.idCardImgView = finder.castView(view, R.id.idCardImgView, "field 'idCardImgView'");
    view = finder.findRequiredView(source, R.id.allowWorkImgView, "field 'allowWorkImgView'");
    target.allowWorkImgView = finder.castView(view, R.id.allowWorkImgView, "field 'allowWorkImgView'");
    view = finder.findRequiredView(source, R.id.qulificationImgView, "field 'qulificationImgView'");
    target.qulificationImgView = finder.castView(view, R.id.qulificationImgView, "field 'qulificationImgView'");
  }

  /**
   * This must clear exactly the fields that bind set. A field added to bind but left out here
   * would keep its widget reachable after unbind.
   */
  @Override public void unbind(T target) {
    target.sexView = null;
    target.birthdayView = null;
    target.departmentView = null;
    target.hospitalNameView = null;
    target.specialtyView = null;
    target.qulificationView = null;
    target.idCardView = null;
    target.qualificationNoView = null;
    target.alipayNoView = null;
    target.statusView = null;
    target.reSubmitButton = null;
    target.idCardImgView = null;
    target.allowWorkImgView = null;
    target.qulificationImgView = null;
  }
}
