/*
 * Drives the external cdda2wav and lame programs to list CD drives, read a disc's table of
 * contents and titles into an Album, and rip one track to MP3. Output lines are matched against
 * the static patterns to build CdBus, Album and Track objects. For ripping, a helper thread pipes
 * cdda2wav's stdout into lame's stdin while a second thread turns cdda2wav's stderr progress into
 * AudioListener callbacks. The running processes sit in two static fields shared by every method,
 * and each operation ends in destory(). Operations must therefore not overlap: a second one would
 * overwrite the fields, and its destory() would kill the first one's processes.
 */
package com.alderia.multimedia.audio;

import com.alderia.multimedia.util.LineBuffer;
import com.alderia.multimedia.util.ProcessParameter;
import com.alderia.multimedia.util.ThreadUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AudioCommand
{
	public final static String COMMAND_CDDA2WAV = "cdda2wav";
	public final static String COMMAND_LAME = "lame";
	/**
	 * Group 1 is the bus id (1,0,0 in the example), groups 2 to 4 are the three quoted fields
	 * stored as SN, display name and version, and group 5 is the rest of the line, which must
	 * contain CD or DVD.
	 */
	private final static Pattern PATTERN_CDBUS = Pattern.compile("(\\d+,0,0)\\s*\\d+\\)\\s*'(.*)'\\s*'(.*)'\\s*'(.*)'\\s*(.*(CD|DVD).*)");	//1,0,0   1) 'PIONEER ' 'DVD-ROM DVD-303 ' '1.18' Removable CD-ROM
	/**
	 * Group 1 is the track count and group 2 the total time: 3 and 53:51.53 in the example.
	 */
	private final static Pattern PATTERN_TIME = Pattern.compile("Tracks:(\\d*)\\s*(\\d*:\\d\\d.\\d\\d)");	//Tracks:3 53:51.53
	private final static Pattern PATTERN_DISKID = Pattern.compile("CDDB discid: (.*)");	//CDDB discid: 0x390dc003
	private final static Pattern PATTERN_ALBUM = Pattern.compile("Album title: '(.*)' from '(.*)'");
	/**
	 * Groups are the track number, the sector offset and the time, then the quoted title and
	 * artist.
	 */
	private final static Pattern PATTERN_TRACK = Pattern.compile("T(\\d+):\\s+(\\d*)\\s*(\\d*:\\d\\d.\\d\\d).*title '(.*)' from '(.*)'");	//T1:        0  15:20.55  Vangelis Conquest of Paradise: I Threnos title 'Titanic Sountrack' from 'Vangelis'
	private final static Pattern PATTERN_FAILED = Pattern.compile("cddb connect failed:");
	private final static Pattern PATTERN_NO_TRACK = Pattern.compile("This disk has no audio tracks");
	/**
	 * Captures the digits before a final percent sign, so a line ending in 42% gives 42.
	 */
	private final static Pattern PATTERN_PERCENTAGE = Pattern.compile("\\s?(\\d*)\\%$");
	/**
	 * Holds the reader (cdda2wav) and, while ripping, the encoder (lame). They are static so that
	 * abort2mp3 can reach a rip started by another caller.
	 */
	private static Process process1 = null;
	private static Process process2 = null;

	public AudioCommand()
	{
	}

	/**
	 * Kills both processes through ThreadUtil and clears the fields; it is called from each
	 * operation's finally block and from abort2mp3.
	 */
	public static void destory()
	{
		ThreadUtil.destory(process1);
		ThreadUtil.destory(process2);
		process1 = null;
		process2 = null;
	}

	/**
	 * Runs cdda2wav -scanbus and turns each matching line into a CdBus. Lines that do not match,
	 * including drives without CD or DVD in the description, are skipped. On an exception it logs
	 * and returns what was collected so far.
	 */
	public static List listCDBus()
	{
		List result = new ArrayList();

		try
		{
			ProcessParameter param = new ProcessParameter();
			param.add(COMMAND_CDDA2WAV);
			param.add("-scanbus");
			process1 = Runtime.getRuntime().exec(param.get());
			LineBuffer lineBuffer = new LineBuffer(process1.getInputStream(), process1.getErrorStream());
			String line;

			while ( (line = lineBuffer.readLine())!=null )
			{
				System.out.println("line: " + line);

				Matcher m=PATTERN_CDBUS.matcher(line);

				if(m.find())
				{
					String cdBus = m.group(1);
					String sn = m.group(2);
					String displayName = m.group(3);
					String version = m.group(4);
					String type = m.group(5);
					CdBus bus = new CdBus();
					bus.setCdBus(cdBus);
					bus.setSN(sn);
					bus.setDisplayName(displayName);
					bus.setVersion(version);
					bus.setType(type);
					result.add(bus);
				}
			}
		}
		catch (Exception e)
		{
			Logger.getLogger(AudioCommand.class.getName()).log(Level.SEVERE, null, e);
		}
		finally
		{
			destory();
		}

		return result;
	}

	/**
	 * Runs cdda2wav on the given bus for the table of contents and titles, then tests each output
	 * line against the patterns in turn. Track lines add a Track in output order, the album line
	 * sets title and artist, and then come the disc ID and the track count with total time.
	 * Returns null when the disc has no audio tracks or when any exception occurs, e.g. an empty
	 * track count that makes setTrackCnt throw.
	 */
	public static Album readCD(String bus)
	{
		Album album = new Album();

		try
		{
			ProcessParameter param = new ProcessParameter();
			param.add(COMMAND_CDDA2WAV);
			param.add("-D");
			param.add(bus);
			param.add("-g");
			param.add("-H");
			param.add("-J");
			param.add("-v");
			param.add("toc,title,sectors");
			process1 = Runtime.getRuntime().exec(param.get());
			LineBuffer lineBuffer = new LineBuffer(process1.getInputStream(), process1.getErrorStream());
			String line;

			while ( (line = lineBuffer.readLine())!=null )
			{
				System.out.println("line: " + line);

				//T1:        0  15:20.55  Vangelis Conquest of Paradise: I Threnos title 'Titanic Sountrack' from 'Vangelis'
				Matcher m=PATTERN_TRACK.matcher(line);

				if(m.find())
				{
					String index = m.group(1);    //1
					String offset = m.group(2);   //0
					String time = m.group(3);     //15:20.55
					String title = m.group(4);    //Titanic Sountrack
					String artist = m.group(5);   //Vangelis
					Track track = new Track();
					track.setName(index);
					track.setOffset(offset);
					track.setTime(time);
					track.setTitle(title);
					track.setArtist(artist);
					album.addTrack(track);

					continue;
				}

				//Album title: 'Titanic Sountrack' from 'Vangelis'
				m=PATTERN_ALBUM.matcher(line);

				if(m.find())
				{
					String title = m.group(1);
					String artist = m.group(2);
					album.setTitle(title);
					album.setArtist(artist);

					continue;
				}

				//CDDB discid: 0x390dc003
				m=PATTERN_DISKID.matcher(line);

				if(m.find())
				{
					String discID = m.group(1);
					album.setDiscID(discID);

					continue;
				}

				//Tracks:3 53:51.53
				m=PATTERN_TIME.matcher(line);

				if(m.find())
				{
					String trackCnt = m.group(1);
					String totalTime = m.group(2);
					album.setTrackCnt(trackCnt);
					album.setTime(totalTime);

					continue;
				}

				//cddb connect failed: Name does not resolve
				m=PATTERN_FAILED.matcher(line);

				// A failed CDDB connection is only skipped; the disc data read so far still comes
				// back.
				if(m.find())
				{
					continue;
				}

				m = PATTERN_NO_TRACK.matcher(line);

				if(m.find())
				{
					//This disk has no audio tracks
					return null;
				}
			}

			return album;
		}
		catch (Exception e)
		{
			Logger.getLogger(AudioCommand.class.getName()).log(Level.SEVERE, null, e);
		}
		finally
		{
			destory();
		}

		return null;
	}

	/**
	 * Rips one track. trackNumber is the zero-based index into album.getTracks() and is sent as
	 * number+1 to cdda2wav -t and lame --tn, so 0 rips track 1; speed 0 leaves out -S. Returns
	 * false only when an exception reaches this method; IOExceptions inside the two worker threads
	 * are only logged, and the method can still return true.
	 */
	public static boolean track2mp3(final Album album,
		String bus,
		int trackNumber,
		int speed,
		String outpath,
		final AudioListener audioListener)
	{
		try
		{
			List listTrack = album.getTracks();
			Track track = (Track)listTrack.get(trackNumber);
			String folderPath = Track.createFileFolder(album, outpath);
			ProcessParameter readTrakParam = new ProcessParameter();
			readTrakParam.add(COMMAND_CDDA2WAV);
			readTrakParam.add("-D");
			readTrakParam.add(bus);
			if(speed!=0) readTrakParam.add("-S", speed);
			readTrakParam.add("-g");
			readTrakParam.add("-H");
			readTrakParam.add("-t");
			readTrakParam.add(Integer.toString(trackNumber+1));
			// The output file - puts the audio on cdda2wav's stdout, which copyThread reads.
			readTrakParam.add("-");
			ProcessParameter track2MP3Param = new ProcessParameter();
			track2MP3Param.add(COMMAND_LAME);
			track2MP3Param.add("--preset");
			track2MP3Param.add("fast");
			track2MP3Param.add("standard");
			track2MP3Param.add("--quiet");
			track2MP3Param.add("--add-id3v2");
			track2MP3Param.add("--ta", album.getArtist());
			track2MP3Param.add("--tl", album.getTitle());
			track2MP3Param.add("--tt", track.getTitle());
			track2MP3Param.add("--ty", album.getYear());
			track2MP3Param.add("--tn", (trackNumber+1));
			track2MP3Param.add("--tg", album.getGenre());
			track2MP3Param.add("--tc", album.getComment());
			track2MP3Param.add("-");//lame read data from stdin
			String outFilePath = folderPath + File.separator + track.createFilename();
			// Rejects a folder or file name that resolves outside outpath, e.g. through ..
			// segments. This check runs before either process starts, and the method then returns
			// false.
			if(!isInsideFolder(new File(outpath), new File(outFilePath)))
			{
				throw new IOException("Output file is not inside the output folder: " + outFilePath);
			}
			track2MP3Param.add(outFilePath);
			process1 = Runtime.getRuntime().exec(readTrakParam.get());
			process2 = Runtime.getRuntime().exec(track2MP3Param.get());
			// Pumps cdda2wav's stdout into lame's stdin 1024 bytes at a time until read returns
			// -1.
			Thread copyThread = new Thread()
			{
				public void run()
				{
					try
					{
						InputStream in = process1.getInputStream();
						OutputStream out = process2.getOutputStream();
						byte[] buf = new byte[1024];
						int len;

						while ((len = in.read(buf)) > 0)
						{
							out.write(buf, 0, len);
						}

						out.close();//lame finishes the mp3 when its input ends
					}
					catch (IOException ex)
					{
						Logger.getLogger(AudioCommand.class.getName()).log(Level.SEVERE, null, ex);
						System.out.println("eee: " + ex.toString());
					}
				}
			};
			copyThread.start();
			// Reads cdda2wav's stderr and reports each trailing percentage to the listener on this
			// thread, not on the caller's.
			Thread errThread = new Thread()
			{
				public void run()
				{
					try
					{
						BufferedReader reader=new BufferedReader(new InputStreamReader(process1.getErrorStream()));
						String line;

						while((line=reader.readLine())!=null)
						{
							Matcher m=PATTERN_PERCENTAGE.matcher(line);

							if(m.find())
							{
								int iPercentage = Integer.parseInt(m.group(1));

								audioListener.processProgress(iPercentage);
							}
						}
					}
					catch (IOException ex)
					{
						Logger.getLogger(AudioCommand.class.getName()).log(Level.SEVERE, null, ex);
						System.out.println("eee: " + ex.toString());
					}
				}
			};
			errThread.start();
			// Waits on both helpers through ThreadUtil.waitFor before waiting on lame;
			// copyThread's close of lame's stdin is what lets lame end.
			ThreadUtil.waitFor(copyThread);
			ThreadUtil.waitFor(errThread);
			// Reads the field once into a local, so the null check and waitFor use the same object
			// even if destory() clears the field meanwhile.
			Process lame=process2;
			if(lame!=null) lame.waitFor();//lame finishes the mp3 and its tags before destory()
		}
		catch (Exception e)
		{
			Logger.getLogger(AudioCommand.class.getName()).log(Level.SEVERE, null, e);

			return false;
		}
		finally
		{
			destory();
		}

		return true;
	}

	/**
	 * Compares canonical paths, with . and .. resolved. The separator is appended so that base
	 * /music does not accept /music2/a.mp3, which shares the text prefix.
	 */
	private static boolean isInsideFolder(File base, File file) throws IOException
	{
		String basePath = base.getCanonicalPath();
		String filePath = file.getCanonicalPath();

		if(!basePath.endsWith(File.separator))
		{
			basePath = basePath + File.separator;
		}

		return filePath.startsWith(basePath);
	}

	/**
	 * Writes byte 3 to the reader's stdin, then kills both processes; a failed write is logged and
	 * the processes are still destroyed. Without a running reader it only calls destory().
	 */
	public static void abort2mp3()
	{
		if(process1!=null)
		{
			try
			{
				OutputStream out=process1.getOutputStream();
				out.write(3);//^C
				out.flush();
			}
			catch (IOException ex)
			{
				Logger.getLogger(AudioCommand.class.getName()).log(Level.SEVERE, null, ex);
			}
		}

		destory();
	}

	/**
	 * Demo that prints every bus found, reads the first one's disc and rips each track into the
	 * working directory at default speed, printing progress.
	 */
	public static void main(String[] args)
	{
		try
		{
			List listCdBus = listCDBus();

			for(int i=0; i<listCdBus.size(); i++)
			{
				CdBus bus = (CdBus)listCdBus.get(i);

				System.out.print(bus);
			}

			if(listCdBus.size()>0)
			{
				String bus = ((CdBus)listCdBus.get(0)).getCdBus();
				Album album = readCD(bus);

				for(int i=0; album!=null && i<album.getTracks().size(); i++)
				{
					track2mp3(album, bus, i, 0, System.getProperty("user.dir"), new AudioListener()
					{
						/** For AudioListener usage. Prints the progress percentage. */
						public void processProgress(int iPercentage)
						{
							System.out.println("iPercentage:" + iPercentage + "%");
						}
					});
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			destory();
		}
	}
}
