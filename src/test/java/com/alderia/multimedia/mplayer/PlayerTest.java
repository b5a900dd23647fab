/*
 * Builds a frame with a ViewerPanel in the centre and a ControllerPanel below, joined by
 * setMPlayer, and drives mplayer through them. Tests open lists of PlayObjects, click buttons
 * found by tool tip, and click the progress bar to seek. Each test gets a fresh frame, and a
 * listener copies every status the viewer reports into statuses, which tests poll with waitUntil.
 * After each test stopAndReset ends playback before the frame is disposed. Some tests build their
 * own panels to check painting, time text and the loading label.
 */
package com.alderia.multimedia.mplayer;

import static com.alderia.multimedia.TestMedia.find;
import static com.alderia.multimedia.TestMedia.media;
import static com.alderia.multimedia.TestMedia.onEdt;
import static com.alderia.multimedia.TestMedia.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alderia.multimedia.util.PlayObject;
import com.alderia.uiComponent.MercuryProgressBar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The Linux player: ViewerPanel and ControllerPanel joined as MPlayerTest2 joins them, on Debian's mplayer. */
public class PlayerTest {

	/**
	 * Clips written by TestMedia.media go here, relative to the working directory.
	 */
	private static final File DIR = new File("player-media");

	private JFrame frame;
	private ViewerPanel viewer;
	private ControllerPanel controller;
	/**
	 * Every status the viewer reports, in arrival order; a Vector's methods are synchronized.
	 */
	private final Vector statuses = new Vector();

	@Before
	public void buildWindow() throws Exception {
		onEdt(() -> {
			frame = new JFrame();
			viewer = new ViewerPanel(new NotificationModel());
			controller = new ControllerPanel();
			frame.getContentPane().add(viewer, BorderLayout.CENTER);
			controller.setMPlayer(viewer);
			frame.getContentPane().add(controller, BorderLayout.SOUTH);
			frame.setBounds(0, 0, 472, 338);
			frame.setVisible(true);
			// init runs after setVisible, when the frame and its panels are displayable.
			viewer.init();
			return null;
		});
		// This listener is added after init, so it records only statuses reported from then on.
		viewer.addMPlayerListener(new MPlayerListener() {
			public void status(int status) {
				statuses.add(Integer.valueOf(status));
			}

			public void errorAlert(int code, String message) {
			}

			public void noVideo() {
			}
		});
	}

	@After
	public void closeWindow() throws Exception {
		// Playback is stopped before the frame is disposed.
		controller.stopAndReset();
		onEdt(() -> { frame.dispose(); return null; });
	}

	private static List playList(File... files) {
		List list = new ArrayList();
		for (File f : files) {
			PlayObject obj = new PlayObject();
			obj.setFilename(f.getPath());
			list.add(obj);
		}
		return list;
	}

	private AbstractButton button(String tip) {
		// Some tips change with state, so a button found by its tip may not be found by the same
		// tip after a click.
		return (AbstractButton) find(controller, c -> c instanceof AbstractButton && tip.equals(((AbstractButton) c).getToolTipText()));
	}

	private void click(AbstractButton b) throws Exception {
		onEdt(() -> { b.doClick(); return null; });
	}

	private static boolean mplayerRunning() {
		// True while any live child process has a command ending in "mplayer".
		return ProcessHandle.current().descendants().anyMatch(p -> p.isAlive() && p.info().command().orElse("").endsWith("mplayer"));
	}

	@Test
	public void playsPausesSeeksAndStopsAMovie() throws Exception {
		File movie = media(DIR, "movie.avi", 10, true);
		onEdt(() -> { controller.open(playList(movie)); controller.play(); return null; });
		assertTrue("played", waitUntil(10000, () -> statuses.contains(Integer.valueOf(MPlayerListener.STATUS_PLAYED))));
		// The MPlayer component is the surface the movie is drawn on.
		Component canvas = find(viewer, c -> c instanceof MPlayer);
		assertTrue("video panel shown", waitUntil(3000, () -> canvas.isShowing()));
		assertTrue("time advances", waitUntil(5000, () -> viewer.getCurrentTimeSecond() >= 1.0));
		// The movie lasts 10 seconds, give or take 0.5.
		assertEquals(10.0, viewer.getTimeSecond(), 0.5);

		// The same button pauses and then resumes.
		AbstractButton playPause = button("Play");
		click(playPause);
		assertTrue(viewer.isPaused());
		click(playPause);
		assertFalse(viewer.isPaused());

		MercuryProgressBar bar = (MercuryProgressBar) find(controller, c -> c instanceof MercuryProgressBar);
		onEdt(() -> {
			// Clicks at 80% of the bar's width; with a 400-pixel bar x = 400 * 80 / 100 = 320.
			// That should move the 10-second movie to about 8 s, and the wait accepts 7.5 or more.
			bar.dispatchEvent(new MouseEvent(bar, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
					bar.getWidth() * 80 / 100, 2, 1, false, MouseEvent.BUTTON1));
			return null;
		});
		assertTrue("seek 80 1", waitUntil(3000, () -> viewer.getCurrentTimeSecond() >= 7.5));

		click(button("Stop"));
		assertTrue("stopped", waitUntil(3000, () -> statuses.contains(Integer.valueOf(MPlayerListener.STATUS_STOPED))));
		assertFalse(viewer.isRunning());
		// After stop the drawing surface is hidden and no mplayer process remains.
		assertTrue(waitUntil(3000, () -> !canvas.isShowing()));
		assertFalse(mplayerRunning());
	}

	@Test
	public void playListWrapsAroundAndAMissingFileDoesNotPlay() throws Exception {
		// These files do not exist; only moving through the list is tested here.
		List list = playList(new File("a.mp3"), new File("b.mp3"), new File("c.mp3"));
		controller.open(list);
		// previous from the first entry wraps to the last.
		controller.previous();
		assertSame(list.get(2), viewer.getPlayObject());
		// next from the last entry wraps to the first.
		controller.next();
		assertSame(list.get(0), viewer.getPlayObject());
		controller.next();
		assertSame(list.get(1), viewer.getPlayObject());
		// b.mp3 does not exist, so play returns false and nothing runs.
		assertFalse(viewer.play());
		assertFalse(viewer.isRunning());
		((PlayObject) list.get(1)).setTitle("Beta");
		((PlayObject) list.get(2)).setTitle("Alpha");
		List sorted = new ArrayList(list);
		Collections.sort(sorted); // a.mp3 has no title: it sorts last
		// Titled entries sort by title, so Alpha comes before Beta.
		assertEquals(Arrays.asList(list.get(2), list.get(1), list.get(0)), sorted);
	}

	@Test
	public void aSingleOpenedFilePlaysFromThePlayButton() throws Exception {
		File song = media(DIR, "single.mp3", 3, false);
		// Opens a single file with its path, title and artist instead of a list.
		onEdt(() -> { controller.open(song.getPath(), "Single", "Artist"); return null; });
		click(button("Play"));
		assertTrue("played", waitUntil(10000, () -> statuses.contains(Integer.valueOf(MPlayerListener.STATUS_PLAYED))));
		assertTrue(viewer.isRunning());
	}

	/** The panel paints its background from its own corner, wherever it sits in its parent. */
	@Test
	public void paintsFromItsOwnCornerAtAnOffset() throws Exception {
		BufferedImage image = onEdt(() -> {
			ViewerPanel panel = new ViewerPanel(new NotificationModel());
			panel.setBounds(40, 30, 200, 150);
			BufferedImage img = new BufferedImage(200, 150, BufferedImage.TYPE_INT_ARGB);
			Graphics g = img.getGraphics();
			// paintComponent is called straight onto an image the panel's size, with no parent
			// behind it.
			panel.paintComponent(g);
			g.dispose();
			return img;
		});
		assertEquals(0xff000000, image.getRGB(0, 0)); // table_up.png, black
	}

	@Test
	public void loopButtonCyclesOffShuffleOneAll() throws Exception {
		String[] tips = { "Shuffle", "Repeat one", "Repeat all", "No repeat" };
		AbstractButton loop = button("No repeat");
		for (int i = 0; i < tips.length; i++) {
			click(loop);
			// Each click moves looped up by one modulo 4, so the fourth click returns to 0 and the
			// "No repeat" tip; isRepeat holds for the first three.
			assertEquals((i + 1) % 4, controller.getLooped());
			assertEquals(tips[i], loop.getToolTipText());
			assertEquals(i < 3, controller.isRepeat());
		}
	}

	@Test
	public void endOfStreamFollowsTheLoopType() throws Exception {
		File[] songs = { media(DIR, "one.mp3", 1, false), media(DIR, "two.mp3", 1, false) };
		// Slot 0 keeps the play object and slot 1 the running state seen at the first end of
		// stream.
		final Object[] atEnd = new Object[2];
		viewer.addMPlayerListener(new MPlayerListener() {
			public void status(int status) {
				// Only the first end of stream in each round is kept.
				if (status == MPlayerListener.STATUS_ENDOFSTREAM && atEnd[0] == null) {
					atEnd[0] = viewer.getPlayObject();
					atEnd[1] = Boolean.valueOf(viewer.isRunning());
				}
			}

			public void errorAlert(int code, String message) {
			}

			public void noVideo() {
			}
		});
		int[] loops = { ControllerPanel.LOOP_OFF, ControllerPanel.LOOP_ONE, ControllerPanel.LOOP_ALL, ControllerPanel.LOOP_RANDOM };
		boolean[] playsOn = { false, true, true, true };
		// With loop off the first song stays and playback stops. Repeat one keeps the first song
		// playing, while repeat all and random move on to the second song and keep playing.
		int[] next = { 0, 0, 1, 1 };
		for (int i = 0; i < loops.length; i++) {
			List list = playList(songs);
			// Clears the slot so each loop type records its own end of stream.
			atEnd[0] = null;
			controller.open(list);
			controller.setLooped(loops[i]);
			controller.play();
			assertTrue("end of stream", waitUntil(10000, () -> atEnd[0] != null));
			assertSame("loop " + loops[i], list.get(next[i]), atEnd[0]);
			assertEquals("loop " + loops[i], Boolean.valueOf(playsOn[i]), atEnd[1]);
			controller.stopAndReset();
		}
	}

	@Test
	public void toTimeStringForLinux() {
		// 3725 s is 1 hour, 2 minutes and 5 seconds.
		assertEquals("01:02:05", controller.toTimeString(3725));
		assertEquals("00:00:09", controller.toTimeString(9));
	}

	/** STATUS_PREPARE_PLAY (QTPlayer, WMPlayer) shows "loading..." until the file plays. */
	@Test
	public void preparePlayShowsLoadingUntilPlayed() throws Exception {
		final List listeners = new ArrayList();
		// This subclass keeps each listener instead of registering it, so the test can send
		// statuses straight to whoever asked.
		ViewerPanel fake = onEdt(() -> new ViewerPanel(new NotificationModel()) {
			public void addMPlayerListener(MPlayerListener l) {
				listeners.add(l);
			}
		});
		ControllerPanel panel = onEdt(() -> { ControllerPanel p = new ControllerPanel(); p.setMPlayer(fake); return p; });
		// The last listener added is the one setMPlayer registered for the controller.
		MPlayerListener toController = (MPlayerListener) listeners.get(listeners.size() - 1);
		// The time label is the JLabel with a preferred width of 70.
		JLabel status = (JLabel) find(panel, c -> c instanceof JLabel && ((JLabel) c).getPreferredSize().width == 70);
		assertNotNull(status);
		toController.status(MPlayerListener.STATUS_PREPARE_PLAY);
		assertTrue(waitUntil(2000, () -> String.valueOf(status.getText()).startsWith("  loading")));
		toController.status(MPlayerListener.STATUS_PLAYED);
		assertTrue(waitUntil(2000, () -> status.getText().equals("00:00:00/")));
		// The text is unchanged after 600 ms, so the loading text does not come back after the
		// played status.
		Thread.sleep(600);
		assertEquals("00:00:00/", status.getText());
	}
}
