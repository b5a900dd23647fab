package com.alderia.multimedia.mediaplayer;

import com.alderia.multimedia.mplayer.MPlayerListener;

import java.awt.Canvas;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.ole.win32.OLE;
import org.eclipse.swt.ole.win32.OleAutomation;
import org.eclipse.swt.ole.win32.OleControlSite;
import org.eclipse.swt.ole.win32.OleEvent;
import org.eclipse.swt.ole.win32.OleFrame;
import org.eclipse.swt.ole.win32.OleListener;
import org.eclipse.swt.ole.win32.Variant;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class WMPlayer extends Canvas implements Runnable {
	public static final int WMPCOREEVENT_PLAYSTATECHANGE = 5101;
	public static final int WMPCOREEVENT_ENDOFSTREAM = 5201;
	public static final int WMPOCXEVENT_MOUSEMOVE = 6511;
	public static final int WMPOCXEVENT_KEYPRESS = 6508;
	public static final int WMPOCXEVENT_DOUBLECLICK = 6506;

	// --enum WMPPlayState
	public static final int WMPPLAYSTATE_UNDEFINED = 0;
	public static final int WMPPLAYSTATE_STOPPED = 1;
	public static final int WMPPLAYSTATE_PAUSED = 2;
	public static final int WMPPLAYSTATE_PLAYING = 3;
	public static final int WMPPLAYSTATE_SCANFORWARD = 4;
	public static final int WMPPLAYSTATE_SCANREVERSE = 5;
	public static final int WMPPLAYSTATE_BUFFERING = 6;
	public static final int WMPPLAYSTATE_WAITING = 7;
	public static final int WMPPLAYSTATE_MEDIAENDED = 8;
	public static final int WMPPLAYSTATE_TRANSITIONING = 9;
	public static final int WMPPLAYSTATE_READY = 10;
	public static final int WMPPLAYSTATE_RECONNECTING = 11;

	protected static final int WMP_EVENT_PLAYSTATECHANGE = 3012;
	protected static final int WMP_EVENT_ENDOFSTREAM = 3002;
	protected static final int WMP_EVENT_MOUSEMOVE = -606;
	protected static final int WMP_EVENT_MOUSEDOUBLECLICK = -601;
	protected static final int WMP_EVENT_KEYPRESS = -603;
	protected static final int WMP_EVENT_POSITIONCHANGE = 2;

	public static final int WMP_PLAYSTATE_STOPPED = 0;
	public static final int WMP_PLAYSTATE_PAUSED = 1;
	public static final int WMP_PLAYSTATE_PLAYING = 2;
	public static final int WMP_PLAYSTATE_WAITING = 3;
	public static final int WMP_PLAYSTATE_SCANFWD = 4;
	public static final int WMP_PLAYSTATE_SCANREV = 5;
	public static final int WMP_PLAYSTATE_CLOSED = 6;

	public static final int WMP_PLAYSTATE_UNKNOW = -1;

	protected static final int MAX_VOLUME = 0;
	protected static final int MIN_VOLUME = -3000;

	private Thread thread;

	protected Display display;

	protected Shell swtPanel;

	protected OleControlSite wmpControlSite;

	protected OleAutomationHelper wmpHelper;
	protected OleAutomationHelper controlsHelper;
	protected OleAutomationHelper settingsHelper;
	protected OleAutomationHelper mediaHelper;
	protected OleAutomationHelper errorHelper;

	protected boolean isWMP7 = true;

	protected boolean isMute = false;

	protected int playState = WMP_PLAYSTATE_STOPPED;

	private Vector vMplayerListener = new Vector();

	/**
	 * Starts the SWT thread that hosts the player control.
	 */
	public void initWMPlayer() {
		thread = new Thread(this);
		thread.start();
	}

	public void run() {
		display = new Display();

		swtPanel = SWT_AWT.new_Shell(display, this);
		swtPanel.setLayout(new FillLayout());

		OleFrame frm = new OleFrame(swtPanel, SWT.NONE);
		// load WMPlayer.ocx
		try {
			wmpControlSite = new OleControlSite(frm, SWT.NONE, "WMPlayer.OCX");
		} catch (SWTException e) {
			isWMP7 = false;
			wmpControlSite = new OleControlSite(frm, SWT.NONE, "MediaPlayer.MediaPlayer");
		}

		wmpControlSite.doVerb(OLE.OLEIVERB_INPLACEACTIVATE);

		OleAutomation wmplayer = new OleAutomation(wmpControlSite);
		wmpHelper = new OleAutomationHelper(wmplayer, display, swtPanel);

		if (isWMP7) {
			Variant vControls = wmpHelper.getProperty("controls");
			OleAutomation controls = vControls.getAutomation();
			controlsHelper = new OleAutomationHelper(controls, display, swtPanel);

			Variant vSettings = wmpHelper.getProperty("settings");
			OleAutomation settings = vSettings.getAutomation();
			settingsHelper = new OleAutomationHelper(settings, display, swtPanel);

			Variant vError = wmpHelper.getProperty("error");
			OleAutomation error = vError.getAutomation();
			errorHelper = new OleAutomationHelper(error, display, swtPanel);

			wmpHelper.setProperty("uiMode", "none");

			wmpHelper.setProperty("enableContextMenu", "false");
			wmpHelper.setProperty("enabled", "false");
			wmpHelper.setProperty("stretchToFit", "true");
			wmpHelper.setProperty("windowlessVideo", "false");

			settingsHelper.setProperty("autoStart", "false");

			// add event listener
			wmpControlSite.addEventListener(wmplayer, WMPCOREEVENT_PLAYSTATECHANGE, new OleListener() {
				public void handleEvent(OleEvent event) {
					if (event.arguments.length < 1) {
						return;
					}

					int oldState = -1;
					int newState = event.arguments[0].getInt();

					playStatePlayingEvent(oldState, newState);

				}
			});

			wmpControlSite.addEventListener(wmplayer, WMPCOREEVENT_ENDOFSTREAM, new OleListener() {
				public void handleEvent(OleEvent event) {
					if (event.arguments.length < 1) {
						return;
					}

					int result = event.arguments[0].getInt();

					endOfStreamEvent(result);
				}
			});

			wmpControlSite.addEventListener(wmplayer, WMPOCXEVENT_MOUSEMOVE, new OleListener() {
				public void handleEvent(OleEvent event) {
					if (event.arguments.length < 4) {
						return;
					}

					int button = event.arguments[0].getInt();
					int shift = event.arguments[1].getInt();
					int x = event.arguments[2].getInt();
					int y = event.arguments[3].getInt();

					mouseMoveEvent(button, shift, x, y);
				}
			});

			wmpControlSite.addEventListener(wmplayer, WMPOCXEVENT_KEYPRESS, new OleListener() {
				public void handleEvent(OleEvent event) {
					if (event.arguments.length < 1) {
						return;
					}

					int characterCode = event.arguments[0].getInt();

					keyboardKeyPress(characterCode);
				}
			});

			wmpControlSite.addEventListener(wmplayer, WMPOCXEVENT_DOUBLECLICK, new OleListener() {
				public void handleEvent(OleEvent event) {
					if (event.arguments.length < 4) {
						return;
					}

					int button = event.arguments[0].getInt();
					int shift = event.arguments[1].getInt();
					int x = event.arguments[2].getInt();
					int y = event.arguments[3].getInt();

					mouseDoubleClick(button, shift, x, y);
				}
			});
			// get faild
		} else {
			wmpHelper.setProperty("AutoStart", "false");
			wmpHelper.setProperty("ShowControls", "false");
			wmpHelper.setProperty("ClickToPlay", "false");
			wmpHelper.setProperty("EnableContextMenu", "false");
			wmpHelper.setProperty("SendMouseMoveEvents", "true");
			wmpHelper.setProperty("SendMouseClickEvents", "true");
			wmpHelper.setProperty("SendKeyboardEvents", "true");

			// add event listener
			wmpControlSite.addEventListener(wmplayer, WMP_EVENT_PLAYSTATECHANGE, new OleListener() {
				public void handleEvent(OleEvent event) {
					if (event.arguments.length < 2) {
						return;
					}

					int oldState = event.arguments[0].getInt();
					int newState = event.arguments[1].getInt();

					playStatePlayingEvent(oldState, newState);
				}
			});

			wmpControlSite.addEventListener(wmplayer, WMP_EVENT_ENDOFSTREAM, new OleListener() {
				public void handleEvent(OleEvent event) {
					if (event.arguments.length < 1) {
						return;
					}

					int result = event.arguments[0].getInt();

					endOfStreamEvent(result);
				}
			});

			wmpControlSite.addEventListener(wmplayer, WMP_EVENT_MOUSEMOVE, new OleListener() {
				public void handleEvent(OleEvent event) {
					if (event.arguments.length < 4) {
						return;
					}

					int button = event.arguments[0].getInt();
					int shift = event.arguments[1].getInt();
					int x = event.arguments[2].getInt();
					int y = event.arguments[3].getInt();

					mouseMoveEvent(button, shift, x, y);
				}
			});

			wmpControlSite.addEventListener(wmplayer, WMP_EVENT_KEYPRESS, new OleListener() {
				public void handleEvent(OleEvent event) {
					if (event.arguments.length < 1) {
						return;
					}

					int characterCode = event.arguments[0].getInt();

					keyboardKeyPress(characterCode);
				}
			});

			wmpControlSite.addEventListener(wmplayer, WMP_EVENT_MOUSEDOUBLECLICK, new OleListener() {
				public void handleEvent(OleEvent event) {
					if (event.arguments.length < 4) {
						return;
					}

					int button = event.arguments[0].getInt();
					int shift = event.arguments[1].getInt();
					int x = event.arguments[2].getInt();
					int y = event.arguments[3].getInt();

					mouseDoubleClick(button, shift, x, y);
				}
			});
		}

		while (!swtPanel.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		System.out.println("----------0");
	}

	public synchronized void shutdown() {
		if (isWMP7) {
			wmpHelper.invoke("close");
		}
		System.out.println("----------1");
		if (!display.isDisposed()) {
			display.syncExec(new Runnable() {
				public void run() {
					System.out.println("----------2:" + swtPanel.isDisposed());
					if (!swtPanel.isDisposed()) {
						System.out.println("----------3");
						swtPanel.dispose();
					}
					System.out.println("----------4");
					display.dispose();
					System.out.println("----------5");
				}
			});
		}
		System.out.println("----------6");
	}

	protected void playStatePlayingEvent(final int oldState, final int newState) {
		if (vMplayerListener == null) {
			return;
		}
		Thread evtThread = new Thread() {
			public void run() {
				System.out.println("oldState:::::" + oldState);
				System.out.println("newState:::::" + newState);
				playState = newState;
				if (isWMP7) {
					switch (newState) {
						case WMPPLAYSTATE_STOPPED :
							Enumeration e = vMplayerListener.elements();
							while (e.hasMoreElements()) {
								MPlayerListener listener = (MPlayerListener) e.nextElement();
								listener.status(2);
							}
							break;
						case WMPPLAYSTATE_PLAYING :
							// re-apply the stored mute setting once playback starts
							setMute(isMute);
							Enumeration e1 = vMplayerListener.elements();
							while (e1.hasMoreElements()) {
								MPlayerListener listener = (MPlayerListener) e1.nextElement();
								listener.status(1);
							}
							break;
						case WMPPLAYSTATE_MEDIAENDED :
							Enumeration e2 = vMplayerListener.elements();
							while (e2.hasMoreElements()) {
								MPlayerListener listener = (MPlayerListener) e2.nextElement();
								listener.status(3);
							}
							break;
					}
				} else {
					switch (newState) {
						case WMP_PLAYSTATE_STOPPED :
							Enumeration e = vMplayerListener.elements();
							while (e.hasMoreElements()) {
								MPlayerListener listener = (MPlayerListener) e.nextElement();
								listener.status(2);
							}
							break;
						case WMP_PLAYSTATE_PLAYING :
							// re-apply the stored mute setting once playback starts
							setMute(isMute);
							Enumeration e1 = vMplayerListener.elements();
							while (e1.hasMoreElements()) {
								MPlayerListener listener = (MPlayerListener) e1.nextElement();
								listener.status(1);
							}
							break;
					}
				}
			}
		};
		evtThread.start();
	}

	protected void endOfStreamEvent(final int result) {
		if (vMplayerListener == null) {
			return;
		}
		Thread evtThread = new Thread() {
			public void run() {
				Enumeration e = vMplayerListener.elements();
				while (e.hasMoreElements()) {
					MPlayerListener listener = (MPlayerListener) e.nextElement();
					listener.status(3);
				}
			}
		};
		evtThread.start();
	}

	protected void mouseMoveEvent(int button, int shift, int x, int y) {
		MouseEvent evt = new MouseEvent(this, MouseEvent.MOUSE_MOVED, new Date().getTime(), 0, x, y, 0, false);
		this.getParent().dispatchEvent(evt);
	}

	protected void mouseDoubleClick(int button, int shift, int x, int y) {
		MouseEvent evt = new MouseEvent(this, MouseEvent.MOUSE_CLICKED, new Date().getTime(), 0, x, y, 2, false);
		this.getParent().dispatchEvent(evt);
	}

	protected void keyboardKeyPress(int characterCode) {
		// "ESC" is forwarded as a double click
		if (characterCode == 27) {
			MouseEvent evt = new MouseEvent(this, MouseEvent.MOUSE_CLICKED, new Date().getTime(), 0, 0, 0, 2, false);
			this.getParent().dispatchEvent(evt);
		}
	}

	public void addMPlayerListener(MPlayerListener mplayerListener) {
		if (vMplayerListener == null) {
			vMplayerListener = new Vector();
		}
		vMplayerListener.add(mplayerListener);
	}

	// ////////////////////////////////////////////////////////////////////////

	public boolean isRunning() {
		if (isWMP7) {
			return (playState == WMPPLAYSTATE_PLAYING) | (playState == WMPPLAYSTATE_PAUSED);
		} else {
			return (playState == WMP_PLAYSTATE_PLAYING) | (playState == WMP_PLAYSTATE_PAUSED);
		}
	}

	public boolean isPaused() {
		if (isWMP7) {
			return playState == WMPPLAYSTATE_PAUSED;
		} else {
			return playState == WMP_PLAYSTATE_PAUSED;
		}
	}

	public void stop() {
		if (isWMP7) {
			controlsHelper.invoke("stop");
			mediaHelper = null;
		} else {
			wmpHelper.invoke("Stop");
		}
	}

	public void play() {
		if (isWMP7) {
			controlsHelper.invoke("play");
			Variant vMedia = wmpHelper.getProperty("currentMedia");
			OleAutomation media = vMedia.getAutomation();
			mediaHelper = new OleAutomationHelper(media, display, swtPanel);
		} else {
			wmpHelper.invoke("Play");
		}

		if (hasError()) {
			if (vMplayerListener == null) {
				clearErrorQueue();
				return;
			}

			final int errCode = getErrorCode();
			final String errDesc = getErrorDescription();
			Enumeration e = vMplayerListener.elements();
			while (e.hasMoreElements()) {
				MPlayerListener listener = (MPlayerListener) e.nextElement();
				listener.errorAlert(errCode, errDesc);
			}
			clearErrorQueue();
		}
	}

	public boolean hasError() {
		Variant attr;
		if (isWMP7) {
			attr = errorHelper.getProperty("errorCount");
			int errCount = attr.getInt();
			return errCount > 0;
		} else {
			attr = wmpHelper.getProperty("HasError");
			return attr.getBoolean();
		}
	}

	public void clearErrorQueue() {
		if (isWMP7) {
			errorHelper.invoke("clearErrorQueue");
		}
	}

	public int getErrorCode() {
		if (isWMP7) {
			Variant errorCount = errorHelper.getProperty("errorCount");
			int iErrorCount = errorCount.getInt();
			if (iErrorCount <= 0) {
				return 0;
			}
			Variant vItem = errorHelper.getProperty("item", iErrorCount - 1);
			OleAutomation errotItem = vItem.getAutomation();
			OleAutomationHelper errorItemHelper = new OleAutomationHelper(errotItem, display, swtPanel);
			Variant errorCode = errorItemHelper.getProperty("errorCode");
			return errorCode.getInt();
		} else {
			Variant attr = wmpHelper.getProperty("ErrorCode");
			return attr.getInt();
		}
	}

	public String getErrorDescription() {
		if (isWMP7) {
			Variant errorCount = errorHelper.getProperty("errorCount");
			int iErrorCount = errorCount.getInt();
			if (iErrorCount <= 0) {
				return null;
			}
			Variant vItem = errorHelper.getProperty("item", iErrorCount - 1);
			OleAutomation errotItem = vItem.getAutomation();
			OleAutomationHelper errorItemHelper = new OleAutomationHelper(errotItem, display, swtPanel);
			Variant errorDescription = errorItemHelper.getProperty("errorDescription");
			return errorDescription.getString();
		} else {
			Variant attr = wmpHelper.getProperty("ErrorDescription");
			return attr.getString();
		}
	}

	public void pause() {
		if (isWMP7) {
			controlsHelper.invoke("pause");
		} else {
			wmpHelper.invoke("Pause");
		}
	}

	public void next() {
		if (isWMP7) {
			controlsHelper.invoke("next");
		} else {
			wmpHelper.invoke("Next");
		}
	}

	public void previous() {
		if (isWMP7) {
			controlsHelper.invoke("previous");
		} else {
			wmpHelper.invoke("Previous");
		}
	}

	public void getTest() {
	}

	public void open(String sURL) {
		System.out.println("sURL =============" + sURL);
		if (isWMP7) {
			wmpHelper.setProperty("URL", sURL);
		} else {
			wmpHelper.setProperty("FileName", sURL);
		}
	}

	public String getFilename() {
		Variant attr = isWMP7 ? (wmpHelper.getProperty("URL")) : (wmpHelper.getProperty("FileName"));
		String filename = attr.getString();
		System.out.println("getFilename() =============" + filename);
		return filename;
	}

	public void setFilename(String sURL) {
		if (isWMP7) {
			wmpHelper.setProperty("URL", sURL);
		} else {
			wmpHelper.setProperty("FileName", sURL);
		}
	}

	// /////////////////////////////////////////////////////////////////////////////

	public boolean isMute() {
		return isMute;
	}

	public void setMute(boolean flag) {
		isMute = flag;
		String sFlag = Boolean.toString(flag);
		if (isWMP7) {
			settingsHelper.setProperty("mute", sFlag);
		} else {
			wmpHelper.setProperty("Mute", sFlag);
		}
	}

	public int getVolume() {
		Variant attr = isWMP7 ? (settingsHelper.getProperty("volume")) : (wmpHelper.getProperty("Volume"));
		int vol = attr.getInt();
		if (!isWMP7) {
			// (volume+3000)*100/3000
			vol = (vol - MIN_VOLUME) * 100 / (MAX_VOLUME - MIN_VOLUME);
		}
		return vol;
	}

	public void setVolume(int volume) {
		isMute = false;
		if (isWMP7) {
			settingsHelper.setProperty("volume", Integer.toString(volume));
		} else {
			int vol = (volume * (MAX_VOLUME - MIN_VOLUME) / 100) + MIN_VOLUME;
			wmpHelper.setProperty("Volume", Integer.toString(vol));
		}
	}

	public double getCurrentPosition() {
		Variant attr = isWMP7 ? (controlsHelper.getProperty("currentPosition")) : (wmpHelper.getProperty("CurrentPosition"));
		if (attr == null) {
			return 0.0F;
		}
		return attr.getDouble();
	}

	public void setCurrentPosition(double currentPosition) {
		String sCurrentPosition = Double.toString(currentPosition);
		if (isWMP7) {
			controlsHelper.setProperty("currentPosition", sCurrentPosition);
		} else {
			wmpHelper.setProperty("CurrentPosition", sCurrentPosition);
		}
	}

	public int getCurrentPositionByPercentage() {
		double currentPosition = getCurrentPosition();
		double duration = getDuration();
		return (int) (currentPosition * 100 / duration);
	}

	public void setCurrentPositionByPercentage(int percent) {
		double duration = getDuration();
		double position = (double) (percent * duration / 100);
		setCurrentPosition(position);
	}

	public double getDuration() {
		Variant attr;
		if (isWMP7) {
			if (mediaHelper == null) {
				return 0.0;
			}
			attr = mediaHelper.getProperty("duration");
		} else {
			attr = wmpHelper.getProperty("Duration");
		}
		if (attr == null) {
			return 0.0F;
		}
		return attr.getDouble();
	}

	public int getPlayState() {
		return playState;
	}

	public boolean isSeekSupport() {
		if (isWMP7) {
			return true;
		}
		Variant attr = wmpHelper.getProperty("canSeek");
		return attr.getBoolean();
	}

	public synchronized void setReadyToPlay() {
		if (vMplayerListener != null) {
			System.out.println("setReadyToPlay()");
			Enumeration e = vMplayerListener.elements();
			while (e.hasMoreElements()) {
				MPlayerListener listener = (MPlayerListener) e.nextElement();
				listener.status(0);
			}
		}
	}

	public synchronized void setStopButtonActionPerformed() {
		if (vMplayerListener != null) {
			Enumeration e = vMplayerListener.elements();
			while (e.hasMoreElements()) {
				MPlayerListener listener = (MPlayerListener) e.nextElement();
				listener.status(4);
			}
		}
	}
}
