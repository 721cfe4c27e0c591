/*
 * Checks the account dialog LoginInfoManger builds from Constant.account: its text fields, two
 * buttons and dismissal. Constant.account and the static isDialogShow flag outlive a test, so each
 * test starts by clearing them. The listener and dismiss callback append to one buffer, so the
 * order of calls can be checked.
 */
package com.evvator.tv.erge.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.beva.tv.erge.R;
import com.evvator.tv.erge.bean.Account;
import com.evvator.tv.erge.constant.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginInfoMangerTest {

	private final StringBuilder heard = new StringBuilder();

	@Before
	public void reset() {
		Constant.account = null;
		LoginInfoManger.isDialogShow = false;
	}

	/**
	 * Installs an account with a fixed nickname and uid, shows the dialog, and returns the dialog
	 * the manager keeps in its static field.
	 */
	private Dialog show(boolean vip, String date) {
		Account account = new Account();
		account.setNickname("Tom");
		account.setUid(7);
		account.setVip(vip);
		account.setVip_valid_date(date);
		Constant.account = account;
		LoginInfoManger.showLoginDialog(Robolectric.buildActivity(Activity.class).setup().get(),
				new LoginInfoManger.Dialoglistener() {
					public void addToVip() {
						heard.append("vip ");
					}

					public void logout() {
						heard.append("logout ");
					}
				}, d -> heard.append("dismissed "));
		assertTrue(LoginInfoManger.isDialogShow);
		return LoginInfoManger.dialog;
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void memberDialogShowsAccountAndButtons() {
		Dialog d = show(true, "2030-01-01");
		assertEquals("Tom 7 是 2030-01-01", text(d, R.id.nickNameTv) + " " + text(d, R.id.uidTv) + " "
				+ text(d, R.id.vipTv) + " " + text(d, R.id.vipDateTv));
		d.findViewById(R.id.addToVip).performClick();
		// addToVip clears the flag but leaves the dialog open; logout then dismisses it.
		assertFalse(LoginInfoManger.isDialogShow);
		assertTrue(d.isShowing());
		d.findViewById(R.id.logout).performClick();
		assertFalse(d.isShowing());
		// The dismiss callback runs only once the main looper is idled, which is why "dismissed "
		// comes last.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("vip logout dismissed ", heard.toString());
	}

	@Test
	public void nullDateIsBlankAndBackCloses() {
		// The literal text "null" as the date shows as blank, and vip false shows 否.
		Dialog d = show(false, "null");
		assertEquals("否", text(d, R.id.vipTv));
		assertEquals("", text(d, R.id.vipDateTv));
		// A BACK key-down alone dismisses the dialog and clears the flag.
		d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(d.isShowing());
		assertFalse(LoginInfoManger.isDialogShow);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("dismissed ", heard.toString());
	}
}
