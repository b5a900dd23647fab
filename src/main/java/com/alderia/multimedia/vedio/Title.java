/*
 * Holds one title's chapter count, angle count and length in milliseconds, each parsed from a
 * string.
 */
package com.alderia.multimedia.vedio;

/**
 * 此类为储存视频标题（title）资讯.
 * 
 *
 */
public class Title {
	protected int chapterCount,angleCount;
	protected long timeMiniSecond;

	/**
	 * 设定此标题的章节数.
	 */
	public final void setChapterCount(String chapterCount){
		// Text that is not an integer throws NumberFormatException and leaves the old value.
		this.chapterCount = Integer.parseInt(chapterCount);
	}

	/**
	 * 回传此标题的章节数.
	 */
	public final int getChapterCount(){
		return chapterCount;
	}

	/**
	 * 设定此标题的角度数.
	 */
	public final void setAngleCount(String angleCount){
		this.angleCount = Integer.parseInt(angleCount);
	}

	/**
	 * 回传此标题的角度数.
	 */
	public final int getAnglerCount(){
		return angleCount;
	}

	/**
	 * 设定此标题的播放时间，传入秒数，以毫秒储存.
	 */
	public final void setTimeMiniSecond(String timeMiniSecond){
		// Seconds become milliseconds, truncated: "90.5" gives 90500. The product is cast to int
		// before it is stored in the long field.
		this.timeMiniSecond=(int)(Double.parseDouble(timeMiniSecond)*1000);
	}

	/**
	 * 回传此标题的播放时间.
	 */
	public final long getTimeMiniSecond(){
		return timeMiniSecond;
	}
	
	public String toString(){
		StringBuffer result=new StringBuffer();
		result.append("chapterCount:" + this.chapterCount + System.getProperty("line.separator"));
		result.append("angleCount:" + this.angleCount + System.getProperty("line.separator"));
		result.append("timeMiniSecond:" +this.timeMiniSecond+System.getProperty("line.separator"));
		return result.toString();
	}
}
