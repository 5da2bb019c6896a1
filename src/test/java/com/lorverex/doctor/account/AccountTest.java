/*
 * Drives the login, registration, password-reset and password-setting screens through their
 * visible controls against the test server, then checks saved preferences and server records.
 * Registration and reset share one path: send a code, enter the code the server recorded for the
 * number, land on InputPasswordActivity with the login saved, set a password, and return to the
 * login screen. Login tests cover checks made before any request, refusals of a wrong password and
 * of a patient, a stopped server, and what a successful login stores.
 */
package com.lorverex.doctor.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;

import cn.jpush.android.api.JPushInterface;

import com.lorverex.doctor.AppTest;
import com.lorverex.doctor.R;
import com.lorverex.doctor.ui.aboutMore.ServiceAgreementActivity;
import com.lorverex.doctor.ui.currentOrder.MainActivity;
import com.lorverex.doctor.ui.currentOrder.UpdateLocationService;
import com.lorverex.doctor.ui.loginRegister.FindPasswordActivity;
import com.lorverex.doctor.ui.loginRegister.InputPasswordActivity;
import com.lorverex.doctor.ui.loginRegister.LoginActivity;
import com.lorverex.doctor.ui.loginRegister.RegisterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

public class AccountTest extends AppTest {

    /**
     * The preference file that holds the app's login state; mode 0 is private to the app.
     */
    private static SharedPreferences prefs() {
        return app().getSharedPreferences("tokenSharedPref", 0);
    }

    /**
     * Fills both fields, ticks the agreement box only when asked, and presses login without
     * waiting, so each caller checks the outcome itself.
     */
    private static LoginActivity loginScreen(String phoneNo, String password, boolean agree) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.phoneNo, phoneNo);
        type(login, R.id.password, password);
        if (agree) {
            login.findViewById(R.id.checkagree).performClick();
        }
        click(login, "登录");
        return login;
    }

    private void sendCode(Activity screen, String phoneNo) {
        type(screen, R.id.phoneNo, phoneNo);
        click(screen, "获取验证码");
        // The toast follows the server's reply, so once it shows, the server has stored a code for
        // the number.
        waitForToast("验证码已发送");
    }

    /** Enters the code sent, and follows to InputPasswordActivity with the login kept. */
    private InputPasswordActivity validateCode(Activity screen, String phoneNo) {
        // Reads the code the server stored for this number, so the test needs no fixed code.
        type(screen, R.id.validateCode, server.validateCodes.get(phoneNo));
        click(screen, "下一步");
        InputPasswordActivity input = start(InputPasswordActivity.class, waitForActivity(InputPasswordActivity.class));
        // A kept login means three preferences: the server's token, the doctor's id as clientId,
        // and the phone number.
        assertEquals(server.tokens.get(phoneNo), prefs().getString("token", null));
        assertEquals(server.doctors.get(phoneNo).get("doctorId").asText(), prefs().getString("clientId", null));
        assertEquals(phoneNo, prefs().getString("phoneNo", null));
        // The code screen closes itself once it hands over to the password screen.
        assertTrue(screen.isFinishing());
        return input;
    }

    /**
     * Fills the new password and its confirmation, then presses confirm; callers wait for whatever
     * follows.
     */
    private static void setPassword(InputPasswordActivity input, String password, String verify) {
        type(input, R.id.passwordRegister, password);
        type(input, R.id.passwordVerify, verify);
        click(input, "确定");
    }

    /**
     * Full registration: the register link on the login screen, a code with its resend countdown,
     * code entry, a new password, then a real login with it.
     */
    @Test
    public void registerSetsPasswordAndLogsIn() {
        click(start(LoginActivity.class), "注册");
        RegisterActivity register = start(RegisterActivity.class, waitForActivity(RegisterActivity.class));
        sendCode(register, "13712345678");
        Button button = (Button) register.findViewById(R.id.getValidateCode);
        // After sending, the button counts down from 60 and cannot be clicked.
        assertEquals("60秒后重新发送", button.getText().toString());
        assertFalse(button.isClickable());
        // One simulated second later it reads 59; after 60 more the countdown is over and the
        // retry label and clickability return.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒后重新发送", button.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取验证码", button.getText().toString());
        assertTrue(button.isClickable());
        InputPasswordActivity input = validateCode(register, "13712345678");
        setPassword(input, "newpass1", "newpass1");
        waitForActivity(LoginActivity.class);
        // The new password must work through the normal login screen.
        login("13712345678", "newpass1");
    }

    @Test
    public void registerRefusesBadOrKnownNumberAndWrongCode() {
        RegisterActivity register = start(RegisterActivity.class);
        // Ten digits fail the local mobile check, so the toast is there at once with no wait.
        type(register, R.id.phoneNo, "1381234567");
        click(register, "获取验证码");
        assertEquals("请输入合法手机号", getTextOfLatestToast());
        // A number the seed already holds is refused by the server.
        type(register, R.id.phoneNo, "13800000002");
        click(register, "获取验证码");
        waitForToast("该手机号已注册");
        type(register, R.id.phoneNo, "13712345678");
        // A code the server never issued is refused, and nothing is stored: no pending codes and
        // no doctor for the new number.
        type(register, R.id.validateCode, "000000x");
        click(register, "下一步");
        waitForToast("验证码错误");
        assertTrue(server.validateCodes.isEmpty());
        assertFalse(server.doctors.containsKey("13712345678"));
    }

    @Test
    public void findPasswordReplacesOldPassword() {
        LoginActivity login = start(LoginActivity.class);
        // The find-password link sits in the action bar's custom view and is clicked by id.
        login.getSupportActionBar().getCustomView().findViewById(R.id.findPassword).performClick();
        FindPasswordActivity find = start(FindPasswordActivity.class, waitForActivity(FindPasswordActivity.class));
        sendCode(find, "13800000001");
        setPassword(validateCode(find, "13800000001"), "secret99", "secret99");
        waitForActivity(LoginActivity.class);
        // After the reset the old password is refused by the server and only the new one logs in.
        loginScreen("13800000001", "doctor123", true);
        waitForToast("密码错误，请重新输入");
        login("13800000001", "secret99");
    }

    @Test
    public void setPasswordRefusesMismatchOrShortEntries() {
        // Sets up a logged-in state by hand: the phone number and token in preferences, and the
        // same token on the server.
        prefs().edit().putString("phoneNo", "13800000001").putString("token", "t1").commit();
        server.tokens.put("13800000001", "t1");
        InputPasswordActivity input = start(InputPasswordActivity.class);
        // A mismatch is refused first; then six characters are refused, since passwords must be
        // longer than six; seven characters are accepted and saved on the server.
        setPassword(input, "abcdefgh", "abcdefgx");
        waitForToast("两次输入的密码不一致");
        setPassword(input, "123456", "123456");
        waitForToast("密码长度必须大于6位");
        setPassword(input, "1234567", "1234567");
        waitForActivity(LoginActivity.class);
        assertEquals("1234567", server.doctors.get("13800000001").get("password").asText());
        // After the login screen no further activity was started.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void loginKeepsLoginIconAliasAndLocation() throws Exception {
        // A 5 by 7 PNG served as the doctor's head icon; its size in the saved file shows the
        // downloaded image was kept rather than the default.
        BufferedImage image = new BufferedImage(5, 7, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        server.images.put("headIcon/13800000001.jpg", png.toByteArray());
        server.doctors.get("13800000001").put("haveIcon", true);
        // Cleared so the check below sees the value login sets, the doctor's id.
        JPushInterface.alias = null;
        loginScreen("13800000001", "doctor123", true);
        waitForActivity(MainActivity.class);
        assertTrue(prefs().getBoolean("alreadyLogin", false));
        assertEquals("张明华", prefs().getString("userName", null));
        assertEquals("1", JPushInterface.alias);
        Bitmap icon = BitmapFactory.decodeFile(new File(app().getFilesDir(), "headIcon").getPath());
        assertEquals(5, icon.getWidth());
        assertEquals(7, icon.getHeight());
        // Login restarts the location service: one stop and then one start are recorded.
        assertEquals(UpdateLocationService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertEquals(UpdateLocationService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void loginSavesDefaultIconAndWarnsUnverified() {
        // The second seed doctor has no icon and is unverified, so login saves the bundled default
        // image and shows the verification hint.
        login("13800000002", "doctor123");
        waitForToast("请先进入个人中心进行认证");
        Bitmap icon = BitmapFactory.decodeFile(new File(app().getFilesDir(), "headIcon").getPath());
        Bitmap def = BitmapFactory.decodeResource(app().getResources(), R.drawable.header_img);
        assertEquals(def.getWidth(), icon.getWidth());
        assertEquals(def.getHeight(), icon.getHeight());
    }

    @Test
    public void loginRefusesBadInputBeforeRequest() {
        // Each case fails a local check (ten digits, a six-character password, the agreement
        // unticked), so the toast is immediate and the server issues no token.
        loginScreen("1380000000", "doctor123", true);
        assertEquals("请输入正确的手机号", getTextOfLatestToast());
        loginScreen("13800000001", "doctor", true);
        assertEquals("密码错误", getTextOfLatestToast());
        loginScreen("13800000001", "doctor123", false);
        assertEquals("请同意服务条款", getTextOfLatestToast());
        assertTrue(server.tokens.isEmpty());
    }

    @Test
    public void loginRefusesWrongPasswordAndPatient() {
        loginScreen("13800000001", "doctor1234", true);
        waitForToast("密码错误，请重新输入");
        loginScreen("13900000001", "patient123", true);
        waitForToast("患者不能登录医生端");
        // Neither refusal marks the app logged in or starts another screen.
        assertFalse(prefs().getBoolean("alreadyLogin", false));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void loginWithoutServerSaysSoAndClosesProgress() {
        // Nulling the field after stopping keeps stopServer from stopping it again.
        server.stop();
        server = null;
        loginScreen("13800000001", "doctor123", true);
        // The progress dialog must close on the failed request before the error toast is checked.
        waitFor("login to fail", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("请检查输入或网络连接", getTextOfLatestToast());
        assertFalse(prefs().getBoolean("alreadyLogin", false));
    }

    @Test
    public void loginScreenShowsServiceAgreement() {
        // The agreement link opens a screen whose web view is loaded with the agreement as data.
        click(start(LoginActivity.class), "《服务协议》");
        ServiceAgreementActivity agreement = start(ServiceAgreementActivity.class, waitForActivity(ServiceAgreementActivity.class));
        WebView web = (WebView) agreement.findViewById(R.id.agreementWebView);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("安康到家"));
    }
}
