/*
 * Checks three local stores taken from DaoFactory: search terms, played videos and favourite
 * videos. The backend is started once per class. The two history tests fill a store past its cap,
 * pause, then insert an older entry again so it is newest. They check the cap, the order and that
 * the repeat replaced its row instead of adding one. The favourites test checks that a duplicate
 * insert keeps one row and that clearing reports its count through a listener.
 */
package com.evvator.tv.erge.dao;

import static org.junit.Assert.*;

import com.evvator.apps.mobile.bevaframework.factory.DaoFactory;
import com.evvator.backend.Backend;
import com.evvator.tv.erge.bean.MP4_720P;
import com.evvator.tv.erge.bean.VideoBean;
import com.evvator.tv.erge.interfaces.CollectDao;
import com.evvator.tv.erge.interfaces.PlayRecordDao;
import com.evvator.tv.erge.interfaces.SearchRecordDao;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Jobs 28-30: search history, play history and favourites in bevadata.db. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoresTest {

	@BeforeClass
	public static void backend() {
		Backend.start();
	}

	/**
	 * Name and 720p URL are built from the id, so each field can be checked after a round trip.
	 * hot is set true and isnew is left unset.
	 */
	private static VideoBean video(int id) {
		VideoBean v = new VideoBean();
		v.setId(id);
		v.setName("song" + id);
		MP4_720P mp4 = new MP4_720P();
		mp4.setUrl("http://v/" + id + ".mp4");
		v.setMp4_720p(mp4);
		v.setHot(true);
		return v;
	}

	@Test
	public void searchHistoryKeepsNewestEightWithoutRepeats() throws Exception {
		SearchRecordDao dao = DaoFactory.getInstance().getDao(SearchRecordDao.class);
		for (int i = 0; i < 10; i++) {
			dao.insert("q" + i);
		}
		Thread.sleep(1100); // time has whole seconds: the rewrite must be a second later to sort first
		dao.insert("q0");
		List<String> list = dao.queryAll(null);
		// queryAll returns only the newest eight, yet deleteAll below removes nine rows after q0
		// goes. So all ten distinct terms stay stored and the limit applies when reading.
		assertEquals(8, list.size());
		assertEquals("q0", list.get(0));
		assertEquals(1, list.stream().filter("q0"::equals).count());
		assertEquals(1, dao.delete("q0"));
		// Nine rows remain after q0 is deleted: q1 to q9, one more than queryAll showed.
		assertEquals(9, dao.deleteAll(null));
		assertTrue(dao.queryAll(null).isEmpty());
	}

	@Test
	public void playHistoryKeepsNewestTwenty() throws Exception {
		PlayRecordDao dao = DaoFactory.getInstance().getDao(PlayRecordDao.class);
		for (int i = 1; i <= 21; i++) {
			dao.insert(video(i));
		}
		// Play records also keep whole-second times, so video 5 needs this pause to sort ahead of
		// the twenty-one earlier inserts.
		Thread.sleep(1100);
		dao.insert(video(5));
		ArrayList<VideoBean> list = dao.queryAll(null);
		// Twenty-one distinct videos, with video 5 replaced rather than added, come back as the
		// newest twenty.
		assertEquals(20, list.size());
		VideoBean first = list.get(0);
		assertEquals(5, first.getId());
		assertEquals("song5", first.getName());
		assertEquals("http://v/5.mp4", first.getMp4_720p().getUrl());
		// hot survives the round trip, while isnew comes back false.
		assertTrue(first.isHot() && !first.isIsnew());
		assertEquals(1, list.stream().filter(v -> v.getId() == 5).count());
	}

	@Test
	public void favouritesInsertCheckDeleteClear() {
		CollectDao dao = DaoFactory.getInstance().getDao(CollectDao.class);
		dao.insert(video(1));
		// Inserting the same id twice must not add a row: two distinct ids give a size of two.
		dao.insert(video(1));
		dao.insert(video(2));
		assertTrue(dao.isCollect(video(1)));
		assertEquals(2, dao.queryAll(null).size());
		assertEquals(1, dao.delete(video(1)));
		assertFalse(dao.isCollect(video(1)));
		// A one-element array lets the anonymous listener pass the count out, and -1 means onEnd
		// never ran. The assert follows deleteAll directly, so the callback is expected to have
		// run before deleteAll returns.
		final int[] cleared = { -1 };
		dao.deleteAll(new CollectDao.PlayRrecordListener() {
			public void onStart() {
			}

			public void onEnd(int result) {
				cleared[0] = result;
			}
		});
		assertEquals(1, cleared[0]);
		assertTrue(dao.queryAll(null).isEmpty());
	}
}
