/*
 * Last step of password recovery. Accepts two matching entries longer than 6 characters and sends
 * the new password in a background request. A result code of 0 toasts the server's message; any
 * other code opens LoginActivity and closes this screen so the user can sign in again.
 */
package com.lorverex.doctor.ui.loginRegister;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.EditText;

import com.lorverex.doctor.R;
import com.lorverex.doctor.constant.UriPath;
import com.lorverex.doctor.model.ResultModel;
import com.lorverex.doctor.util.NetWork;
import com.lorverex.doctor.util.SetActionBar;
import com.lorverex.doctor.util.ToastUtils;

public class InputPasswordActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_password);

        // 输入密码
        SetActionBar.set(this,"输入密码");
    }

    public void updatePasswordByToken(View view){
        String passwordRegister,passwordVerify;
        passwordRegister = ((EditText)findViewById(R.id.passwordRegister))
                .getText().toString();
        passwordVerify = ((EditText)findViewById(R.id.passwordVerify))
                .getText().toString();

        // 两次输入的密码应该一样
        if(!passwordRegister.equals(passwordVerify))
            ToastUtils.showToast(this,"两次输入的密码不一致");
        // 密码长度必须大于6位
        else if(passwordRegister.length() <= 6)
            ToastUtils.showToast(this,"密码长度必须大于6位");
        else
            new UpdatePasswordByToken().execute(passwordRegister);
    }

    /**
     * Gets the password as its only execute argument instead of through a field, so it works on
     * the value validated above.
     */
    private class UpdatePasswordByToken extends AsyncTask<String, Void, ResultModel> {

        @Override
        protected ResultModel doInBackground(String... params) {
            String newPassword = params[0];

            // Unlike the other screens, this call passes getBaseContext as the context.
            return NetWork.getWithToken(getBaseContext(), UriPath.UPDATE_PASSWORD_BY_TOKEN, ResultModel.class, newPassword);
        }

        @Override
        protected void onPostExecute(ResultModel result) {
            // 服务器返回结果
            if(result.getCode() == 0) {
                ToastUtils.showToast(
                        InputPasswordActivity.this.getApplicationContext(),
                        result.getMsg());
            }else{
                startActivity(new Intent(getApplicationContext(),
                        LoginActivity.class));
                InputPasswordActivity.this.finish();
            }
        }
    }
}
