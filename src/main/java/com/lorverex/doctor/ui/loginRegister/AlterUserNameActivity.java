/*
 * Lets the user rename their account from a screen whose action bar is replaced by a custom layout
 * with back, title and confirm views. The name field is prefilled from the stored user name.
 * Confirming reads it into newUserName, rejects an empty value, and runs a background request that
 * sends that field. The server's message is always toasted, and only a result code of 1 stores the
 * new name under "userName" and moves on to MainActivity.
 */
package com.lorverex.doctor.ui.loginRegister;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorverex.doctor.R;
import com.lorverex.doctor.constant.UriPath;
import com.lorverex.doctor.model.ResultModel;
import com.lorverex.doctor.ui.currentOrder.MainActivity;
import com.lorverex.doctor.util.GetPreference;
import com.lorverex.doctor.util.NetWork;
import com.lorverex.doctor.util.ToastUtils;

public class AlterUserNameActivity extends ActionBarActivity {
    String newUserName ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_user_name);

        // 自定义 ActionBar
        ActionBar actionBar = getSupportActionBar();
        // With only DISPLAY_SHOW_CUSTOM set, the default title and home icon are hidden, so the
        // title is set on the custom view below.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.action_bar_three);
        View actionBarView = getSupportActionBar().getCustomView();
        ImageView backImg = (ImageView) actionBarView.findViewById(R.id.top_left_back);
        backImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlterUserNameActivity.this.finish();
            }
        });
        // The confirm button reuses the findPassword id from the shared action_bar_three layout
        // and is only relabelled here.
        TextView alterUserName = (TextView) actionBarView.findViewById(R.id.findPassword);
        alterUserName.setText("确定");
        TextView title = (TextView) actionBarView.findViewById(R.id.title);
        title.setText("修改用户名");
        TextView et = (TextView) findViewById(R.id.newUserNameView);
        et.setText(GetPreference.getUserName(this).toString());
        alterUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newUserName = ((TextView) findViewById(R.id.newUserNameView))
                        .getText().toString();
                // Only the empty string is rejected. The text is not trimmed, so a name made only
                // of spaces passes.
                if(newUserName==null||"".equals(newUserName)){
                    ToastUtils.showToast(AlterUserNameActivity.this, "用户名不能为空！");
                }else{
                    new AlterUserName().execute();
                }
            }
        });
    }
    private class AlterUserName extends
            AsyncTask<String, Void, ResultModel> {

        @Override
        protected ResultModel doInBackground(String... params) {
            // Sends the newUserName field that the click handler assigned just before execute.
            return NetWork.getWithToken(getApplicationContext(),
                    UriPath.UPDATE_USER_NAME,
                    ResultModel.class, newUserName);
        }

        @Override
        protected void onPostExecute(ResultModel resultModel) {
            ToastUtils.showToast(
                    getApplicationContext(),
                    resultModel.getMsg());
            if(resultModel.getCode()==1){
                // The preference is written only after the server reports success, so the locally
                // shown name changes only when the rename went through.
                GetPreference.setPreference(getApplicationContext(), "userName", newUserName);
                startActivity(new Intent(getApplicationContext(),
                        MainActivity.class));
                finish();
            }

        }

    }

}
