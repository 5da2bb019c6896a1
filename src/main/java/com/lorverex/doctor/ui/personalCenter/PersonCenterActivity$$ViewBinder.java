/*
 * Binds the four person-center views: each is looked up as a required view in the source and cast
 * into its field on the activity, and unbind sets all four fields back to null.
 */
package com.lorverex.doctor.ui.personalCenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorverex.doctor.R;
import com.lorverex.doctor.util.CircularImage;

public class PersonCenterActivity$$ViewBinder<T extends PersonCenterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so the layout must contain all four ids; castView converts each
   * found view to the type of the field it is assigned to, such as CircularImage for headIconView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.userNameTop, "field 'userNameTopView'");
    target.userNameTopView = finder.castView(view, R.id.userNameTop, "field 'userNameTopView'");
    view = finder.findRequiredView(source, R.id.userNameIcon, "field 'userNameIconView'");
    target.userNameIconView = finder.castView(view, R.id.userNameIcon, "field 'userNameIconView'");
    view = finder.findRequiredView(source, R.id.userName, "field 'userNameView'");
    target.userNameView = finder.castView(view, R.id.userName, "field 'userNameView'");
    view = finder.findRequiredView(source, R.id.headIcon, "field 'headIconView'");
    target.headIconView = finder.castView(view, R.id.headIcon, "field 'headIconView'");
  }

  @Override public void unbind(T target) {
    target.userNameTopView = null;
    target.userNameIconView = null;
    target.userNameView = null;
    target.headIconView = null;
  }
}
