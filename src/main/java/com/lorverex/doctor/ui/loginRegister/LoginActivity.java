/*
 * Signs a doctor in with a phone number and password and sets up the session. login validates the
 * inputs and the agreement checkbox, shows a progress dialog and starts the Login task. A null
 * result, code 0 or a "patient" user type stops there. Otherwise dealLoginResult stores the token,
 * user details and icon paths in "tokenSharedPref", writes a head-icon bitmap locally, and opens
 * MainActivity. It also sets the push alias, checks verification status and restarts the location
 * service. Each outcome handled here dismisses the shared progress dialog.
 */
package com.lorverex.doctor.ui.loginRegister;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lorverex.doctor.R;
import com.lorverex.doctor.constant.UriPath;
import com.lorverex.doctor.model.GetTokenModel;
import com.lorverex.doctor.model.ResultModel;
import com.lorverex.doctor.ui.aboutMore.ServiceAgreementActivity;
import com.lorverex.doctor.ui.currentOrder.MainActivity;
import com.lorverex.doctor.ui.currentOrder.UpdateLocationService;
import com.lorverex.doctor.util.MyBitMap;
import com.lorverex.doctor.util.NetWork;
import com.lorverex.doctor.util.ToastUtils;
import com.lorverex.doctor.util.VerifyCheck;

import java.util.Set;

import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class LoginActivity extends ActionBarActivity {
	CheckBox checkagree;
	ProgressDialog progress;

	ImageLoader imageLoader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		imageLoader = ImageLoader.getInstance();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// 自定义 ActionBar
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.action_bar_three);
		View actionBarView = getSupportActionBar().getCustomView();
		ImageView backImg = (ImageView) actionBarView
				.findViewById(R.id.top_left_back);
		backImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LoginActivity.this.finish();
			}
		});
		TextView findPassword = (TextView) actionBarView
				.findViewById(R.id.findPassword);
		// Kept in a field because login reads its checked state on every attempt.
		checkagree = (CheckBox) findViewById(R.id.checkagree);
		findPassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(),
						FindPasswordActivity.class));
			}
		});

	}

	/**
	 * Checks run in the order phone, password, agreement, and only the first failure is reported.
	 */
	public void login(View view) {
		String phoneNo = ((EditText) findViewById(R.id.phoneNo)).getText()
				.toString();
		String password = ((EditText) findViewById(R.id.password)).getText()
				.toString();
		// 验证手机号码和密码
		if (!VerifyCheck.isMobilePhoneVerify(phoneNo)) {
			ToastUtils.showToast(getApplicationContext(), "请输入正确的手机号");
		} else if (!VerifyCheck.isPasswordVerify(password)) {
			ToastUtils.showToast(getApplicationContext(), "密码错误");
		} else if (!checkagree.isChecked()) {
			ToastUtils.showToast(getApplicationContext(), "请同意服务条款");
		} else {
			// A click handler already runs on the UI thread, so this Runnable runs at once and
			// progress is assigned before Login can reach onPostExecute.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					progress = new ProgressDialog(LoginActivity.this);
					progress.setTitle("正在登录");
					progress.setMessage("请稍候...");
					progress.show();
				}
			});
			new Login().execute();
		}
	}

	public void regist(View view) {
		startActivity(new Intent(getApplicationContext(), RegisterActivity.class));
	}

	// 登录之后处理变量
	public void dealLoginResult(GetTokenModel result) {

		// All keys go into one editor and are persisted only by the commit further down.
		SharedPreferences sharedPref = getSharedPreferences("tokenSharedPref",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean("alreadyLogin", true);
		editor.putString("token", result.getToken());
		editor.putString("clientId", result.getClientId());

		String phoneNo = ((EditText) findViewById(R.id.phoneNo)).getText()
				.toString();

		editor.putString("phoneNo", phoneNo);

		editor.putString("userName", result.getUserName());
		editor.putBoolean("haveIcon", result.isHaveIcon());
		// The remote icon URL is the base path, then the phone number, then ".jpg". For example,
		// 12345678901 gives GET_HEAD_ICON + "12345678901.jpg".
		String headIconPath = UriPath.GET_HEAD_ICON
				+ phoneNo + ".jpg";
		editor.putString("headIconPath", headIconPath);
		editor.putString("headIconLocalPath", getApplicationContext()
				.getFilesDir() + "/headIcon");
		// Both loader callbacks dismiss the dialog and open MainActivity, so a failed download
		// still completes login. Only a successful load writes the downloaded bitmap.
		if (result.isHaveIcon()) {
			imageLoader.loadImage(headIconPath,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							MyBitMap.toFile(loadedImage,
									getApplicationContext());
							progress.dismiss();
							startActivity(new Intent(getApplicationContext(),
									MainActivity.class));
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							progress.dismiss();
							startActivity(new Intent(getApplicationContext(),
									MainActivity.class));
						}
					});
		} else {
			// With no server icon, the bundled header_img drawable is written in its place, so
			// MainActivity still has a local icon file.
			Bitmap icon = BitmapFactory.decodeResource(
					LoginActivity.this.getResources(), R.drawable.header_img);
			MyBitMap.toFile(icon, getApplicationContext());
			progress.dismiss();
			startActivity(new Intent(getApplicationContext(),
					MainActivity.class));
		}

		editor.commit();
		JPushInterface.setAliasAndTags(getApplicationContext(),
				result.getClientId(), null, mAliasCallback);
		new GetVerifyInfo().execute();
		// Stopping before starting tears down any running instance, so a fresh one starts after
		// each login.
		stopService(new Intent(getApplicationContext(),
				UpdateLocationService.class));
		startService(new Intent(getApplicationContext(),
				UpdateLocationService.class));
	}

	// 用户登录，并且保存token到本地
	private class Login extends AsyncTask<String, Void, GetTokenModel> {

		@Override
		protected GetTokenModel doInBackground(String... params) {

			// The edit texts are read again here, so the values sent are the field contents at
			// that moment, not necessarily the ones validated in login.
			String phoneNo = ((EditText) findViewById(R.id.phoneNo)).getText()
					.toString();
			String password = ((EditText) findViewById(R.id.password))
					.getText().toString();

			// The platform and an empty device token fill the third and fourth URL template
			// variables.
			final String platform = "Android";
			String deviceToken = "";
			// 定义请求地址，并告诉restTemplate服务器会返回json格式的数据
			final String url = UriPath.LOGIN_PATH;
			RestTemplate restTemplate = new RestTemplate();
			restTemplate.getMessageConverters().add(
					new MappingJackson2HttpMessageConverter());

			GetTokenModel result;
			try {
				result = restTemplate.getForObject(url,
						GetTokenModel.class, phoneNo, password, platform, deviceToken);
			} catch (Exception e) {
				// 网络或服务器出错
				result = null;
			}
			return result;
		}

		@Override
		protected void onPostExecute(GetTokenModel result) {
			if (result == null) {
				ToastUtils.showToast(getApplicationContext(), "请检查输入或网络连接");
				progress.dismiss();
			} else if (result.getCode() == 0) {

				ToastUtils.showToast(getApplicationContext(), "密码错误，请重新输入");
				progress.dismiss();
			} else {
				// A missing user type is treated as a doctor. Only the exact string "patient" is
				// refused.
				if (result.getUserType() == null) {
					dealLoginResult(result);
				} else if (result.getUserType().equals("patient")) {
					ToastUtils.showToast(getApplicationContext(), "患者不能登录医生端");
					progress.dismiss();
				} else {
					dealLoginResult(result);
				}

			}
		}
	}

	public void onServiceAgreement(View view) {
		Intent intent = new Intent(this, ServiceAgreementActivity.class);
		startActivity(intent);
	}

	private class GetVerifyInfo extends
			AsyncTask<String, Void, ResultModel> {

		@Override
		protected ResultModel doInBackground(String... params) {
			// Casting null to String[] makes it the varargs array itself, so no extra arguments
			// are sent, rather than one null element.
			return NetWork.getWithToken(
					getApplicationContext(), UriPath.GET_DOCTOR_VERIFY,
					ResultModel.class, (String[]) null);
		}

		@Override
		protected void onPostExecute(ResultModel resultModel) {
			int code = resultModel.getCode();
			// Only code 0 shows the prompt to complete verification; other codes are silent.
			if (code == 0) {
				Toast.makeText(getApplicationContext(), "请先进入个人中心进行认证",
						Toast.LENGTH_LONG).show();
			}
		}

	}

	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			// The result is only logged; no code triggers a retry.
			switch (code) {
			case 0:
				break;
			case 6002:
				Log.d("setTag", "fail");
				break;
			default:
				Log.d("setTag", "default");
				break;
			}
		}
	};

}
