/*
 * Runs the personal-center screen: it shows the stored user name and saved head icon, opens the
 * password, user-name and verification screens, logs out, and replaces the head icon. A new icon
 * comes from a gallery pick or a camera shot chosen in startDialog. onActivityResult turns that
 * result into a path in headIconFilePath, shows a progress dialog and starts UploadHeadIcon, which
 * shrinks the image and posts it as multipart form data; on code 1 it downloads the server's copy
 * and opens MainActivity. Logout clears login keys, resets the push alias and reports the service
 * as off through CloseService.
 */
package com.lorverex.doctor.ui.personalCenter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lorverex.doctor.R;
import com.lorverex.doctor.constant.Constant;
import com.lorverex.doctor.constant.UriPath;
import com.lorverex.doctor.model.ResultModel;
import com.lorverex.doctor.ui.currentOrder.MainActivity;
import com.lorverex.doctor.ui.loginRegister.AlterPasswordActivity;
import com.lorverex.doctor.ui.loginRegister.AlterUserNameActivity;
import com.lorverex.doctor.util.CircularImage;
import com.lorverex.doctor.util.GetPreference;
import com.lorverex.doctor.util.MyBitMap;
import com.lorverex.doctor.util.NetWork;
import com.lorverex.doctor.util.SetActionBar;
import com.lorverex.doctor.util.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.Set;

import org.springframework.core.io.FileSystemResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

public class PersonCenterActivity extends ActionBarActivity {

    /**
     * Reused by both dialog buttons; holds whichever picker intent was launched last.
     */
    private Intent pictureActionIntent = null;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * a camera shot (0) from a gallery pick (1).
     */
    protected static final int CAMERA_REQUEST = 0;
    protected static final int GALLERY_PICTURE = 1;
    /**
     * Application context set at the start of onCreate and used for preference reads and toasts.
     */
    Context context;
    @Bind(R.id.userNameTop)
    TextView userNameTopView;
    @Bind(R.id.userNameIcon)
    ImageView userNameIconView;
    @Bind(R.id.userName)
    TextView userNameView;
    /**
     * Camera thumbnail taken from the result extras, later replaced by its scaled copy.
     */
    Bitmap bitmap;
    @Bind(R.id.headIcon)
    CircularImage headIconView;

    /**
     * Path of the picture to upload. onActivityResult writes it and UploadHeadIcon reads it on its
     * background thread, so it must be set before execute is called.
     */
    String headIconFilePath;
    /**
     * Created and shown in onActivityResult just before an upload starts, and dismissed in
     * UploadHeadIcon.onPostExecute.
     */
    ProgressDialog progress;
    /**
     * Receives the result of the alias and tag change made during logout: code 0 shows a success
     * toast, while 6002 and any other code are only logged.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    ToastUtils.showToast(getApplicationContext(), "设置成功");
                    break;
                case 6002:
                    Log.d("setTag", "fail");
                    break;
                default:
                    Log.d("setTag", "default");
            }
        }
    };

    /**
     * Shared loader instance fetched in onCreate; after a successful upload it downloads the
     * server's copy of the icon.
     */
    ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The context and loader are taken before super.onCreate; neither depends on the layout.
        context = getApplicationContext();
        imageLoader = ImageLoader.getInstance();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_center);
        ButterKnife.bind(this);
        SetActionBar.set(this, "个人中心");
        userNameTopView.setText(GetPreference.getUserName(context));
        userNameView.setText(GetPreference.getUserName(context));
        String path = GetPreference.getPreference(context, "headIconLocalPath");
        // Shows the locally saved icon only when the stored path decodes to a bitmap; otherwise
        // the layout's default image stays. The file is decoded a second time for display.
        if (BitmapFactory.decodeFile(path) != null) {
            headIconView.setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }

    /**
     * Click handler that asks for confirmation before logging out; the negative button only closes
     * the dialog.
     */
    public void logout(View view) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                this);
        alertDialog.setTitle("系统提示");
        alertDialog.setMessage("确定要退出吗？");
        // 确定按钮
        alertDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removes the login and service flags from the preference file that the
                        // upload also writes haveIcon into, and commits synchronously before
                        // continuing.
                        SharedPreferences sharedPref = getSharedPreferences("tokenSharedPref", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.remove("alreadyLogin");
                        editor.remove("serviceOpen");
                        editor.commit();
                        // Replaces the stored name with the login prompt text, so the old user's
                        // name is no longer shown from preferences.
                        GetPreference.setPreference(getApplicationContext(), "userName", "请登录");
                        // Resets the push alias to "-1" with no tags; the outcome arrives in
                        // mAliasCallback.
                        JPushInterface.setAliasAndTags(getApplicationContext(), "-1", null, mAliasCallback);
                        // Reports the service as off on a background thread; its result is not
                        // read.
                        new CloseService().execute();
                        ToastUtils.showToast(context, "退出成功");
                        // Opens MainActivity and finishes this screen, so going back does not
                        // return to the logged-out profile.
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                        finish();
                    }
                });
        // 取消按钮
        alertDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        alertDialog.show();
    }

    /**
     * Sends a GET to the logout URL with phone number and token as query parameters; the success
     * body is printed and failures are ignored. The query text is appended straight to
     * UriPath.LOGINOUT, so that constant must end where a parameter can begin.
     */
    private void sendHTTP() {
        HttpUtils http = new HttpUtils();
        String token = GetPreference.getToken(this);
        String phoneNo = GetPreference.getPhoneNo(this);
        String url = UriPath.LOGINOUT + "phoneNo=" + phoneNo + "&token=" + token + "&urlPhoneNo=" + phoneNo;

        // 发送请求
        http.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<Object>() {

                    @Override
                    public void onSuccess(ResponseInfo<Object> responseInfo) {
                        String result = (String) responseInfo.result;
                        System.out.println(result);

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }
                });

    }

    public void openVerify(View view) {
        startActivity(new Intent(this, VerifyActivity.class));
    }

    public void openAlterPassword(View view) {
        Intent intent = new Intent(this, AlterPasswordActivity.class);
        startActivity(intent);
    }

    public void uploadHeadIcon(View view) {
        startDialog();
    }

    public void openAlterUserName(View view) {
        startActivity(new Intent(this, AlterUserNameActivity.class));
    }

    /**
     * Offers two sources: the positive button opens a content picker for any image type and the
     * negative one opens the camera. Both report back through onActivityResult with their own
     * request code.
     */
    private void startDialog() {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
        myAlertDialog.setTitle("修改头像");
        myAlertDialog.setMessage("选择图片上传方式");

        myAlertDialog.setPositiveButton("图库",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        pictureActionIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
                        pictureActionIntent.setType("image/*");
                        pictureActionIntent.putExtra("return-data", true);
                        startActivityForResult(pictureActionIntent, GALLERY_PICTURE);
                    }

                });

        myAlertDialog.setNegativeButton("相机",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        pictureActionIntent = new Intent(
                                android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(pictureActionIntent, CAMERA_REQUEST);
                    }
                });

        myAlertDialog.show();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        headIconFilePath = null;

        if (requestCode == GALLERY_PICTURE) {

            if (resultCode == RESULT_OK && data != null) {

                // Resolves the picked content URI to a file path through its DATA column. When
                // that column is missing (index -1) or the cursor is empty, the path stays null
                // and nothing is uploaded.
                Cursor cursor = getContentResolver().query(data.getData(), null,
                        null, null, null);
                if (cursor != null) {
                    //Link to the image
                    int idx;
                    idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (cursor.moveToFirst() && idx != -1) {
                        headIconFilePath = cursor.getString(idx);
                    }
                    cursor.close();

                }

            }

        } else if (requestCode == CAMERA_REQUEST) {
            if (resultCode == RESULT_OK) {
                // Only the thumbnail in the "data" extra is used; without that extra no path is
                // set and no upload starts.
                if (data.hasExtra("data")) {


                    bitmap = ((Bitmap) data.getExtras().get("data"));


                    // Walks every external image ordered by date_added ascending and leaves the
                    // last row's path in headIconFilePath; that value is then replaced by the file
                    // written from the thumbnail below.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED,
                                    MediaStore.Images.ImageColumns.ORIENTATION},
                            MediaStore.Images.Media.DATE_ADDED, null, "date_added ASC");
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            Uri uri = Uri.parse(cursor.getString(cursor
                                    .getColumnIndex(MediaStore.Images.Media.DATA)));
                            headIconFilePath = uri.toString();
                        } while (cursor.moveToNext());
                        cursor.close();
                    } else if (cursor != null) {
                        cursor.close();
                    }

                    // Scales the thumbnail without filtering to a square of Constant.headIconSize
                    // per side and saves it through MyBitMap.toFile, whose returned path becomes
                    // the upload source.
                    bitmap = Bitmap.createScaledBitmap(bitmap, Constant.headIconSize, Constant.headIconSize, false);
                    headIconFilePath = MyBitMap.toFile(bitmap, getApplicationContext());

                }
            }
        }

        // This check runs for every request code. headIconFilePath is cleared above, so only a
        // picture from this result starts an upload.
        if (headIconFilePath != null) {
            progress = new ProgressDialog(this);
            progress.setTitle("正在上传");
            progress.setMessage("请稍候...");
            progress.show();
            new UploadHeadIcon().execute();
        }
    }

    /**
     * Uploads the picture at headIconFilePath in the background and reports the server's result on
     * the main thread.
     */
    private class UploadHeadIcon extends AsyncTask<String, Void, ResultModel> {

        @Override
        protected ResultModel doInBackground(String... params) {
            ResultModel body;
            try {
                // Shrinks the picture into a cache file first, so the request carries a fixed-size
                // PNG rather than the full image.
                String littleImagePath = getLittleImage(headIconFilePath);
                RestTemplate restTemplate = new RestTemplate();
                // The UTF-8 form converter writes the multipart body, and the Jackson converter
                // reads the JSON reply into a ResultModel.
                FormHttpMessageConverter formHttpMessageConverter = new FormHttpMessageConverter();
                formHttpMessageConverter.setCharset(Charset.forName("UTF8"));
                restTemplate.setRequestFactory(new HttpComponentsClientHttpRequestFactory());
                restTemplate.getMessageConverters().add(formHttpMessageConverter);
                restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
                String phoneNo = GetPreference.getPhoneNo(getApplicationContext());
                String token = GetPreference.getToken(getApplicationContext());
                // Phone number and token travel as query parameters, while the image goes in the
                // multipart part named img.
                String url = UriPath.UPLOAD_HEAD_ICON + "?phoneNo=" + phoneNo + "&token=" + token;


                MultiValueMap<String, Object> parts = new LinkedMultiValueMap<String, Object>();
                FileSystemResource fileSystemResource = new FileSystemResource(littleImagePath);
                parts.add("img", fileSystemResource);
                HttpHeaders imageHeaders = new HttpHeaders();
                imageHeaders.setContentType(MediaType.MULTIPART_FORM_DATA);
                HttpEntity<MultiValueMap<String, Object>> imageEntity = new HttpEntity<MultiValueMap<String, Object>>(parts, imageHeaders);

                ResponseEntity<ResultModel> result = restTemplate.exchange(url, HttpMethod.POST, imageEntity, ResultModel.class);
                body = result.getBody();
            } catch (Exception e) {
                // Any exception becomes a code-0 result whose message is the exception text, so
                // the failure is still shown in onPostExecute.
                body = ResultModel.createModel(0, e.toString());
            }
            return body;
        }

        @Override
        protected void onPostExecute(ResultModel result) {
            // Closes the progress dialog and shows the returned message for every outcome; only
            // code 1 counts as success.
            progress.dismiss();
            ToastUtils.showToast(getApplicationContext(), result.getMsg());
            if (result.getCode() == 1) {

                // On success marks haveIcon and downloads the image stored under headIconPath.
                // When that load completes, the bitmap is saved through MyBitMap.toFile and
                // MainActivity is opened.
                SharedPreferences sharedPref = getSharedPreferences("tokenSharedPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putBoolean("haveIcon", true);
                String headIconPath = sharedPref.getString("headIconPath", null);
                imageLoader.loadImage(headIconPath, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        MyBitMap.toFile(loadedImage, getApplicationContext());
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    }
                });
                // Runs right after loadImage is queued, so haveIcon is saved without waiting for
                // the download.
                editor.commit();
            }
        }
    }


    /**
     * Decodes the file, scales it with filtering to a headIconSize square and writes it as PNG to
     * a cache file named "a", returning that file's path. Every call reuses the same file and
     * replaces the previous copy. Any failure, such as a path that does not decode, returns null.
     */
    public String getLittleImage(String filePath) {
        String result = null;
        try {
            Bitmap bMap = BitmapFactory.decodeFile(filePath);
            Bitmap resized = Bitmap.createScaledBitmap(bMap, Constant.headIconSize, Constant.headIconSize, true);
            File f = new File(getCacheDir(), "a");
            f.createNewFile();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            resized.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, bos);
            byte[] bitmapdata = bos.toByteArray();

            FileOutputStream fos = new FileOutputStream(f);
            fos.write(bitmapdata);
            fos.flush();
            fos.close();
            result = f.getPath();

        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    /**
     * Returns the DATA column of the first row for a media URI. When the query gives no cursor it
     * falls back to the URI's own path, and a null URI gives null. managedQuery ties the cursor to
     * this activity's lifecycle.
     */
    public String getPath(Uri uri) {
        String res = null;
        if (uri != null) {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = managedQuery(uri, proj, null, null, null);
            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                res = cursor.getString(column_index);
            } else {
                res = uri.getPath();
            }
        }
        return res;
    }

    /**
     * Sends the service state "false" with the token on a background thread; there is no
     * onPostExecute, so the result is dropped.
     */
    private class CloseService extends AsyncTask<String, Void, ResultModel> {
        @Override
        protected ResultModel doInBackground(String... params) {
            return NetWork.getWithToken(getApplicationContext(), UriPath.SET_SERVICE_STATE, ResultModel.class, "false");
        }
    }
}
