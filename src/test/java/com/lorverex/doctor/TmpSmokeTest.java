package com.lorverex.doctor;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorverex.doctor.ui.currentOrder.MainActivity;

import org.junit.Test;

public class TmpSmokeTest extends AppTest {

    @Test
    public void loginAndList() {
        login("13800000001", "doctor123");
        MainActivity main = start(MainActivity.class);
        PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.currentOrderListView);
        waitFor("orders", () -> list.getRefreshableView().getAdapter() != null && list.getRefreshableView().getAdapter().getCount() > 0);
        assertEquals(4, list.getRefreshableView().getAdapter().getCount());
    }
}
