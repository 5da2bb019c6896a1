package com.lorverex.doctor.ui.personalCenter;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.Button;
import android.widget.DatePicker;

import com.lorverex.doctor.R;
import com.lorverex.doctor.util.FormatDate;

import java.util.Calendar;

/**
 * Picks the birthday of the verification form and writes it on the form's birthday button as
 * yyyy-MM-dd, the text that SubmitVerifyFragment sends.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        return new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, dayOfMonth);
        ((Button) getActivity().findViewById(R.id.birthdayButton)).setText(FormatDate.getYearMonthDay(c.getTime()));
    }

}
