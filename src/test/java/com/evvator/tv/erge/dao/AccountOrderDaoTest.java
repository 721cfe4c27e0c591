/*
 * Tests the account, device account, login-scan, order and pay-report loaders against the local
 * Backend. Each loader goes through Answer.load, which hands it a proxy listener and runs the main
 * looper until onEnd or onFail, returning that callback's first argument, so a failed load yields
 * null. Requests that would come from the user's phone or from the payment provider are made by
 * opening the URL directly. Expected dates are built from today's date plus a number of days.
 */
package com.evvator.tv.erge.dao;

import static com.evvator.tv.erge.dao.Answer.dao;
import static com.evvator.tv.erge.dao.Answer.load;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evvator.backend.Backend;
import com.evvator.domy.pay.DomyConfig;
import com.evvator.domy.pay.DomyOrder;
import com.evvator.tv.erge.TestSupport;
import com.evvator.tv.erge.bean.Account;
import com.evvator.tv.erge.bean.LocalAccount;
import com.evvator.tv.erge.bean.MiOrder;
import com.evvator.tv.erge.bean.Order;
import com.evvator.tv.erge.bean.Scan;
import com.evvator.tv.erge.constant.Constant;
import com.evvator.tv.erge.constant.MiConfig;
import com.evvator.tv.erge.interfaces.*;
import com.evvator.tv.erge.service.PollingLoginService;
import com.loopj.android.http.RequestParams;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

/** The account, order, login-scan and report loaders (jobs 21-27) against the backend. */
@RunWith(RobolectricTestRunner.class)
public class AccountOrderDaoTest {

	/**
	 * Base address of the backend's interface; the loaders' URLs below are this plus a path.
	 */
	private static final String API = "http://iface.kidsapp.example";

	@BeforeClass
	public static void backend() {
		Backend.start();
	}

	@Before
	public void setUp() {
		// startApp returns only once the config has loaded. The shared account, device account,
		// scan and cookie store are cleared afterwards so no login or scan from an earlier test
		// remains.
		TestSupport.startApp();
		Constant.account = null;
		Constant.localAccount = null;
		Constant.scan = null;
		Constant.myCookieStore = null;
	}

	/**
	 * Today plus the given number of days in ISO form, for example day(31) is the VIP end one
	 * month of 31 days from now.
	 */
	private static String day(int days) {
		return LocalDate.now().plusDays(days).toString();
	}

	/** A request made by the user's phone (scan confirm) or the payment provider (notify). */
	private static void phone(String url) throws IOException {
		// Reading the whole body makes sure the backend has handled the request before the test
		// continues.
		try (InputStream in = new URL(url).openStream()) {
			in.readAllBytes();
		}
	}

	private Scan scan() {
		return load(ScanDao.LoadScanListener.class, l -> dao(ScanDao.class).loadScan(l));
	}

	private Account refresh() {
		return load(AccountDao.LoadAccountInfoListener.class, l -> dao(AccountDao.class).loadAccountInfoDao(l));
	}

	/** Scans, confirms on the phone as uid and polls once; the session cookie is then stored. */
	private void login(int uid) throws IOException {
		// The scan's login URL is the poll address; replacing "poll" with "confirm" and adding the
		// uid imitates the phone confirming. A single start of PollingLoginService then polls, and
		// the wait ends once Constant.account is filled.
		phone(scan().getLogin().replace("poll", "confirm") + "&uid=" + uid);
		Robolectric.buildService(PollingLoginService.class).create().startCommand(0, 1);
		TestSupport.waitFor(() -> Constant.account != null);
	}

	private LocalAccount localAccount(String devcode) {
		// The device code travels as a request parameter; localAccountByPost checks that the
		// backend received it in a POST body.
		RequestParams params = new RequestParams("devcode", devcode);
		return load(LocalAccountDao.LoadLocalAccountInfoListener.class,
				l -> dao(LocalAccountDao.class).loadAccountInfoDao(API + "/order/device/account", params, l));
	}

	private MiOrder miOrder(Map<String, String> params) {
		return load(MiOrderDao.LoadMiOrderDaoListener.class, l -> dao(MiOrderDao.class)
				.loadMiOrderDao(API + "/order/pay/unifiedorder", MiConfig.genRequestParams(params), l));
	}

	private static Map<String, String> signed(String... keyValues) {
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			params.put(keyValues[i], keyValues[i + 1]);
		}
		// The sign is computed over every other pair before it is added, so any value changed
		// afterwards no longer matches it.
		params.put("sign", MiConfig.genSign(params));
		return params;
	}

	private static Map<String, String> monthOrder() {
		// The time is sent in seconds, hence the division of the millisecond clock by 1000.
		return signed("devcode", "TV-1", "prod_type", "201", "total_fee", "1000", "attach", "mac",
				"time", "" + System.currentTimeMillis() / 1000);
	}

	@Test
	public void loginScan() {
		Scan scan = scan();
		assertTrue(scan.getUrl().startsWith("http://www.kidsapp.example/login?uuid="));
		assertTrue(scan.getLogin().startsWith(API + "/tv/login/poll?uuid="));
		// Besides answering, the scan loader keeps the same Scan object in Constant.scan.
		assertSame(scan, Constant.scan);
	}

	@Test
	public void accountRefreshWithCookie() throws IOException {
		login(1);
		Account account = refresh();
		assertEquals("乐乐妈妈", account.getNickname());
		assertTrue(account.isVip());
		// The backend gives uid 1 a VIP end 100 days from today.
		assertEquals(day(100), account.getVip_valid_date());
		// the backend restarted: the session cookie is unknown, errorCode 1
		Backend.stop();
		Backend.start();
		// The cookie from the first login is no longer known to the restarted backend, so the
		// refresh answers null.
		assertNull(refresh());
	}

	@Test
	public void accountVipDays() {
		AccountDao dao = dao(AccountDao.class);
		Constant.account = new Account();
		Constant.account.setVip_valid_date("2023-12-30");
		// Days are added to the current end date across the year boundary: 2023-12-30 plus 3 is
		// 2024-01-02.
		dao.setValidDate(3);
		assertEquals("2024-01-02", Constant.account.getVip_valid_date());
		// never VIP: counted from the server's today
		Constant.account.setVip_valid_date("null");
		Constant.account.setToday("2024-02-27");
		// With the end date stored as the string "null", counting starts at the account's today:
		// 2024-02-27 plus 2 is the leap day 2024-02-29.
		dao.setValidDate(2);
		dao.setVip(true);
		assertEquals("2024-02-29", Constant.account.getVip_valid_date());
		assertTrue(Constant.account.isVip());
	}

	@Test
	public void localAccountByPost() {
		LocalAccount account = localAccount("DEVICE-VIP-0001");
		// The backend knows this device as an annual VIP whose service ends 200 days from today.
		assertTrue(account.isVip() && account.isAnnual());
		assertEquals(day(200), account.getEnd_time_fmt());
		assertTrue(Backend.requests().stream().anyMatch(r -> r.startsWith("POST /order/device/account devcode=DEVICE-VIP-0001")));
	}

	@Test
	public void localAccountNewDeviceAndValidDate() throws IOException {
		// An empty device code answers null.
		assertNull(localAccount(""));
		Constant.localAccount = localAccount("TV-NEW");
		assertFalse(Constant.localAccount.isVip() || Constant.localAccount.isAnnual());
		// A device that has never paid shows "-" as its end date.
		assertEquals("-", Constant.localAccount.getEnd_time_fmt());
		LocalAccountDao dao = dao(LocalAccountDao.class);
		dao.setVip(true);
		// From "-" the 31 days count from today; the next 365 days are added to that end, 31 + 365
		// = 396.
		dao.setValidDate(31);
		assertTrue(Constant.localAccount.isVip());
		assertEquals(day(31), Constant.localAccount.getEnd_time_fmt());
		dao.setValidDate(365);
		assertEquals(day(396), Constant.localAccount.getEnd_time_fmt());
		// paid a year elsewhere: VIP, not annual
		phone(API + "/order/notify?devcode=TV-NEW&open_month=12");
		LocalAccount paid = localAccount("TV-NEW");
		assertTrue(paid.isVip() && !paid.isAnnual());
		// The reloaded account ends day(365), not day(396), so the two setValidDate calls above
		// did not reach the backend.
		assertEquals(day(365), paid.getEnd_time_fmt());
	}

	/** The order is made for the logged-in account: paying it extends that account's VIP. */
	@Test
	public void orderWithSessionCookie() throws IOException {
		login(2);
		// An order is created for the session of uid 2 with the arguments "ERGE" and 1.
		Order order = load(OrderDao.LoadOrderDaoListener.class, l -> dao(OrderDao.class).loadOrderDao("ERGE", 1, l));
		// The provider's notify carries the order number; afterwards uid 2's VIP ends day(31).
		phone(order.getNotify_url() + "?orderno=" + order.getOrderno());
		assertEquals(day(31), refresh().getVip_valid_date());
		// With 2 as the second argument this backend answers no order.
		assertNull(load(OrderDao.LoadOrderDaoListener.class, l -> dao(OrderDao.class).loadOrderDao("ERGE", 2, l)));
	}

	@Test
	public void miOrderSigned() {
		// The answer echoes the signed total_fee and attach and carries a non-empty order number.
		MiOrder order = miOrder(monthOrder());
		assertEquals("1000", order.getTotal_fee());
		assertEquals("mac", order.getAttach());
		assertFalse(order.getOrder_no().isEmpty());
		Map<String, String> forged = monthOrder();
		// Changing total_fee after signing breaks the signature, and the loader answers null.
		forged.put("total_fee", "1");
		assertNull(miOrder(forged));
	}

	private DomyOrder domyOrder(int month) {
		// The time here is in milliseconds; genSum is computed over the device code and this same
		// time string.
		String t = "" + System.currentTimeMillis();
		RequestParams params = new RequestParams("devcode", "TV-2", "t", t, "version", "1.0", "open_month", month,
				"sum", DomyConfig.genSum("TV-2", t));
		// The parameters are appended to the URL as a query string; the second argument is 2.
		return load(DomyOrderDao.LoadDomyOrderDaoListener.class, l -> dao(DomyOrderDao.class)
				.loadDomyOrderDao(API + "/order/device/myboxVipOrder?" + params, 2, l));
	}

	@Test
	public void domyOrder() {
		DomyOrder order = domyOrder(3);
		// Three months give a cash amount of 3000 and a charging duration of 93, that is 3 × 31
		// days.
		assertEquals(3000, order.getCashAmt());
		assertEquals(93, order.getChargingDuration());
		assertFalse(order.getAppendAttr().isEmpty());
		// Two months answer null from this backend.
		assertNull(domyOrder(2));
	}

	@Test
	public void reportPayResult() {
		MiOrder order = miOrder(monthOrder());
		// The report is signed over the order number and attach of an order just created.
		Map<String, String> params = signed("order_no", order.getOrder_no(), "report_state", "1", "attach", order.getAttach());
		// The report loader answers null here, so the test relies on the backend's request log.
		assertNull(load(ReportDao.LoadReportListener.class, l -> dao(ReportDao.class)
				.loadReportDao(API + "/order/pay/report", MiConfig.genRequestParams(params), l)));
		// Shows that the report went out as a POST carrying the order number and report_state 1.
		assertTrue(Backend.requests().stream().anyMatch(r -> r.startsWith("POST /order/pay/report")
				&& r.contains("order_no=" + order.getOrder_no()) && r.contains("report_state=1")));
	}
}
