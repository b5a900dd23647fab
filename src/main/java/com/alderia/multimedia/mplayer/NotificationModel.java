/*
 * Broadcasts an int status code, boxed as an Integer, to registered observers.
 */
package com.alderia.multimedia.mplayer;

import java.util.Observable;

public class NotificationModel extends Observable {
	public void notifyStatus(int iStatus) {
		// Without this, notifyObservers does nothing.
		setChanged();
		notifyObservers(new Integer(iStatus));
	}

}
