/*
 * Plain holder for a subtitle's language and ID strings, collected in a Film.
 */
package com.alderia.multimedia.vedio;

/**
 * 此类为储存视频字幕（subtitle）资讯.
 * 
 *
 */
public class Subtitle {
	protected String language,sid;

	/**
	 * 设定此字幕的语言.
	 */
	public final void setLanguage(String language){
		this.language = language;
	}

	/**
	 * 回传此字幕的语言.
	 */
	public final String getLanguage(){
		return language;
	}

	/**
	 * 设定此字幕的sid.
	 */
	public final void setSubtitleID(String sid){
		this.sid = sid;
	}

	/**
	 * 回传此字幕的sid.
	 */
	public final String getSubtitleID(){
		return sid;
	}

	/**
	 * Writes two "key:value" lines, each ending with the platform line separator. Unset fields
	 * print as null.
	 */
	public String toString(){
		StringBuffer result=new StringBuffer();
		result.append("language:" + this.language + System.getProperty("line.separator"));
		result.append("sid:" +this.sid+System.getProperty("line.separator"));
		return result.toString();
	}
}
