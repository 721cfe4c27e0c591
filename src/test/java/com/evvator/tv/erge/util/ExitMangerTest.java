/*
 * Checks the exit dialog from ExitManger: after TestSupport.startApp, showExitDialog opens a
 * dialog on a fresh activity and passes key presses to a listener. The listener appends to a
 * buffer, so the order of calls can be asserted. The default channel shows a bitmap in scanIv with
 * its caption visible; BENQ shows a background icon and hides the caption.
 */
package com.evvator.tv.erge.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.beva.tv.erge.R;
import com.evvator.backend.Backend;
import com.evvator.tv.erge.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitMangerTest {

	@BeforeClass
	public static void backend() {
		Backend.start();
	}

	/**
	 * Holds the listener's calls in order, one word each; a new test instance gets an empty
	 * buffer.
	 */
	private final StringBuilder heard = new StringBuilder();

	/** Shows the dialog and presses each key (down and up); the listener's calls land in heard. */
	private Dialog show(int... keys) {
		TestSupport.startApp();
		ExitManger.showExitDialog(Robolectric.buildActivity(Activity.class).setup().get(),
				new ExitManger.ExitDialoglistener() {
					public void onOtherKeyPress() {
						heard.append("other ");
					}

					public void exitDialog() {
						heard.append("exit ");
					}
				});
		// The dialog is taken as the latest one shown, so no other dialog may open between showing
		// and this lookup.
		Dialog dialog = ShadowDialog.getLatestDialog();
		for (int key : keys) {
			dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		}
		return dialog;
	}

	@Test
	public void exitDialogShowsAppQrAndMapsKeys() {
		Dialog dialog = show(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(((ImageView) dialog.findViewById(R.id.scanIv)).getDrawable() instanceof BitmapDrawable);
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_scan).getVisibility());
		// BACK reaches exitDialog and DPAD_CENTER onOtherKeyPress, each once for its down-and-up
		// pair.
		assertEquals("exit other ", heard.toString());
		assertTrue(dialog.isShowing()); // not cancelable: BACK only tells the listener
		ExitManger.closeExitDialog();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void benqShowsIconAndEscapeExits() {
		// The channel is set before show, so the dialog is built for BENQ.
		TestSupport.setChannel("BENQ");
		Dialog dialog = show(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ESCAPE);
		ImageView scan = (ImageView) dialog.findViewById(R.id.scanIv);
		assertNull(scan.getDrawable());
		assertEquals(R.drawable.ic_exit_icon, shadowOf(scan.getBackground()).getCreatedFromResId());
		assertEquals(View.GONE, dialog.findViewById(R.id.tv_scan).getVisibility());
		// Under BENQ, ESCAPE also calls exitDialog.
		assertEquals("exit other exit ", heard.toString());
	}
}
