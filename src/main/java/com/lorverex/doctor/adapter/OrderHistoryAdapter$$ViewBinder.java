/*
 * Butter Knife binder that fills OrderHistoryAdapter's six bound TextView fields from a source
 * view, and clears them again in unbind.
 */
package com.lorverex.doctor.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorverex.doctor.R;

public class OrderHistoryAdapter$$ViewBinder<T extends com.lorverex.doctor.adapter.OrderHistoryAdapter> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the source, using the field description in
    // its message; castView throws if the view is not a TextView.
    view = (View) finder.findRequiredView(source, R.id.userNameView, "field 'userNameView'");
    target.userNameView = (TextView) finder.castView(view, R.id.userNameView, "field 'userNameView'");
    view = (View) finder.findRequiredView(source, R.id.orderStatusView, "field 'orderStatusView'");
    target.orderStatusView = (TextView) finder.castView(view, R.id.orderStatusView, "field 'orderStatusView'");
    view = (View) finder.findRequiredView(source, R.id.descView, "field 'descView'");
    target.descView = (TextView) finder.castView(view, R.id.descView, "field 'descView'");
    view = (View) finder.findRequiredView(source, R.id.addressView, "field 'addressView'");
    target.addressView = (TextView) finder.castView(view, R.id.addressView, "field 'addressView'");
    view = (View) finder.findRequiredView(source, R.id.serviceTimeView, "field 'serviceTimeView'");
    target.serviceTimeView = (TextView) finder.castView(view, R.id.serviceTimeView, "field 'serviceTimeView'");
    view = (View) finder.findRequiredView(source, R.id.doctorGetMoneyView, "field 'doctorGetMoneyView'");
    target.doctorGetMoneyView = (TextView) finder.castView(view, R.id.doctorGetMoneyView, "field 'doctorGetMoneyView'");
  }

  /**
   * Setting the fields to null drops the target's references to the bound row views.
   */
  @Override
  public void unbind(final T target) {
    target.userNameView = null;
    target.orderStatusView = null;
    target.descView = null;
    target.addressView = null;
    target.serviceTimeView = null;
    target.doctorGetMoneyView = null;
  }
}
