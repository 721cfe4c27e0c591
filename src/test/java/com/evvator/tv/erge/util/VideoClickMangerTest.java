/*
 * Checks where VideoClickManger sends a click on a list entry. Fee type 1 opens the player at
 * once. Fee type 2 opens the player for a VIP account, payment for a non-VIP one, and login with
 * no account. Each result is read as the next activity the host started.
 */
package com.evvator.tv.erge.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evvator.backend.Backend;
import com.evvator.tv.erge.LoginActivity;
import com.evvator.tv.erge.PaymentFeeActivity;
import com.evvator.tv.erge.TestSupport;
import com.evvator.tv.erge.VideoViewPlayingActivity;
import com.evvator.tv.erge.bean.Account;
import com.evvator.tv.erge.bean.LocalAccount;
import com.evvator.tv.erge.bean.VideoBean;
import com.evvator.tv.erge.constant.Constant;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VideoClickMangerTest {
	private Activity host;
	private ArrayList<VideoBean> list;

	@BeforeClass
	public static void backend() {
		Backend.start();
	}

	@Before
	public void setUp() {
		// The singleton is forgotten and both static accounts cleared, so no state carries over
		// from another test.
		TestSupport.forget(VideoClickManger.class, "VideoClickManger");
		Constant.account = null;
		Constant.localAccount = null;
		host = Robolectric.buildActivity(Activity.class).setup().get();
		list = new ArrayList<VideoBean>();
		for (int fee : new int[] { 1, 2 }) {
			VideoBean song = new VideoBean();
			song.setFee_type(fee);
			list.add(song);
		}
	}

	/**
	 * Clicks the given index through the singleton and returns the started intent, or null when
	 * none was started.
	 */
	private Intent click(int point) {
		VideoClickManger.getInstance(host).videoClick(point, list);
		return shadowOf(host).getNextStartedActivity();
	}

	private static Account account(boolean vip) {
		Account account = new Account();
		account.setVip(vip);
		return account;
	}

	@Test
	public void freeSongPlaysAtOnce() {
		Intent intent = click(0);
		assertEquals(VideoViewPlayingActivity.class.getName(), intent.getComponent().getClassName());
		// The player receives the whole list as "playlist" and the clicked index as "playpoint".
		assertEquals(0, intent.getIntExtra("playpoint", -1));
		assertEquals(list, intent.getSerializableExtra("playlist"));
	}

	@Test
	public void paidSongGoesByAccount() {
		Constant.account = account(true);
		assertEquals(VideoViewPlayingActivity.class.getName(), click(1).getComponent().getClassName());

		Constant.account = account(false);
		Intent pay = click(1);
		assertEquals(PaymentFeeActivity.class.getName(), pay.getComponent().getClassName());
		// The payment screen is told it came from START_FROM.first and should play afterwards.
		assertEquals(LoginActivity.START_FROM.first, pay.getSerializableExtra("from"));
		assertEquals(true, pay.getBooleanExtra("isToPlay", false));

		Constant.account = null;
		Intent login = click(1);
		// With no account, the login screen opens and carries the clicked index.
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(1, login.getIntExtra("playpoint", -1));

		list.clear();
		// With an empty list a click starts nothing, so no intent is returned.
		assertNull(click(0));
	}

	@Test
	public void xiaomiUsesTheLocalAccount() {
		// Under XIAOMI a non-VIP account goes to payment marked START_FROM.TWO, and with no
		// account a VIP local account plays directly.
		TestSupport.setChannel("XIAOMI");
		Constant.account = account(false);
		Intent pay = click(1);
		assertEquals(PaymentFeeActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(LoginActivity.START_FROM.TWO, pay.getSerializableExtra("from"));

		Constant.account = null;
		Constant.localAccount = new LocalAccount();
		Constant.localAccount.setVip(true);
		assertEquals(VideoViewPlayingActivity.class.getName(), click(1).getComponent().getClassName());
	}
}
