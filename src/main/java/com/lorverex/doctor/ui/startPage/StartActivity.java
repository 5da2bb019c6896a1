package com.lorverex.doctor.ui.startPage;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.lorverex.doctor.R;

/**
 * Launcher activity; it only hosts ScreenSlidePageFragment3, whose button opens MainActivity.
 */
public class StartActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
    }
}
