/*
 * Builds a one-song playlist with fee type 2, an empty 720p source and no account, then sends the
 * click through VideoClickManger from a bare activity. It builds the activity started by that
 * click as a LoginActivity. Once the backend has received a request containing "/login/", it lays
 * the window's decor view out at 1280 by 720 and draws it into an ARGB bitmap. Finally it writes
 * that bitmap as a PNG.
 */
package com.evvator.tv.erge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.evvator.backend.Backend;
import com.evvator.tv.erge.bean.MP4_720P;
import com.evvator.tv.erge.bean.VideoBean;
import com.evvator.tv.erge.constant.Constant;
import com.evvator.tv.erge.util.VideoClickManger;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The README's start: boots the app from its manifest with the backend running, clicks a paid video
 * while logged out, opens the screen that click starts and writes its screenshot to
 * target/screenshot.png. Not part of the test suite (run with -Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@BeforeClass
	public static void backend() {
		Backend.start();
	}

	@Test
	public void start() throws Exception {
		TestSupport.startApp();
		Application app = RuntimeEnvironment.getApplication();
		VideoBean song = new VideoBean();
		song.setName("paid song");
		song.setFee_type(2);
		song.setMp4_720p(new MP4_720P());
		ArrayList<VideoBean> playlist = new ArrayList<VideoBean>();
		playlist.add(song);
		// With account null, the click on the paid song is expected to start login, and its intent
		// is reused to build that screen.
		Constant.account = null;
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		VideoClickManger.getInstance(home).videoClick(0, playlist);

		Intent next = shadowOf(app).getNextStartedActivity();
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		// Waits for the backend to record a login request, so the drawn screen reflects the
		// backend's answer.
		TestSupport.waitFor(() -> Backend.requests().stream().anyMatch(r -> r.contains("/login/")));
		View root = screen.getWindow().getDecorView();
		// Exact measure specs fix the 1280 by 720 size before layout and drawing.
		root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1280, 720);
		Bitmap bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/screenshot.png of " + screen.getClass().getSimpleName());
	}
}
