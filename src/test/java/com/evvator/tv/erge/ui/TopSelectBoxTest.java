/*
 * Checks TopSelectBox, whose checked state is shown by one popup shared by all boxes. Checking a
 * second box closes the first box's popup and opens a new one, and focusing the checked box hides
 * it. setMovePop moves the popup with the box's translation, or closes it once the box is far off.
 * Each test builds its boxes fresh through the field initialisers.
 */
package com.evvator.tv.erge.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beva.tv.erge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopSelectBoxTest {

	private final Activity a = Robolectric.buildActivity(Activity.class).setup().get();
	private final TopSelectBox one = new TopSelectBox(a, R.layout.home_top_default_item);
	private final TopSelectBox two = new TopSelectBox(a, R.layout.home_top_default_item);

	/**
	 * Lays both boxes in a new row and idles the looper before setChecked, so the box has a
	 * laid-out position when its popup is placed.
	 */
	private PopupWindow checked(TopSelectBox box, String text) {
		LinearLayout row = new LinearLayout(a);
		row.addView(one);
		row.addView(two);
		a.setContentView(row);
		box.setText(text);
		shadowOf(Looper.getMainLooper()).idle();
		box.setChecked();
		PopupWindow pop = shadowOf(a.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		assertEquals(text, ((TextView) pop.getContentView().findViewById(R.id.selectBoxText)).getText().toString());
		return pop;
	}

	@Test
	public void checkedBoxShowsSharedPopWhileUnfocused() {
		PopupWindow pop = checked(one, "songs");
		one.setFocusableInTouchMode(true);
		two.setFocusableInTouchMode(true);
		one.requestFocus();
		assertFalse(pop.isShowing());
		// While focused, the box shows top_selected_bg as its background.
		assertEquals(R.drawable.top_selected_bg, shadowOf(one.getBackground()).getCreatedFromResId());
		two.requestFocus();
		assertTrue(pop.isShowing());
		two.setText("cartoons");
		two.setChecked(); // one Pop for all boxes
		assertFalse(pop.isShowing());
		PopupWindow second = shadowOf(a.getApplication()).getLatestPopupWindow();
		assertTrue(second.isShowing());
		two.setUnChecked();
		assertFalse(second.isShowing());
	}

	@Test
	public void popFollowsBoxAndClosesFarOff() {
		PopupWindow pop = checked(two, "songs");
		// The popup's x is read from the window layout params of its content's root view.
		int x = ((WindowManager.LayoutParams) pop.getContentView().getRootView().getLayoutParams()).x;
		two.setTranslationX(30);
		two.setMovePop();
		// Moving the box 30 pixels right moves the popup by the same 30.
		assertEquals(x + 30, ((WindowManager.LayoutParams) pop.getContentView().getRootView().getLayoutParams()).x);
		two.setTranslationX(-2000);
		two.setMovePop();
		// A shift of -2000 puts the box far off screen, so setMovePop dismisses the popup instead
		// of moving it.
		assertFalse(pop.isShowing());
	}
}
