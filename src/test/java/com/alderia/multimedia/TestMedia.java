/*
 * Gives the tests shared helpers. run starts an external command and checks its exit code, and
 * media uses run to have ffmpeg write a test clip into a folder. onEdt runs a task on the Swing
 * event thread and returns its result, while find and waitUntil search a component tree and poll a
 * condition.
 */
package com.alderia.multimedia;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** Test helpers: media made with Debian's ffmpeg, Swing look-ups on the event thread, waiting. */
public final class TestMedia {

	private TestMedia() {
	}

	/** Runs a command in a folder and fails unless it exits 0. */
	public static void run(File dir, String... command) throws Exception {
		// Standard error joins standard output in one log file inside dir, named after the
		// command's last path part. So "/usr/bin/ffmpeg" logs to ffmpeg.log, and each run writes
		// that log anew.
		Process p = new ProcessBuilder(command).directory(dir).redirectErrorStream(true)
				.redirectOutput(new File(dir, command[0].replaceAll(".*/", "") + ".log")).start();
		if (p.waitFor() != 0) {
			throw new IllegalStateException("failed: " + Arrays.toString(command));
		}
	}

	/** A short movie (test picture and tone) or, with video false, a song, made with ffmpeg. */
	public static File media(File dir, String name, int seconds, boolean video) throws Exception {
		dir.mkdirs();
		List cmd = new ArrayList(Arrays.asList("ffmpeg", "-v", "error", "-y"));
		if (video) {
			// With video the test picture is the first input and the tone the second; "-shortest"
			// ends the output with the shorter stream.
			cmd.addAll(Arrays.asList("-f", "lavfi", "-i", "testsrc=size=320x240:rate=25:duration=" + seconds));
		}
		cmd.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-ac", "2", "-shortest", name));
		run(dir, (String[]) cmd.toArray(new String[0]));
		return new File(dir, name);
	}

	public static <T> T onEdt(Callable<T> task) throws Exception {
		FutureTask<T> future = new FutureTask<T>(task);
		// invokeAndWait throws an Error when called on the event thread itself, so callers must be
		// off it; an exception from the task comes back from get wrapped in an ExecutionException.
		EventQueue.invokeAndWait(future);
		return future.get();
	}

	/**
	 * Searches depth-first in child order, testing each child before its own children; the first
	 * match wins, and null means nothing matched.
	 */
	public static Component find(Container root, Predicate<Component> test) {
		for (Component c : root.getComponents()) {
			if (test.test(c)) {
				return c;
			}
			if (c instanceof Container) {
				Component found = find((Container) c, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static boolean waitUntil(long millis, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		// The condition is checked at least once, even with millis 0, then polled every 50 ms
		// until the deadline has passed.
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(50);
		}
		return true;
	}
}
