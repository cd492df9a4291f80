package com.lorletia.zeaken;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorletia.zeaken.utils.DialogUtils;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/** Starts the stand-in server and waits, idling the main looper, for what a screen shows. */
public final class AppTestSupport {
	static {
		StubServer.start();
	}

	public static void startServer() {
		StubServer.start();
	}

	/** DialogUtils keeps its dialog in a static field: forgets one that an earlier test class left showing. */
	public static void forgetDialog() throws Exception {
		Field dialog = DialogUtils.class.getDeclaredField("dialog");
		dialog.setAccessible(true);
		dialog.set(null, null);
	}

	/** Idles the main looper until the condition holds, for at most ten seconds. */
	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
