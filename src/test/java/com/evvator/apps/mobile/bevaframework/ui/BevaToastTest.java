/*
 * Shows each of the four toast classes with the text "hi". Through the toast shadow it checks that
 * the toast is the latest one shown and has the expected gravity. It also checks the text in the
 * class's own text view and the background or image resource the toast was given.
 */
package com.evvator.apps.mobile.bevaframework.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvator.apps.mobile.bevaframework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BevaToastTest {

	/**
	 * Sets the text, shows the toast and asserts both its identity and its gravity. It then
	 * returns the text of the view with the passed id, since each class inflates a layout with a
	 * different text id.
	 */
	private static String shown(Toast t, int textId, int gravity) {
		t.setText("hi");
		t.show();
		assertEquals(t, ShadowToast.getLatestToast());
		assertEquals(gravity, t.getGravity());
		return ((TextView) t.getView().findViewById(textId)).getText().toString();
	}

	private static int background(Toast t) {
		// Returns the drawable resource id that Robolectric recorded for the background of the
		// toast_parent_bg view.
		return shadowOf(t.getView().findViewById(R.id.toast_parent_bg).getBackground()).getCreatedFromResId();
	}

	@Test
	public void fourToastsShowTextAndArt() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		int center = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		// The plain toast must keep the gravity a freshly built platform Toast has.
		assertEquals("hi", shown(new BevaToast(a), R.id.beva_toast, new Toast(a).getGravity()));

		BevaDrawableToast drawable = new BevaDrawableToast(a);
		drawable.setBackgroudResource(R.drawable.ic_launcher);
		assertEquals("hi", shown(drawable, R.id.toast_content, center));
		assertEquals(R.drawable.ic_launcher, background(drawable));

		BevaDrawableToastExt ext = new BevaDrawableToastExt(a);
		ext.setDrawableResource(R.drawable.ic_launcher);
		assertEquals("hi", shown(ext, R.id.beva_toast_text, center));
		View image = ext.getView().findViewById(R.id.beva_toast_image);
		assertEquals(R.drawable.ic_launcher, shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId());

		BevaBottomToast bottom = new BevaBottomToast(a);
		bottom.setBackgroudResource(R.drawable.ic_launcher);
		assertEquals("hi", shown(bottom, R.id.toast_content, Gravity.BOTTOM));
		assertEquals(R.drawable.ic_launcher, background(bottom));
	}
}
