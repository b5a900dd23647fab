/*
 * Looks up an Album in a CDDB server over HTTP, with host and port read once from the cddb.server
 * and cddb.port system properties. queryAlbum must run first: it sends the disc ID, track offsets
 * and length from readCD's results and stores the matched category as genre. readAlbum then
 * fetches the full record for that genre and disc ID, filling year, genre, comments and per-track
 * titles. Both set artist and title only through parseDTitle, which leaves non-empty values, such
 * as those readCD set, untouched.
 */
package com.alderia.multimedia.audio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.MessageFormat;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CDDB
{
	//default freedb cddb
	public final static String CDDB_HTTP = "http";
	public final static String CDDB_SERVER = System.getProperty("cddb.server", "freedb.freedb.org");
	public final static int CDDB_PORT = Integer.getInteger("cddb.port", 80).intValue();
	/**
	 * Placeholder 0 is the disc ID, 1 the track count, 2 the offsets joined by + and 3 the total
	 * seconds. Callers pass strings, so MessageFormat adds no locale digit grouping such as 3,231.
	 */
	public final static String CDDB_COMMAND_QUERY = "/~cddb/cddb.cgi?cmd=cddb+query+{0}+{1}+{2}+{3}&hello=anonymous+localhost+SmartNAVI+2008.04&proto=6";
	public final static String CDDB_COMMAND_READ = "/~cddb/cddb.cgi?cmd=cddb+read+{0}+{1}&hello=anonymous+localhost+SmartNAVI+2008.04&proto=6";
	/**
	 * 200 title.rock 940f8c0d Artist / Album Label
	 * 200 guitar 2d106d07 Kenny Drew / One For Majid
	 */
	private final static Pattern FOUND_EXACT_MATCH = Pattern.compile("200\\s(\\S*)\\s(\\S*)\\s(.*)");
	//210 Found exact matches, list follows (until terminating `.')
	private final static Pattern FOUND_EXACT_MATCHES = Pattern.compile("210.*");
	//211 Found inexact matches, list follows (until terminating `.')
	private final static Pattern FOUND_INEXACT_MATCHES = Pattern.compile("211.*");
	/**
	 * Matches nearly any line with two spaces, so it is tried only after the 200, 210 and 211
	 * patterns.
	 */
	private final static Pattern FOUND_MATCHES = Pattern.compile("(\\S*)\\s(\\S*)\\s(.*)");   //title.rock 980b810b Black Sabbath / We Sold Our Souls For Rock 'N'Roll
	private final static Pattern FOUND_NO_MATCH = Pattern.compile("202 No.*");
	//210 rock 940f8c0d CD database entry follows (until terminating `.')
	private final static Pattern RECORD_FOUND = Pattern.compile("^210\\s");
	private final static Pattern RECORD_DTITLE = Pattern.compile("DTITLE=(.*)");   //Black Sabbath / We Sold Our Souls For Rock 'N' Roll
	private final static Pattern RECORD_DYEAR = Pattern.compile("DYEAR=(.*)");     //1976

	private final static Pattern RECORD_DGENRE = Pattern.compile("DGENRE=(.*)");   //Rock
	private final static Pattern RECORD_TTITLEN = Pattern.compile("TTITLE(\\d+)=(.*)");    //TTITLE0=War Pigs
	private final static Pattern RECORD_EXTD = Pattern.compile("EXTD=(.*)");
	private final static Pattern RECORD_EXTT = Pattern.compile("EXTT(\\d+)=(.*)");

	public CDDB()
	{
	}

	public static boolean queryAlbum(Album album)
	{
		/**
		 * cddb query command:
		 * cddb query discid track-count offset1+offset2+... total-seconds
		 * the track offsets follow the track count, separated by a + (plus sign).
		 */
		StringBuffer sBuffer=new StringBuffer();
		List listTrack=album.getTracks();

		// Joins the offsets readCD stored, in list order; e.g. 0 and 16432 become 0+16432.
		for(int i=0; i<listTrack.size(); i++)
		{
			Track track=(Track)listTrack.get(i);
			String offset=track.getOffset();

			if(i>0)
			{
				sBuffer.append('+');
			}

			sBuffer.append(offset);
		}

		String cmd=MessageFormat.format(CDDB_COMMAND_QUERY,
			album.getDiscID(),
			Integer.toString(listTrack.size()),
			sBuffer.toString(),
			Integer.toString(album.getTimeSecond()));

		BufferedReader in=null;

		try
		{
			URL url=new URL(CDDB_HTTP,
				CDDB_SERVER,
				CDDB_PORT,
				cmd);
			URLConnection con=url.openConnection();
			in=new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
			String line;
			// Set by a 210 or 211 header; the first candidate line after it is taken as the
			// answer.
			boolean matched = false;

			while((line=in.readLine())!=null)
			{
				//200 title.rock b10cb80b Derek Scott & His Orchestra / Music For Dancing Couples
				Matcher m=FOUND_NO_MATCH.matcher(line);

				if(m.find())
				{
					return false;
				}

				// On a single hit, the category becomes the genre and the text after the disc ID
				// goes to parseDTitle.
				m=FOUND_EXACT_MATCH.matcher(line);

				if(m.find())
				{
					album.setGenre(m.group(1));
					String dtitle = m.group(3);

					parseDTitle(album, dtitle);

					return true;
				}

				m=FOUND_EXACT_MATCHES.matcher(line);

				if(m.find())
				{
					matched=true;

					continue;
				}

				m=FOUND_INEXACT_MATCHES.matcher(line);

				if(m.find())
				{
					matched=true;

					continue;
				}

				m=FOUND_MATCHES.matcher(line);

				if(m.find())
				{
					// Only a candidate that follows a 210 or 211 header counts; a line of this
					// shape before any header ends the lookup with false.
					if(matched==true)
					{
						album.setGenre(m.group(1));
						String dtitle = m.group(3);

						parseDTitle(album, dtitle);

						return true;
					}
					else
					{
						return false;
					}
				}
			}
		}
		catch (Exception e)
		{
			Logger.getLogger(CDDB.class.getName()).log(Level.SEVERE, null, e);
		}
		finally
		{
			close(in);
		}

		// Reached when the reply ends without a decision or an exception was logged; the reader is
		// closed in finally on every path, early returns included.
		return false;
	}

	/**
	 * Sends cddb read with getGenre(), so an album that was never given a genre asks for category
	 * Other. Returns true only if a header line starting with 210 arrived. Returns false on
	 * exceptions such as a TTITLE or EXTT index past the track list, although lines read before it
	 * have already been applied.
	 */
	public static boolean readAlbum(Album album)
	{
		/**
		 * cddb read command:
		 * cddb read genre discid
		 */
		String cmd=MessageFormat.format(CDDB_COMMAND_READ,
			album.getGenre(),
			album.getDiscID());

		BufferedReader in=null;
		boolean found = false;

		try
		{
			URL url=new URL(CDDB_HTTP,
				CDDB_SERVER,
				CDDB_PORT,
				cmd);
			URLConnection con=url.openConnection();
			in=new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
			String line;

			while((line=in.readLine())!=null)
			{
				//210 rock 940f8c0d CD database entry follows (until terminating `.')
				Matcher m=RECORD_FOUND.matcher(line);

				// RECORD_FOUND is anchored to the line start, so only a header beginning with 210
				// marks the record as found.
				if(m.find())
				{
					found=true;

					continue;
				}

				//DTITLE=Black Sabbath / We Sold Our Souls For Rock 'N'Roll
				m=RECORD_DTITLE.matcher(line);

				if(m.find())
				{
					parseDTitle(album, m.group(1));

					continue;
				}

				//DYEAR=1976
				m=RECORD_DYEAR.matcher(line);

				if(m.find())
				{
					album.setYear(m.group(1));

					continue;
				}

				//DGENRE=Rock
				m=RECORD_DGENRE.matcher(line);

				if(m.find())
				{
					// Overwrites the category that was used to request this record.
					album.setGenre(m.group(1));

					continue;
				}

				//TTITLE0=War Pigs
				m=RECORD_TTITLEN.matcher(line);

				if(m.find())
				{
					// n is a zero-based list index; a later line with the same n replaces the
					// earlier title.
					int cnt = Integer.parseInt(m.group(1));
					Track track = (Track)album.getTracks().get(cnt);

					track.setTitle(m.group(2));

					continue;
				}

				//EXTD=
				m=RECORD_EXTD.matcher(line);

				if(m.find())
				{
					album.setComment(m.group(1));

					continue;
				}


				//EXTT0=
				m=RECORD_EXTT.matcher(line);

				if(m.find())
				{
					int cnt = Integer.parseInt(m.group(1));
					Track track = (Track)album.getTracks().get(cnt);

					track.setComment(m.group(2));
				}
			}
		}
		catch (Exception e)
		{
			Logger.getLogger(CDDB.class.getName()).log(Level.SEVERE, null, e);

			return false;
		}
		finally
		{
			close(in);
		}

		return found;
	}

	/**
	 * Does nothing on null; an IOException on close is logged, not thrown.
	 */
	private static void close(BufferedReader in)
	{
		if(in!=null)
		{
			try
			{
				in.close();
			}
			catch (IOException e)
			{
				Logger.getLogger(CDDB.class.getName()).log(Level.SEVERE, null, e);
			}
		}
	}

	/**
	 * Splits on the first slash: Artist / Album gives artist Artist and title Album, and A / B / C
	 * gives title B / C. Without a slash the whole text becomes the title. Each field is set only
	 * when it is null or empty, so disc data read earlier wins.
	 */
	public static void parseDTitle(Album album, String dtitle)
	{
		//"Artist / Title" or just "Title"
		int idx = dtitle.indexOf('/');

		if(idx<0)
		{
			if(album.getTitle()==null || album.getTitle().length()==0)
			{
				album.setTitle(dtitle);
			}
		}
		else
		{
			if(album.getArtist()==null || album.getArtist().length()==0)
			{
				album.setArtist(dtitle.substring(0, idx).trim());
			}

			if(album.getTitle()==null || album.getTitle().length()==0)
			{
				album.setTitle(dtitle.substring(idx+1).trim());
			}
		}
	}
}
