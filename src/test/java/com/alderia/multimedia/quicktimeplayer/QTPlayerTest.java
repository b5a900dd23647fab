/*
 * Drives QTPlayer and imaxPlayer through the QuickTime Java classes on test clips. player() wires
 * a fresh NotificationModel, whose observer collects each notification argument in notified, and a
 * listener that collects statuses and error texts. Tests read those Vectors for the order of
 * status codes and read the Movie's rate, volume and time straight from the player. imaxPlayer is
 * checked apart, playing a movie full screen in a window owned by a frame.
 */
package com.alderia.multimedia.quicktimeplayer;

import static com.alderia.multimedia.TestMedia.media;
import static com.alderia.multimedia.TestMedia.onEdt;
import static com.alderia.multimedia.TestMedia.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alderia.multimedia.mplayer.MPlayerListener;
import com.alderia.multimedia.mplayer.NotificationModel;
import com.alderia.multimedia.test.imaxPlayer;
import com.alderia.multimedia.util.PlayObject;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Vector;

import org.junit.Test;

import quicktime.std.movies.Movie;
import quicktime.std.movies.media.DataRef;

/** The macOS player path, QTPlayer and imaxPlayer, on the QuickTime stand-in. */
public class QTPlayerTest {

	private static final File DIR = new File("qt-media");

	private final Vector statuses = new Vector();
	private final Vector notified = new Vector();
	private final Vector errors = new Vector();

	private QTPlayer player(File file) {
		NotificationModel model = new NotificationModel();
		// Every notification argument is kept in arrival order.
		model.addObserver((o, arg) -> notified.add(arg));
		QTPlayer player = new QTPlayer(model);
		player.addMPlayerListener(new MPlayerListener() {
			public void status(int status) {
				statuses.add(Integer.valueOf(status));
			}

			public void errorAlert(int code, String message) {
				// An error is recorded as its code, a space, then its message.
				errors.add(code + " " + message);
			}

			public void noVideo() {
			}
		});
		PlayObject obj = new PlayObject();
		obj.setFilename(file.getAbsolutePath());
		player.open(obj);
		return player;
	}

	private boolean played() throws InterruptedException {
		// Polls for up to 10 seconds until status 1 has been reported.
		return waitUntil(10000, () -> statuses.contains(Integer.valueOf(1)));
	}

	@Test
	public void playsAMovieAndStops() throws Exception {
		QTPlayer player = player(media(DIR, "movie.mov", 10, true));
		player.play();
		assertTrue(played());
		// Status 6 comes first, and the model is notified of exactly 6 then 1.
		assertEquals(Integer.valueOf(6), statuses.get(0));
		assertEquals("[6, 1]", notified.toString());
		assertTrue(player.isRunning());
		assertTrue(player.isVedio());
		player.stop();
		// After stop the last status is 2 and the player no longer runs.
		assertEquals(Integer.valueOf(2), statuses.lastElement());
		assertFalse(player.isRunning());
	}

	@Test
	public void controlsWorkOnThePlayingMovie() throws Exception {
		QTPlayer player = player(media(DIR, "song.mp3", 10, false));
		player.play();
		// Status, seek and volume calls made before the movie is ready must not throw; the played
		// wait comes only after them.
		player.sendGetStatusCommand(); // while the movie still loads
		player.seekByPercentage(50);
		player.setVolume(40);
		assertTrue(played());
		assertFalse(player.isVedio());
		Movie movie = player.getMovie();
		// pause toggles the rate, to 0 and then back to 1.
		player.pause();
		assertEquals(0f, movie.getRate(), 0f);
		assertTrue(player.isPaused());
		player.pause();
		assertEquals(1f, movie.getRate(), 0f);
		assertTrue(player.isPlaying());
		// autoPause and autoPlay also set the rate to 0 and 1.
		player.autoPause();
		assertEquals(0f, movie.getRate(), 0f);
		player.autoPlay();
		assertEquals(1f, movie.getRate(), 0f);
		player.setVolume(40);
		// Volume in percent maps to a movie volume from 0 to 1, so 40 gives 0.4.
		assertEquals(0.4f, movie.getVolume(), 0.001f);
		// setMute toggles between 0 and the volume from before muting.
		player.setMute();
		assertEquals(0f, movie.getVolume(), 0f);
		player.setMute();
		assertEquals(0.4f, movie.getVolume(), 0.001f);
		// Pausing first keeps the movie time where the seek puts it.
		player.autoPause();
		player.seekByPercentage(50);
		// Seeking to 50 sets the time to duration * 50 / 100.
		assertEquals(movie.getDuration() * 50 / 100, movie.getTime());
		player.sendGetStatusCommand();
		// sendGetStatusCommand refreshes the percent, which is time * 100 / duration cut to an
		// int.
		assertEquals((int) (movie.getTime() * 100f / movie.getDuration()), player.getCurrentPercent());
		assertEquals(50, player.getCurrentPercent(), 1);
		// Halfway through the 10-second clip this gives 10 s in all and 5 s played.
		assertEquals(10f, player.getTimeSecond(), 0.1f);
		assertEquals(5f, player.getCurrentTimeSecond(), 0.1f);
		player.stop();
	}

	@Test
	public void endOfMovieStopsAndTellsTheListeners() throws Exception {
		QTPlayer player = player(media(DIR, "short.mov", 1, true));
		player.play();
		assertTrue(played());
		// The 1-second movie ends on its own. Status 3 arrives, status 2 is also among the
		// statuses, and the player no longer runs.
		assertTrue(waitUntil(5000, () -> statuses.contains(Integer.valueOf(3))));
		assertTrue(statuses.contains(Integer.valueOf(2)));
		assertFalse(player.isRunning());
	}

	@Test
	public void aMissingOrBadFileIsAnError() throws Exception {
		File bad = new File(DIR, "bad.mov");
		DIR.mkdirs();
		java.nio.file.Files.write(bad.toPath(), "not a movie".getBytes());
		// A missing file and a file that is not a movie both give error code -1, with 5 as the
		// last notification.
		for (File file : new File[] { new File(DIR, "missing.mov"), bad }) {
			errors.clear();
			notified.clear();
			QTPlayer player = player(file);
			player.play();
			assertTrue(waitUntil(5000, () -> errors.size() > 0));
			assertEquals("-1 File type is not supported or file is bad.", errors.get(0));
			assertEquals(Integer.valueOf(5), notified.lastElement());
			assertFalse(player.isRunning());
		}
	}

	@Test
	public void imaxPlayerShowsTheMovieFullScreenUntilAClick() throws Exception {
		// The movie is opened straight from a file URL, not through QTPlayer.
		Movie movie = Movie.fromDataRef(new DataRef("file://" + media(DIR, "imax.mov", 10, true).getAbsolutePath()), 257);
		Frame frame = onEdt(() -> new Frame());
		imaxPlayer imax = new imaxPlayer(false, frame);
		onEdt(() -> { imax.playMovie(movie); return null; });
		// The full-screen window is the first window the frame owns.
		Window window = frame.getOwnedWindows()[0];
		assertTrue(window.isShowing());
		assertEquals(Toolkit.getDefaultToolkit().getScreenSize(), window.getSize());
		assertEquals(1f, movie.getRate(), 0f);
		Component view = window.getComponent(0);
		onEdt(() -> {
			// A press at 5,5 on the view closes the full-screen window, leaves the frame showing
			// and removes the view's mouse listeners.
			view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1, false));
			return null;
		});
		assertFalse(window.isShowing());
		assertTrue(frame.isShowing());
		assertEquals(0, view.getMouseListeners().length);
		onEdt(() -> { frame.dispose(); return null; });
	}
}
