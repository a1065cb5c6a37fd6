/*
 * Drives BusinessRequestSender against the stub server with no login and reads results as the
 * ResultCode sequence that a Recorder activity collects. Each request that reaches the server
 * reports LOGIN_TIMEOUT between SHOW_PROGRESS_BAR and CLOSE_PROGRESS_BAR, so that code marks a
 * request that went out. A dropped or refused request reports no LOGIN_TIMEOUT.
 */
package com.obbedor.app.core.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ResultCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sender's two rules for listed actions: a repeat within 1500 ms is dropped; sealed books (state 2) refuse them. */
@RunWith(RobolectricTestRunner.class)
public class BusinessRequestSenderTest {
	static final String LISTED = "ACT_Sale_WriteBackSale", UNLISTED = "ACT_Sale_QuerySaleList", PATH = "online/Sale/WriteBackSale";

	/** Records what the request tasks report; with no login the stand-in server answers every path 401. */
	public static class Recorder extends BaseActivity {
		/**
		 * Synchronized because codes arrive from the request threads while the test thread polls
		 * the list.
		 */
		final List<ResultCode> codes = Collections.synchronizedList(new ArrayList<ResultCode>());

		@Override
		public void sendMessageToActivity(Object msg, ResultCode code) {
			codes.add(code);
		}
	}

	Recorder screen;
	BusinessRequestSender sender;

	@BeforeClass
	public static void startServer() {
		stubserver.StubServer.start();
	}

	@Before
	public void setUp() {
		screen = Robolectric.buildActivity(Recorder.class).get();
		BaseActivity.baseAct = screen;
		// The map of last send times is static, so without clearing it, earlier tests could make
		// the first listed request look like a repeat.
		BusinessRequestSender.lastRequestTimes.clear();
		sender = new BusinessRequestSender(screen);
	}

	@After
	public void tearDown() {
		// state is static on BaseActivity, and resetting it stops one test's sealed state from
		// leaking into the next.
		BaseActivity.state = 1;
	}

	/** Sends one request and returns the codes it reported, up to its closing CLOSE_PROGRESS_BAR. */
	List<ResultCode> send(String action) throws Exception {
		screen.codes.clear();
		sender.postAsync(new JSONObject(), PATH, action);
		long end = System.currentTimeMillis() + 20000;
		// Waits up to 20 s of real time for the closing code; a copy is returned so the next clear
		// does not change it.
		while (!screen.codes.contains(ResultCode.CLOSE_PROGRESS_BAR) && System.currentTimeMillis() < end)
			Thread.sleep(10);
		return new ArrayList<ResultCode>(screen.codes);
	}

	@Test
	public void listedActionRepeatedWithin1500msIsDropped() throws Exception {
		List<ResultCode> sent = Arrays.asList(ResultCode.SHOW_PROGRESS_BAR, ResultCode.LOGIN_TIMEOUT, ResultCode.CLOSE_PROGRESS_BAR);
		long first = System.currentTimeMillis();
		assertEquals(sent, send(LISTED));
		assertEquals(Arrays.asList(ResultCode.SHOW_PROGRESS_BAR, ResultCode.CLOSE_PROGRESS_BAR), send(LISTED));
		// Confirms the second send really fell inside the 1500 ms window; otherwise the dropped
		// result would prove nothing.
		assertTrue(System.currentTimeMillis() - first < 1500);
		// an action not in the list is never dropped; the listed one goes again once 1500 ms have passed
		assertEquals(sent, send(UNLISTED));
		assertEquals(sent, send(UNLISTED));
		// Sleeps until 1700 ms after the first send, 200 ms past the window.
		Thread.sleep(Math.max(0, first + 1700 - System.currentTimeMillis()));
		assertEquals(sent, send(LISTED));
	}

	@Test
	public void sealedBooksRefuseListedActions() throws Exception {
		BaseActivity.state = 2;
		// No SHOW_PROGRESS_BAR comes first, so the refused request ends at once.
		assertEquals(Arrays.asList(ResultCode.NO_ACTION, ResultCode.CLOSE_PROGRESS_BAR), send(LISTED));
		// Index 1 is LOGIN_TIMEOUT, so the unlisted action still reached the server while the
		// books were sealed.
		assertEquals(ResultCode.LOGIN_TIMEOUT, send(UNLISTED).get(1));
	}
}
