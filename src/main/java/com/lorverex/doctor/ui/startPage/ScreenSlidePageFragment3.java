/*
 * Last start-page slide: it inflates its layout and wires a button that opens MainActivity and
 * then closes the hosting activity.
 */
package com.lorverex.doctor.ui.startPage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorverex.doctor.R;
import com.lorverex.doctor.ui.currentOrder.MainActivity;

public class ScreenSlidePageFragment3 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_screen_slide_page3, container, false);

        v.findViewById(R.id.openMainActivityButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startActivity is the fragment's own method, so the intent is built from the
                // application context but launched through the fragment's host.
                startActivity(new Intent(getActivity()
                        .getApplicationContext(), MainActivity.class));
                // Finishing the host after launching means Back from MainActivity does not return
                // to these slides.
                getActivity().finish();
            }
        });

        return v;
    }

}
