/*
 * Drives AudioCommand against a CD drive whose disc is a folder of WAV files: makeDisc writes the
 * tracks and an optional CD-Text file, readCD turns them into an Album, and track2mp3 or main rip
 * tracks to tagged MP3s. Every test that reads the disc rebuilds that one shared folder first, and
 * CDDBTest uses makeDisc the same way. The other tests cover abort, LineBuffer's joining of two
 * streams, and the time and name helpers of Album and Track.
 */
package com.alderia.multimedia.audio;

import static com.alderia.multimedia.TestMedia.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alderia.multimedia.util.LineBuffer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Test;

/** The audio CD jobs through AudioCommand, on the CD drive stand-in (stubs/cdrom) and Debian's lame. */
public class AudioCommandTest {

	/** The stand-in's disc: the folder that CDDA2WAV_DISC names (surefire's environment). */
	static final File DISC = new File(System.getenv("CDDA2WAV_DISC"));

	/** Puts tracks of the given lengths (seconds) on the disc, with CD-Text when cdText is true. */
	static void makeDisc(boolean cdText, int... seconds) throws Exception {
		// Empties the folder first so that tracks from an earlier test do not stay on the disc.
		DISC.mkdirs();
		for (File f : DISC.listFiles()) {
			f.delete();
		}
		// The format is 44.1 kHz, 16-bit, stereo, signed and little-endian, so each frame is four
		// bytes and a 4-second track takes 4 * 44100 * 4 = 705600 bytes.
		AudioFormat cd = new AudioFormat(44100, 16, 2, true, false);
		for (int t = 0; t < seconds.length; t++) {
			byte[] pcm = new byte[seconds[t] * 44100 * 4];
			for (int i = 0; i < pcm.length / 2; i++) {
				// Here i counts 16-bit samples and i / 2 is integer division, so the left and
				// right samples of one frame get the same value. Track t plays 440 * (t + 1) Hz:
				// 440 Hz on track 1 and 880 Hz on track 2.
				short s = (short) (8000 * Math.sin(i / 2 * 2 * Math.PI * 440 * (t + 1) / 44100));
				// The low byte goes first, matching the little-endian format.
				pcm[2 * i] = (byte) s;
				pcm[2 * i + 1] = (byte) (s >> 8);
			}
			// The length in frames is bytes / 4.
			AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), cd, pcm.length / 4),
					AudioFileFormat.Type.WAVE, new File(DISC, "track" + (t + 1) + ".wav"));
		}
		if (cdText) {
			Files.write(new File(DISC, "cdtext.txt").toPath(),
					"TITLE=Conquest of Paradise\nPERFORMER=Vangelis\nTRACK01=Opening\nTRACK02=Monastery: La Rabida\n"
							.getBytes(StandardCharsets.UTF_8));
		}
	}

	private static Vector rip(Album album, int track, int speed, File out) {
		final Vector progress = new Vector();
		// track2mp3 must return true, and each progress value it reports is appended in order.
		assertTrue(AudioCommand.track2mp3(album, "0,0,0", track, speed, out.getPath(), p -> progress.add(Integer.valueOf(p))));
		return progress;
	}

	private static String tags(File mp3) throws Exception {
		return new String(Files.readAllBytes(mp3.toPath()), StandardCharsets.ISO_8859_1);
	}

	@Test
	public void listsTheDrive() {
		List buses = AudioCommand.listCDBus();
		assertEquals(1, buses.size());
		CdBus bus = (CdBus) buses.get(0);
		assertEquals("0,0,0", bus.getCdBus());
		assertEquals("STANDIN", bus.getSN());
		assertEquals("CD-ROM", bus.getDisplayName());
		assertEquals("Removable CD-ROM", bus.getType());
	}

	@Test
	public void readsTheTableOfContentsAndCdText() throws Exception {
		makeDisc(true, 4, 3);
		Album album = AudioCommand.readCD("0,0,0");
		assertEquals("Conquest of Paradise", album.getTitle());
		assertEquals("Vangelis", album.getArtist());
		assertEquals("08000702", album.getDiscID());
		assertEquals(2, album.getTrackCnt());
		// The disc is 4 + 3 = 7 seconds long.
		assertEquals(7, album.getTimeSecond());
		Track second = (Track) album.getTracks().get(1);
		assertEquals("02", second.getName());
		// The second track starts 4 seconds in, and at 75 CD frames per second that is offset 300.
		assertEquals("300", second.getOffset());
		assertEquals(3, second.getTimeSecond());
		assertEquals("Monastery: La Rabida", second.getTitle());
	}

	@Test
	public void ripsATrackToATaggedMp3() throws Exception {
		makeDisc(true, 4, 3);
		Album album = AudioCommand.readCD("0,0,0");
		album.setYear("1992");
		File out = new File("rip-out");
		Vector progress = rip(album, 1, 0, out);
		// Track index 1 is the second track. Folders come from artist then album title, and the
		// colon of the title is dropped from the file name.
		File mp3 = new File(out, "Vangelis/Conquest of Paradise/02-Monastery La Rabida.mp3");
		assertTrue(mp3.getPath(), mp3.length() > 10000);
		String tags = tags(mp3);
		// The artist name must be in the file, but not wrapped in quotes.
		assertTrue(tags.contains("Vangelis") && !tags.contains("\"Vangelis\""));
		assertTrue(tags.contains("Monastery: La Rabida"));
		assertTrue(tags.contains("1992"));
		// An ID3v1 tag is the last 128 bytes of the file and starts with "TAG".
		assertTrue(tags.lastIndexOf("TAG") == tags.length() - 128);
		assertEquals(Integer.valueOf(100), progress.lastElement());
		assertFalse(AudioCommand.track2mp3(album, "0,0,0", 2, 0, out.getPath(), p -> {})); // no third track
	}

	@Test
	public void mainRipsTheDiscWithoutCdTextIntoTheWorkingDirectory() throws Exception {
		makeDisc(false, 1, 1);
		// Without CD-Text every title falls back to "AudioTrack", and main with no arguments
		// writes the files into the working directory.
		AudioCommand.main(new String[0]);
		File folder = new File(System.getProperty("user.dir"));
		assertTrue(new File(folder, "01-AudioTrack.mp3").length() > 0);
		assertTrue(new File(folder, "02-AudioTrack.mp3").length() > 0);
	}

	@Test
	public void abortEndsTheRip() throws Exception {
		makeDisc(true, 30);
		final Album album = AudioCommand.readCD("0,0,0");
		final Vector progress = new Vector();
		// A 30-second track at speed 1 keeps the rip of track index 0 busy long enough to abort
		// it.
		Thread ripping = new Thread(() -> AudioCommand.track2mp3(album, "0,0,0", 0, 1, "abort-out", p -> progress.add(Integer.valueOf(p))));
		ripping.start();
		// Waits for the first progress value so that abort meets a rip already under way.
		assertTrue(waitUntil(10000, () -> progress.size() > 0));
		AudioCommand.abort2mp3();
		ripping.join(5000);
		assertFalse(ripping.isAlive());
		// Checks that abort also ends the lame and cdda2wav child processes, not only the ripping
		// thread.
		assertTrue(waitUntil(2000, () -> ProcessHandle.current().descendants().noneMatch(
				p -> p.isAlive() && p.info().commandLine().orElse("").matches(".*(lame|cdda2wav).*"))));
		assertTrue(((Integer) progress.lastElement()).intValue() < 100);
	}

	/** The tools talk on both streams at once: every line comes through, also after one stream has closed. */
	@Test
	public void lineBufferHandsOnEveryLineOfBothStreams() throws Exception {
		// The background seq writes 20000 lines to stderr while the shell closes its own copy of
		// stderr. So the error stream ends when that job ends, while stdout goes on with 20000
		// lines, a pause, then 100 more.
		Process p = new ProcessBuilder("sh", "-c", "seq 20000 >&2 & exec 2>&-; seq 20000; sleep 0.3; seq 100; wait").start();
		LineBuffer buffer = new LineBuffer(p.getInputStream(), p.getErrorStream());
		int lines = 0;
		// readLine returns null only after both streams have ended.
		while (buffer.readLine() != null) {
			lines++;
		}
		// The count is 20000 + 20000 + 100.
		assertEquals(40100, lines);
	}

	@Test
	public void aDiscWithoutTracksReadsAsNull() throws Exception {
		// With no lengths the folder is left empty.
		makeDisc(false);
		assertNull(AudioCommand.readCD("0,0,0"));
	}

	@Test
	public void timesTitlesAndFileNames() {
		// 2 minutes 52 seconds gives 172, with the fraction dropped; text that does not parse
		// gives 0.
		assertEquals(172, Album.toTimeSecond("2:52.54"));
		assertEquals(0, Album.toTimeSecond("none"));
		Track track = new Track();
		track.setName("03");
		track.setTitle("");
		// An empty title reads back as "AudioTrack".
		assertEquals("AudioTrack", track.getTitle());
		track.setTitle("A:B/C\\D?E*F");
		// The colon, both slashes, the question mark and the star are all removed.
		assertEquals("03-ABCDEF.mp3", track.createFilename());
		Album album = new Album();
		album.setArtist("AC/DC");
		album.setTitle("Who*Made?Who");
		File folder = new File(Track.createFileFolder(album, "names-out"));
		// The path comes back absolute, with the slash taken out of the artist and ? and * out of
		// the title, and the folders are created.
		assertEquals(new File("names-out/ACDC/WhoMadeWho").getAbsolutePath(), folder.getPath());
		assertTrue(folder.isDirectory());
	}
}
