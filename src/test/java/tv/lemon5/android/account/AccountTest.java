/*
 * Drives the login, registration and password-recovery screens in Robolectric against the test
 * server loaded from account.json. The tests type into fields, click buttons, and check tips,
 * dialogs, result codes and the server's user records. Each test starts from a fresh server
 * through TestServer.start. Robolectric records started activities rather than running them, so
 * the helpers wait for the next start intent and launch that screen by hand. Results are also
 * handed back by hand, with shadowOf(...).receiveResult.
 */
package tv.lemon5.android.account;

import static tv.lemon5.android.TestServer.tip;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.RadioButton;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import stubserver.LemonServer;
import stubserver.WeChatWeb;
import tv.lemon5.android.R;
import tv.lemon5.android.TestServer;
import tv.lemon5.android.model.LoginApi;
import tv.lemon5.android.ui.ForgetPassForAccountActivity;
import tv.lemon5.android.ui.ForgetPassForNewPassActivity;
import tv.lemon5.android.ui.ForgetPassForPhoneActivity;
import tv.lemon5.android.ui.HomeMainActivity;
import tv.lemon5.android.ui.MobileRegisterGetCodeActivity;
import tv.lemon5.android.ui.UserLoginNewActivity;
import tv.lemon5.android.ui.UserRegisterNewActivity;
import tv.lemon5.android.utils.KString;
import tv.lemon5.android.wxapi.WXEntryActivity;

/** Log in, register and the forgotten password, through the screens against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * The mobile number shared by the prepared user and by the registration and recovery flows.
	 */
	static final String MOBILE = "13800138000";
	LemonServer server;

	@Before
	public void setUp() throws Exception {
		// A fresh server and cleared app state for each test, so users, logins and sent codes do
		// not carry over.
		server = TestServer.start("account.json");
	}

	/**
	 * Sets the field's text directly rather than simulating key presses.
	 */
	static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** The screen from started (starts of other screens before it passed over), launched with its intent. */
	static <T extends Activity> T opened(Activity from, Class<T> screen) throws Exception {
		// A one-element array, so the lambda can pass the found intent out; a lambda cannot assign
		// a local variable.
		Intent[] next = { null };
		// Each poll takes one recorded start off the queue, so starts of other screens before the
		// wanted one are dropped along the way.
		TestServer.waitFor(() -> (next[0] = TestServer.started(from)) != null && screen.getName().equals(next[0].getComponent().getClassName()));
		// Launched with the recorded intent, so its extras reach the new screen.
		return TestServer.launch(screen, next[0]);
	}

	static String dialog() {
		// Null until an alert dialog has been shown; after that, the message of the latest one.
		return ShadowAlertDialog.getLatestAlertDialog() == null ? null
				: shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** A server user with a password, as a registration leaves it. */
	JSONObject user(String password) throws Exception {
		// Takes the next free id and advances the counter, as a registration on the server would.
		int id = server.state.nextUserId++;
		// The password is kept in this hashed form; ProfileTest compares against the same form
		// after a password change.
		JSONObject user = new JSONObject().put("userid", id).put("username", "小柠檬").put("mobile", MOBILE).put("email", "")
				.put("password", KString.md5("fF91" + password + "J93c91")).put("passwordFlag", "0").put("status", 1).put("headpic", "");
		server.state.users.put(id, user);
		return user;
	}

	/** Fills the login screen and submits it. */
	static void logIn(Activity login, String account, String password) {
		type(login, R.id.edt_login_username, account);
		type(login, R.id.edt_login_password, password);
		// TestServer.click also runs the main looper for 600 ms, so the submit's work gets going.
		TestServer.click(login, R.id.btn_login_submit);
	}

	@Test
	public void logInFromTheMineTabRefusesEmptyFieldsAndAWrongPasswordThenShowsTheUser() throws Exception {
		user("secret1");
		HomeMainActivity home = TestServer.launch(HomeMainActivity.class, new Intent());
		((RadioButton) home.findViewById(R.id.tab_home_mine)).setChecked(true);
		Intent intent = TestServer.started(home);
		UserLoginNewActivity login = TestServer.launch(UserLoginNewActivity.class, intent);
		TestServer.click(login, R.id.btn_login_submit);
		assertEquals("账号不能为空！", tip());
		type(login, R.id.edt_login_username, MOBILE);
		TestServer.click(login, R.id.btn_login_submit);
		assertEquals("密码不能为空！", tip());
		logIn(login, MOBILE, "wrong1");
		// A wrong password is answered with an alert dialog, so the test waits for it instead of
		// checking at once.
		TestServer.waitFor(() -> dialog() != null);
		assertEquals("账号或密码错误", dialog());
		logIn(login, MOBILE, "secret1");
		TestServer.waitFor(login::isFinishing);
		// 40 is the result the login screen finishes with on success.
		assertEquals(40, shadowOf(login).getResultCode());
		assertEquals("登录成功", TestServer.tip());
		// The home screen only learns of the login when this result is handed to it; it then shows
		// the user's nickname.
		shadowOf(home).receiveResult(intent, 40, null);
		TestServer.waitFor(() -> home.findViewById(R.id.tv_account_nickname) != null
				&& "小柠檬".equals(((TextView) home.findViewById(R.id.tv_account_nickname)).getText().toString()));
		assertTrue(home.findViewById(R.id.tv_account_nickname).isShown());
		// Clearing the singleton makes LoginApi load afresh, so the check shows the login was
		// saved, not just held in memory.
		java.lang.reflect.Field instance = LoginApi.class.getDeclaredField("_instance");
		instance.setAccessible(true);
		instance.set(null, null); // as after a restart, the user is still logged in
		assertTrue(LoginApi.sharedLogin().isLogined());
		// the account is offered again next time
		assertEquals(MOBILE, ((TextView) TestServer.launch(UserLoginNewActivity.class, new Intent()).findViewById(R.id.edt_login_username)).getText().toString());
	}

	@Test
	public void aLoginAnswerWithoutTheUserShowsAFailureTip() throws Exception {
		// The handler for this action is replaced by an OK answer with empty text and no data,
		// which the login screen must treat as a failure.
		server.actions.put("10050", r -> new LemonServer.Answer(LemonServer.OK, "", null));
		UserLoginNewActivity login = TestServer.launch(UserLoginNewActivity.class, new Intent());
		logIn(login, MOBILE, "secret1");
		// Waits for any tip to appear.
		TestServer.waitFor(() -> tip() != null && !tip().equals(""));
		assertEquals("登录失败", tip());
		assertFalse(login.isFinishing());
	}

	@Test
	public void registerByMobileWithTheSentCodeThenLogIn() throws Exception {
		UserLoginNewActivity login = TestServer.launch(UserLoginNewActivity.class, new Intent());
		TestServer.click(login, R.id.textView_register);
		UserRegisterNewActivity register = opened(login, UserRegisterNewActivity.class);
		type(register, R.id.edt_register_new_account, MOBILE);
		type(register, R.id.edt_register_new_password, "secret1");
		// Passwords that differ are refused with a tip, and no code screen opens.
		type(register, R.id.edt_register_new_password_again, "secret2");
		TestServer.click(register, R.id.btn_register_new_submit);
		assertEquals("两次输入的密码不一致！", tip());
		type(register, R.id.edt_register_new_password_again, "secret1");
		TestServer.click(register, R.id.btn_register_new_submit);
		MobileRegisterGetCodeActivity code = opened(register, MobileRegisterGetCodeActivity.class);
		assertEquals(MOBILE, ((TextView) code.findViewById(R.id.tv_mobile_register_getcode)).getText().toString());
		// A wrong code is refused with a tip, and the code screen stays open.
		type(code, R.id.message_verify, "000000");
		TestServer.click(code, R.id.tv_mobile_register_getcode_confirm);
		TestServer.waitFor(() -> "验证码错误".equals(tip()));
		// lastSmsCode reads the code the server recorded as sent to this number.
		type(code, R.id.message_verify, server.lastSmsCode(MOBILE));
		TestServer.click(code, R.id.tv_mobile_register_getcode_confirm);
		TestServer.waitFor(code::isFinishing);
		// 80 is the result the code screen finishes with after a registration.
		assertEquals(80, shadowOf(code).getResultCode());
		// Clearing the user id logs the app out; the new login screen then prefills the registered
		// mobile.
		LoginApi.sharedLogin().setUserId(0);
		login = TestServer.launch(UserLoginNewActivity.class, new Intent());
		assertEquals(MOBILE, ((TextView) login.findViewById(R.id.edt_login_username)).getText().toString());
		type(login, R.id.edt_login_password, "secret1");
		TestServer.click(login, R.id.btn_login_submit);
		UserLoginNewActivity loggingIn = login;
		TestServer.waitFor(loggingIn::isFinishing);
		assertTrue(LoginApi.sharedLogin().isLogined());
		assertEquals(MOBILE, server.state.users.get(LoginApi.sharedLogin().getUserId()).getString("mobile"));
	}

	@Test
	public void registerByEmailThenLogIn() throws Exception {
		UserRegisterNewActivity register = TestServer.launch(UserRegisterNewActivity.class, new Intent());
		// An email address as the account takes the path without a code screen; the register
		// screen itself finishes.
		type(register, R.id.edt_register_new_account, "li.lei-1@mail.example.com");
		type(register, R.id.edt_register_new_password, "secret1");
		type(register, R.id.edt_register_new_password_again, "secret1");
		TestServer.click(register, R.id.btn_register_new_submit);
		TestServer.waitFor(register::isFinishing);
		LoginApi.sharedLogin().setUserId(0);
		UserLoginNewActivity login = TestServer.launch(UserLoginNewActivity.class, new Intent());
		logIn(login, "li.lei-1@mail.example.com", "secret1");
		TestServer.waitFor(login::isFinishing);
		JSONObject user = server.state.users.get(LoginApi.sharedLogin().getUserId());
		// Registering by email stores the address both as email and as username.
		assertEquals("li.lei-1@mail.example.com|li.lei-1@mail.example.com", user.getString("email") + "|" + user.getString("username")); // named by it
	}

	@Test
	public void forgottenPasswordByMobileSetsANewOne() throws Exception {
		user("secret1");
		UserLoginNewActivity login = TestServer.launch(UserLoginNewActivity.class, new Intent());
		TestServer.click(login, R.id.textView_forget_pwd);
		ForgetPassForAccountActivity account = opened(login, ForgetPassForAccountActivity.class);
		// An unregistered number gets a dialog, and no next screen starts.
		type(account, R.id.edt_account, "13900000000");
		TestServer.click(account, R.id.btn_retrieve_pass);
		TestServer.waitFor(() -> dialog() != null);
		assertEquals("该手机号未注册", dialog());
		type(account, R.id.edt_account, MOBILE);
		TestServer.click(account, R.id.btn_retrieve_pass);
		ForgetPassForPhoneActivity phone = opened(account, ForgetPassForPhoneActivity.class);
		// The code sent to the number moves the flow on to setting a new password.
		type(phone, R.id.message_verify, server.lastSmsCode(MOBILE));
		TestServer.click(phone, R.id.forgetpass_mobile_confirm);
		ForgetPassForNewPassActivity pass = opened(phone, ForgetPassForNewPassActivity.class);
		type(pass, R.id.edt_new_password, "secret2");
		type(pass, R.id.edt_new_password_again, "secret2");
		TestServer.click(pass, R.id.btn_setting_new_password_submit);
		TestServer.waitFor(pass::isFinishing);
		login = TestServer.launch(UserLoginNewActivity.class, new Intent());
		// Logging in with the new password shows the change reached the server.
		logIn(login, MOBILE, "secret2");
		UserLoginNewActivity loggingIn = login;
		TestServer.waitFor(loggingIn::isFinishing);
		assertTrue(LoginApi.sharedLogin().isLogined());
	}

	@Test
	public void forgottenPasswordByEmailSendsAMail() throws Exception {
		// user() stores and returns the same object, so this put changes the server's record.
		user("secret1").put("email", "li.lei-1@mail.example.com");
		ForgetPassForAccountActivity account = TestServer.launch(ForgetPassForAccountActivity.class, new Intent());
		type(account, R.id.edt_account, "li.lei-1@mail.example.com");
		TestServer.click(account, R.id.btn_retrieve_pass);
		TestServer.waitFor(account::isFinishing);
		assertEquals("邮箱发送成功,请重置密码后再登录", tip());
		// The server records the mails it sends; the first one goes to the user's address.
		assertEquals("li.lei-1@mail.example.com", server.state.records("mails").get(0).getString("to"));
	}

	@Test
	public void weChatAndQqLogInThroughTheirStandInsOnceInstalled() throws Exception {
		UserLoginNewActivity login = TestServer.launch(UserLoginNewActivity.class, new Intent());
		TestServer.click(login, R.id.iv_weixin_login);
		// Before installation both buttons only show a toast.
		assertEquals("尚未安装微信客户端", ShadowToast.getTextOfLatestToast());
		TestServer.click(login, R.id.iv_qq_login);
		assertEquals("尚未安装QQ客户端", ShadowToast.getTextOfLatestToast());
		WeChatWeb.install();
		SendAuth.Resp answer = new SendAuth.Resp();
		answer.errCode = BaseResp.ErrCode.ERR_OK;
		answer.code = "c1";
		// Set only after the refused taps above; reset in finally, so later tests again see the
		// app as not installed.
		WXAPIFactory.installed = true;
		WXAPIFactory.response = answer;
		try {
			TestServer.click(login, R.id.iv_weixin_login);
			// The WeChat login goes through the start of WXEntryActivity, which is launched here
			// to carry it on.
			opened(login, WXEntryActivity.class);
			TestServer.waitFor(login::isFinishing);
		} finally {
			WXAPIFactory.installed = false;
		}
		assertEquals(40, shadowOf(login).getResultCode());
		assertEquals("登录成功", TestServer.tip());
		// The server names the new user after the code it received.
		assertEquals("微信c1", server.state.users.get(LoginApi.sharedLogin().getUserId()).getString("username"));
		// Logs out before trying the QQ login.
		LoginApi.sharedLogin().setUserId(0);
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		// QQ counts as installed once its package is known to the package manager.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
		Tencent.loginAnswer = new JSONObject().put("openid", "q1");
		Tencent.userInfo = new JSONObject().put("nickname", "QQ柠檬").put("gender", "女");
		UserLoginNewActivity again = TestServer.launch(UserLoginNewActivity.class, new Intent());
		TestServer.click(again, R.id.iv_qq_login);
		TestServer.waitFor(again::isFinishing);
		// Cleared so that later tests do not receive this profile.
		Tencent.userInfo = null;
		assertEquals(40, shadowOf(again).getResultCode());
		assertEquals("登录成功", TestServer.tip());
		// The gender from the QQ profile is stored as the code 2.
		assertEquals("2", server.state.users.get(LoginApi.sharedLogin().getUserId()).getString("gender"));
	}
}
