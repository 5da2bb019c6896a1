/*
 * Shows the about-more screen and handles its three click actions. Two open in-app screens: the
 * job offer list and the service agreement. The third opens a web page through a chooser, so the
 * user picks which app shows it. The View parameter gives each method the signature needed for a
 * layout onClick handler.
 */
package com.lorverex.doctor.ui.aboutMore;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import com.lorverex.doctor.R;
import com.lorverex.doctor.util.SetActionBar;

public class AboutMoreActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_more);
        SetActionBar.set(this, "关于更多");
    }

    public void openOfferList(View view) {
        startActivity(new Intent(getApplicationContext(), OfferListActivity.class));
    }

    public void openAgreement(View view) {
        startActivity(new Intent(getApplicationContext(), ServiceAgreementActivity.class));
    }
    
    public void urlweb(View view) {
        Intent it = new Intent(Intent.ACTION_VIEW);
        it.setData(Uri.parse("http://clinic-site.example"));
        // Wrapping the intent in a chooser shows the list of apps every time, so no saved default
        // app opens the page without asking.
        it = Intent.createChooser(it, null);
		startActivity(it);
    }

}
