/*
 * Shows a doctor verification form, checks it, and uploads three chosen document images with the
 * form values. Each image button opens a gallery chooser using the button's hash code as the
 * request code. onActivityResult resolves the returned URI to a file path, writes a 50x50 PNG copy
 * to the cache directory, stores that path and shows the image as the button background. The
 * submit listener trims the text fields into shared fields, validates them, disables itself and
 * starts SubmitVerify. SubmitVerify posts the images as multipart data, then either opens
 * MainActivity or gives the button back.
 */
package com.lorverex.doctor.ui.personalCenter;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorverex.doctor.R;
import com.lorverex.doctor.constant.UriPath;
import com.lorverex.doctor.model.ResultModel;
import com.lorverex.doctor.ui.currentOrder.MainActivity;
import com.lorverex.doctor.util.GetPreference;
import com.lorverex.doctor.util.ToastUtils;
import com.lorverex.doctor.util.VerifyCheck;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;

import org.springframework.core.io.FileSystemResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

public class SubmitVerifyFragment extends Fragment {
	@Bind(R.id.isManRadio) RadioButton isManRadio;
	@Bind(R.id.birthdayButton) Button birthdayButton;
	@Bind(R.id.departmentView) EditText departmentView;
	@Bind(R.id.hospitalView) EditText hospitalView;
	@Bind(R.id.specialtyView) EditText specialtyView;
	@Bind(R.id.idCardView) EditText idCardView;
	@Bind(R.id.qualificationNoView) EditText qualificationNoView;
	@Bind(R.id.alipayNoView) EditText alipayNoView;
	
	@Bind(R.id.idCardButton) Button idCardButton;
	@Bind(R.id.allowWorkButton) Button allowWorkButton;
	@Bind(R.id.qualificationButton) Button qualificationButton;
	
	@Bind(R.id.submitVerifyButton) Button submitVerifyButton;
	
	/**
	 * Paths of the scaled cache copies, null until an image is picked for the matching button; a
	 * null here makes the submit check fail.
	 */
	String idCardImgPath,allowWorkImgPath,qualificationImgPath;
	/**
	 * Trimmed form values, filled only when submit is clicked and read afterwards by SubmitVerify
	 * on its background thread.
	 */
	String birthday,department,hospital,specialty,idCard,qualificationNo,alipayNo;
	Context context;
	
	/**
	 * Created on each valid submit and dismissed in onPostExecute.
	 */
	ProgressDialog progress;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_submit_verify, container, false);
		ButterKnife.bind(this, view);

		context = getActivity().getApplicationContext();
		
		// All three buttons get the same kind of listener; onActivityResult tells them apart by
		// request code.
		addUploadImgEvent(idCardButton);
		addUploadImgEvent(qualificationButton);
		addUploadImgEvent(allowWorkButton);
		
		//点击提交，判断填写信息是否完整，
		submitVerifyButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				birthday = birthdayButton.getText().toString().trim();
				department=departmentView.getText().toString().trim();
				hospital=hospitalView.getText().toString().trim();
				specialty=specialtyView.getText().toString().trim();
				idCard=idCardView.getText().toString().trim();
				qualificationNo=qualificationNoView.getText().toString().trim();
				alipayNo=alipayNoView.getText().toString().trim();
				// All ten values must be present: the seven trimmed fields, which are empty rather
				// than null when left blank, and the three image paths, which stay null until a
				// pick stores one.
				String []para = new String[]{birthday,department,hospital,specialty,idCard,qualificationNo,alipayNo,idCardImgPath,allowWorkImgPath,qualificationImgPath};
				for(int i=0; i<para.length; i++){
					if(para[i] == null || para[i].equals("")){
						ToastUtils.showToast(context, "请完整您的信息");
						return;
					}
				}
				// Checks run in order, and only the first failure is shown. For example, a valid
				// ID card with a 14-character department stops at the 13-character limit, and
				// nothing is sent.
				if(!VerifyCheck.isIDCardVerify(idCard)){
					ToastUtils.showToast(context, "请输入正确的身份证号");
				} else if(department.length() > 13){
					ToastUtils.showToast(context, "科室字符不能超过13个字符");
				} else if(hospital.length() > 13){
					ToastUtils.showToast(context, "医院字符不能超过13个字符");
				} else if(qualificationNo.length() > 15){
					ToastUtils.showToast(context, "医生资格证不能超过15个字符");
				} else if(!VerifyCheck.isMobileNO(alipayNo) && !VerifyCheck.isEmail(alipayNo)){
					ToastUtils.showToast(context, "您输入的支付宝账号错误");
				} else {
					// The button is made unclickable before the task starts, so a second tap
					// cannot start another upload; onPostExecute restores it when the code is not
					// 1.
					submitVerifyButton.setText("正在提交请稍候");
					submitVerifyButton.setClickable(false);
					progress = new ProgressDialog(getActivity());
					progress.setTitle("正在上传");
					progress.setMessage("请稍候...");
					progress.show();
					new SubmitVerify().execute();
				}
			}
		});
		return view;
	}

	public void addUploadImgEvent(final Button btn){
		btn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				// The button's hashCode becomes the request code, which onActivityResult compares
				// against each button to decide where the picked image belongs.
				startActivityForResult(Intent.createChooser(intent, "打开图库选图片"), btn.hashCode());
			}
		});
	}

	//在相册中选取图片成功后，使图片显示在按钮背景上
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code, such as a cancelled chooser, leaves paths and backgrounds
		// unchanged.
		if(resultCode == Activity.RESULT_OK){
			Uri selectedImageUri = data.getData();
			String imgPath = getPath(selectedImageUri);
			// getLittleImage returns the cache copy's path, or null if reading, scaling or writing
			// failed.
			imgPath = getLittleImage(imgPath);		//把图片缩小再存入手机的Cach目录里。
			
			Bitmap bitmap = BitmapFactory.decodeFile(imgPath);	
			BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
			BitmapDrawable[] arr = {bd};
			LayerDrawable newbg = new LayerDrawable(arr);

			// Only a button whose hash code equals requestCode takes the new path and background.
			if(requestCode == idCardButton.hashCode()){
				idCardImgPath = imgPath;
			idCardButton.setBackgroundDrawable(newbg);
		}
			if(requestCode == qualificationButton.hashCode()){
				qualificationImgPath = imgPath;
			qualificationButton.setBackgroundDrawable(newbg);
		}
			if(requestCode == allowWorkButton.hashCode()){
				allowWorkImgPath = imgPath;
			allowWorkButton.setBackgroundDrawable(newbg);
		}
		}
	}

/*点击图片按钮，打开图片浏览器获取到的URI转化为图片的绝对路径
	比如适用于图片存储放在SD卡目录下
	/mnt/sdcard/tencent/QQ_Images/0418A2AF76E0DBC0C042F920F8A04EF4.jpg
	*/
	public String getPath(Uri uri) {
		// Asks the media provider for the DATA column of the URI. It returns that path when the
		// cursor has a first row and the column exists, and null otherwise. When the query gives
		// no cursor, it falls back to the URI's own path; a null URI gives null.
		String imgPath = null;
		if(uri != null) {
			String[] projection = {MediaStore.Images.Media.DATA};//DATA是文件路径
			Cursor cursor = getActivity().managedQuery(uri, projection, null, null, null);
			if(cursor != null) {
				int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if(cursor.moveToFirst() && column_index != -1)
					imgPath = cursor.getString(column_index);
			}else{
				imgPath = uri.getPath();
			}
		}
		return imgPath;
	}
	
	/*拿到图片的Bitmap，缩小后存入到Cach目录里面，并返回新图片路径
	*/
	public String getLittleImage(String imgPath){
		String newImgPath = null;
		try {
			Bitmap bitmap = BitmapFactory.decodeFile(imgPath);		//图片路径获取到Bitmap，压缩图片
			// Always scaled to exactly 50x50 pixels, whatever the aspect ratio, with filtering on.
			Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, 50, 50, true);		//设置缩小图片大小
			// The file is named by the hash code of the source path, so picking the same image
			// again writes over the same cache file.
			File outputFile = new File(getActivity().getCacheDir(), String.valueOf(imgPath.hashCode()));		//将缩小后图片存入Cach目录里
			outputFile.createNewFile();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			newBitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, bos);
			byte[] bitmapdata = bos.toByteArray();

			FileOutputStream fos = new FileOutputStream(outputFile);
			fos.write(bitmapdata);
			fos.flush();
			fos.close();
			newImgPath = outputFile.getPath();		//设置缩小后的图片路径
		} catch (Exception e) {
		}
		// Any exception in decoding, scaling or writing is swallowed, so callers get null instead
		// of an exception.
		return newImgPath;
	}


	private class SubmitVerify extends AsyncTask<String, Void, ResultModel>{
		protected ResultModel doInBackground(String... params) {
			String sex;
			// Only whether this radio button is checked matters: unchecked sends woman.
			if(isManRadio.isChecked()){
				sex = "man";
		}
			else{
				sex = "woman";
			}
			
			String phoneNo = GetPreference.getPhoneNo(getActivity().getApplicationContext());
			String token = GetPreference.getToken(getActivity().getApplicationContext());
			MultiValueMap<String, Object> parts = new LinkedMultiValueMap<String, Object>();
			// The three parts share the name img[], in the order idCardImgPath, allowWorkImgPath,
			// qualificationImgPath.
			parts.add("img[]", new FileSystemResource(idCardImgPath));
			parts.add("img[]", new FileSystemResource(allowWorkImgPath));
			parts.add("img[]", new FileSystemResource(qualificationImgPath));
			HttpHeaders imgHeaders = new HttpHeaders();
	        imgHeaders.setContentType(MediaType.MULTIPART_FORM_DATA);
	        HttpEntity<MultiValueMap<String, Object>> imgEntity = new HttpEntity<MultiValueMap<String, Object>>(parts, imgHeaders);  

			RestTemplate restTemplate = new RestTemplate();
			// Phone number and token from preferences are appended to the base path as query
			// parameters.
			String url = UriPath.SUBMIT_VERIFY + "&phoneNo=" + phoneNo + "&token=" + token;
			// The form converter writes the multipart body with UTF-8, and the Jackson converter
			// reads the JSON reply into ResultModel.
			FormHttpMessageConverter formHttpMessageConverter = new FormHttpMessageConverter();
            formHttpMessageConverter.setCharset(Charset.forName("UTF8"));
            restTemplate.setRequestFactory(new HttpComponentsClientHttpRequestFactory());
            restTemplate.getMessageConverters().add(formHttpMessageConverter);
            restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
            ResultModel resultModel;
            try {
                // The eight trailing values are URI template variables, filled in order into any
                // placeholders in the URL; only the images go in the body.
                resultModel = restTemplate.exchange(url, HttpMethod.POST, imgEntity, ResultModel.class, sex, birthday, department, idCard, qualificationNo, alipayNo, specialty, hospital).getBody();
            } catch (Exception e) {
                // Any network or parse error becomes a code 0 result whose message is the
                // exception text, so onPostExecute still gets a model to show.
                resultModel = ResultModel.createModel(0, e.toString());
            }
			return resultModel;
		}
		public void onPostExecute(ResultModel result){
			// Runs on the main thread after doInBackground, so it can touch the dialog and the
			// button.
			progress.dismiss();
			ToastUtils.showToast(context, result.getMsg());
			// The server message is shown either way. Only code 1 moves on to MainActivity; any
			// other code gives the button back, so the form can be sent again.
			if(result.getCode() == 1)
				startActivity(new Intent(getActivity(),MainActivity.class));
			else {
				submitVerifyButton.setText("提交");
				submitVerifyButton.setClickable(true);
			}
		}
	}
}
