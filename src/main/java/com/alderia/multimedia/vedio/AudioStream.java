/*
 * Plain holder for one audio stream's format, language and ID strings, collected in a Film.
 */
package com.alderia.multimedia.vedio;

/**
 * 此类为储存视频的音讯串流（audio stream）讯息.
 * 
 *
 */
public class AudioStream {
	protected String format,language,aid;

	/**
	 * 设定此音讯的格式.
	 */
	public final void setFormat(String format){
		this.format = format;
	}

	/**
	 * 回传此音讯的格式.
	 */
	public final String getFormat(){
		return format;
	}

	/**
	 * 设定此音讯的语言.
	 */
	public final void setLanguage(String language){
		this.language = language;
	}

	/**
	 * 回传此音讯的语言.
	 */
	public final String getLanguage(){
		return language;
	}

	/**
	 * 设定此音讯的ID.
	 */
	public final void setAudioID(String aid){
		this.aid = aid;
	}

	/**
	 * 回传此音讯的ID.
	 */
	public final String getAudioID(){
		return aid;
	}

	/**
	 * Writes one "key:value" line for each field, each ending with the platform line separator.
	 * Unset fields print as null, as in "aid:null". Film appends this text under a numbered
	 * heading.
	 */
	public String toString(){
		StringBuffer result=new StringBuffer();
		result.append("format:" + this.format + System.getProperty("line.separator"));
		result.append("language:" + this.language + System.getProperty("line.separator"));
		result.append("aid:" +this.aid+System.getProperty("line.separator"));
		return result.toString();
	}
}
