/*
 * Runs the app's screens under Robolectric against the local Backend, with every test starting
 * from a started app, no account and no QR session. Helpers act as the phone and the payment side
 * by sending GET requests to the backend. poll() runs the login-polling service once, so a test
 * confirms a login, polls, and then waits for the screen to react. Payment tests choose a channel
 * through TestSupport.setChannel. They then check both the bottom message shown and the requests
 * the backend recorded.
 */
package com.evvator.tv.erge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.VideoView;

import com.beva.tv.erge.R;
import com.evvator.apps.mobile.bevaframework.base.BaseApplication;
import com.evvator.apps.mobile.bevaframework.factory.DaoFactory;
import com.evvator.apps.mobile.bevaframework.util.MD5Utils;
import com.evvator.backend.Backend;
import com.evvator.tv.erge.bean.Account;
import com.evvator.tv.erge.bean.MP4_720P;
import com.evvator.tv.erge.bean.VideoBean;
import com.evvator.tv.erge.constant.Constant;
import com.evvator.tv.erge.interfaces.PlayRecordDao;
import com.evvator.tv.erge.service.PollingLoginService;
import com.evvator.tv.erge.util.PayManger;
import com.evvator.tv.erge.util.VideoClickManger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.mitv.pay.PayService;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/** Jobs 1-6: app start, payment screen per channel, other-channel pay, player, login. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * Both fields are rebuilt in setUp for every test.
	 */
	private Application app;
	private ArrayList<VideoBean> list;

	@BeforeClass
	public static void backend() {
		Backend.start();
	}

	/** Logins, orders and payments change the backend's accounts: the next class starts afresh. */
	@AfterClass
	public static void freshBackend() {
		Backend.stop();
	}

	@Before
	public void setUp() {
		TestSupport.startApp();
		// Hands VideoClickManger's static field to TestSupport.forget, so the instance from an
		// earlier test is not reused.
		TestSupport.forget(VideoClickManger.class, "VideoClickManger");
		app = RuntimeEnvironment.getApplication();
		// Both are static and shared across tests; clearing them makes each test start logged out
		// with no QR session.
		Constant.account = null;
		Constant.scan = null;
		list = new ArrayList<VideoBean>();
		// Two paid songs with ids 1 and 2 and distinct media paths, so the player test can tell
		// which one is playing.
		for (int i = 1; i <= 2; i++) {
			VideoBean song = new VideoBean();
			song.setId(i);
			song.setName("song " + i);
			song.setFee_type(2);
			song.setMp4_720p(new MP4_720P());
			song.getMp4_720p().setUrl("http://www.kidsapp.example/media/" + i + ".mp4");
			list.add(song);
		}
	}

	/**
	 * A plain GET to the backend, returning the whole body decoded as UTF-8.
	 */
	private static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** The phone scans the shown QR code and signs in as uid. */
	private static void confirm(int uid) throws Exception {
		// The greedy .* keeps only what follows the last "uuid=" in the login text; for example, a
		// text ending "uuid=ab" gives "ab".
		String uuid = Constant.scan.getLogin().replaceAll(".*uuid=", "");
		get("http://iface.kidsapp.example/tv/login/confirm?uuid=" + uuid + "&uid=" + uid);
	}

	private static void poll() {
		// Delivers one start command to a freshly created service, which is one polling pass.
		Robolectric.buildService(PollingLoginService.class).create().startCommand(0, 1);
	}

	private LoginActivity openLogin() {
		// Position 1 here lets the login test check that the follow-up payment intent keeps it.
		Intent intent = new Intent(app, LoginActivity.class).putExtra("playlist", list)
				.putExtra("playpoint", 1).putExtra("isToPlay", true).putExtra("from", LoginActivity.START_FROM.first);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		ImageView qr = (ImageView) login.findViewById(R.id.loginScanIv);
		// Returns only once the QR image is set, so the login session exists before a test
		// confirms it.
		TestSupport.waitFor(() -> qr.getDrawable() != null);
		return login;
	}

	private PaymentFeeActivity openPayment(LoginActivity.START_FROM from) {
		Intent intent = new Intent(app, PaymentFeeActivity.class).putExtra("playlist", list)
				.putExtra("playpoint", 0).putExtra("isToPlay", true).putExtra("from", from);
		return Robolectric.buildActivity(PaymentFeeActivity.class, intent).setup().get();
	}

	/**
	 * Polls until the last bottom message equals the given text.
	 */
	private static void waitForMessage(String message) {
		TestSupport.waitFor(() -> {
			try {
				// An NPE raised before any bottom message exists counts as "not yet" rather than
				// as a failure.
				return message.equals(TestSupport.lastBottomMessage());
			} catch (NullPointerException noToastYet) {
				return false;
			}
		});
	}

	@Test
	public void appStartsWithVersionDeviceCodeImagesAndConfig() {
		// Checks the version name, that devcode is the MD5 of the stored mac, that the image
		// loader is initialised, and that album URLs append the album id.
		assertEquals("1.0", BaseApplication.mVersionName);
		String mac = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getString("mac", null);
		assertEquals(MD5Utils.getStringMD5(mac),
				app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getString("devcode", null));
		assertTrue(ImageLoader.getInstance().isInited());
		assertEquals("http://iface.kidsapp.example/tv/playlist?id=11", Constant.getAlbumsUrl(11));
	}

	@Test
	public void loginShowsQrCodePollsAndGoesOnWithTheClick() throws Exception {
		LoginActivity login = openLogin();
		// Opening login must have started the polling service.
		Intent polling = shadowOf(app).getNextStartedService();
		assertEquals(PollingLoginService.class.getName(), polling.getComponent().getClassName());

		// uid 2 succeeds here, while uid 999 fails in the next test.
		confirm(2);
		poll();
		// The login screen finishes itself once a poll sees the confirmation, with
		// Constant.account set to uid 2.
		TestSupport.waitFor(login::isFinishing);
		assertEquals(2, Constant.account.getUid());
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(PaymentFeeActivity.class.getName(), next.getComponent().getClassName());
		// The clicked position 1 must be carried on to the payment screen.
		assertEquals(1, next.getIntExtra("playpoint", -1));
	}

	@Test
	public void failedLoginShowsMessageAndUsedCodeBringsANewOne() throws Exception {
		LoginActivity login = openLogin();
		String first = Constant.scan.getLogin();
		// A rejected uid must bring up the login-failed text after one poll.
		confirm(999);
		poll();
		waitForMessage(login.getString(R.string.login_failed));

		// A further poll after the failure must load a new QR login, while the screen stays open.
		poll();
		TestSupport.waitFor(() -> !first.equals(Constant.scan.getLogin()));
		assertTrue(!login.isFinishing());
	}

	@Test
	public void otherChannelOpensPayChannelAndBackCancels() {
		PaymentFeeActivity pay = openPayment(LoginActivity.START_FROM.first);
		// On the default channel, fee1 must start PayChannelActivity for result with a fee of 10.
		pay.findViewById(R.id.fee1Layout).performClick();
		ShadowActivity.IntentForResult next = shadowOf(pay).getNextStartedActivityForResult();
		assertEquals(PayChannelActivity.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(10, next.intent.getIntExtra("fee", 0));

		// Backing out of payment sets RESULT_CANCELED and finishes the screen.
		pay.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
		assertTrue(pay.isFinishing());
	}

	@Test
	public void payChannelConfirmEndsByAccountState() throws Exception {
		// Logs uid 2 in through a bare login screen first, so the pay-channel flow runs with an
		// account.
		Robolectric.buildActivity(LoginActivity.class).setup();
		TestSupport.waitFor(() -> Constant.scan != null);
		confirm(2);
		poll();
		TestSupport.waitFor(() -> Constant.account != null);

		Intent intent = new Intent(app, PayChannelActivity.class).putExtra("playlist", list)
				.putExtra("isToPlay", true).putExtra("from", LoginActivity.START_FROM.first);
		PayChannelActivity screen = Robolectric.buildActivity(PayChannelActivity.class, intent).setup().get();
		// The dialog is a static field of PayManger and is already showing once the screen has
		// started.
		assertTrue(PayManger.dialog.isShowing());
		PayManger.dialog.findViewById(R.id.scanConfirmTv).performClick();
		// Confirming before any payment is recorded gives the not-VIP message.
		waitForMessage(screen.getString(R.string.pay_not_vip));

		get("http://iface.kidsapp.example/order/notify?uid=2&open_month=1");
		// After the backend is told uid 2 paid for one month, the same confirm finishes the screen
		// with RESULT_OK and starts the player.
		PayManger.dialog.findViewById(R.id.scanConfirmTv).performClick();
		TestSupport.waitFor(screen::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(VideoViewPlayingActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tmallPaysThroughAliyunAndFailsUnpaid() {
		// The channel is set before the payment screen opens, because the screen picks its path
		// when it is created.
		TestSupport.setChannel("TMALL");
		openPayment(LoginActivity.START_FROM.first).findViewById(R.id.fee3Layout).performClick();
		waitForMessage("支付失败！");
		// fee3 must have produced a three-month order for this channel; unpaid, it ends in the
		// failure message.
		assertTrue(Backend.requests().stream().anyMatch(r -> r.contains("/order/vip?channel=TMALL&open_month=3")));
	}

	@Test
	public void xiaomiFromFirstSignsInAndFailsUnpaid() {
		TestSupport.setChannel("XIAOMI");
		// Re-runs the application's onCreate, so the set-up that depends on the channel sees the
		// new one.
		app.onCreate();
		openPayment(LoginActivity.START_FROM.first).findViewById(R.id.fee1Layout).performClick();
		waitForMessage("支付失败");
		// fee1 here maps to a one-month order for this channel.
		assertTrue(Backend.requests().stream().anyMatch(r -> r.contains("/order/vip?channel=XIAOMI&open_month=1")));
	}

	@Test
	public void xiaomiFromTwoPaysThroughThePayServiceAndReports() {
		TestSupport.setChannel("XIAOMI");
		app.onCreate();
		ShadowApplication host = shadowOf(app);
		// Keeps unbinding from calling onServiceDisconnected during the test.
		host.setUnbindServiceCallsOnServiceDisconnected(false);
		// Routes the pay intent to an in-process PayService, so the screen's bind succeeds.
		host.setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.xiaomi.mitv.action.PAYMENT_OSSTHIRDPARTY").setPackage("com.xiaomi.mitv.pay"),
				new ComponentName("com.xiaomi.mitv.pay", PayService.class.getName()), new PayService());
		// Entering from TWO with fee12 takes the bound-service path rather than the sign-in path
		// of the previous test.
		openPayment(LoginActivity.START_FROM.TWO).findViewById(R.id.fee12Layout).performClick();
		waitForMessage("支付失败！");
		// The report request arrives later than the failure message, so it is waited for; the
		// unified order must also have been posted.
		TestSupport.waitFor(() -> Backend.requests().stream().anyMatch(r -> r.startsWith("POST /order/pay/report")));
		assertTrue(Backend.requests().stream().anyMatch(r -> r.startsWith("POST /order/pay/unifiedorder")));
	}

	@Test
	public void damaiCashPayResultMakesTheAccountVip() throws Exception {
		TestSupport.setChannel("DAMAI");
		// A fresh account whose today value is the base for the VIP end date asserted below.
		Constant.account = new Account();
		Constant.account.setToday("2026-01-30");
		PaymentFeeActivity pay = openPayment(LoginActivity.START_FROM.first);
		pay.findViewById(R.id.fee1Layout).performClick();
		// The cash-pay intent is started asynchronously, so the test waits for it before taking
		// it.
		TestSupport.waitFor(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult cashPay = shadowOf(pay).getNextStartedActivityForResult();
		// fee1 must send the amount 10.0 as a string extra on the cash-pay action.
		assertEquals("com.dravazo.pay.cashpay", cashPay.intent.getAction());
		assertEquals("10.0", cashPay.intent.getStringExtra("cashAmt"));

		// The first result code leads to the failure message; the second makes the account VIP,
		// sets its end date and finishes the screen.
		shadowOf(pay).receiveResult(cashPay.intent, Activity.RESULT_OK,
				new Intent().putExtra("payCashResult", "{\"code\":\"E000001\"}"));
		assertEquals("支付失败！", TestSupport.lastBottomMessage());
		shadowOf(pay).receiveResult(cashPay.intent, Activity.RESULT_OK,
				new Intent().putExtra("payCashResult", "{\"code\":\"N000000\"}"));
		assertTrue(Constant.account.isVip());
		assertEquals("2026-03-02", Constant.account.getVip_valid_date());
		assertTrue(pay.isFinishing());
	}

	@Test
	public void playerPlaysTheChosenSongRecordsItAndGoesOn() {
		Intent intent = new Intent(app, VideoViewPlayingActivity.class).putExtra("playlist", list)
				.putExtra("playpoint", 0);
		VideoViewPlayingActivity player = Robolectric.buildActivity(VideoViewPlayingActivity.class, intent).setup().get();
		VideoView video = (VideoView) player.findViewById(R.id.videoView);
		// playpoint 0 selects the first song's URL.
		assertEquals("http://www.kidsapp.example/media/1.mp4", shadowOf(video).getVideoURIString());
		PlayRecordDao records = DaoFactory.getInstance().getDao(PlayRecordDao.class);
		// Starting playback adds the song to the play-record DAO.
		assertEquals("song 1", records.queryAll(app).get(0).getName());

		// Each completion moves to the next song and adds one more record.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertEquals("http://www.kidsapp.example/media/2.mp4", shadowOf(video).getVideoURIString());
		assertEquals(2, records.queryAll(app).size());
		// Completing the last song finishes the player.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertTrue(player.isFinishing());
	}
}
