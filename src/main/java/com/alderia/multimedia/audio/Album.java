/*
 * Holds one disc's metadata as AudioCommand.readCD and CDDB fill it in, plus its tracks in disc
 * order. String setters trim their input, and setTime also derives a whole-second length from the
 * time text. getYear and getGenre substitute defaults when nothing is stored, while toString
 * prints the raw stored values.
 */
package com.alderia.multimedia.audio;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Album
{
	/**
	 * Group 1 is minutes and group 2 seconds; group 3, the hundredths, is never read.
	 */
	private static final Pattern PATTERN_TIME = Pattern.compile("(\\d*):(\\d*)\\.(\\d*)");	//2:52.54

	protected String sDiscID;
	protected String sCdText;
	protected String sCdExtra;
	protected String sArtist;
	protected String sTitle;
	/**
	 * Comment, year and genre start as empty strings so the length checks in their getters work
	 * before any setter runs; the other strings stay null until set.
	 */
	protected String sComment = "";
	protected String sTime;
	protected int iTimeSecond;
	protected String sYear = "";
	protected String sGenre = "";
	/**
	 * Stored separately from listTrack; CDDB.queryAlbum counts the list, not this field.
	 */
	protected int iTrackCnt;
	/**
	 * Order must match the disc, because CDDB.readAlbum looks tracks up by the zero-based number
	 * in TTITLEn and EXTTn lines.
	 */
	protected List listTrack = new ArrayList();

	public Album()
	{
	}

	public final String getDiscID()
	{
		return sDiscID;
	}

	public final void setDiscID(String discID)
	{
		// Strips one leading 0x or 0X, so 0x390dc003 is stored as 390dc003, the form placed in
		// CDDB commands. A null argument throws NullPointerException, as it does in every setter
		// that trims.
		sDiscID=discID.replaceAll("^0[xX]", "").trim();
	}

	public final String getCdText()
	{
		return sCdText;
	}

	public final void setCdText(String cdText)
	{
		sCdText=cdText.trim();
	}

	public final String getCdExtra()
	{
		return sCdExtra;
	}

	public final void setCdExtra(String cdExtra)
	{
		sCdExtra=cdExtra.trim();
	}

	public final String getArtist()
	{
		return sArtist;
	}

	public final void setArtist(String artist)
	{
		sArtist=artist.trim();
	}

	public final String getTitle()
	{
		return sTitle;
	}

	public final void setTitle(String title)
	{
		sTitle=title.trim();
	}

	public final String getComment()
	{
		return sComment;
	}

	public final void setComment(String comment)
	{
		sComment=comment.trim();
	}

	public final String getTime()
	{
		return sTime;
	}

	public final void setTime(String time)
	{
		sTime=time.trim();
		// Keeps the text and its seconds in step; e.g. 53:51.53 gives 53*60+51 = 3231.
		iTimeSecond=toTimeSecond(time);
	}

	public final int getTimeSecond()
	{
		return iTimeSecond;
	}

	public final String getYear()
	{
		//no year known: fall back to the current year
		if(sYear.length()==0)
		{
			return Integer.toString(Calendar.getInstance().get(Calendar.YEAR));
		}

		return sYear;
	}

	public final void setYear(String year)
	{
		sYear=year.trim();
	}

	public final String getGenre()
	{
		if(sGenre.length()==0)
		{
			return "Other";
		}

		return sGenre;
	}

	public final void setGenre(String genre)
	{
		sGenre=genre.trim();
	}

	public final int getTrackCnt()
	{
		return iTrackCnt;
	}

	public final void setTrackCnt(String trackCnt)
	{
		// Throws NumberFormatException on empty or non-numeric text.
		iTrackCnt = Integer.parseInt(trackCnt);
	}

	public final List getTracks()
	{
		// Returns the live list, so callers that modify it change this album.
		return listTrack;
	}

	public final void addTrack(Track track)
	{
		listTrack.add(track);
	}

	/**
	 * Finds the first m:s.hh pattern and returns minutes*60+seconds, dropping the hundredths:
	 * 2:52.54 gives 172. If nothing matches, or a part is empty as in :30.00 so parseInt fails,
	 * the result is 0.
	 */
	public final static int toTimeSecond(String time)
	{
		int totalSecond = 0;
		Matcher mTime=PATTERN_TIME.matcher(time);

		if(mTime.find())
		{
			try
			{
				int min = Integer.parseInt(mTime.group(1));
				int sec = Integer.parseInt(mTime.group(2));
				totalSecond=min*60+sec;
			}
			catch (NumberFormatException e)
			{
			}
			
		}

		return totalSecond;
	}

	public String toString()
	{
		// Prints the stored year and genre, not the defaults that getYear and getGenre supply,
		// then each track between separator lines.
		StringBuffer result = new StringBuffer();

		result.append("DiscID:" + sDiscID + System.getProperty("line.separator"));
		result.append("CdText:" + sCdText + System.getProperty("line.separator"));
		result.append("sCdExtra:" + sCdExtra + System.getProperty("line.separator"));
		result.append("sArtist:" + sArtist + System.getProperty("line.separator"));
		result.append("sTitle:" + sTitle + System.getProperty("line.separator"));
		result.append("sComment:" + sComment + System.getProperty("line.separator"));
		result.append("sTime:" + sTime + System.getProperty("line.separator"));
		result.append("iTimeSecond:" + iTimeSecond + System.getProperty("line.separator"));
		result.append("sYear:" + sYear + System.getProperty("line.separator"));
		result.append("sGenre:" + sGenre + System.getProperty("line.separator"));
		result.append("iTrackCnt:" + iTrackCnt + System.getProperty("line.separator"));

		Iterator itTrack=listTrack.iterator();

		while(itTrack.hasNext())
		{
			Track track=(Track)itTrack.next();

			result.append("==============" + System.getProperty("line.separator"));
			result.append(track);
			result.append("==============" + System.getProperty("line.separator"));
		}

		return result.toString();
	}
}
