/*
 * Shows UpdateDialog with an update response whose path points to the local backend, then clicks
 * the update button and waits for the download. While it downloads, the button is disabled and the
 * progress text is visible. At the end the button is enabled again, the bar reads 100 and the file
 * is in the cache directory.
 */
package com.evvator.tv.erge.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beva.tv.erge.R;
import com.evvator.backend.Backend;
import com.evvator.tv.erge.TestSupport;
import com.umeng.update.UpdateResponse;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

	@BeforeClass
	public static void backend() {
		Backend.start();
	}

	@Test
	public void buttonDownloadsWithProgress() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		UpdateDialog dialog = new UpdateDialog(a, R.style.dialog);
		UpdateResponse update = new UpdateResponse();
		update.version = "2.0";
		update.updateLog = "new songs";
		update.path = "http://www.kidsapp.example/files/kids-update.apk";
		dialog.setData(update);
		dialog.show();
		View button = dialog.findViewById(R.id.updateBtn);
		ProgressBar bar = (ProgressBar) dialog.findViewById(R.id.updateProgressBar);
		TextView progress = (TextView) dialog.findViewById(R.id.updateProgressTv);
		assertEquals("2.0", ((TextView) dialog.findViewById(R.id.updateTitleTv)).getText().toString());
		assertEquals(View.INVISIBLE, bar.getVisibility());

		button.performClick();
		// The button is disabled on click and enabled again when the download ends, which waitFor
		// uses as the completion signal.
		assertFalse(button.isEnabled());
		assertEquals(View.VISIBLE, progress.getVisibility());
		TestSupport.waitFor(button::isEnabled);
		assertEquals(100, bar.getProgress());
		assertEquals(a.getString(R.string.update_progress) + "100%", progress.getText().toString());
		// The saved file is named after the last segment of update.path, and the full download is
		// expected to be 40960 bytes.
		assertEquals(40960, a.getCacheDir().toPath().resolve("kids-update.apk").toFile().length());
	}
}
