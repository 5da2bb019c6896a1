/*
 * Fills OrderDetailActivity's seventeen view fields from its layout by id, casting each to the
 * field's declared type; unbind sets the same seventeen fields back to null.
 */
package com.lorverex.doctor.ui.currentOrder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorverex.doctor.R;

public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required: a missing id throws with the quoted field name, so the layout must
    // hold all seventeen views even though the activity later removes some from the screen.
    view = finder.findRequiredView(source, R.id.userNameView, "field 'userNameView'");
    target.userNameView = finder.castView(view, R.id.userNameView, "field 'userNameView'");
    view = finder.findRequiredView(source, R.id.phoneNoView, "field 'phoneNoView'");
    target.phoneNoView = finder.castView(view, R.id.phoneNoView, "field 'phoneNoView'");
    view = finder.findRequiredView(source, R.id.illnessDescView, "field 'illnessDescView'");
    target.illnessDescView = finder.castView(view, R.id.illnessDescView, "field 'illnessDescView'");
    view = finder.findRequiredView(source, R.id.serviceTimeView, "field 'serviceTimeView'");
    target.serviceTimeView = finder.castView(view, R.id.serviceTimeView, "field 'serviceTimeView'");
    view = finder.findRequiredView(source, R.id.addressView, "field 'addressView'");
    target.addressView = finder.castView(view, R.id.addressView, "field 'addressView'");
    view = finder.findRequiredView(source, R.id.checkResultView, "field 'checkResultView'");
    target.checkResultView = finder.castView(view, R.id.checkResultView, "field 'checkResultView'");
    // The group and its inner text view are bound separately, because the activity removes the
    // group as a whole but writes text into the inner view.
    view = finder.findRequiredView(source, R.id.prescriptionViewGroup, "field 'prescriptionViewGroup'");
    target.prescriptionViewGroup = finder.castView(view, R.id.prescriptionViewGroup, "field 'prescriptionViewGroup'");
    view = finder.findRequiredView(source, R.id.prescriptionView, "field 'prescriptionView'");
    target.prescriptionView = finder.castView(view, R.id.prescriptionView, "field 'prescriptionView'");
    view = finder.findRequiredView(source, R.id.evaluationViewGroup, "field 'evaluationViewGroup'");
    target.evaluationViewGroup = finder.castView(view, R.id.evaluationViewGroup, "field 'evaluationViewGroup'");
    view = finder.findRequiredView(source, R.id.evaluationView, "field 'evaluationView'");
    target.evaluationView = finder.castView(view, R.id.evaluationView, "field 'evaluationView'");
    // castView converts to the field's type, here a RatingBar; a view of another type under this
    // id fails with the field description in the message.
    view = finder.findRequiredView(source, R.id.starLevelView, "field 'starLevelView'");
    target.starLevelView = finder.castView(view, R.id.starLevelView, "field 'starLevelView'");
    // The id is changeOrderStatus while the field is changeOrderStatusButton; the message quotes
    // the field name.
    view = finder.findRequiredView(source, R.id.changeOrderStatus, "field 'changeOrderStatusButton'");
    target.changeOrderStatusButton = finder.castView(view, R.id.changeOrderStatus, "field 'changeOrderStatusButton'");
    view = finder.findRequiredView(source, R.id.patientSickHistoryButton, "field 'patientSickHistoryButton'");
    target.patientSickHistoryButton = finder.castView(view, R.id.patientSickHistoryButton, "field 'patientSickHistoryButton'");
    // xiangqing is a container that the activity detaches for unreceived and received orders, so
    // binding must happen before that removal; afterwards the field still points at the detached
    // view.
    view = finder.findRequiredView(source, R.id.xiangqing, "field 'xiangqing'");
    target.xiangqing = finder.castView(view, R.id.xiangqing, "field 'xiangqing'");
    view = finder.findRequiredView(source, R.id.txt_agree, "field 'txt_agree'");
    target.txt_agree = finder.castView(view, R.id.txt_agree, "field 'txt_agree'");
    view = finder.findRequiredView(source, R.id.llviewaddress, "field 'llviewaddress'");
    target.llviewaddress = finder.castView(view, R.id.llviewaddress, "field 'llviewaddress'");
    view = finder.findRequiredView(source, R.id.miaoshu, "field 'miaoshu'");
    target.miaoshu = finder.castView(view, R.id.miaoshu, "field 'miaoshu'");
  }

  /**
   * Drops the activity's references to its views; the fields must not be used again until bind
   * runs.
   */
  @Override public void unbind(T target) {
    target.userNameView = null;
    target.phoneNoView = null;
    target.illnessDescView = null;
    target.serviceTimeView = null;
    target.addressView = null;
    target.checkResultView = null;
    target.prescriptionViewGroup = null;
    target.prescriptionView = null;
    target.evaluationViewGroup = null;
    target.evaluationView = null;
    target.starLevelView = null;
    target.changeOrderStatusButton = null;
    target.patientSickHistoryButton = null;
    target.xiangqing = null;
    target.txt_agree = null;
    target.llviewaddress = null;
    target.miaoshu = null;
  }
}
