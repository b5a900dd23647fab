/*
 * Callback contract for player events: status changes as one of the STATUS_ codes, error alerts
 * with a code and message, and a no-video notice.
 */
package com.alderia.multimedia.mplayer;

public interface MPlayerListener {

	final public static int STATUS_BEFORE_PLAY = 0;
	final public static int STATUS_PLAYED = 1;
	final public static int STATUS_STOPED = 2;
	final public static int STATUS_ENDOFSTREAM = 3;
	final public static int STATUS_STOP_BUTTON_ACTION_PERFORMED = 4;
	final public static int STATUS_STOPED_BY_ERROR = 5;
	final public static int STATUS_PREPARE_PLAY = 6;
	
	public void status(int a_iStatus);

	public void errorAlert(int iError, String sMessage);

	public void noVideo();

}
