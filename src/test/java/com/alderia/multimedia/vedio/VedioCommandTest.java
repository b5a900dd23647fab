/*
 * Authors a small NTSC DVD in dvd-test/DVD and checks VedioCommand against it. readDVD must find
 * its title, chapters, streams and video properties within two seconds, and dvd2Mpeg4 must encode
 * it to an MPEG-4 AVI while reporting progress. readDVD gives null for a folder with no DVD, and
 * dvd2Mpeg4 gives false when its encoder cannot start. authorDvd makes the mplayer1 and mencoder
 * links on every call but authors only when the VOB is missing, so a test can delete mencoder and
 * call it again.
 */
package com.alderia.multimedia.vedio;

import static com.alderia.multimedia.TestMedia.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** The DVD jobs through VedioCommand, with Debian's mplayer and mencoder, on a DVD folder the test authors. */
public class VedioCommandTest {

	/**
	 * Absolute, so DVD.getPath() names the same folder whatever directory a tool runs in.
	 */
	private static final File DIR = new File("dvd-test").getAbsoluteFile();
	private static final File DVD = new File(DIR, "DVD");

	@BeforeClass
	public static void authorDvd() throws Exception {
		// VedioCommand runs mplayer1 and mencoder from the working directory
		for (String[] link : new String[][] { { "mplayer1", "/usr/bin/mplayer" }, { "mencoder", "/usr/bin/mencoder" } }) {
			File name = new File(System.getProperty("user.dir"), link[0]);
			// A deleted link is not a symbolic link, so it is made again.
			if (!Files.isSymbolicLink(name.toPath())) {
				Files.createSymbolicLink(name.toPath(), Paths.get(link[1]));
			}
		}
		// Authoring is skipped once the title's VOB exists, for example from an earlier run.
		if (new File(DVD, "VIDEO_TS/VTS_01_1.VOB").exists()) {
			return;
		}
		DIR.mkdirs();
		// 4 seconds of 720x480 test picture at 30000/1001 (29.97) fps with a stereo tone, as an
		// NTSC DVD MPEG stream.
		run(DIR, "ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=720x480:rate=30000/1001:duration=4",
				"-f", "lavfi", "-i", "sine=frequency=440:duration=4", "-ac", "2", "-target", "ntsc-dvd", "-shortest", "movie.mpg");
		// One subtitle, shown from 0.5 s to 3 s.
		Files.write(new File(DIR, "sub.srt").toPath(), "1\n00:00:00,500 --> 00:00:03,000\nHello DVD\n".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(DIR, "sub.xml").toPath(), ("<subpictures><stream><textsub filename=\"sub.srt\" font=\"DejaVuSans\" "
				+ "fontsize=\"28.0\" movie-width=\"720\" movie-height=\"480\" movie-fps=\"29.97\"/></stream></subpictures>").getBytes(StandardCharsets.UTF_8));
		// spumux turns the subtitle into subpicture stream 0 and writes movie_sub.mpg.
		run(DIR, "sh", "-c", "VIDEO_FORMAT=NTSC spumux -s 0 sub.xml < movie.mpg > movie_sub.mpg");
		// One title with English audio, a French subpicture and chapter marks at 0 and 0:02, which
		// gives two chapters.
		Files.write(new File(DIR, "dvd.xml").toPath(), ("<dvdauthor dest=\"DVD\"><vmgm/><titleset><titles><audio lang=\"en\"/>"
				+ "<subpicture lang=\"fr\"/><pgc><vob file=\"movie_sub.mpg\" chapters=\"0,0:02\"/></pgc></titles></titleset></dvdauthor>")
				.getBytes(StandardCharsets.UTF_8));
		run(DIR, "sh", "-c", "VIDEO_FORMAT=NTSC dvdauthor -x dvd.xml");
	}

	@Test
	public void readsTheDvd() {
		long start = System.currentTimeMillis();
		Film film = VedioCommand.readDVD(DVD.getPath());
		assertTrue(System.currentTimeMillis() - start < 2000); // identifies the 4 s title, does not play it
		assertEquals(1, film.getTitles().size());
		Title title = film.getTitle(0);
		assertEquals(2, title.getChapterCount());
		assertEquals(1, title.getAnglerCount());
		assertEquals(4000, title.getTimeMiniSecond(), 100);
		AudioStream audio = (AudioStream) film.getAudioStreams().get(0);
		assertEquals("128", audio.getAudioID());
		assertEquals("en", audio.getLanguage());
		Subtitle subtitle = (Subtitle) film.getSubtitles().get(0);
		assertEquals("0", subtitle.getSubtitleID());
		assertEquals("fr", subtitle.getLanguage());
		// The disc id is 32 characters long.
		assertEquals(32, film.getDiscID().length());
		assertEquals("dvd://", film.getFilename());
		assertEquals("mpegps", film.getDemuxer());
		assertEquals("0x10000002", film.getVedioFormat());
		assertEquals("9000000", film.getVedioBitrate());
		assertEquals(720, film.getVedioWidth());
		assertEquals(480, film.getVedioHeight());
		assertEquals("29.970", film.getVedioFPS());
		// 720x480 shown at 4:3, and 4 / 3 = 1.3333.
		assertEquals("1.3333", film.getVedioAspect());
		assertEquals(4000, film.getTimeMiniSecond(), 100);
		assertEquals("1", film.getSeekable());
	}

	@Test
	public void encodesTheDvdToMpeg4() throws Exception {
		Film film = VedioCommand.readDVD(DVD.getPath());
		File avi = new File(DIR, "out.avi");
		avi.delete();
		final Vector percents = new Vector();
		// The audio id "128" and subtitle id "0" are the ones readsTheDvd finds on the disc.
		assertTrue(VedioCommand.dvd2Mpeg4(film, DVD.getPath(), "128", "0", avi.getPath(),
				(percent, minutes, megabytes) -> percents.add(Integer.valueOf(percent))));
		String head = new String(Files.readAllBytes(avi.toPath()), 0, 4096, StandardCharsets.ISO_8859_1);
		// The first 4096 bytes must hold the RIFF and "AVI " header and the FMP4 codec tag.
		assertTrue(head.startsWith("RIFF") && head.contains("AVI ") && head.contains("FMP4"));
		assertTrue(percents.size() > 10);
		// Progress must end at 99 or more.
		assertTrue(((Integer) percents.lastElement()).intValue() >= 99);
	}

	@Test
	public void anEncoderThatCannotStartIsAFailure() throws Exception {
		Film film = VedioCommand.readDVD(DVD.getPath());
		// With the mencoder link gone the encoder cannot start; the finally block runs authorDvd
		// to put the link back for the other tests.
		new File(System.getProperty("user.dir"), "mencoder").delete();
		try {
			assertFalse(VedioCommand.dvd2Mpeg4(film, DVD.getPath(), "128", "0", new File(DIR, "none.avi").getPath(), (p, m, s) -> {}));
		} finally {
			authorDvd();
		}
	}

	@Test
	public void aFolderThatIsNoDvdReadsAsNull() {
		File empty = new File(DIR, "empty");
		empty.mkdirs();
		// A folder with nothing in it reads as null.
		assertNull(VedioCommand.readDVD(empty.getPath()));
	}
}
