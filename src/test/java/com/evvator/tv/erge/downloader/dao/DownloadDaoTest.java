/*
 * Exercises two download DAOs against each test's Robolectric application. DownLoadInfoDao stores
 * per-thread byte ranges and completed sizes keyed by app id. DownloadResultDao records finished
 * downloads with their install state. Both come from getInstance(context), so reset clears the
 * cached field of each through TestSupport before every test. Without that, a later test would
 * reuse a DAO opened with an earlier test's context.
 */
package com.evvator.tv.erge.downloader.dao;

import static org.junit.Assert.*;

import android.content.Context;

import com.evvator.tv.erge.TestSupport;
import com.evvator.backend.Backend;
import com.evvator.tv.erge.bean.AppBean;
import com.evvator.tv.erge.downloader.entity.DownloadInfo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Jobs 31 and 32: download progress per thread and finished downloads. */
@RunWith(RobolectricTestRunner.class)
public class DownloadDaoTest {
	/**
	 * Application of the current test, passed to getInstance once the cached instance has been
	 * forgotten.
	 */
	private Context app;

	@BeforeClass
	public static void backend() {
		Backend.start();
	}

	/** Both DAOs keep the first context of the process: forget it, each test has its own app. */
	@Before
	public void reset() throws Exception {
		TestSupport.forget(DownLoadInfoDao.class, "dao");
		TestSupport.forget(DownloadResultDao.class, "operator");
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Sets only the id and package name, the two fields these tests look records up by.
	 */
	static AppBean app(int id, String pkg) {
		AppBean b = new AppBean();
		b.setAppid(id);
		b.setPackage_name(pkg);
		return b;
	}

	@Test
	public void progressIsSavedUpdatedAndDeleted() {
		DownLoadInfoDao dao = DownLoadInfoDao.getInstance(app);
		// isHasInfors is true when app 7 has no rows, the reverse of its name: true before saving,
		// false after.
		assertTrue(dao.isHasInfors(7));
		AppBean bean = app(7, "p.seven");
		// Three thread ranges for app 7; the third starts above its end (300 to 200) and is not
		// among the rows getInfos returns later.
		dao.saveInfos(Arrays.asList(new DownloadInfo(0, 0, 99, 0, bean), new DownloadInfo(1, 100, 199, 0, bean),
				new DownloadInfo(2, 300, 200, 0, bean)));
		dao.saveInfos(Arrays.asList(new DownloadInfo(0, 0, 9, 0, app(8, "p.eight"))));
		assertFalse(dao.isHasInfors(7));
		dao.updataInfos(1, 50, 7);
		List<DownloadInfo> infos = dao.getInfos(7);
		// Only threads 0 and 1 come back, in thread order, and thread 1 holds the 50 written by
		// updataInfos(thread, size, app).
		assertEquals(2, infos.size());
		assertEquals(0, infos.get(0).getCompeleteSize());
		assertEquals(50, infos.get(1).getCompeleteSize());
		assertEquals("p.seven", infos.get(1).getBean().getPackage_name());
		assertEquals(Arrays.asList(7, 8), dao.getAppids());

		assertTrue(dao.getAllErrorInfos().isEmpty());
		// Thread 0 spans bytes 0 to 99, which is 100 bytes, so a completed size of 101 goes past
		// its range and makes it the one error row.
		dao.updataInfos(0, 101, 7);
		List<DownloadInfo> errors = dao.getAllErrorInfos();
		assertEquals(1, errors.size());
		assertEquals(7, errors.get(0).getBean().getAppid());
		assertEquals(0, errors.get(0).getThreadId());

		// Deleting app 7 removes all its rows, so isHasInfors is true again and only app 8 is
		// listed.
		dao.delete(7);
		assertTrue(dao.isHasInfors(7));
		assertEquals(Arrays.asList(8), dao.getAppids());
	}

	@Test
	public void resultsAreRecordedNewestFirst() throws Exception {
		DownloadResultDao dao = DownloadResultDao.getInstance(app);
		assertFalse(dao.hasDownload(app(1, "p.one")));
		dao.insert(app(1, "p.one"));
		// Records keep whole-second times; the pause makes app 2 strictly newer, so it comes first
		// in queryAll.
		Thread.sleep(1100);
		dao.insert(app(2, "p.two"));
		assertTrue(dao.query(app(1, "p.one")));
		assertTrue(dao.hasDownload(app(2, "p.two")));
		assertEquals(2, dao.getRecordsCount());
		List<AppBean> all = dao.queryAll();
		assertEquals(2, all.get(0).getAppid());
		assertEquals(1, all.get(1).getAppid());

		// Sets hasInstall to 1 for app id 1, which getSavedAppBean then reads back.
		dao.updataInstallState(1, 1);
		assertEquals(1, dao.getSavedAppBean(1).getHasInstall());

		dao.deleteRecord(app(1, "p.one"));
		assertNull(dao.getSavedAppBean(1));
		dao.deleteRecordByPackage("p.two");
		assertNull(dao.getRecordByPackage("p.two"));
		// A new row is added so clearAllRecords has something to remove before the count drops to
		// zero.
		dao.insert(app(3, "p.three"));
		dao.clearAllRecords();
		assertEquals(0, dao.getRecordsCount());
	}
}
