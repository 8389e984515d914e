/*
 * Base class for the Robolectric tests. Before each test it replaces System.out with an in-memory
 * stream, so every line UnitySendMessage prints can be read back through unity(). After the test
 * it restores the console and replays the captured text. Static helpers read Robolectric's log by
 * tag, reach the shadow TelephonyManager and drain the main looper.
 */
package com.ixdevio.bangbangzombie;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;

/** Tests' common ground: what Unity receives (standard output) and what a tag logged. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
	private final PrintStream console = System.out;
	private final ByteArrayOutputStream unity = new ByteArrayOutputStream();

	@Before
	public void captureUnity() {
		// Autoflush makes each println reach the buffer at once, so unity() sees it without an
		// explicit flush.
		System.setOut(new PrintStream(unity, true, StandardCharsets.UTF_8));
	}

	@After
	public void restoreConsole() {
		System.setOut(console);
		// Replaying the captured text keeps a failing test's output visible on the console.
		System.out.print(unity.toString(StandardCharsets.UTF_8));
	}

	String unity() {
		return unity.toString(StandardCharsets.UTF_8);
	}

	static String logs(String tag) {
		StringBuilder text = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// Each message ends in a newline, so tests can match whole lines with contains or
			// endsWith.
			text.append(item.msg).append('\n');
		}
		return text.toString();
	}

	static ShadowTelephonyManager telephony() {
		return shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE));
	}

	static void idle() {
		// Runs every task queued on the main looper, including posted handler messages and pay
		// callbacks.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
