/*
 * Robolectric tests drive the doctor app's wallet, about-more, personal-center and verification
 * screens through their views, reaching each screen from the main activity after logging in, and
 * check both what the screens show and what reached the backend fixture held in server. The small
 * helpers click by visible text, wait for asynchronously filled lists, read adapter rows, build
 * solid-colour pictures and answer dialogs, so each test reads as a sequence of user steps. Tests
 * seed server maps (doctors, images, tokens) before opening a screen and read them back after
 * submitting, so seeding must come before the screen is opened. Doctor A is the verified one with
 * wallet history, B is unverified, and the third number is the refused one.
 */
package com.lorverex.doctor.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.fasterxml.jackson.databind.JsonNode;
import com.lorverex.doctor.AppTest;
import com.lorverex.doctor.R;
import com.lorverex.doctor.ui.aboutMore.AboutMoreActivity;
import com.lorverex.doctor.ui.aboutMore.OfferDetailActivity;
import com.lorverex.doctor.ui.aboutMore.OfferListActivity;
import com.lorverex.doctor.ui.aboutMore.ServiceAgreementActivity;
import com.lorverex.doctor.ui.currentOrder.MainActivity;
import com.lorverex.doctor.ui.loginRegister.AlterPasswordActivity;
import com.lorverex.doctor.ui.loginRegister.AlterUserNameActivity;
import com.lorverex.doctor.ui.myWallet.MyWalletActivity;
import com.lorverex.doctor.ui.myWallet.WithdrawActivity;
import com.lorverex.doctor.ui.personalCenter.PersonCenterActivity;
import com.lorverex.doctor.ui.personalCenter.ShowVerifyFragment;
import com.lorverex.doctor.ui.personalCenter.SubmitVerifyFragment;
import com.lorverex.doctor.ui.personalCenter.VerifyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;

/** Jobs 15-18: wallet, about more, personal center and verification, each from the screen that opens it. */
public class PersonalJobsTest extends AppTest {

    private static final String A = "13800000001";
    private static final String B = "13800000002";

    /**
     * Logs in with the shared fixture password, clicks the given drawer item on the main activity,
     * then waits for the target activity to be launched and starts it from what waitForActivity
     * returns.
     */
    private static <T extends Activity> T fromDrawer(String phoneNo, int id, Class<T> cls) {
        login(phoneNo, "doctor123");
        start(MainActivity.class).findViewById(id).performClick();
        return start(cls, waitForActivity(cls));
    }

    /** Clicks the view below the action bar that shows the text, or the row holding it. */
    private static void press(Activity activity, String text) {
        // Searches only the content area, so text in the action bar is not matched; the loop then
        // climbs to the nearest clickable ancestor, so a plain label inside a row or layout fires
        // that row's listener.
        View v = find(activity.findViewById(android.R.id.content), text);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static ListView list(Activity activity, int id) {
        ListView list = (ListView) activity.findViewById(id);
        // The adapter is set only once the screen's data has arrived, so reading counts or rows
        // before this wait would meet a null adapter.
        waitFor("list", () -> list.getAdapter() != null);
        return list;
    }

    private static String row(ListView list, int i, int... ids) {
        // Passing a null convertView makes the adapter inflate a fresh row each call; the texts of
        // the requested ids are then joined by single spaces, e.g. date, money and type give a
        // string of three words.
        View v = list.getAdapter().getView(i, null, list);
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            s.append(s.length() == 0 ? "" : " ").append(((TextView) v.findViewById(id)).getText());
        }
        return s.toString();
    }

    private static MyWalletActivity loaded(MyWalletActivity wallet) {
        // An empty balance view means the wallet data has not loaded yet; a non-empty text is the
        // signal the rest of the screen is filled too.
        waitFor("balance", () -> !text(wallet, R.id.currentMoney).isEmpty());
        return wallet;
    }

    private static WithdrawActivity withdraw(MyWalletActivity wallet, String amount) {
        // The withdraw label is pressed twice: on the wallet it opens the withdraw screen, and on
        // that screen it submits the typed amount.
        press(wallet, "提现");
        WithdrawActivity w = start(WithdrawActivity.class, waitForActivity(WithdrawActivity.class));
        type(w, R.id.withdrawMoney, amount);
        press(w, "提现");
        return w;
    }

    @Test
    public void walletShowsBalanceAndOperationsAndWithdraws() {
        MyWalletActivity wallet = loaded(fromDrawer(A, R.id.myWallet, MyWalletActivity.class));
        ListView ops = list(wallet, R.id.accountOperateHistoryList);
        assertEquals("170.0", text(wallet, R.id.currentMoney));
        // The fixture for A holds six operations, and the column order date, money, type fixes the
        // row strings compared next.
        assertEquals(6, ops.getAdapter().getCount());
        int[] cols = {R.id.date, R.id.money, R.id.operateType};
        assertEquals("2026-01-05 +100.0 充值", row(ops, 0, cols));
        assertEquals("2026-02-10 -50.0 提现成功", row(ops, 3, cols));
        // Withdrawing 100 from 170.0 should leave 70.0 and append a seventh operation at index 6
        // in a pending state; only its money and type columns are compared.
        withdraw(wallet, "100");
        waitForToast("提现申请已提交");
        // The wallet is restarted from the activity launched after the withdraw toast, so the
        // balance and list are reloaded from the server.
        wallet = loaded(start(MyWalletActivity.class, waitForActivity(MyWalletActivity.class)));
        assertEquals("70.0", text(wallet, R.id.currentMoney));
        ops = list(wallet, R.id.accountOperateHistoryList);
        assertEquals(7, ops.getAdapter().getCount());
        assertEquals("100.0 提现认证中", row(ops, 6, R.id.money, R.id.operateType));
    }

    @Test
    public void withdrawRefusesEmptyAmountAndMoreThanBalance() {
        MyWalletActivity wallet = loaded(fromDrawer(A, R.id.myWallet, MyWalletActivity.class));
        WithdrawActivity w = withdraw(wallet, "");
        // The empty-amount refusal is read from the latest toast without waiting, so it must be
        // raised synchronously on the click.
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        // The withdraw screen repeats the balance it was opened with, prefixed by its label.
        assertEquals("余额: 170.0", text(w, R.id.currentMoney));
        // 170.5 exceeds the 170.0 balance by 0.5, the smallest overdraw tried here.
        type(w, R.id.withdrawMoney, "170.5");
        press(w, "提现");
        waitForToast("余额不足");
        // Both refusals leave the server's operation list at its six fixture entries.
        assertEquals(6, server.doctors.get(A).withArray("operations").size());
    }

    @Test
    public void withdrawWaitsForTheBalance() {
        login(A, "doctor123");
        // With the server stopped before the wallet opens, the balance never loads; server is set
        // to null so no later step uses the stopped instance.
        server.stop();
        server = null;
        MyWalletActivity wallet = start(MyWalletActivity.class);
        settle();
        press(wallet, "提现");
        // Pressing withdraw without a loaded balance gives an error toast and launches nothing.
        assertEquals("请检查输入或网络连接", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void aboutMoreListsOffersAndApplies() {
        AboutMoreActivity about = fromDrawer(A, R.id.aboutMore, AboutMoreActivity.class);
        press(about, "招聘信息");
        OfferListActivity offers = start(OfferListActivity.class, waitForActivity(OfferListActivity.class));
        ListView list = list(offers, R.id.offerListView);
        // Three offers are listed; row 1 is the one opened and applied for below.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("北京朝阳医院 内科主治医师 2027-03-31", row(list, 1, R.id.hospitalNameView, R.id.offerNameView, R.id.endTiemView));
        // The row view is clicked directly, not through the list, so the click handler must sit on
        // the row view built by the adapter.
        list.getAdapter().getView(1, null, list).performClick();
        OfferDetailActivity detail = start(OfferDetailActivity.class, waitForActivity(OfferDetailActivity.class));
        assertEquals("北京朝阳医院|内科主治医师|2027-03-31|内科门诊及病房工作。|主治医师以上职称", String.join("|", text(detail, R.id.hospitalNameView),
                text(detail, R.id.offerNameView), text(detail, R.id.endTiemView), text(detail, R.id.offerDescView), text(detail, R.id.requirementView)));
        press(detail, "申请");
        waitForToast("申请成功");
        // One application is recorded with doctor id "1" as text and offer id 2 as a number, the
        // offer behind row 1.
        assertEquals(1, server.applications.size());
        assertEquals("1", server.applications.get(0).get("doctorId").asText());
        assertEquals(2, server.applications.get(0).get("offerId").asInt());
        // Clearing toasts lets the next wait see only the toast from the second application.
        ShadowToast.reset();
        press(detail, "申请");
        waitForToast("已申请");
        // A second apply on the same offer is answered with the already-applied toast and adds no
        // application.
        assertEquals(1, server.applications.size());
    }

    @Test
    public void aboutMoreOpensWebsiteChooserAndAgreement() {
        AboutMoreActivity about = fromDrawer(A, R.id.aboutMore, AboutMoreActivity.class);
        press(about, "官方网站");
        // The website entry launches a chooser wrapping a VIEW intent for the site address, not
        // the VIEW intent itself.
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://clinic-site.example"), view.getData());
        press(about, "服务协议");
        // The agreement screen is only checked to start.
        assertNotNull(start(ServiceAgreementActivity.class, waitForActivity(ServiceAgreementActivity.class)));
    }

    private static PersonCenterActivity center(String phoneNo) {
        return fromDrawer(phoneNo, R.id.headIcon, PersonCenterActivity.class);
    }

    /**
     * A 200 by 160 bitmap filled with one colour, so every pixel equals that colour and tests may
     * sample any point of it; PNG is lossless, so the colour survives encoding.
     */
    private static byte[] png(int color) {
        Bitmap b = Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static File picture(String name, int color) throws Exception {
        // Written into the app cache directory so the file has a real path that content and file
        // URIs can point to.
        File f = new File(app().getCacheDir(), name);
        Files.write(f.toPath(), png(color));
        return f;
    }

    private static Bitmap image(byte[] b) {
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    private static void answer(int button) {
        // Clicking a dialog button only posts work; idling the main looper runs it before the
        // caller asserts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SharedPreferences prefs() {
        // The file name must match the one the app writes its login data to; 0 is private mode.
        return app().getSharedPreferences("tokenSharedPref", 0);
    }

    @Test
    public void personCenterShowsNameAndIconAndChangesName() {
        // Seeding the icon flag and picture before opening the center makes the screen fetch the
        // picture under the head-icon key for A.
        server.doctors.get(A).put("haveIcon", true);
        server.images.put("headIcon/" + A + ".jpg", png(Color.BLUE));
        PersonCenterActivity pc = center(A);
        assertEquals("张明华", text(pc, R.id.userName));
        assertEquals("张明华", text(pc, R.id.userNameTop));
        // The seeded picture is solid blue, so pixel (5, 5) shows it was loaded into the head icon
        // view.
        assertEquals(Color.BLUE, ((BitmapDrawable) ((ImageView) pc.findViewById(R.id.headIcon)).getDrawable()).getBitmap().getPixel(5, 5));
        press(pc, "用户名：");
        AlterUserNameActivity alter = start(AlterUserNameActivity.class, waitForActivity(AlterUserNameActivity.class));
        assertEquals("张明华", text(alter, R.id.newUserNameView));
        // An empty name is refused by toast and the stored name stays unchanged.
        type(alter, R.id.newUserNameView, "");
        click(alter, "确定");
        assertEquals("用户名不能为空！", ShadowToast.getTextOfLatestToast());
        assertEquals("张明华", server.doctors.get(A).get("userName").asText());
        type(alter, R.id.newUserNameView, "张医生");
        click(alter, "确定");
        waitForToast("用户名修改成功");
        assertEquals("张医生", server.doctors.get(A).get("userName").asText());
        // The main activity launched after renaming shows the new name from the server.
        MainActivity main = start(MainActivity.class, waitForActivity(MainActivity.class));
        assertEquals("张医生", text(main, R.id.userName));
    }

    @Test
    public void changePasswordChecksEntriesThenLogsInWithNewOne() {
        PersonCenterActivity pc = center(A);
        press(pc, "修改密码");
        AlterPasswordActivity alter = start(AlterPasswordActivity.class, waitForActivity(AlterPasswordActivity.class));
        type(alter, R.id.oldPasswordView, "doctor123");
        type(alter, R.id.newPasswordView, "secret77");
        // New and confirmation entries differ by one character, so the mismatch check fires first.
        type(alter, R.id.verifyPasswordView, "secret78");
        press(alter, "确定");
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        // "secret" has 6 characters and is refused, since the rule needs more than 6; the stored
        // password is still the old one.
        type(alter, R.id.newPasswordView, "secret");
        type(alter, R.id.verifyPasswordView, "secret");
        press(alter, "确定");
        assertEquals("密码长度必须大于6位", ShadowToast.getTextOfLatestToast());
        assertEquals("doctor123", server.doctors.get(A).get("password").asText());
        // "secret7" has 7 characters and passes; success returns to the main activity, and logging
        // in with it proves the server took it.
        type(alter, R.id.newPasswordView, "secret7");
        type(alter, R.id.verifyPasswordView, "secret7");
        press(alter, "确定");
        waitForActivity(MainActivity.class);
        assertEquals("secret7", server.doctors.get(A).get("password").asText());
        login(A, "secret7");
    }

    /** The picture of that colour is uploaded, 100 px wide, then served back and kept as the local head icon. */
    private void uploaded(int color) {
        waitForToast("头像上传成功");
        // The upload progress dialog must be closed once the success toast shows.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(server.doctors.get(A).get("haveIcon").asBoolean());
        Bitmap up = image(server.images.get("headIcon/" + A + ".jpg"));
        // Width and centre colour are joined so one assertion reports both; the uploaded image is
        // 100 px wide whatever size the source picture had.
        assertEquals(100 + " " + color, up.getWidth() + " " + up.getPixel(50, 50));
        waitForActivity(MainActivity.class);
        // The local copy is found through the path the app stores under its head-icon preference
        // key.
        assertEquals(color, BitmapFactory.decodeFile(prefs().getString("headIconLocalPath", null)).getPixel(50, 50));
    }

    @Test
    public void headIconFromCamera() {
        PersonCenterActivity pc = center(A);
        pc.findViewById(R.id.headIcon).performClick();
        // The negative button of the source dialog chooses the camera here.
        answer(AlertDialog.BUTTON_NEGATIVE);
        Intent camera = shadowOf(pc).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result is a 40 by 30 thumbnail in the "data" extra, so the upload check of
        // width 100 shows it is scaled up.
        Bitmap shot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.GREEN);
        shadowOf(pc).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", shot));
        uploaded(Color.GREEN);
    }

    /**
     * Content provider for the gallery tests, registered under the test authority; each query
     * answers with the URI path in the data column.
     */
    public static class Pictures extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // A picture that is gone has no row; one kept elsewhere has no file path column.
            MatrixCursor c = new MatrixCursor(new String[] {uri.getPath().equals("/elsewhere") ? "_id" : MediaStore.Images.ImageColumns.DATA});
            // The "/gone" path gives an empty cursor, so the app finds no row for it.
            if (!uri.getPath().equals("/gone")) {
                c.addRow(new Object[] {uri.getPath()});
            }
            return c;
        }

        public String getType(Uri uri) {
            // Every URI reports a PNG type; the provider accepts no writes, and insert, delete and
            // update change nothing.
            return "image/png";
        }

        public Uri insert(Uri uri, ContentValues v) {
            return null;
        }

        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void headIconFromGallery() throws Exception {
        // Must be registered before the picked URIs are resolved, or the test authority would not
        // resolve.
        Robolectric.setupContentProvider(Pictures.class, "test.pictures");
        PersonCenterActivity pc = center(A);
        pc.findViewById(R.id.headIcon).performClick();
        // The positive button chooses the gallery.
        answer(AlertDialog.BUTTON_POSITIVE);
        Intent pick = shadowOf(pc).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // A URI with no row and one with no file path column are both dropped: after settling, no
        // icon was uploaded.
        for (String path : new String[] {"/gone", "/elsewhere"}) {
            shadowOf(pc).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.pictures" + path)));
        }
        settle();
        assertFalse(server.doctors.get(A).get("haveIcon").asBoolean());
        // The URI path is the absolute path of a real red PNG, which the provider returns as the
        // data column, so the app can read the file.
        Uri uri = new Uri.Builder().scheme("content").authority("test.pictures").path(picture("p.png", Color.RED).getPath()).build();
        shadowOf(pc).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        uploaded(Color.RED);
    }

    @Test
    public void logoutAfterConfirmClearsLoginAndClosesService() {
        server.doctors.get(A).put("serviceState", "open");
        PersonCenterActivity pc = center(A);
        // The service flag is set after the center opens so the logout step has a stored flag to
        // clear.
        prefs().edit().putBoolean("serviceOpen", true).commit();
        press(pc, "退出登录");
        // Cancelling the confirmation keeps the login flag.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(prefs().getBoolean("alreadyLogin", false));
        press(pc, "退出登录");
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(ShadowToast.showedToast("退出成功"));
        // Confirming removes both the login and service flags, closes the service on the server
        // and finishes the center.
        assertTrue(!prefs().contains("alreadyLogin") && !prefs().contains("serviceOpen"));
        waitFor("service closed", () -> "closed".equals(server.doctors.get(A).get("serviceState").asText()));
        MainActivity main = start(MainActivity.class, waitForActivity(MainActivity.class));
        assertEquals("点击头像登录", text(main, R.id.userName));
        assertTrue(pc.isFinishing());
    }

    /**
     * Field order matches the values passed to form: department, hospital, specialty, ID card,
     * qualification number, Alipay account.
     */
    private static final int[] FORM = {R.id.departmentView, R.id.hospitalView, R.id.specialtyView, R.id.idCardView,
            R.id.qualificationNoView, R.id.alipayNoView};

    private static Fragment shown(VerifyActivity v) {
        // The verification activity shows one fragment in its container, a submit form or a status
        // view, depending on the doctor's state.
        return v.getFragmentManager().findFragmentById(R.id.activityVerify);
    }

    private static VerifyActivity verify(String phoneNo) {
        press(center(phoneNo), "我的认证");
        VerifyActivity v = start(VerifyActivity.class, waitForActivity(VerifyActivity.class));
        // The fragment is attached only after the verification state loads, so callers wait for it
        // before looking for either kind.
        waitFor("verification", () -> shown(v) != null);
        return v;
    }

    private static void form(VerifyActivity v, String... values) {
        // values needs at least as many entries as FORM, taken in the same order.
        for (int i = 0; i < FORM.length; i++) {
            type(v, FORM[i], values[i]);
        }
    }

    private static void birthday(VerifyActivity v, int year, int month, int day) {
        v.findViewById(R.id.birthdayButton).performClick();
        // Idling lets the date dialog appear before it is fetched as the latest alert dialog.
        shadowOf(Looper.getMainLooper()).idle();
        ((DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog()).updateDate(year, month, day);
        answer(AlertDialog.BUTTON_POSITIVE);
    }

    private static void pictures(VerifyActivity v) throws Exception {
        int[] buttons = {R.id.idCardButton, R.id.allowWorkButton, R.id.qualificationButton};
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            // Each picture button starts a chooser for a result; replying with a file URI of a
            // red, green or blue PNG fills the ID card, work permit and qualification pictures in
            // that order.
            v.findViewById(buttons[i]).performClick();
            Intent chooser = shadowOf(v).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Uri uri = Uri.fromFile(picture("v" + i + ".png", colors[i]));
            shadowOf(v).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        }
    }

    private static int color(byte[] png) {
        Bitmap b = image(png);
        // Uploaded verification pictures are 50 px wide, so (25, 25) is the centre.
        assertEquals(50, b.getWidth());
        return b.getPixel(25, 25);
    }

    @Test
    public void unverifiedDoctorSubmitsVerification() throws Exception {
        VerifyActivity v = verify(B);
        assertTrue(shown(v) instanceof SubmitVerifyFragment);
        // Year 1985 with month index 5 and day 20 shows as 1985-06-20.
        birthday(v, 1985, 5, 20);
        assertEquals("1985-06-20", text(v, R.id.birthdayButton));
        pictures(v);
        form(v, "儿科", "北京儿童医院", "小儿哮喘", "110101198506200022", "110000009876543", "13800000002");
        press(v, "提交");
        waitForToast("提交成功，等待审核");
        JsonNode sent = server.doctors.get(B).get("verify");
        // No sex option was pressed, so the default "man" is sent.
        assertEquals("man", sent.get("sex").asText());
        // The birthday is sent as epoch milliseconds at the start of that day in the backend's
        // zone.
        assertEquals(LocalDate.of(1985, 6, 20).atStartOfDay(BackendServer.ZONE).toInstant().toEpochMilli(), sent.get("birthday").asLong());
        assertEquals("儿科 北京儿童医院 小儿哮喘 110101198506200022 110000009876543 13800000002", String.join(" ",
                sent.get("department").asText(), sent.get("hospital").asText(), sent.get("specialty").asText(),
                sent.get("idCard").asText(), sent.get("qualificationNo").asText(), sent.get("alipayNo").asText()));
        // Server image keys use the spellings idCard, allowWork and qulification; each stored
        // picture keeps the colour chosen for its button.
        assertEquals(Color.RED, color(server.images.get("idCard/" + B + ".jpg")));
        assertEquals(Color.GREEN, color(server.images.get("allowWork/" + B + ".jpg")));
        assertEquals(Color.BLUE, color(server.images.get("qulification/" + B + ".jpg")));
        waitForActivity(MainActivity.class);
    }

    @Test
    public void verifyFormRefusesEachBadFieldAndTakesLimits() throws Exception {
        Robolectric.setupContentProvider(Pictures.class, "test.pictures");
        VerifyActivity v = verify(B);
        v.findViewById(R.id.idCardButton).performClick();
        // The first ID-card pick points at the provider's "/gone" path, so no picture is kept and
        // the complete form below is still refused.
        shadowOf(v).receiveResult(shadowOf(v).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://test.pictures/gone")));
        // Month index 0 gives January, shown later as 1990-01-02.
        birthday(v, 1990, 0, 2);
        // An 18-character ID ending in X is accepted here.
        form(v, "儿科", "北京儿童医院", "小儿哮喘", "11010119900102002X", "110000009876543", "13800000002");
        press(v, "提交");
        assertEquals("请完整您的信息", ShadowToast.getTextOfLatestToast());
        pictures(v);
        // A specialty of only a space counts as missing.
        type(v, R.id.specialtyView, " ");
        // Clearing toasts makes the next read come from the second submit, not the earlier
        // identical refusal.
        ShadowToast.reset();
        press(v, "提交");
        assertEquals("请完整您的信息", ShadowToast.getTextOfLatestToast());
        type(v, R.id.specialtyView, "小儿哮喘");
        // Each pair is a bad value and the refusal toast it must raise, aligned by index with
        // fields: a 17-character ID, 14-character department and hospital, a 16-character
        // qualification number, and an account without a domain ending.
        String[][] bad = {{"11010119900102002", "请输入正确的身份证号"}, {"一二三四五六七八九十一二三四", "科室字符不能超过13个字符"},
                {"一二三四五六七八九十一二三四", "医院字符不能超过13个字符"}, {"1234567890123456", "医生资格证不能超过15个字符"},
                {"li@example", "您输入的支付宝账号错误"}};
        int[] fields = {R.id.idCardView, R.id.departmentView, R.id.hospitalView, R.id.qualificationNoView, R.id.alipayNoView};
        for (int i = 0; i < bad.length; i++) {
            String good = text(v, fields[i]);
            type(v, fields[i], bad[i][0]);
            press(v, "提交");
            assertEquals(bad[i][1], ShadowToast.getTextOfLatestToast());
            // The ID is restored; the others drop their first character, so 14 becomes 13 and 16
            // becomes 15 characters, the largest lengths accepted.
            type(v, fields[i], i == 0 ? good : bad[i][0].substring(1)); // one character less is taken
        }
        // No refused submit reached the server.
        assertNull(server.doctors.get(B).get("verify"));
        type(v, R.id.alipayNoView, "li@example.com");
        // Choosing the other sex option should send "woman".
        press(v, "女");
        // Swapping the server's token for B makes the app's token stale; the submit is refused,
        // its dialog closes and nothing is stored, and putting back the old value returned by put
        // lets the next submit succeed.
        String token = server.tokens.put(B, "elsewhere");
        press(v, "提交");
        waitFor("refusal", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(server.doctors.get(B).get("verify"));
        server.tokens.put(B, token);
        press(v, "提交");
        waitForToast("提交成功，等待审核");
        JsonNode sent = server.doctors.get(B).get("verify");
        // The stored values are the shortened limit strings and the corrected account.
        assertEquals("woman 二三四五六七八九十一二三四 二三四五六七八九十一二三四 234567890123456 li@example.com", String.join(" ", sent.get("sex").asText(),
                sent.get("department").asText(), sent.get("hospital").asText(), sent.get("qualificationNo").asText(), sent.get("alipayNo").asText()));
        // Reopening shows the status view with the pending state and no resubmit button.
        VerifyActivity again = start(VerifyActivity.class);
        waitFor("verification", () -> shown(again) != null);
        assertEquals("女 1990-01-02 认证中", text(again, R.id.sexView) + " " + text(again, R.id.birthdayView) + " " + text(again, R.id.statusView));
        assertEquals(View.GONE, again.findViewById(R.id.reSubmitButton).getVisibility());
    }

    @Test
    public void verifiedDoctorSeesDataAndPictures() {
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        String[] kinds = {"idCard/", "allowWork/", "qulification/"};
        for (int i = 0; i < 3; i++) {
            // Seeding the three pictures for A before opening lets the status view load them.
            server.images.put(kinds[i] + A + ".jpg", png(colors[i]));
        }
        VerifyActivity v = verify(A);
        assertTrue(shown(v) instanceof ShowVerifyFragment);
        int[] ids = {R.id.sexView, R.id.birthdayView, R.id.departmentView, R.id.hospitalNameView, R.id.specialtyView,
                R.id.qulificationView, R.id.idCardView, R.id.qualificationNoView, R.id.alipayNoView, R.id.statusView};
        StringBuilder data = new StringBuilder();
        for (int id : ids) {
            // Each text is followed by a pipe, so the expected string ends with one.
            data.append(text(v, id)).append('|');
        }
        assertEquals("男|1980-03-15|内科|北京协和医院|高血压、糖尿病|主治医师|110101198003150011|110000001234567|13800000001|已认证|", data.toString());
        assertEquals(View.GONE, v.findViewById(R.id.reSubmitButton).getVisibility());
        int[] views = {R.id.idCardImgView, R.id.allowWorkImgView, R.id.qulificationImgView};
        for (int i = 0; i < 3; i++) {
            ImageView img = (ImageView) v.findViewById(views[i]);
            // Pictures load after the texts, so each view is waited on before its pixel is
            // checked.
            waitFor("picture", () -> img.getDrawable() != null);
            assertEquals(colors[i], ((BitmapDrawable) img.getDrawable()).getBitmap().getPixel(1, 1));
        }
    }

    @Test
    public void refusedDoctorSeesStatusAndResubmits() {
        VerifyActivity v = verify("13800000003");
        // The refused doctor sees the department and the refused status, and the resubmit button
        // is shown.
        assertEquals("外科 未通过", text(v, R.id.departmentView) + " " + text(v, R.id.statusView));
        assertEquals(View.VISIBLE, v.findViewById(R.id.reSubmitButton).getVisibility());
        press(v, "重新提交");
        // Idling lets the fragment swap triggered by the resubmit button finish before the shown
        // fragment is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(v) instanceof SubmitVerifyFragment);
    }
}
