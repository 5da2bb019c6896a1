/*
 * Builds a side menu fragment that shows the user's avatar and name above four icon buttons, and
 * sends each tap to an activity. The header follows the login flag kept in preferences. When
 * logged out it shows a default avatar; otherwise it shows the stored user name and an image
 * decoded from a stored local file path. onResume refreshes the header, so changes made in other
 * screens show on return. A tap is checked for network, then for login on the host MainActivity,
 * and only then mapped to a target activity by its position.
 */
package com.lorverex.doctor.ui.currentOrder;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorverex.doctor.R;
import com.lorverex.doctor.ui.aboutMore.AboutMoreActivity;
import com.lorverex.doctor.ui.loginRegister.LoginActivity;
import com.lorverex.doctor.ui.myWallet.MyWalletActivity;
import com.lorverex.doctor.ui.orderHistory.OrderHistoryActivity;
import com.lorverex.doctor.ui.personalCenter.PersonCenterActivity;
import com.lorverex.doctor.util.CircularImage;
import com.lorverex.doctor.util.GetPreference;
import com.lorverex.doctor.util.NetWork;
import com.lorverex.doctor.util.ToastUtils;

import java.util.Arrays;

public class SlidingFragment extends Fragment implements View.OnClickListener {


    @Bind(R.id.headIcon)
    CircularImage headIconView;
    @Bind(R.id.userName)
    TextView userNameView;
    @Bind(R.id.currentOrder)
    ImageView currentOrderView;
    @Bind(R.id.finishedOrder)
    ImageView finishedOrderView;
    @Bind(R.id.myWallet)
    ImageView myWalletView;
    @Bind(R.id.aboutMore)
    ImageView aboutMoreView;
    /**
     * Cast from getActivity() in onCreateView; that cast fails if the host is any other activity.
     */
    MainActivity mainActivity;

    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private View thisView;
    private Context context;
    /**
     * Click order for onClick. Its positions must line up with the activityClass array built
     * there.
     */
    View[] viewArray;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        thisView = inflater.inflate(R.layout.fragment_sliding, container,
                false);
        ButterKnife.bind(this, thisView);
        context = getActivity().getApplicationContext();
        mainActivity = (MainActivity) getActivity();

        if (!GetPreference.getAlreadyLogin(context)) {
            headIconView.setImageDrawable(getResources().getDrawable(R.drawable.header_img));
        } else {
            userNameView.setText(GetPreference.getPreference(context, "userName"));
            String path = GetPreference.getPreference(context, "headIconLocalPath");
            // BitmapFactory.decodeFile returns null for a missing or undecodable file, which
            // leaves the avatar empty rather than throwing.
            headIconView.setImageBitmap(BitmapFactory.decodeFile(path));
        }
        // aboutMoreView comes before myWalletView here, matching AboutMoreActivity before
        // MyWalletActivity in onClick's class array.
        viewArray = new View[]{headIconView, currentOrderView, finishedOrderView, aboutMoreView, myWalletView};
        for (View view : viewArray) {
            view.setOnClickListener(this);
        }
        return thisView;
    }

    @Override
    public void onResume() {
        // Repeats the header logic from onCreateView. When logged out it also resets the name to a
        // login prompt, because the view may still show a name from an earlier session.
        if (!GetPreference.getAlreadyLogin(context)) {
            userNameView.setText("点击头像登录");
            headIconView.setImageDrawable(getResources().getDrawable(R.drawable.header_img));
        } else {
            userNameView.setText(GetPreference.getPreference(context, "userName"));
            String path = GetPreference.getPreference(context, "headIconLocalPath");
            headIconView.setImageBitmap(BitmapFactory.decodeFile(path));
        }
        super.onResume();
    }

    private ActionBar getActionBar() {
        return ((ActionBarActivity) getActivity()).getSupportActionBar();
    }

    public boolean isDrawerOpen() {
        // False while no DrawerLayout is held; otherwise asks whether this fragment's root view is
        // the open drawer.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(thisView);
    }

    @Override
    public void onClick(View v) {
        // The checks run in order. With no network a toast is shown and nothing else happens. With
        // no login, LoginActivity opens. Only a logged-in user reaches the mapping below.
        if (!NetWork.isOk(context)) {
            ToastUtils.showToast(context, "检查网络连接");
        } else if (!mainActivity.alreadyLogin) {
            startActivity(new Intent(mainActivity, LoginActivity.class));
        } else {
            // Maps the tapped view by position. For example, finishedOrderView is index 2 in
            // viewArray and opens OrderHistoryActivity, and headIconView at index 0 opens
            // PersonCenterActivity.
            int indexOfView = Arrays.asList(viewArray).indexOf(v);
            Class[] activityClass = new Class[]{PersonCenterActivity.class, MainActivity.class, OrderHistoryActivity.class, AboutMoreActivity.class, MyWalletActivity.class};
            Intent intent = new Intent(mainActivity, activityClass[indexOfView]);
            startActivity(intent);
        }
    }
}
