/*
 * Robolectric tests that launch MainActivity and check the round list, the prizes shown, the
 * refresh spin and the no-connection alert. Tests that need answers run stubs/ResultServer as a
 * child process on a temporary JSON file. open() then idles the main looper until the first
 * progress dialog closes. round() derives every number from one base, so assertPrizes recomputes
 * the expected text from that base alone.
 */
package com.solrenor.lotto_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app through its launcher activity; the round jobs run against stubs/ResultServer on
 * the address that the server_url resource names (localhost:8080).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	static final String[] MONTHS = { "January", "February", "March", "April",
			"May", "June", "July", "August", "September", "October",
			"November", "December" };
	/**
	 * Null in tests that start no server, which stopServer checks.
	 */
	Process server;
	File results;

	@After
	public void stopServer() throws Exception {
		if (server != null) {
			server.destroy();
			server.waitFor();
		}
	}

	@Test
	public void opensWithTheLast24RoundsAndAlertsWhenNoServerListens() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class)
				.setup().get();
		Spinner spinner = (Spinner) activity.findViewById(R.id.spinner1);
		Calendar c = Calendar.getInstance();
		int day = c.get(Calendar.DAY_OF_MONTH), month = c.get(Calendar.MONTH);
		// Two rounds a month, on the 1st and the 16th: day 20 in March (month 2) gives index 2*2+1
		// = 5.
		int index = day < 16 ? month * 2 : month * 2 + 1;
		// B.E. years are the calendar year plus 543. Index 0 (early January) expects 30 December
		// of the previous year, hence 542, and index 8 (early May) expects day 2.
		String newest = index == 0 ? "Round 30 December B.E. "
				+ (c.get(Calendar.YEAR) + 542) : "Round "
				+ (index == 8 ? "2" : day < 16 ? "1" : "16") + " "
				+ MONTHS[month] + " B.E. " + (c.get(Calendar.YEAR) + 543);
		assertEquals(24, spinner.getCount());
		assertEquals(newest, spinner.getItemAtPosition(0));

		// No server is started in this test, so the first fetch must end in the alert.
		assertNoConnectionAlert();
	}

	@Test
	public void opensOnTheNewestRound() throws Exception {
		// The stub's /now answers its last key, and yyyyMMdd keys sort by date, so key(0) is the
		// newest.
		startServer(round(key(0), 100) + "," + round(key(1), 200));
		MainActivity activity = open();
		assertPrizes(activity, 100);
	}

	@Test
	public void choosingAnEarlierRoundShowsIt() throws Exception {
		startServer(round(key(0), 100) + "," + round(key(1), 200));
		MainActivity activity = open();
		((Spinner) activity.findViewById(R.id.spinner1)).setSelection(1);
		waitFor(() -> text(activity, R.id.firstprizeshow).equals("000200"));
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertPrizes(activity, 200);
	}

	@Test
	public void refreshShowsWhatTheServerHoldsNowAndStopsTheRotation()
			throws Exception {
		startServer(round(key(0), 100));
		MainActivity activity = open();
		// The server rereads the file on each request, so only a fetch made after this line can
		// show base 300.
		Files.writeString(results.toPath(), "{" + round(key(0), 300) + "}");
		shadowOf(activity).clickMenuItem(R.id.refresh);
		// The spin starts within the click itself, before any answer arrives.
		assertTrue(activity.findViewById(R.id.refresh).getAnimation() != null);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertPrizes(activity, 300);
		assertNull(activity.findViewById(R.id.refresh).getAnimation());
	}

	@Test
	public void aRoundTheServerMalformsLacksOrCutsShortEndsInTheAlert()
			throws Exception {
		// key(1) is not JSON, key(2) is absent and key(3) lacks "700" and the rest.
		startServer(round(key(0), 100) + ", \"" + key(1) + "\": {\"100\" \"000300\"}, \""
				+ key(3) + "\": {\"100\": \"000400\", \"800\": \"08\"}");
		MainActivity activity = open();
		Spinner spinner = (Spinner) activity.findViewById(R.id.spinner1);
		// Positions 1 to 3 are expected to fetch key(1) to key(3), and each selection must end in
		// the alert.
		for (int i = 1; i <= 3; i++) {
			spinner.setSelection(i);
			assertNoConnectionAlert();
		}
	}

	/** Opens the app as Android does and waits for its first fetch to end. */
	static MainActivity open() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class)
				.setup().get();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return activity;
	}

	/** The yyyyMMdd key of the round i steps back from today's. */
	static String key(int i) {
		Calendar c = Calendar.getInstance();
		int day = c.get(Calendar.DAY_OF_MONTH) < 16 ? 1 : 16;
		// Each step goes from the 16th to the 1st of the same month, or from the 1st to the 16th
		// of the month before: from the 1st of March, i = 3 gives 16 January.
		for (; i > 0; i--) {
			if (day == 16) {
				day = 1;
			} else {
				day = 16;
				c.add(Calendar.MONTH, -1);
			}
		}
		// Calendar.MONTH counts from 0, hence the +1.
		return String.format("%d%02d%02d", c.get(Calendar.YEAR),
				c.get(Calendar.MONTH) + 1, day);
	}

	/** A round whose first prize is base and whose other numbers follow it. */
	static String round(String key, int base) {
		StringBuilder json = new StringBuilder("\"" + key + "\": {");
		json.append("\"100\": \"" + String.format("%06d", base) + "\"");
		json.append(", \"103\": \"" + String.format("%06d", base + 3) + "\"");
		json.append(", \"104\": \"" + String.format("%06d", base + 4) + "\"");
		json.append(", \"800\": \"" + String.format("%02d", base % 100 + 8) + "\"");
		String[] prizes = { "200", "300", "400", "500", "700" };
		int[] counts = { 5, 10, 50, 100, 4 };
		for (int p = 0; p < prizes.length; p++) {
			json.append(", \"" + prizes[p] + "\": [");
			for (int i = 0; i < counts[p]; i++)
				json.append((i > 0 ? ", \"" : "\"")
						+ String.format("%06d", base * 1000 + counts[p] * 10 + i) + "\"");
			json.append("]");
		}
		return json.append("}").toString();
	}

	static void assertPrizes(MainActivity activity, int base) {
		assertEquals(String.format("%06d", base), text(activity, R.id.firstprizeshow));
		assertEquals(String.format("%02d", base % 100 + 8), text(activity, R.id.last2show));
		assertEquals(String.format("%06d", base + 4),
				text(activity, R.id.firstprizespecialshow2));
		// Each checked view is the last entry of its list: for "700", whose count is 4, that is
		// index 3.
		assertEquals(String.format("%06d", base * 1000 + 40 + 3),
				text(activity, R.id.last3show4));
		assertEquals(String.format("%06d", base * 1000 + 50 + 4),
				text(activity, R.id.secondprizeshow5));
		assertEquals(String.format("%06d", base * 1000 + 100 + 9),
				text(activity, R.id.thirdprizeshow10));
		assertEquals(String.format("%06d", base * 1000 + 500 + 49),
				text(activity, R.id.fourthprizeshow50));
		assertEquals(String.format("%06d", base * 1000 + 1000 + 99),
				text(activity, R.id.fifthprizeshow100));
	}

	/** The progress dialog is an AlertDialog too: waits for the alert that follows it. */
	static void assertNoConnectionAlert() {
		waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("No internet Connection\n Press refresh to try again",
				shadowOf(alert).getMessage().toString());
	}

	static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	void startServer(String rounds) throws Exception {
		results = File.createTempFile("results", ".json");
		results.deleteOnExit();
		Files.writeString(results.toPath(), "{" + rounds + "}");
		// Runs the stub as a single-file source program on the tests' own JVM, with its path taken
		// relative to the working directory.
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/ResultServer.java", results.getPath(), "8080").inheritIO()
				.start();
		// Polls every 50 ms until a connection is accepted: after 201 tries, about ten seconds,
		// the last failure is rethrown.
		for (int tries = 0;; tries++) {
			try (Socket socket = new Socket("localhost", 8080)) {
				return;
			} catch (IOException e) {
				if (tries == 200)
					throw e;
				Thread.sleep(50);
			}
		}
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Running queued main-looper tasks delivers what background work has posted, and the
			// sleep gives that work time between checks.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
