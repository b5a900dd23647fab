/*
 * Describes one track of an album: name, offset, time, artist, title and comment as trimmed
 * strings, plus the time in seconds. createFileFolder builds and creates an artist/title directory
 * under a root path for an Album. createFilename gives the track's mp3 name to use inside that
 * directory.
 */
package com.alderia.multimedia.audio;

import java.io.File;

public class Track {
	protected String sName;
	protected String sOffset;
	protected String sTime;
	protected int iTimeSecond;
	protected String sArtist;
	protected String sTitle;
	protected String sComment;

	public final String getName() { return sName; }

	public final void setName(String name) { sName = name.trim(); }

	public final String getOffset() { return sOffset; }

	public final void setOffset(String oOffset) { sOffset = oOffset.trim(); }

	public final String getTime() { return sTime; }

	/**
	 * The seconds come from Album.toTimeSecond applied to the untrimmed argument, so both time
	 * fields stay in step only when set through this method.
	 */
	public final void setTime(String time) { sTime = time.trim(); iTimeSecond = Album.toTimeSecond(time); }

	public final int getTimeSecond() { return iTimeSecond; }

	public final String getArtist() { return sArtist; }

	public final void setArtist(String artist) { sArtist = artist.trim(); }

	public final String getTitle() {
		// An empty title falls back to AudioTrack, and createFilename uses that fallback too.
		if (sTitle.length()==0) return "AudioTrack";
		return sTitle;
	}

	public final void setTitle(String title) { sTitle = title.trim(); }

	public final String getComment() { return sComment; }

	public final void setComment(String comment) { sComment = comment.trim(); }

	public static String createFileFolder(Album album, String outPath)
	{
		// The characters : / \ ? * are removed from artist and title, so an artist A/B gives
		// folder AB; missing directories are created.
		File fileMp3Path = new File(outPath+ File.separator+album.getArtist().replaceAll("[:/\\\\?\\*]", "")+File.separator+album.getTitle().replaceAll("[:/\\\\?\\*]", ""));
		if (!fileMp3Path.exists()) fileMp3Path.mkdirs();
		return fileMp3Path.getAbsolutePath();
	}

	public String createFilename()
	{
		// Only the title is stripped of : / \ ? *, so name 01 with title Why? gives 01-Why.mp3.
		return getName()+"-"+getTitle().replaceAll("[:/\\\\?\\*]", "")+".mp3";
	}

	public String toString()
	{
		StringBuffer result = new StringBuffer();
		result.append("sName:"+sName+System.getProperty("line.separator"));
		result.append("sOffset:"+sOffset+System.getProperty("line.separator"));
		result.append("sTime:"+sTime+System.getProperty("line.separator"));
		result.append("iTimeSecond:"+iTimeSecond+System.getProperty("line.separator"));
		result.append("sArtist:"+sArtist+System.getProperty("line.separator"));
		result.append("sTitle:"+sTitle+System.getProperty("line.separator"));
		result.append("sComment:"+sComment+System.getProperty("line.separator"));
		return result.toString();
	}
}
