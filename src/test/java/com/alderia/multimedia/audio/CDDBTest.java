/*
 * Runs a Python CDDB server script on a free loopback port, serving one record filed under the
 * "rock" category, and sets the cddb.server and cddb.port system properties to it. The tests check
 * that queryAlbum fills artist, title and genre from a match. readAlbum then adds year, genre,
 * comments and track titles, and a disc with no record leaves the Album unchanged.
 */
package com.alderia.multimedia.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** CDDB look-up against the CDDB server stand-in (stubs/cddb), on a free loopback port. */
public class CDDBTest {

	private static Process server;

	@BeforeClass
	public static void startServer() throws Exception {
		// The folder name is the category, which a successful query puts into the genre.
		File records = new File("cddb-records/rock");
		records.mkdirs();
		// The disc id of this record is the one read from the disc of two tracks, 4 and 3 seconds
		// long, that the first test makes.
		Files.write(new File(records, "08000702").toPath(), ("# xmcd\nDISCID=08000702\nDTITLE=Vangelis / Conquest of Paradise\n"
				+ "DYEAR=1992\nDGENRE=Soundtrack\nTTITLE0=Opening\nTTITLE1=Monastery of La Rabida\nEXTD=Film score\n"
				+ "EXTT0=Main theme\nEXTT1=\nPLAYORDER=\n").getBytes(StandardCharsets.UTF_8));
		int port;
		// Binding port 0 lets the system choose a free port; the socket is closed again so the
		// server can take that port.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		server = new ProcessBuilder("python3", new File("../stubs/cddb/cddb_server.py").getAbsolutePath(),
				records.getParent(), Integer.toString(port)).inheritIO().start();
		System.setProperty("cddb.server", "127.0.0.1");
		System.setProperty("cddb.port", Integer.toString(port));
		// Tries up to 100 times, 100 ms apart (about 10 seconds), to connect to the server; if it
		// never accepts, the method still returns without error.
		for (int i = 0; i < 100; i++) {
			try (Socket s = new Socket("127.0.0.1", port)) {
				return;
			} catch (Exception notYet) {
				Thread.sleep(100);
			}
		}
	}

	@AfterClass
	public static void stopServer() {
		server.destroy();
	}

	@Test
	public void queriesThenReadsTheAlbumOfADiscWithoutCdText() throws Exception {
		AudioCommandTest.makeDisc(false, 4, 3);
		Album album = AudioCommand.readCD("0,0,0");
		assertTrue(CDDB.queryAlbum(album));
		// After the query the genre is the category; reading then replaces it with the DGENRE
		// value.
		assertEquals("rock", album.getGenre());
		assertEquals("Vangelis", album.getArtist());
		assertEquals("Conquest of Paradise", album.getTitle());
		assertTrue(CDDB.readAlbum(album));
		assertEquals("1992", album.getYear());
		assertEquals("Soundtrack", album.getGenre());
		// EXTD becomes the album comment and EXTT0 the first track's comment.
		assertEquals("Film score", album.getComment());
		Track first = (Track) album.getTracks().get(0);
		assertEquals("Opening", first.getTitle());
		assertEquals("Main theme", first.getComment());
		assertEquals("Monastery of La Rabida", ((Track) album.getTracks().get(1)).getTitle());
	}

	@Test
	public void noMatchLeavesTheAlbumAsItWas() throws Exception {
		// A single 2-second track gives a disc id with no record. So the query fails and genre,
		// artist and title stay as readCD set them.
		AudioCommandTest.makeDisc(true, 2);
		Album album = AudioCommand.readCD("0,0,0");
		assertFalse(CDDB.queryAlbum(album));
		assertEquals("Other", album.getGenre());
		assertEquals("Vangelis", album.getArtist());
		assertEquals("Conquest of Paradise", album.getTitle());
	}

	@Test
	public void dTitleFillsOnlyWhatIsEmpty() {
		Album album = new Album();
		album.setArtist("");
		album.setTitle("");
		// The text is split at " / " into artist and title, and a field is written only while it
		// is empty.
		CDDB.parseDTitle(album, "Black Sabbath / We Sold Our Souls");
		assertEquals("Black Sabbath", album.getArtist());
		assertEquals("We Sold Our Souls", album.getTitle());
		// Without a slash the whole text counts as the title, and it does not overwrite a
		// non-empty title.
		CDDB.parseDTitle(album, "Paranoid");
		assertEquals("We Sold Our Souls", album.getTitle());
		album.setTitle("");
		CDDB.parseDTitle(album, "Paranoid");
		assertEquals("Paranoid", album.getTitle());
		assertEquals("Black Sabbath", album.getArtist());
		Album noCdText = new Album(); // read without an album title line
		// Fields never set on a new Album are filled too.
		CDDB.parseDTitle(noCdText, "Vangelis / 1492");
		assertEquals("Vangelis", noCdText.getArtist());
		assertEquals("1492", noCdText.getTitle());
	}
}
