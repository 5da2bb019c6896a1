/*
 * Connects SlidingFragment's six menu views to their layout ids and clears them on unbind. Unlike
 * the other binders here, the field names differ from the ids: R.id.headIcon fills headIconView,
 * for example. So each lookup passes the id while the quoted text names the field. The source is
 * the fragment's inflated view, as passed to ButterKnife.bind in onCreateView.
 */
package com.lorverex.doctor.ui.currentOrder;

import android.view.View;

import butterknife.ButterKnife;

import com.lorverex.doctor.R;

public class SlidingFragment$$ViewBinder<T extends com.lorverex.doctor.ui.currentOrder.SlidingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView casts to the field's type, here CircularImage, so the layout element with this id
    // has to be of that type.
    view = finder.findRequiredView(source, R.id.headIcon, "field 'headIconView'");
    target.headIconView = finder.castView(view, R.id.headIcon, "field 'headIconView'");
    view = finder.findRequiredView(source, R.id.userName, "field 'userNameView'");
    target.userNameView = finder.castView(view, R.id.userName, "field 'userNameView'");
    view = finder.findRequiredView(source, R.id.currentOrder, "field 'currentOrderView'");
    target.currentOrderView = finder.castView(view, R.id.currentOrder, "field 'currentOrderView'");
    view = finder.findRequiredView(source, R.id.finishedOrder, "field 'finishedOrderView'");
    target.finishedOrderView = finder.castView(view, R.id.finishedOrder, "field 'finishedOrderView'");
    view = finder.findRequiredView(source, R.id.myWallet, "field 'myWalletView'");
    target.myWalletView = finder.castView(view, R.id.myWallet, "field 'myWalletView'");
    view = finder.findRequiredView(source, R.id.aboutMore, "field 'aboutMoreView'");
    target.aboutMoreView = finder.castView(view, R.id.aboutMore, "field 'aboutMoreView'");
  }

  @Override public void unbind(T target) {
    target.headIconView = null;
    target.userNameView = null;
    target.currentOrderView = null;
    target.finishedOrderView = null;
    target.myWalletView = null;
    target.aboutMoreView = null;
  }
}
