/*
 * Builds the MPlayerTest2 window on the event thread and checks several things: it shows, it exits
 * on close, and the controller bar sits inside the viewer. Each of six buttons must carry an icon
 * 28 pixels wide, and the window is disposed whatever the outcome.
 */
package com.alderia.multimedia.test;

import static com.alderia.multimedia.TestMedia.find;
import static com.alderia.multimedia.TestMedia.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alderia.multimedia.mplayer.ControllerPanel;
import com.alderia.multimedia.mplayer.ViewerPanel;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JFrame;

import org.junit.Test;

public class MPlayerTest2Test {

	/** The player window opens as its start builds it, every button with its image and bundle text. */
	@Test
	public void playerWindowOpensWithImagesAndBundle() throws Exception {
		final MPlayerTest2 window = onEdt(() -> new MPlayerTest2());
		try {
			assertTrue(onEdt(() -> window.isShowing()));
			assertEquals(JFrame.EXIT_ON_CLOSE, window.getDefaultCloseOperation());
			assertNotNull(find(window.getContentPane(), c -> c instanceof ViewerPanel));
			// full screen: the controller bar sits on the viewer
			Component controller = find(window.getContentPane(), c -> c instanceof ControllerPanel);
			assertTrue(controller.getParent() instanceof ViewerPanel);
			// Every tip must find a button, and a button without an icon ends the test with an
			// exception at getIcon.
			for (String tip : new String[] { "Mute", "Play", "Stop", "Previous", "Next", "No repeat" }) {
				AbstractButton button = (AbstractButton) find(window.getContentPane(),
						c -> c instanceof AbstractButton && tip.equals(((AbstractButton) c).getToolTipText()));
				assertNotNull(tip, button);
				assertEquals(tip, 28, button.getIcon().getIconWidth());
			}
		} finally {
			// dispose runs even when an assertion fails.
			onEdt(() -> { window.dispose(); return null; });
		}
	}
}
