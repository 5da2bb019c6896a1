/*
 * Copies the two views MainActivity needs from its inflated layout into the activity's fields, and
 * clears them again on unbind. Each lookup is required, so bind must run after the content view is
 * set.
 */
package com.lorverex.doctor.ui.currentOrder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorverex.doctor.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted field name if the id is missing, so the layout must
    // contain both currentOrderListView and changeServiceStatus.
    view = finder.findRequiredView(source, R.id.currentOrderListView, "field 'currentOrderListView'");
    target.currentOrderListView = finder.castView(view, R.id.currentOrderListView, "field 'currentOrderListView'");
    view = finder.findRequiredView(source, R.id.changeServiceStatus, "field 'changeServiceStatusView'");
    target.changeServiceStatusView = finder.castView(view, R.id.changeServiceStatus, "field 'changeServiceStatusView'");
  }

  /**
   * Nulls both fields so the activity stops holding these views.
   */
  @Override public void unbind(T target) {
    target.currentOrderListView = null;
    target.changeServiceStatusView = null;
  }
}
