/*
 * Holds what is known about one video: scalar properties as strings or ints, plus ordered lists of
 * titles, audio streams and subtitles. Callers add list entries one at a time and can reach the
 * newest one through the getLast methods to fill in its fields. toString dumps every field, then
 * each list entry under a numbered heading.
 */
package com.alderia.multimedia.vedio;

import java.util.ArrayList;
import java.util.List;

/**
 * 此类为储存视频(film)资讯.
 * 
 *
 */
public class Film {
	/**
	 * These keep the text given to their setters unchanged. Only width, height and length are
	 * parsed.
	 */
	protected String discID,filename,demuxer ,vedioFormat,vedioBitrate, vedioFPS, vedioAspect ,seekable;
	protected int vedioWidth,vedioHeight,timeMiniSecond;
	/**
	 * The lists start empty. Each list getter returns the list itself, so changes made through it
	 * change this film.
	 */
	protected List listAudioStream = new ArrayList(),
			listSubtitle = new ArrayList(),
			listTitle = new ArrayList();

	/**
	 * 回传此视频的CD ID.
	 */
	public final String getDiscID(){
		return discID;
	}

	/**
	 * 设定此视频的CD ID.
	 */
	public final void setDiscID(String discID){
		this.discID=discID;
	}

	/**
	 * 回传此视频的档名.
	 */
	public final String getFilename(){
		return filename;
	}

	/**
	 * 设定此视频的档名.
	 */
	public final void setFilename(String filename){
		this.filename=filename;
	}
	/**
	 * 回传此视频的demuxer.
	 */
	public final String getDemuxer(){
		return demuxer;
	}

	/**
	 * 设定此视频的demuxer.
	 */
	public final void setDemuxer(String demuxer){
		this.demuxer=demuxer;
	}


	/**
	 * 回传此视频的视频格式.
	 */
	public final String getVedioFormat(){
		return vedioFormat;
	}

	/**
	 * 设定此视频的视频格式.
	 */
	public final void setVedioFormat(String vedioFormat){
		this.vedioFormat=vedioFormat;
	}
	/**
	 * 回传此视频的速率.
	 */
	public final String getVedioBitrate(){
		return vedioBitrate;
	}

	/**
	 * 设定此视频的视频宽.
	 */
	public final void setVedioWidth(String vedioWidth){
		// "720" gives 720. Text that is not an integer throws NumberFormatException and keeps the
		// old width.
		this.vedioWidth=Integer.parseInt(vedioWidth);
	}

	/**
	 * 回传此视频的视频宽.
	 */
	public final int getVedioWidth(){
		return vedioWidth;
	}
	/**
	 * 设定此视频的视频高.
	 */
	public final void setVedioHeight(String vedioHeight){
		// Parsed the same way as the width.
		this.vedioHeight=Integer.parseInt(vedioHeight);
	}

	/**
	 * 回传此视频的视频高.
	 */
	public final int getVedioHeight(){
		return vedioHeight;
	}

	/**
	 * 回传此视频的FPS.
	 */
	public final String getVedioFPS(){
		return vedioFPS;
	}

	/**
	 * 设定此视频的FPS.
	 */
	public final void setVedioFPS(String vedioFPS){
		this.vedioFPS=vedioFPS;
	}

	/**
	 * 回传视频的长宽比.
	 */
	public final String getVedioAspect(){
		return vedioAspect;
	}

	/**
	 * 设定视频的长宽比.
	 */
	public final void setVedioAspect(String vedioASPECT){
		this.vedioAspect=vedioASPECT;
	}

	/**
	 * 是不是可以跳至指定的时间播放.
	 */
	public final String getSeekable(){
		return seekable;
	}

	/**
	 * 设定是不是可以跳至指定的时间播放.
	 */
	public final void setSeekable(String seekable){
		this.seekable=seekable;
	}

	/**
	 * 设定此视频的速率.
	 */
	public final void setVedioBitrate(String vedioBitrate){
		this.vedioBitrate=vedioBitrate;
	}

	/**
	 * 设定此视频的播放时间，传入秒数，以毫秒储存.
	 */
	public final void setTimeMiniSecond(String timeMiniSecond){
		// Seconds are converted to milliseconds in float, then truncated to int: "12.5" gives
		// 12500.
		this.timeMiniSecond=(int)(Float.parseFloat(timeMiniSecond)*1000);
	}

	/**
	 * 回传此视频的播放时间.
	 */
	public final int getTimeMiniSecond(){
		return timeMiniSecond;
	}

	/**
	 * 加入一笔视频的音讯串流（audio stream）资讯.
	*/
	public final void addAudioStreams(AudioStream audioStream){
		listAudioStream.add(audioStream);
	}

	/**
	 * 回传此视频的所有 AudioStream.
	*/
	public final List getAudioStreams(){
		return listAudioStream;
	}

	/**
	 * 回传在此视频 List 内最后一笔<code>AudioStream</code>.
	*/
	public final AudioStream getLastAudioStream(){
		// Needs at least one added stream; on an empty list, get(-1) throws
		// IndexOutOfBoundsException.
		return (AudioStream)listAudioStream.get(listAudioStream.size()-1);
	}

	/**
	 * 新增一笔视频字幕资讯.
	*/
	public final void addSubtitles(Subtitle subtitle){
		listSubtitle.add(subtitle);
	}

	/**
	 * 回传此视频的所有 字幕.
	*/
	public final List getSubtitles(){
		return listSubtitle;
	}

	/**
	 * 回传在此视频 List 内最后一笔<code>Subtitle</code>.
	*/
	public final Subtitle getLastSubtitle(){
		// As with getLastAudioStream, an empty list throws.
		return (Subtitle)listSubtitle.get(listSubtitle.size()-1);
	}

	/**
	 * 新增一笔视频标题（title）资讯.
	*/
	public final void addTitles(Title title){
		listTitle.add(title);
	}

	/**
	 * 回传此视频的所有 标题（title）.
	*/
	public final List getTitles(){
		return listTitle;
	}

	/**
	 * 回传在此视频 List 内最后一笔<code>Title</code>.
	*/
	public final Title getLastTitle(){
		// As with getLastAudioStream, an empty list throws.
		return (Title)listTitle.get(listTitle.size()-1);
	}

	/**
	 * 回传所传入index的<code>Title</code>，超出范围时回传null.
	 */
	public final Title getTitle(int index){
		// Only indices at or past the end give null. A negative index reaches get and throws.
		if(listTitle.size()<=index){
			return null;
		}
		return (Title)listTitle.get(index);
	}

	public String toString(){
		StringBuffer result=new StringBuffer();
		result.append("discID:" + this.discID + System.getProperty("line.separator"));
		result.append("filename:" + this.filename + System.getProperty("line.separator"));
		result.append("demuxer:" + this.demuxer + System.getProperty("line.separator"));

		result.append("vedioFormat:" + this.vedioFormat + System.getProperty("line.separator"));
		result.append("vedioBitrate:" + this.vedioBitrate + System.getProperty("line.separator"));
		result.append("vedioWidth:" + this.vedioWidth + System.getProperty("line.separator"));
		result.append("vedioHeight:" + this.vedioHeight + System.getProperty("line.separator"));
		result.append("vedioFPS:" + this.vedioFPS + System.getProperty("line.separator"));
		result.append("vedioAspect:" + this.vedioAspect + System.getProperty("line.separator"));

		result.append("timeMiniSecond:" + this.timeMiniSecond + System.getProperty("line.separator"));
		result.append("seekable:" + seekable + System.getProperty("line.separator"));
		Title title;
		// Sections come in a fixed order: titles, then audio streams, then subtitles, each counted
		// from 1. Each entry's own toString ends its lines, so every heading starts on a new line.
		for(int i=0;i<listTitle.size();i++){
			title=(Title)listTitle.get(i);
			result.append("Title " +(i+1)+ " ==================" +System.getProperty("line.separator"));
			result.append(title);
		}
		AudioStream audioStream;
		for(int i=0;i<listAudioStream.size();i++){
			audioStream=(AudioStream)listAudioStream.get(i);
			result.append("AudioStream " +(i+1)+ " ==================" +System.getProperty("line.separator"));
			result.append(audioStream);
		}
		Subtitle subTitle;
		for(int i=0;i<listSubtitle.size();i++){
			subTitle=(Subtitle)listSubtitle.get(i);
			result.append("Subtitle " +(i+1)+ " ===============" +System.getProperty("line.separator"));
			result.append(subTitle);
		}
		return result.toString();
	}
}
