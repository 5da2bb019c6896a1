/*
 * Shows a doctor's submitted verification details, read-only, inside VerifyActivity. When the view
 * is created, it binds its widgets, takes the DoctorVerifyModel from the hosting activity and
 * fills the text fields. Sex and status go through DisplayEnglish lookup maps, and the birthday
 * goes through FormatDate. It then loads three certificate images whose URLs are a UriPath prefix
 * followed by the stored phone number and .jpg. The resubmit button is made visible only when the
 * mapped status equals one fixed string; otherwise it keeps its layout visibility.
 */
package com.lorverex.doctor.ui.personalCenter;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorverex.doctor.R;
import com.lorverex.doctor.constant.DisplayEnglish;
import com.lorverex.doctor.constant.UriPath;
import com.lorverex.doctor.model.DoctorVerifyModel;
import com.lorverex.doctor.util.FormatDate;
import com.lorverex.doctor.util.GetPreference;

public class ShowVerifyFragment extends Fragment {

    @Bind(R.id.alipayNoView)
    TextView alipayNoView;
    @Bind(R.id.birthdayView)
    TextView birthdayView;
    @Bind(R.id.departmentView)
    TextView departmentView;
    @Bind(R.id.hospitalNameView)
    TextView hospitalNameView;
    @Bind(R.id.qualificationNoView)
    TextView qualificationNoView;
    @Bind(R.id.qulificationView)
    TextView qulificationView;
    @Bind(R.id.specialtyView)
    TextView specialtyView;
    @Bind(R.id.idCardView)
    TextView idCardView;
    @Bind(R.id.sexView)
    TextView sexView;
    @Bind(R.id.statusView)
    TextView statusView;
    @Bind(R.id.reSubmitButton)
    Button reSubmitButton;
    @Bind(R.id.idCardImgView)
    ImageView idCardImgView;
    @Bind(R.id.allowWorkImgView)
    ImageView allowWorkImgView;
    @Bind(R.id.qulificationImgView)
    ImageView qulificationImgView;

    /**
     * This is the host activity, cast from getActivity(). The fragment must be attached to a
     * VerifyActivity, or the cast in onCreateView throws ClassCastException.
     */
    VerifyActivity calledActivity;

    DoctorVerifyModel doctorVerifyModel;

    /**
     * This is the shared ImageLoader singleton; displayImage needs it configured before this
     * fragment creates its view.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_submit, container, false);
        ButterKnife.bind(this, view);
        calledActivity = (VerifyActivity) getActivity();
        // The model is fetched again each time the view is created, so a recreated view shows
        // whatever the activity holds at that moment.
        doctorVerifyModel = calledActivity.getDoctorVerifyInfo();

        alipayNoView.setText(doctorVerifyModel.getAlipayNo());
        sexView.setText(DisplayEnglish.sexMap.get(doctorVerifyModel.getSex()));
        birthdayView.setText(FormatDate.getYearMonthDay(doctorVerifyModel.getBirthday()));
        departmentView.setText(doctorVerifyModel.getDepartment());
        hospitalNameView.setText(doctorVerifyModel.getHospital());
        specialtyView.setText(doctorVerifyModel.getSpecialty());
        qulificationView.setText(doctorVerifyModel.getQualification());
        idCardView.setText(doctorVerifyModel.getIdCard());
        qualificationNoView.setText(doctorVerifyModel.getQualificationNo());
        alipayNoView.setText(doctorVerifyModel.getAlipayNo());
        // The status code is mapped to display text, and the same text decides below whether the
        // resubmit button appears.
        String statusChinese=DisplayEnglish.doctorStatusMap.get(doctorVerifyModel.getStatus());
        statusView.setText(statusChinese);

        imageLoader.displayImage(UriPath.ID_CARD_IMG+getImgPathSuffix(),idCardImgView);
        imageLoader.displayImage(UriPath.ALLOW_WORK_IMG+getImgPathSuffix(),allowWorkImgView);
        imageLoader.displayImage(UriPath.QUALIFICATION_IMG+getImgPathSuffix(),qulificationImgView);
        // This compares against one fixed escaped string. Only that mapped status reveals the
        // button, and nothing here hides it again.
        if(statusChinese.equals("\u672a\u901a\u8fc7")){
            reSubmitButton.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * 图片的名字是用户账号名+.jpg
     */
    public String getImgPathSuffix(){
        // For example, a stored number 12345678901 gives the suffix 12345678901.jpg, which is
        // appended to each of the three UriPath image prefixes.
        return (GetPreference.getPhoneNo(getActivity().getApplicationContext())+".jpg");
    }
}
