package com.alderia.uiComponent;

import static com.alderia.multimedia.TestMedia.find;
import static com.alderia.multimedia.TestMedia.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alderia.multimedia.mplayer.ControllerPanel;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class UiComponentTest {

	private static void mouse(Component c, int id, int x) {
		// Button 1, one click, at y 5, which lies inside both components.
		c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, 5, 1, false, MouseEvent.BUTTON1));
	}

	/** The controller bar window of com.alderia.uiComponent.test opens. */
	@Test
	public void testWindowOpens() throws Exception {
		final test window = onEdt(() -> { test t = new test(); t.setVisible(true); return t; });
		try {
			assertTrue(onEdt(() -> window.isShowing()));
			assertNotNull(find(window.getContentPane(), c -> c instanceof ControllerPanel));
			assertNotNull(find(window.getContentPane(), c -> c instanceof MercuryProgressBar));
		} finally {
			onEdt(() -> { window.dispose(); return null; });
		}
	}

	/** Dragging the thumb maps x over the track to a value, clamped to the range; a press beside the thumb does not drag. */
	@Test
	public void progressBarMapsAndClampsADrag() throws Exception {
		MercuryProgressBar bar = new MercuryProgressBar();
		bar.setBounds(0, 0, 212, 12); // 12 px thumb: 200 px of travel
		bar.setValue(0);
		bar.paint(new BufferedImage(212, 12, BufferedImage.TYPE_INT_RGB).getGraphics());
		mouse(bar, MouseEvent.MOUSE_PRESSED, 100); // beside the thumb at 0..12
		mouse(bar, MouseEvent.MOUSE_DRAGGED, 150);
		assertEquals(0, bar.getValue());
		mouse(bar, MouseEvent.MOUSE_RELEASED, 150);
		mouse(bar, MouseEvent.MOUSE_PRESSED, 2);
		mouse(bar, MouseEvent.MOUSE_DRAGGED, 102); // (102 - 2) * 101 / 200
		// 101 values over 200 px of travel: 100 * 101 / 200 is 50.5, truncated to 50.
		assertEquals(50, bar.getValue());
		mouse(bar, MouseEvent.MOUSE_DRAGGED, 400);
		assertEquals(100, bar.getValue());
		mouse(bar, MouseEvent.MOUSE_DRAGGED, -50);
		assertEquals(0, bar.getValue());
		// setValue() clamps to the same 0..100 range as a drag.
		bar.setValue(250);
		assertEquals(100, bar.getValue());
	}

	/** The volume slider drags only from its thumb and maps x over its 58 px to a value, clamped. */
	@Test
	public void silderMapsAndClampsADrag() throws Exception {
		MercurySilder silder = new MercurySilder();
		mouse(silder, MouseEvent.MOUSE_PRESSED, 5); // value 50: the thumb is at 28..35
		mouse(silder, MouseEvent.MOUSE_DRAGGED, 10);
		assertEquals(50, silder.getValue());
		mouse(silder, MouseEvent.MOUSE_PRESSED, 30);
		mouse(silder, MouseEvent.MOUSE_DRAGGED, 29); // 29 * 100 / 58
		// Unlike the progress bar, the value follows absolute x, not the distance from the press.
		assertEquals(50, silder.getValue());
		mouse(silder, MouseEvent.MOUSE_DRAGGED, 87);
		assertEquals(100, silder.getValue());
		mouse(silder, MouseEvent.MOUSE_DRAGGED, -10);
		assertEquals(0, silder.getValue());
	}
}
