/*
 * Checks PromptManager's two prompts: a bottom toast built from a string resource, skipped for a
 * null context, and a progress dialog of which only one shows at a time.
 */
package com.evvator.tv.erge.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.beva.tv.erge.R;
import com.evvator.apps.mobile.bevaframework.ui.BevaBottomToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PromptManagerTest {

	@Test
	public void bottomMessageAndProgressDialog() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		PromptManager.showBottomMessage(a, R.string.login_failed);
		PromptManager.showBottomMessage(null, R.string.login_failed); // ignored
		// Only the call with an activity produced a toast.
		assertEquals(1, ShadowToast.shownToastCount());
		Toast toast = ShadowToast.getLatestToast();
		assertTrue(toast instanceof BevaBottomToast);
		assertEquals(a.getString(R.string.login_failed),
				((TextView) toast.getView().findViewById(R.id.toast_content)).getText().toString());

		PromptManager.showProgressDialog(a);
		Dialog first = ShadowDialog.getLatestDialog();
		// Showing again closes the earlier dialog before opening a new one.
		PromptManager.showProgressDialog(a); // closes the first
		assertFalse(first.isShowing());
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// A DPAD_UP key-down is consumed (dispatch returns true) and closes the dialog.
		assertTrue(progress.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP)));
		assertFalse(progress.isShowing());
	}
}
