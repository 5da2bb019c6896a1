/*
 * Runs the forgotten-password flow in two steps on the registration layout. getValidateCode sends
 * the phone number to the server and toasts the message it returns. openInputPassword sends the
 * phone number and the trimmed code. If the server accepts them, the returned token, client id and
 * phone number are saved in the "tokenSharedPref" preferences before InputPasswordActivity opens.
 * Each task builds its own RestTemplate with a Jackson converter and turns an exception into a
 * message to display instead of letting it escape.
 */
package com.lorverex.doctor.ui.loginRegister;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lorverex.doctor.R;
import com.lorverex.doctor.constant.UriPath;
import com.lorverex.doctor.model.GetTokenModel;
import com.lorverex.doctor.model.ResultModel;
import com.lorverex.doctor.util.SetActionBar;
import com.lorverex.doctor.util.ToastUtils;

import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class FindPasswordActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses activity_register, so that layout must contain phoneNo and validateCode edit
        // texts and buttons wired to the two public methods.
        setContentView(R.layout.activity_register);

        // 找回密码
        SetActionBar.set(this,"忘记密码");
    }

    public void openInputPassword(View view){
        String phoneNo = ((EditText)findViewById(R.id.phoneNo))
                .getText().toString();

        // Only the code is trimmed; the phone number is sent exactly as typed.
        String validateCode = ((EditText)findViewById(R.id.validateCode))
                .getText().toString().trim();

        // 验证验证码
        new ValidateValidateCode().execute(phoneNo,validateCode);
    }

    public void getValidateCode(View view){
        // 获得验证码
        String phoneNo = ((EditText)findViewById(R.id.phoneNo))
                .getText().toString();

        new GetValidateCode().execute(phoneNo);

    }

    private class ValidateValidateCode extends AsyncTask<String, Void, GetTokenModel> {

        @Override
        protected GetTokenModel doInBackground(String... params) {
            GetTokenModel result ;
            try {
                String phoneNo = params[0];
                String validateCode = params[1];

                // 定义请求地址，并告诉restTemplate服务器会返回json格式的数据
                final String url = UriPath.VALIDATE_VALIDATE_CODE_PATH;
                RestTemplate restTemplate = new RestTemplate();
                // The Jackson converter lets getForObject map the JSON reply to GetTokenModel. The
                // phone number and code fill the URL's template variables in that order.
                restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());

                // 进行远程连接
                result = restTemplate.getForObject(url, GetTokenModel.class,phoneNo,validateCode);
            }catch (Exception e){
                // A failed call becomes a model with code 0 and the exception text, so
                // onPostExecute shows it on the same toast path as a server rejection.
                result = GetTokenModel.createModel(0,e.toString());
            }
            return result;
        }

        @Override
        protected void onPostExecute(GetTokenModel result) {
            // 服务器返回结果
            if(result.getCode() == 0) {
                Toast.makeText(
                        FindPasswordActivity.this.getApplicationContext(),
                        result.getMsg(),
                        Toast.LENGTH_LONG).show();
            }else{
                // Any code other than 0 counts as success.
                SharedPreferences sharedPref =
                        FindPasswordActivity.this.getSharedPreferences(
                                "tokenSharedPref",
                                Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("token",
                        result.getToken());
                editor.putString("clientId",
                        result.getClientId());
                // The phone number is read from the field again at completion rather than passed
                // from doInBackground, so whatever the field holds now is what gets stored.
                String phoneNo = ((EditText)findViewById(R.id.phoneNo))
                        .getText().toString();
                editor.putString("phoneNo",phoneNo);
                // commit writes synchronously, so the token is persisted before the next screen
                // starts.
                editor.commit();

                startActivity(new Intent(getApplicationContext(),
                        InputPasswordActivity.class));
                FindPasswordActivity.this.finish();
            }
        }
    }

    private class GetValidateCode extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... phoneNo) {
            String msg ;

            try {
                // 定义请求地址，并告诉restTemplate服务器会返回json格式的数据
                String url = UriPath.GET_VALIDATE_CODE_PATH;
                RestTemplate restTemplate = new RestTemplate();
                restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());

                // 获得返回值信息
                ResultModel result = restTemplate.getForObject(url, ResultModel.class,phoneNo);
                msg = result.getMsg();
            }catch (Exception e){
                msg = e.toString();
            }


            return msg;
        }

        @Override
        protected void onPostExecute(String result) {
            ToastUtils.showToast(FindPasswordActivity.this.getApplicationContext(),result);
        }
    }

}
