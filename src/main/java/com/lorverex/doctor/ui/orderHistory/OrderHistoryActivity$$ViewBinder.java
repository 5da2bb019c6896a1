/*
 * Finds the required order list view in the given source and stores it in the activity's
 * orderHistoryListView field on bind; unbind sets that field back to null so the activity no
 * longer holds the view.
 */
package com.lorverex.doctor.ui.orderHistory;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorverex.doctor.R;

public class OrderHistoryActivity$$ViewBinder<T extends OrderHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.orderHistoryListView, "field 'orderHistoryListView'");
    target.orderHistoryListView = finder.castView(view, R.id.orderHistoryListView, "field 'orderHistoryListView'");
  }

  @Override public void unbind(T target) {
    target.orderHistoryListView = null;
  }
}
