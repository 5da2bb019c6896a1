/*
 * Binds SickHistoryActivity's single list view field by its id, failing if the layout lacks it,
 * and nulls the field again on unbind.
 */
package com.lorverex.doctor.ui.currentOrder;

import android.view.View;

import butterknife.ButterKnife;

import com.lorverex.doctor.R;

public class SickHistoryActivity$$ViewBinder<T extends com.lorverex.doctor.ui.currentOrder.SickHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted name appears in the failure message, so it should match the field.
    view = finder.findRequiredView(source, R.id.SickHistoryListView, "field 'SickHistoryListView'");
    target.SickHistoryListView = finder.castView(view, R.id.SickHistoryListView, "field 'SickHistoryListView'");
  }

  @Override public void unbind(T target) {
    target.SickHistoryListView = null;
  }
}
