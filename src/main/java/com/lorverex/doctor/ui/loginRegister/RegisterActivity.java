/*
 * Runs phone-number registration in two steps. Tapping the code button checks the number's format
 * locally, then IsUserExist asks the server about the number, and a nonzero reply code chains
 * GetValidateCode, which requests a validation code and starts a 60-second countdown that locks
 * the button. Submitting sends the number and code through ValidateValidateCode. A nonzero reply
 * there saves the token, client id and number in the tokenSharedPref preferences and opens
 * InputPasswordActivity. Every task turns exceptions into a message that is shown as a toast.
 */
package com.lorverex.doctor.ui.loginRegister;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorverex.doctor.R;
import com.lorverex.doctor.constant.UriPath;
import com.lorverex.doctor.model.GetTokenModel;
import com.lorverex.doctor.model.ResultModel;
import com.lorverex.doctor.util.SetActionBar;
import com.lorverex.doctor.util.ToastUtils;
import com.lorverex.doctor.util.VerifyCheck;

import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class RegisterActivity extends ActionBarActivity {
    /**
     * Filled by ButterKnife.bind in onCreate; TimeCount changes its text and clickability.
     */
    @Bind(R.id.getValidateCode)
    Button getValidateCodeButton;
    /**
     * Created once in onCreate; each GetValidateCode run starts it again.
     */
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);


        SetActionBar.set(this, "注册");

        // Must run after setContentView so the view with id getValidateCode exists; until then
        // getValidateCodeButton is null.
        ButterKnife.bind(this);
        // 60000 ms total with a tick every 1000 ms, giving about sixty button updates.
        time = new TimeCount(60000, 1000);
    }

    /**
     * The number is read untrimmed and the code trimmed. No format check is made here, unlike
     * getValidateCode.
     */
    public void openInputPassword(View view) {
        EditText phoneNoTextView = (EditText) findViewById(R.id.phoneNo);
        String phoneNo = phoneNoTextView.getText().toString();
        EditText validateCodeView = (EditText) findViewById(R.id.validateCode);
        String validateCode = validateCodeView.getText().toString().trim();

        new ValidateValidateCode().execute(phoneNo, validateCode);
    }

    public void getValidateCode(View view) {
        EditText phoneNoTextView = (EditText) findViewById(R.id.phoneNo);
        String phoneNo = phoneNoTextView.getText().toString();
        // Only a number that passes VerifyCheck leads to any network call; otherwise a prompt
        // toast is shown.
        if (VerifyCheck.isMobilePhoneVerify(phoneNo)) {
            new IsUserExist().execute(phoneNo);
        } else {
            ToastUtils.showToast(getApplicationContext(), "请输入合法手机号");
        }
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the button label and lets it be tapped again once the countdown ends.
            getValidateCodeButton.setText("重新获取验证码");
            getValidateCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Disabled on every tick, so taps during the countdown start no new request.
            getValidateCodeButton.setClickable(false);
            // Integer division of the remaining time: 45300 ms shows 45 followed by the suffix.
            getValidateCodeButton.setText(millisUntilFinished / 1000 + "秒后重新发送");
        }
    }

    /**
     * Expects params in the order phone number, validation code, which RestTemplate fills into
     * REGISTER_PATH's URI variables in that order.
     */
    private class ValidateValidateCode extends AsyncTask<String, Void, GetTokenModel> {

        @Override
        protected GetTokenModel doInBackground(String... params) {
            GetTokenModel getTokenModel;
            try {
                String phoneNo = params[0];
                String validateCode = params[1];

                RestTemplate restTemplate = new RestTemplate();
                // Adds a Jackson converter so the JSON reply maps onto GetTokenModel.
                restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
                getTokenModel = restTemplate.getForObject(UriPath.REGISTER_PATH,
                        GetTokenModel.class, phoneNo, validateCode);
            } catch (Exception e) {
                // Any exception, whether from the network or parsing, becomes a code-0 model
                // carrying the exception text, so onPostExecute shows it as a toast.
                getTokenModel = GetTokenModel.createModel(0, e.toString());
            }
            return getTokenModel;
        }

        @Override
        protected void onPostExecute(GetTokenModel getTokenModel) {//主线程中执行
            // Code 0 is treated as failure: the message is shown and the screen stays open.
            if (getTokenModel.getCode() == 0) {
                ToastUtils.showToast(getApplicationContext(), getTokenModel.getMsg());
            } else {
                SharedPreferences sharedPref = RegisterActivity.this.getSharedPreferences(
                        "tokenSharedPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("token", getTokenModel.getToken());
                editor.putString("clientId", getTokenModel.getClientId());
                // The number is read again from the field at this point, not taken from the task
                // parameters.
                EditText phoneNoTextView = (EditText) findViewById(R.id.phoneNo);
                String phoneNo = phoneNoTextView.getText().toString();
                editor.putString("phoneNo", phoneNo);
                // commit writes synchronously, so the values are stored before the next screen
                // starts.
                editor.commit();
                startActivity(new Intent(getApplicationContext(), InputPasswordActivity.class));
                // Removes the register screen so going back from InputPasswordActivity does not
                // return here.
                finish();
            }
        }
    }

    private class IsUserExist extends AsyncTask<String, Void, ResultModel> {

        @Override
        protected ResultModel doInBackground(String... phoneNo) {
            ResultModel resultModel;
            try {
                RestTemplate restTemplate = new RestTemplate();
                restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
                // The whole varargs array is passed as the URI variables, so its first element
                // fills the template.
                resultModel = restTemplate.getForObject(UriPath.IS_USER_EXIST, ResultModel.class, phoneNo);
            } catch (Exception e) {
                // Failures become a code-0 model with the exception text, handled like a server
                // rejection.
                resultModel = ResultModel.createModel(0, e.toString());
            }
            return resultModel;
        }

        @Override
        protected void onPostExecute(ResultModel resultModel) {//主线程中执行
            if (resultModel.getCode() == 0) {
                ToastUtils.showToast(getApplicationContext(), resultModel.getMsg());
            } else {
                EditText phoneNoTextView = (EditText) findViewById(R.id.phoneNo);
                String phoneNo = phoneNoTextView.getText().toString();
                // The number is read from the field again rather than passed along from this task.
                new GetValidateCode().execute(phoneNo);
            }
        }
    }

    private class GetValidateCode extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... phoneNo) {
            String msg;
            try {
                // The countdown starts before the request, so the button is locked even if the
                // request fails.
                time.start();

                RestTemplate restTemplate = new RestTemplate();
                restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
                ResultModel result = restTemplate.getForObject(UriPath.GET_VALIDATE_CODE_PATH,
                        ResultModel.class, phoneNo);
                msg = result.getMsg();
            } catch (Exception e) {
                // The exception text is returned in place of the server message and shown by the
                // same toast.
                msg = e.toString();
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {//主线程中执行
            ToastUtils.showToast(getApplicationContext(), msg);
        }
    }
}
