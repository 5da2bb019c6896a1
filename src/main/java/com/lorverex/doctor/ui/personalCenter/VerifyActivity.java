/*
 * Hosts the doctor verification screen in one container and picks the fragment from the server's
 * answer. On create it fetches the current verification record using the stored token. Code 0
 * shows the submit form. Any other code converts the message into DoctorVerifyModel, keeps it for
 * getDoctorVerifyInfo and shows ShowVerifyFragment.
 */
package com.lorverex.doctor.ui.personalCenter;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lorverex.doctor.R;
import com.lorverex.doctor.constant.UriPath;
import com.lorverex.doctor.model.DoctorVerifyModel;
import com.lorverex.doctor.model.ResultModel;
import com.lorverex.doctor.util.NetWork;
import com.lorverex.doctor.util.SetActionBar;

public class VerifyActivity extends ActionBarActivity {
	private boolean alreadySubmit;
	/**
	 * Set before the display fragment is added, so that fragment can read it through
	 * getDoctorVerifyInfo; it stays null when code 0 leads to the submit form.
	 */
	DoctorVerifyModel doctorVerifyModel;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify);
		SetActionBar.set(this, "我的认证");
		
		new GetVerifyInfo().execute();
	}
	
	private class GetVerifyInfo extends AsyncTask<String, Void, ResultModel> {
		protected ResultModel doInBackground(String... params) {
			return NetWork.getWithToken(getApplicationContext(), UriPath.GET_DOCTOR_VERIFY, ResultModel.class, null);
		}
		
		protected void onPostExecute(ResultModel resultModel) {
			int code = resultModel.getCode();
			if (code == 0) {
				//未认证
				showSubmitVerify();
			}else{
				ObjectMapper mapper = new ObjectMapper();
				// msg is turned into the model with convertValue, which maps an already-read
				// object rather than parsing text.
				doctorVerifyModel = mapper.convertValue(resultModel.msg, DoctorVerifyModel.class);
				showDisplayVerify();
			}
		}
	}

	public void showSubmitVerify(){
		Fragment submitVerify = new SubmitVerifyFragment();
		replaceFragment(submitVerify);
	}
	
	public void showDisplayVerify() {
		Fragment displayVerify = new ShowVerifyFragment();
		replaceFragment(displayVerify);
	}
	
	public void replaceFragment(Fragment fragmentToChange) {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.replace(R.id.activityVerify, fragmentToChange);
		// Only a fragment that replaces another goes on the back stack, so Back returns to that
		// one, and Back from the first leaves the screen instead of showing it empty.
		if (getFragmentManager().findFragmentById(R.id.activityVerify) != null)
			transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * Takes a View, the signature android:onClick in a layout needs; opens the date picker dialog
	 * with the tag datePicker.
	 */
	public void chooseDate(View view) {
		DialogFragment newFragment = new DatePickerFragment ();
		newFragment.show(getFragmentManager(), "datePicker");
	}
	
	public DoctorVerifyModel getDoctorVerifyInfo() {
		return doctorVerifyModel;
	}

	/**
	 * Also has the onClick signature. It swaps in a new submit form, which goes on the back stack
	 * because a fragment is already shown, so Back returns to the displayed record.
	 */
	public void openSubmit(View view) {
		showSubmitVerify();
	}
}
