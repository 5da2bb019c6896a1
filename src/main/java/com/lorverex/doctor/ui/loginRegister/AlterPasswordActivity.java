/*
 * Lets a signed-in user change their password by typing the old one and the new one twice. The
 * button handler copies the three bound fields into instance strings, checks them, and starts a
 * background request that reads those same strings. On a result code of 1 the screen opens
 * MainActivity and closes itself.
 */
package com.lorverex.doctor.ui.loginRegister;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorverex.doctor.R;
import com.lorverex.doctor.constant.UriPath;
import com.lorverex.doctor.model.ResultModel;
import com.lorverex.doctor.ui.currentOrder.MainActivity;
import com.lorverex.doctor.util.NetWork;
import com.lorverex.doctor.util.SetActionBar;
import com.lorverex.doctor.util.ToastUtils;

public class AlterPasswordActivity extends ActionBarActivity {
	String oldPasswordStr,newPasswordStr,verifyPasswordStr;
	
	@Bind(R.id.oldPasswordView)
	EditText oldPasswordView;
	
	@Bind(R.id.newPasswordView)
	EditText newPasswordView;
	
	@Bind(R.id.verifyPasswordView)
	EditText verifyPasswordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_password);
		// Must follow setContentView, because the generated binder looks the three views up in the
		// layout that was just set.
		ButterKnife.bind(this);

        // 修改密码
        SetActionBar.set(this,"修改密码");
    }
	
	/**
	 * The checks run in order, so a mismatch is reported before length. A new password of 6
	 * characters or fewer is rejected: "abc1234" (7) passes and "abc123" (6) does not.
	 */
	public void updatePasswordByOldPassword(View view) {
		oldPasswordStr = oldPasswordView.getText().toString();
		newPasswordStr = newPasswordView.getText().toString();
		verifyPasswordStr = verifyPasswordView.getText().toString();
		
		// 验证新密码两次是否一致
		if(!verifyPasswordStr.equals(newPasswordStr)) {
			ToastUtils.showToast(
					this.getApplicationContext(),
					"两次密码不一致");
		}else if(newPasswordStr.length() <= 6){
			ToastUtils.showToast(
					this,
					"密码长度必须大于6位");
		}else {
			new UpdatePasswordByOldPassword().execute();
		}
	}

	
	private class UpdatePasswordByOldPassword extends AsyncTask<String, Void, ResultModel> {

		@Override
		protected ResultModel doInBackground(String... params) {
			// Sends the old and new passwords from the fields set by the click handler, so they
			// must be assigned before execute is called.
			return NetWork.getWithToken(getApplicationContext(), 
					UriPath.UPDATE_PASSWORD_BY_PASSWORD, 
					ResultModel.class,
					oldPasswordStr,newPasswordStr);
		}
		
		@Override
		protected void onPostExecute(ResultModel resultModel) {
			// Any code other than 1 leaves the screen open without a message.
			if(resultModel.getCode()==1){
				startActivity(new Intent(getApplicationContext(),
						MainActivity.class));
				AlterPasswordActivity.this.finish();
			}
		}

	}
}
