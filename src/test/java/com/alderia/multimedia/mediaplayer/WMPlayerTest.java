package com.alderia.multimedia.mediaplayer;

import static com.alderia.multimedia.TestMedia.onEdt;
import static org.junit.Assert.assertFalse;

import com.alderia.multimedia.mplayer.NotificationModel;

import org.junit.Test;

/** The Windows player opens only on Windows (SWT OLE); what it answers before its first play can be asked here. */
public class WMPlayerTest {

	@Test
	public void isNoVideoBeforeItsFirstPlay() throws Exception {
		// Built on the event thread. Nothing has played yet, so it reports no video.
		WMPlayer player = onEdt(() -> new WMPlayer(new NotificationModel()));
		assertFalse(player.isVedio());
	}
}
