/*
 * Exercises the task list, order detail, prescription, history, drawer, service switch, location
 * reporting and offer list against the test server, editing the server's seed records directly to
 * set up cases and reading them back to check the app's requests. Most tests log in as the
 * verified doctor A, build MainActivity and wait for its pull-to-refresh list to get an adapter.
 * Helpers find rows by order id in the current adapter, build row views on demand, fake a pull
 * gesture, and open screens by clicking a view and building the activity from the intent the app
 * started.
 */
package com.lorverex.doctor.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorverex.doctor.AppTest;
import com.lorverex.doctor.R;
import com.lorverex.doctor.model.OfferModel;
import com.lorverex.doctor.model.OrderInfoModel;
import com.lorverex.doctor.ui.aboutMore.AboutMoreActivity;
import com.lorverex.doctor.ui.aboutMore.OfferDetailActivity;
import com.lorverex.doctor.ui.aboutMore.OfferListActivity;
import com.lorverex.doctor.ui.currentOrder.MainActivity;
import com.lorverex.doctor.ui.currentOrder.OrderDetailActivity;
import com.lorverex.doctor.ui.currentOrder.PrescriptionActivity;
import com.lorverex.doctor.ui.currentOrder.SickHistoryActivity;
import com.lorverex.doctor.ui.currentOrder.UpdateLocationService;
import com.lorverex.doctor.ui.loginRegister.LoginActivity;
import com.lorverex.doctor.ui.myWallet.MyWalletActivity;
import com.lorverex.doctor.ui.orderHistory.OrderHistoryActivity;
import com.lorverex.doctor.ui.personalCenter.PersonCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

public class OrderJobsTest extends AppTest {

    /**
     * The verified seed doctor most tests use; the server knows it by id 1.
     */
    private static final String A = "13800000001";
    /**
     * Kept in the same order as SCREENS, so DRAWER[i] must open SCREENS[i]; the head icon leads to
     * the personal center.
     */
    private static final int[] DRAWER = {R.id.headIcon, R.id.currentOrder, R.id.finishedOrder, R.id.aboutMore, R.id.myWallet};
    private static final Class<?>[] SCREENS = {PersonCenterActivity.class, MainActivity.class, OrderHistoryActivity.class,
            AboutMoreActivity.class, MyWalletActivity.class};

    /**
     * The task list and the history screen use different list ids; any activity other than
     * MainActivity is looked up with the history id.
     */
    private static PullToRefreshListView list(Activity a) {
        return (PullToRefreshListView) a.findViewById(a instanceof MainActivity ? R.id.currentOrderListView : R.id.orderHistoryListView);
    }

    /**
     * A reload counts only once an adapter other than old is installed; pass null to wait for the
     * first load.
     */
    private static ListAdapter loaded(Activity a, ListAdapter old) {
        ListView lv = list(a).getRefreshableView();
        waitFor("list", () -> lv.getAdapter() != null && lv.getAdapter() != old);
        return lv.getAdapter();
    }

    /**
     * Builds the task list, from the given intent when there is one, and waits for its first load.
     */
    private static MainActivity main(Intent intent) {
        MainActivity main = intent == null ? start(MainActivity.class) : start(MainActivity.class, intent);
        loaded(main, null);
        return main;
    }

    /**
     * Linear scan over the current adapter, unboxing each order id; -1 when no row holds the
     * order, as after a refresh drops it.
     */
    private static int position(Activity a, int orderId) {
        ListAdapter ad = list(a).getRefreshableView().getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            if (((OrderInfoModel) ad.getItem(i)).getOrderId() == orderId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds a fresh row view for the order, or null when it is not listed, so its absence can be
     * asserted.
     */
    private static View row(Activity a, int orderId) {
        int i = position(a, orderId);
        return i < 0 ? null : list(a).getRefreshableView().getAdapter().getView(i, null, list(a).getRefreshableView());
    }

    /**
     * The order must be listed, since position -1 would be passed straight to getItem.
     */
    private static String status(Activity a, int orderId) {
        return ((OrderInfoModel) list(a).getRefreshableView().getAdapter().getItem(position(a, orderId))).getStatus();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Down at y 100, move to y 200, then up: a 100-pixel downward drag, which these tests rely on
     * to start the list's refresh.
     */
    private static void pull(View v) {
        int[][] steps = {{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 200}};
        for (int[] s : steps) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, s[0], 0, s[1], 0));
        }
    }

    /**
     * Robolectric records a started activity but does not run it, so the test builds it from the
     * recorded intent.
     */
    private static <T extends Activity> T open(View v, Class<T> cls) {
        v.performClick();
        return start(cls, waitForActivity(cls));
    }

    /** Lets the drawer slide: Robolectric lays out but does not draw, and the slide runs in draw. */
    private static void frames(Activity a) {
        // Scratch 320 by 480 bitmap; ten rounds of 100 ms idling plus a draw give the slide a
        // simulated second.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            a.getWindow().getDecorView().draw(canvas);
        }
    }

    /**
     * Runs whatever the back press posted to the main looper before the caller checks.
     */
    private static void back(Activity a) {
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Drains recorded intents and returns the first with the home category, which is how leaving
     * the app shows; null if none.
     */
    private static Intent nextHome() {
        Intent i;
        while ((i = shadowOf(app()).getNextStartedActivity()) != null) {
            if (i.hasCategory(Intent.CATEGORY_HOME)) {
                return i;
            }
        }
        return null;
    }

    /** Logs in, then out through the personal center, which keeps the token. */
    private static void loginAndLogout() {
        login(A, "doctor123");
        // The personal center's logout button asks for confirmation in an alert dialog.
        click(start(PersonCenterActivity.class), "退出登录");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming returns to the task list; settle lets its follow-up requests finish before
        // the test goes on.
        waitForActivity(MainActivity.class);
        settle();
    }

    private String serviceState(String phone) {
        return server.doctors.get(phone).get("serviceState").asText();
    }

    /**
     * Doctor A's current orders show with their fields per order type, and a pull reloads them
     * from the server.
     */
    @Test
    public void taskListShowsCurrentOrdersAndPullReloadsThem() {
        login(A, "doctor123");
        MainActivity main = main(null);
        // The seed gives doctor A four current orders.
        assertEquals(4, list(main).getRefreshableView().getAdapter().getCount());
        // Order 101 is a home visit: its row shows the address and labels its text as the illness
        // description.
        View r = row(main, 101);
        assertEquals("陈秀英", text(r, R.id.userNameView));
        assertEquals("80.0", text(r, R.id.doctorGetMoneyView));
        assertEquals("发烧三天，体温38.5度", text(r, R.id.descView));
        assertEquals("北京市朝阳区建国路88号3单元502", text(r, R.id.addressView));
        assertEquals("病情描述：", text(r, R.id.bingqing));
        assertFalse(text(r, R.id.serviceTimeView).isEmpty());
        // Order 103 is a phone order: the label switches to order status and the address row is
        // hidden.
        View phone = row(main, 103);
        assertEquals("订单状态：", text(phone, R.id.bingqing));
        assertEquals(View.GONE, phone.findViewById(R.id.lladdress).getVisibility());

        // Adds order 107 as a copy of 102 and hands 101 to doctor 3, then pulls: 101 leaves, 107
        // joins, and the count stays at four.
        ObjectNode added = server.orders.get(102).deepCopy().put("orderId", 107).put("illnessDesc", "胸闷气短");
        server.orders.put(107, added);
        server.orders.get(101).put("status", "received").put("doctorId", "3");
        ListAdapter old = list(main).getRefreshableView().getAdapter();
        pull(list(main));
        loaded(main, old);
        assertNull(row(main, 101));
        assertEquals("胸闷气短", text(row(main, 107), R.id.descView));
        assertEquals(4, list(main).getRefreshableView().getAdapter().getCount());
    }

    /**
     * Logged out, the task list loads nothing, and each action sends the user to login instead.
     */
    @Test
    public void loggedOutTaskListStaysEmptyAndEverythingOpensLogin() {
        loginAndLogout();
        MainActivity main = start(MainActivity.class);
        pull(list(main));
        settle();
        // The pull found no login, so no adapter was ever installed.
        assertNull(list(main).getRefreshableView().getAdapter());
        // The service button, and each drawer item in turn, starts the login screen while the
        // service label stays as it was.
        click(main, "开 启 服 务");
        waitForActivity(LoginActivity.class);
        assertEquals("点击头像登录", text(main, R.id.userName));
        for (int id : DRAWER) {
            main.findViewById(id).performClick();
            waitForActivity(LoginActivity.class);
        }
        assertEquals("开 启 服 务", text(main, R.id.changeServiceStatus));
    }

    /**
     * Back first closes an open drawer, and only two quick presses with the drawer closed leave
     * the app.
     */
    @Test
    public void drawerOpensFromActionBarAndBackClosesItThenDoubleBackExits() {
        login(A, "doctor123");
        MainActivity main = main(null);
        // The drawer layout is the parent of the sliding drawer view.
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.slidingDrawer).getParent();
        // The action bar's left button opens the drawer.
        main.getSupportActionBar().getCustomView().findViewById(R.id.top_left_back).performClick();
        frames(main);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Cleared so the null check below proves this back press only closed the drawer, with no
        // exit prompt.
        ShadowToast.reset();
        back(main);
        frames(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowToast.getTextOfLatestToast());

        // The first press warns; a press more than 2 seconds later only warns again; the press
        // right after that one starts the home intent.
        long first = System.currentTimeMillis();
        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertNull(nextHome());
        // the app times the presses with the real clock
        waitFor("2 s to pass", () -> System.currentTimeMillis() - first > 2100);
        ShadowToast.reset();
        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertNull(nextHome());
        back(main);
        assertNotNull(nextHome());
    }

    /**
     * Opening service changes the label, the server state and the serviceOpen preference, blocks
     * exit, and closing reverses all of it.
     */
    @Test
    public void verifiedDoctorOpensAndClosesServiceAndCannotExitWhileOpen() {
        login(A, "doctor123");
        MainActivity main = main(null);
        click(main, "开 启 服 务");
        waitFor("service open", () -> "关 闭 服 务".equals(text(main, R.id.changeServiceStatus)));
        assertEquals("open", serviceState(A));
        assertTrue(app().getSharedPreferences("tokenSharedPref", 0).getBoolean("serviceOpen", false));
        // With service open, back refuses to leave, even on a second press.
        back(main);
        back(main);
        assertEquals("请关闭服务", ShadowToast.getTextOfLatestToast());
        assertNull(nextHome());
        // a task list opened later keeps the open state
        assertEquals("关 闭 服 务", text(main(null), R.id.changeServiceStatus));

        // Closing restores the label, the server state and the preference, and back goes back to
        // the exit prompt.
        click(main, "关 闭 服 务");
        waitFor("service closed", () -> "开 启 服 务".equals(text(main, R.id.changeServiceStatus)));
        assertEquals("closed", serviceState(A));
        assertFalse(app().getSharedPreferences("tokenSharedPref", 0).getBoolean("serviceOpen", true));
        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Doctor 2 is unverified, so the service request is refused with a hint to verify, and neither
     * side changes.
     */
    @Test
    public void unverifiedDoctorIsToldToVerifyBeforeOpeningService() {
        login("13800000002", "doctor123");
        waitForToast("请先进入个人中心进行认证");
        MainActivity main = main(null);
        click(main, "开 启 服 务");
        waitForToast("请先进入个人中心认证");
        assertEquals("开 启 服 务", text(main, R.id.changeServiceStatus));
        assertEquals("closed", serviceState("13800000002"));
        assertFalse(app().getSharedPreferences("tokenSharedPref", 0).getBoolean("serviceOpen", false));
    }

    /**
     * Receiving from a row's button updates server and list, and an order already taken by another
     * doctor is refused.
     */
    @Test
    public void receiveFromRowShowsOrderAsReceivedAndTakenOrderIsRefused() {
        login(A, "doctor123");
        MainActivity main = main(null);
        View r = row(main, 101);
        // An unreceived row has no call button; it appears once the order is received.
        assertNull(r.findViewById(R.id.callButtonView));
        // Receiving reopens the task list; the toast, the server's status and doctor id, and the
        // reloaded row all show it.
        r.findViewById(R.id.operateOrderButtonView).performClick();
        MainActivity reloaded = main(waitForActivity(MainActivity.class));
        assertEquals("接单成功", ShadowToast.getTextOfLatestToast());
        assertEquals("received", server.orders.get(101).get("status").asText());
        assertEquals("1", server.orders.get(101).get("doctorId").asText());
        assertEquals("received", status(reloaded, 101));
        assertNotNull(row(reloaded, 101).findViewById(R.id.callButtonView));

        // Doctor 3 takes order 102 on the server, so the app's receive is refused, the owner stays
        // 3, and the reload drops the row.
        server.orders.get(102).put("status", "received").put("doctorId", "3");
        row(reloaded, 102).findViewById(R.id.operateOrderButtonView).performClick();
        MainActivity again = main(waitForActivity(MainActivity.class));
        assertEquals("订单已被接或不可接", ShadowToast.getTextOfLatestToast());
        assertEquals("3", server.orders.get(102).get("doctorId").asText());
        assertNull(row(again, 102));
    }

    /**
     * The detail of an unreceived order shows only order data and receives it from its action
     * button.
     */
    @Test
    public void unreceivedDetailKeepsOnlyOrderInfoAndReceivesTheOrder() {
        login(A, "doctor123");
        MainActivity main = main(null);
        // A phone order's detail hides the address; a home visit's detail shows it with the
        // patient's contact data.
        OrderDetailActivity phone = open(row(main, 103), OrderDetailActivity.class);
        assertEquals(View.GONE, phone.findViewById(R.id.llviewaddress).getVisibility());
        OrderDetailActivity d = open(row(main, 101), OrderDetailActivity.class);
        assertEquals("陈秀英", text(d, R.id.userNameView));
        assertEquals("13900000001", text(d, R.id.phoneNoView));
        assertEquals("发烧三天，体温38.5度", text(d, R.id.illnessDescView));
        assertEquals(View.VISIBLE, d.findViewById(R.id.llviewaddress).getVisibility());
        assertEquals("北京市朝阳区建国路88号3单元502", text(d, R.id.addressView));
        // Result, prescription and evaluation sections are not in this layout at all, so
        // findViewById returns null.
        assertNull(d.findViewById(R.id.xiangqing));
        assertNull(d.findViewById(R.id.prescriptionViewGroup));
        assertNull(d.findViewById(R.id.evaluationViewGroup));
        assertNotNull(d.findViewById(R.id.patientSickHistoryButton));
        // Before receiving, the action button is labelled as receiving the order, and pressing it
        // receives it.
        assertEquals("接单", text(d, R.id.txt_agree));
        d.findViewById(R.id.changeOrderStatus).performClick();
        MainActivity reloaded = main(waitForActivity(MainActivity.class));
        assertEquals("接单成功", ShadowToast.getTextOfLatestToast());
        assertEquals("received", server.orders.get(101).get("status").asText());
        assertEquals("received", status(reloaded, 101));
    }

    /**
     * A received order's detail opens the patient's history and, through its action button, the
     * prescription screen.
     */
    @Test
    public void receivedDetailOpensSickHistoryAndPrescription() {
        login(A, "doctor123");
        MainActivity main = main(null);
        OrderDetailActivity d = open(row(main, 104), OrderDetailActivity.class);
        // For a received order the action becomes filling in the diagnosis.
        assertEquals("填写诊断结果", text(d, R.id.txt_agree));
        assertNull(d.findViewById(R.id.xiangqing));
        assertNull(d.findViewById(R.id.evaluationViewGroup));
        // The history holds one earlier visit; its date is the server's epoch milliseconds shown
        // as yyyy-MM-dd in the default time zone, which AppTest sets.
        SickHistoryActivity h = open(d.findViewById(R.id.patientSickHistoryButton), SickHistoryActivity.class);
        ListView lv = (ListView) h.findViewById(R.id.SickHistoryListView);
        waitFor("sick history", () -> lv.getAdapter() != null);
        assertEquals(1, lv.getAdapter().getCount());
        View visit = lv.getAdapter().getView(0, null, lv);
        long time = server.patients.get("13900000001").get("sickHistory").get(0).get("serviceTime").asLong();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(time)), text(visit, R.id.serviceTimeView));
        assertEquals("头痛、头晕", text(visit, R.id.illnessDescView));
        assertEquals("布洛芬 0.3g 每日两次", text(visit, R.id.prescriptionView));
        // The prescription screen opens with the order's illness description.
        PrescriptionActivity p = open(d.findViewById(R.id.changeOrderStatus), PrescriptionActivity.class);
        assertEquals("血压偏高，需要复查", text(p, R.id.illnessDescView));
    }

    /**
     * Finishing an order from its prescription screen closes it on the server, records a payment,
     * and moves it to history.
     */
    @Test
    public void finishingOrderMovesItToHistoryAndPaysTheDoctor() {
        login(A, "doctor123");
        MainActivity main = main(null);
        PrescriptionActivity p = open(row(main, 104).findViewById(R.id.operateOrderButtonView), PrescriptionActivity.class);
        assertEquals("陈秀英", text(p, R.id.userNameView));
        type(p, R.id.checkResultView, "高血压二级");
        type(p, R.id.prescriptionView, "氨氯地平 5mg 每日一次");
        // The count before finishing, so the new operation is found at this index.
        int ops = server.doctors.get(A).get("operations").size();
        // Finishing saves the result and prescription, marks the order finished, appends a second
        // visit to the patient's history, records a treat payment of 60, and leaves three current
        // orders.
        click(p, "完成订单");
        MainActivity reloaded = main(waitForActivity(MainActivity.class));
        assertEquals("订单已完成", ShadowToast.getTextOfLatestToast());
        JsonNode o = server.orders.get(104);
        assertEquals("finished", o.get("status").asText());
        assertEquals("高血压二级", o.get("checkResult").asText());
        assertEquals("氨氯地平 5mg 每日一次", o.get("prescription").asText());
        assertNull(row(reloaded, 104));
        assertEquals(3, list(reloaded).getRefreshableView().getAdapter().getCount());
        JsonNode visits = server.patients.get("13900000001").get("sickHistory");
        assertEquals(2, visits.size());
        assertEquals("氨氯地平 5mg 每日一次", visits.get(1).get("prescription").asText());
        JsonNode op = server.doctors.get(A).get("operations").get(ops);
        assertEquals("treat", op.get("operateType").asText());
        assertEquals(60.0, op.get("money").asDouble(), 0);

        // History now holds three orders, and its first row is the one just finished.
        OrderHistoryActivity h = start(OrderHistoryActivity.class);
        ListAdapter ad = loaded(h, null);
        assertEquals(3, ad.getCount());
        View r = ad.getView(0, null, list(h).getRefreshableView());
        assertEquals("血压偏高，需要复查", text(r, R.id.descView));
        assertEquals("已完成", text(r, R.id.orderStatusView));
    }

    /**
     * The call button of a received order starts an ACTION_CALL intent to the patient's tel: URI.
     */
    @Test
    public void receivedOrderCallButtonDialsPatient() {
        login(A, "doctor123");
        MainActivity main = main(null);
        row(main, 104).findViewById(R.id.callButtonView).performClick();
        Intent call = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());
    }

    /**
     * The drawer header shows the doctor's name and a bitmap head icon, and each item starts its
     * screen while online.
     */
    @Test
    public void drawerShowsDoctorAndOpensEachScreen() {
        login(A, "doctor123");
        MainActivity main = main(null);
        assertEquals("张明华", text(main, R.id.userName));
        assertNotNull(((BitmapDrawable) ((ImageView) main.findViewById(R.id.headIcon)).getDrawable()).getBitmap());
        for (int i = 0; i < DRAWER.length; i++) {
            main.findViewById(DRAWER[i]).performClick();
            Intent next = shadowOf(app()).getNextStartedActivity();
            assertEquals(SCREENS[i].getName(), next.getComponent().getClassName());
        }
    }

    /**
     * Marks mobile and Wi-Fi both disconnected, so every drawer item only shows the network hint
     * and starts nothing.
     */
    @Test
    public void drawerWithoutNetworkToastsInsteadOfOpening() {
        login(A, "doctor123");
        MainActivity main = main(null);
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(type,
                    ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        for (int id : DRAWER) {
            ShadowToast.reset();
            main.findViewById(id).performClick();
            // Idles the looper so any start it posted would be recorded before the null check.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("检查网络连接", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(app()).getNextStartedActivity());
        }
    }

    /**
     * Doctor A's history lists one finished and one evaluated order, each with its own detail
     * contents.
     */
    @Test
    public void orderHistoryShowsStatusesAndOpensDetails() {
        login(A, "doctor123");
        MainActivity main = main(null);
        OrderHistoryActivity h = open(main.findViewById(R.id.finishedOrder), OrderHistoryActivity.class);
        ListAdapter ad = loaded(h, null);
        // Two orders, the finished one first; their status text tells them apart.
        assertEquals(2, ad.getCount());
        ListView lv = list(h).getRefreshableView();
        View finished = ad.getView(0, null, lv);
        View evaluated = ad.getView(1, null, lv);
        assertEquals("陈秀英", text(finished, R.id.userNameView));
        assertEquals("已完成", text(finished, R.id.orderStatusView));
        assertEquals("刘大伟", text(evaluated, R.id.userNameView));
        assertEquals("已评价", text(evaluated, R.id.orderStatusView));

        // A finished order's detail shows result and prescription but no evaluation, action or
        // history button.
        OrderDetailActivity f = open(finished, OrderDetailActivity.class);
        assertEquals("上呼吸道感染", text(f, R.id.checkResultView));
        assertEquals("阿莫西林 0.5g 每日三次", text(f, R.id.prescriptionView));
        assertNull(f.findViewById(R.id.evaluationViewGroup));
        assertNull(f.findViewById(R.id.changeOrderStatus));
        assertNull(f.findViewById(R.id.patientSickHistoryButton));
        // An evaluated order's detail adds the evaluation text and a five-star rating, still with
        // no actions.
        OrderDetailActivity e = open(evaluated, OrderDetailActivity.class);
        assertEquals("二甲双胍 0.5g 每日两次", text(e, R.id.prescriptionView));
        assertEquals("医生很耐心，讲解清楚", text(e, R.id.evaluationView));
        assertEquals(5f, ((RatingBar) e.findViewById(R.id.starLevelView)).getRating(), 0);
        assertNull(e.findViewById(R.id.changeOrderStatus));
        assertNull(e.findViewById(R.id.patientSickHistoryButton));
    }

    /**
     * Gives the location manager a GPS fix and creates the location service that reports it.
     */
    private void locate() {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLongitude(116.404);
        l.setLatitude(39.915);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
        Robolectric.buildService(UpdateLocationService.class).create();
    }

    @Test
    public void locationIsReportedWhileLoggedIn() {
        login(A, "doctor123");
        locate();
        // Logged in, the service sends the fix to the server under doctor A.
        waitFor("location", () -> server.locations.containsKey(A));
        assertEquals(116.404, server.locations.get(A).get("longitude").asDouble(), 1e-9);
        assertEquals(39.915, server.locations.get(A).get("latitude").asDouble(), 1e-9);
    }

    @Test
    public void noLocationIsReportedWhileLoggedOut() {
        // After logout the service sends nothing, even with the token still in preferences.
        loginAndLogout();
        locate();
        settle();
        assertTrue(server.locations.isEmpty());
    }

    /**
     * Reads the order id from the "order" extra the app put on the intent.
     */
    private static int orderId(Intent intent) {
        return ((OrderInfoModel) intent.getParcelableExtra("order")).getOrderId();
    }

    /** A list scrolled past one screen hands a row built for one position back for another. */
    @Test
    public void reusedRowsShowAndActOnTheirOwnItem() {
        // A row built for order 101 is handed back for 104; its text and its call, operate and row
        // clicks must all act on 104.
        login(A, "doctor123");
        MainActivity main = main(null);
        ListView lv = list(main).getRefreshableView();
        View r = lv.getAdapter().getView(position(main, 104), row(main, 101), lv);
        assertEquals("血压偏高，需要复查", text(r, R.id.descView));
        r.findViewById(R.id.callButtonView).performClick();
        assertEquals("tel:13900000001", shadowOf(app()).getNextStartedActivity().getDataString());
        r.findViewById(R.id.operateOrderButtonView).performClick();
        assertEquals(104, orderId(waitForActivity(PrescriptionActivity.class)));
        r.performClick();
        assertEquals(104, orderId(waitForActivity(OrderDetailActivity.class)));
        // The same view is reused for 101 again, and its operate button now receives 101.
        r = lv.getAdapter().getView(position(main, 101), r, lv);
        assertEquals("发烧三天，体温38.5度", text(r, R.id.descView));
        r.findViewById(R.id.operateOrderButtonView).performClick();
        waitForActivity(MainActivity.class);
        assertEquals("received", server.orders.get(101).get("status").asText());

        OrderHistoryActivity h = start(OrderHistoryActivity.class);
        ListView hv = list(h).getRefreshableView();
        // History row 0 is reused for row 1 and must show and open order 106.
        View evaluated = loaded(h, null).getView(1, hv.getAdapter().getView(0, null, hv), hv);
        assertEquals("刘大伟 已评价", text(evaluated, R.id.userNameView) + " " + text(evaluated, R.id.orderStatusView));
        evaluated.performClick();
        assertEquals(106, orderId(waitForActivity(OrderDetailActivity.class)));

        OfferListActivity offers = start(OfferListActivity.class);
        ListView ov = (ListView) offers.findViewById(R.id.offerListView);
        waitFor("offers", () -> ov.getAdapter() != null);
        // Offer row 0 is reused for row 2 and must show and open the third offer, id 3.
        View third = ov.getAdapter().getView(2, ov.getAdapter().getView(0, null, ov), ov);
        assertEquals("北京儿童医院", text(third, R.id.hospitalNameView));
        third.performClick();
        assertEquals(3, ((OfferModel) waitForActivity(OfferDetailActivity.class).getParcelableExtra("offer")).getOfferId().intValue());
    }
}
