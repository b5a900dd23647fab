/*
 * Embeds a media player control in an AWT Canvas by running an SWT display on a thread of its own,
 * and offers play, pause, seek, volume, mute and error queries over that control. initWMPlayer
 * starts the thread; run() creates the newer player control, or the legacy one if that fails, then
 * configures it, registers OLE event listeners and pumps SWT events until the shell is disposed.
 * Play-state and end-of-stream events are queued onto a single-thread executor, which updates
 * playState and notifies the NotificationModel and the MPlayerListener objects, while mouse and
 * key events become AWT MouseEvents for the parent container. Every control method branches on
 * isWMP7, and the helpers they use exist only once run() has built them, so initWMPlayer must come
 * first.
 */
package com.alderia.multimedia.mediaplayer;

import com.alderia.multimedia.mplayer.MPlayerListener;
import com.alderia.multimedia.mplayer.NotificationModel;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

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

/**
 * Runnable lets this same object serve as the body of the SWT thread that initWMPlayer starts.
 */
public class WMPlayer extends Canvas implements Runnable {
    // Constant
    public static final int WMPCOREEVENT_OPENSTATECHANGE = 5001;
    /**
     * Dispatch IDs of the newer control's events, registered in run() only when isWMP7 is true.
     */
    public static final int WMPCOREEVENT_PLAYSTATECHANGE = 5101;
    public static final int WMPCOREEVENT_ENDOFSTREAM = 5201;
    public static final int WMPOCXEVENT_MOUSEMOVE = 6511;
    public static final int WMPOCXEVENT_KEYPRESS = 6508;
    public static final int WMPOCXEVENT_DOUBLECLICK = 6506;
    public static final int WMPOCXEVENT_BUFFERING = 5402;
    /**
     * Play-state numbers reported by the newer control; playStatePlayingEvent switches on them,
     * and the fixed failure patterns are built from TRANSITIONING (9) and READY (10).
     */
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
    /**
     * Event IDs and play states of the legacy control, used only when isWMP7 is false; its states
     * are numbered differently (playing is 2 here but 3 above), so playState must be read against
     * the set that matches isWMP7.
     */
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
    // volume range of the legacy player control
    protected static final int MAX_VOLUME = 0;
    protected static final int MIN_VOLUME = -3000;
    /**
     * Thread that runs run(); the Display created there is bound to it, and OLE events arrive on
     * it.
     */
    private Thread thread;
    // SWT Control
    protected Display display;
    /**
     * Created in run() on the SWT thread; the shell is embedded in this canvas, and every helper
     * is given both the display and the shell.
     */
    protected Shell swtPanel;
    protected OleControlSite wmpControlSite;
    /**
     * wmpHelper wraps the player control itself. The controls, settings and error helpers wrap
     * sub-objects of the newer control and stay null for the legacy one. mediaHelper wraps the
     * current media item and exists only from play() until stop().
     */
    protected OleAutomationHelper wmpHelper;
    protected OleAutomationHelper controlsHelper;
    protected OleAutomationHelper settingsHelper;
    protected OleAutomationHelper mediaHelper;
    protected OleAutomationHelper errorHelper;
    // status
    protected boolean isWMP7 = true;
    /**
     * Remembered mute flag; playStatePlayingEvent re-sends it to the control when playback starts.
     */
    protected boolean isMute = false;
    /**
     * Last play-state number received, read against the WMPPLAYSTATE_ or WMP_PLAYSTATE_ set
     * according to isWMP7.
     */
    protected int playState = WMP_PLAYSTATE_STOPPED;
    /**
     * Listeners, notified in the order they were added.
     */
    private Vector vMplayerListener = new Vector();
    /**
     * Play states received since the last play(), stored as strings so that Vector.toString yields
     * text like "[9, 10]" that can be compared to fixed patterns; play() clears it.
     */
    private Vector vPlayState = new Vector();
    /**
     * Open-state numbers from the open-state event since the last play(), compared to fixed
     * sequences together with vPlayState; play() clears it.
     */
    private Vector vOpenState = new Vector();
    // play-state and end-of-stream events are handled one at a time, in the order they arrive
    private final ExecutorService evtQueue = Executors.newSingleThreadExecutor();
    /**
     * Receives overall status notices (prepare, played, stopped by error) alongside the listeners.
     */
    private NotificationModel nmNotification;
    /**
     * play() sets it to -1, meaning no error has been dispatched in this run; the first queued
     * state task that finds an error replaces it with the control's code, and isRunning then
     * reports false.
     */
    private int iErrorCode;
    /**
     * Set when the early play-state pattern marks the run as failed; play() clears it, and
     * isRunning then reports false.
     */
    private boolean blError;
    /**
     * Makes STATUS_PLAYED fire only once per play() with the newer control.
     */
    private boolean blPlayedEvent;
    // Constructor

    public WMPlayer(NotificationModel nmNotification) {
        this.nmNotification = nmNotification;
    }

    /**
     * Returns at once while the SWT thread builds the control; until run() has created the
     * helpers, the control methods below cannot be used.
     */
    public void initWMPlayer() {
        setBackground(Color.BLACK);
        thread = new Thread(this);
        thread.start();
    }

    public void run() {
        // Creating the Display here makes this thread its UI thread; shutdown() therefore disposes
        // through syncExec from other threads.
        display = new Display();
        swtPanel = SWT_AWT.new_Shell(display, this);
        // FillLayout makes the OLE frame, and so the control, fill the embedded shell.
        swtPanel.setLayout(new FillLayout());
        // Create the OLE composite
        OleFrame frm = new OleFrame(swtPanel, SWT.NONE);
        try {
            // The newer control is tried first. If creating it throws, error -9 goes out through
            // dispatchError (only to listeners added by then), isWMP7 becomes false and the legacy
            // control is created instead, which switches every later call to the legacy property
            // and method names.
            wmpControlSite = new OleControlSite(frm, SWT.NONE, "WMPlayer.OCX");
        } catch (SWTException e) {
            e.printStackTrace();
            dispatchError(-9, "<html>Cannot find the suitable version of the windows media player,"
                    + "<br> please go to http://www.microsoft.com/downloads/ to download the latest version.</html>");
            isWMP7 = false;
            wmpControlSite = new OleControlSite(frm, SWT.NONE, "MediaPlayer.MediaPlayer");
        }
        // Verbs used to activate the control
        wmpControlSite.doVerb(OLE.OLEIVERB_SHOW);
        OleAutomation wmplayer = new OleAutomation(wmpControlSite);
        wmpHelper = new OleAutomationHelper(wmplayer, this.display, this.swtPanel);
        if (isWMP7) {
            // Each sub-object is fetched and wrapped once here and then reused by the public
            // methods for the life of the control.
            Variant vControls = wmpHelper.getProperty("controls");
            OleAutomation controls = vControls.getAutomation();
            controlsHelper = new OleAutomationHelper(controls, display, swtPanel);

            Variant vSettings = wmpHelper.getProperty("settings");
            OleAutomation settings = vSettings.getAutomation();
            settingsHelper = new OleAutomationHelper(settings, display, swtPanel);

            Variant vError = wmpHelper.getProperty("error");
            OleAutomation error = vError.getAutomation();
            errorHelper = new OleAutomationHelper(error, display, swtPanel);

            // Values are passed as strings to the helper's setProperty. uiMode none hides the
            // control's own buttons, the context menu and direct input are turned off, and
            // autoStart false means that setting the URL in open() loads the media without
            // starting it until play().
            wmpHelper.setProperty("uiMode", "none");
            wmpHelper.setProperty("enableContextMenu", "false");
            wmpHelper.setProperty("enabled", "false");
            wmpHelper.setProperty("stretchToFit", "true");
            wmpHelper.setProperty("windowlessVideo", "false");
            settingsHelper.setProperty("autoStart", "false");

            // Only records each open state for the failure patterns; this event sends no notice.
            wmpControlSite.addEventListener(wmplayer, WMPCOREEVENT_OPENSTATECHANGE, new OleListener() {

                public void handleEvent(OleEvent event) {
                    // Events with too few arguments are dropped rather than indexed.
                    if (event.arguments.length < 1) {
                        return;
                    }
                    int newState = event.arguments[0].getInt();

                    vOpenState.add(String.valueOf(newState));
                }
            });

            // This event carries only the new state, so -1 fills oldState; playStatePlayingEvent
            // does not read oldState.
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

            // Forwards end-of-stream to the same queue as the play-state tasks; the result
            // argument is only read.
            wmpControlSite.addEventListener(wmplayer, WMPCOREEVENT_ENDOFSTREAM, new OleListener() {

                public void handleEvent(OleEvent event) {
                    if (event.arguments.length < 1) {
                        return;
                    }
                    int result = event.arguments[0].getInt();
                    endOfStreamEvent(result);
                }
            });


            // Button, shift and both coordinates are all required, so events with fewer than four
            // arguments are dropped.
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

            // Only the character code is forwarded; keyboardKeyPress reacts to Escape alone.
            wmpControlSite.addEventListener(wmplayer, WMPOCXEVENT_KEYPRESS, new OleListener() {

                public void handleEvent(OleEvent event) {
                    if (event.arguments.length < 1) {
                        return;
                    }
                    int characterCode = event.arguments[0].getInt();
                    keyboardKeyPress(characterCode);
                }
            });

            // Same four arguments as mouse move; forwarded as an AWT click with a count of two.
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
        } else {
            // The legacy control has no sub-objects, so its settings are set on the control
            // itself; mouse, click and keyboard events are switched on so that the listeners below
            // receive them.
            wmpHelper.setProperty("AutoStart", "false");
            wmpHelper.setProperty("ShowControls", "false");
            wmpHelper.setProperty("ClickToPlay", "false");
            wmpHelper.setProperty("EnableContextMenu", "false");
            wmpHelper.setProperty("SendMouseMoveEvents", "true");
            wmpHelper.setProperty("SendMouseClickEvents", "true");
            wmpHelper.setProperty("SendKeyboardEvents", "true");
            // The legacy event carries both the old and the new state, in that order.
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
        // Standard SWT loop: it sleeps when no event is pending and ends once shutdown() disposes
        // the shell, after which run() returns and the thread ends.
        while (!swtPanel.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
    }

    /**
     * The display is disposed on its own thread through syncExec, which waits for completion;
     * disposing the shell also ends the loop in run().
     */
    public synchronized void shutdown() {
        if (!display.isDisposed()) {
            display.syncExec(new Runnable() {
                public void run() {
                    if (!swtPanel.isDisposed()) {
                        swtPanel.dispose();
                    }
                    display.dispose();
                }
            });
        }
        // Tasks already queued still run, but the queue accepts no new ones after this.
        evtQueue.shutdown();
    }

    /**
     * Called on the SWT thread. It only builds and submits a task, so the lock is held just for
     * the submission; the task runs later on evtQueue, in the order the events arrived.
     */
    protected synchronized void playStatePlayingEvent(int oldState, final int newState) {
        if (vMplayerListener == null) {
            return;
        }
        Runnable evtThread = new Runnable() {
            public void run() {
                System.out.println("newState:::::::::::::" + newState);
                // The control's error queue is read at most once per play(), because iErrorCode is
                // -1 only until the first dispatch. For example, after play(), a state change that
                // finds errorCount 2 dispatches the second error's code and description and then
                // clears the queue.
                if (hasError() && iErrorCode == -1) {
                    iErrorCode = 0;
                    iErrorCode = getErrorCode();
                    String sErrorDescription = getErrorDescription();
                    dispatchError(iErrorCode, sErrorDescription);
                    clearErrorQueue();
                }
                // The first states after play() are compared to fixed sequences. Checks run when
                // the list holds 2, 3 or 4 states. Sequences of transitioning (9) and ready (10)
                // that never reach playing, or [9, 10] together with the exact open-state
                // sequences shown, set blError and send STATUS_STOPED_BY_ERROR. For example,
                // states 9 and then 10 after open states 21 and then 6 match at size 2.
                if (vPlayState.size() <= 4) {
                    vPlayState.add(String.valueOf(newState));
                    System.out.println("vPlayState=" + vPlayState);
                    System.out.println("vOpenState=" + vOpenState);
                    if (vPlayState.size() == 4) {
                        if ("[9, 10, 9, 10]".equals(vPlayState.toString()) || "[9, 9, 10, 10]".equals(vPlayState.toString()) || "[10, 9, 10]".equals(vPlayState.toString())) {
                            blError = true;
                            nmNotification.notifyStatus(MPlayerListener.STATUS_STOPED_BY_ERROR);
                        }
                    } else if (vPlayState.size() == 3) {
                        if ("[10, 9, 10]".equals(vPlayState.toString())) {
                            blError = true;
                            nmNotification.notifyStatus(MPlayerListener.STATUS_STOPED_BY_ERROR);
                        }
                    } else if (vPlayState.size() == 2) {
                        if ("[9, 10]".equals(vPlayState.toString()) && "[21, 6]".equals(vOpenState.toString())) {
                            blError = true;
                            nmNotification.notifyStatus(MPlayerListener.STATUS_STOPED_BY_ERROR);
                        } else if ("[9, 10]".equals(vPlayState.toString()) && "[21, 6, 12, 6]".equals(vOpenState.toString())) {
                            blError = true;
                            nmNotification.notifyStatus(MPlayerListener.STATUS_STOPED_BY_ERROR);
                        }
                    }
                }
                // Updated before listeners are notified, so isPlaying and isRunning already
                // reflect the new state when listeners query them.
                playState = newState;
                if (isWMP7) {
                    switch (newState) {
                        case WMPPLAYSTATE_STOPPED:
                            for (Enumeration e = vMplayerListener.elements(); e.hasMoreElements();) {
                                MPlayerListener listener = (MPlayerListener) e.nextElement();
                                listener.status(MPlayerListener.STATUS_STOPED);
                            }
                            break;
                        case WMPPLAYSTATE_PLAYING:
                            // Only the first playing state after play() sends STATUS_PLAYED, so
                            // resuming from pause or after buffering does not repeat it; the
                            // stored mute flag is re-sent to the control at that point.
                            if (!blPlayedEvent) {
                                blPlayedEvent = true;
                                nmNotification.notifyStatus(MPlayerListener.STATUS_PLAYED);
                                setMute(isMute);
                                for (Enumeration e = vMplayerListener.elements(); e.hasMoreElements();) {
                                    MPlayerListener listener = (MPlayerListener) e.nextElement();
                                    listener.status(MPlayerListener.STATUS_PLAYED);
                                }
                            }
                            break;
                        // These states change only playState and send no notice.
                        case WMPPLAYSTATE_UNDEFINED:
                            break;
                        case WMPPLAYSTATE_BUFFERING:
                            break;
                        case WMPPLAYSTATE_MEDIAENDED:
                            for (Enumeration e = vMplayerListener.elements(); e.hasMoreElements();) {
                                MPlayerListener listener = (MPlayerListener) e.nextElement();
                                listener.status(MPlayerListener.STATUS_ENDOFSTREAM);
                            }
                            break;
                        case WMPPLAYSTATE_TRANSITIONING:
                            break;
                        case WMPPLAYSTATE_SCANFORWARD:
                            break;
                        case WMPPLAYSTATE_SCANREVERSE:
                            break;
                    }
                } else {
                    // Legacy control: every playing state re-sends the mute flag and notifies
                    // STATUS_PLAYED, because there is no once-per-play guard here.
                    switch (newState) {
                        case WMP_PLAYSTATE_STOPPED:
                            for (Enumeration e = vMplayerListener.elements(); e.hasMoreElements();) {
                                MPlayerListener listener = (MPlayerListener) e.nextElement();
                                listener.status(MPlayerListener.STATUS_STOPED);
                            }
                            break;
                        case WMP_PLAYSTATE_PAUSED:
                            break;
                        case WMP_PLAYSTATE_PLAYING:
                            setMute(isMute);
                            for (Enumeration e = vMplayerListener.elements(); e.hasMoreElements();) {
                                MPlayerListener listener = (MPlayerListener) e.nextElement();
                                listener.status(MPlayerListener.STATUS_PLAYED);
                            }
                            break;
                        case WMP_PLAYSTATE_WAITING:
                            break;
                        case WMP_PLAYSTATE_SCANFWD:
                            break;
                        case WMP_PLAYSTATE_SCANREV:
                            break;
                    }
                }
            }
        };
        evtQueue.execute(evtThread);
    }

    /**
     * Queued on the same single-thread executor as the play-state tasks, so listeners receive
     * end-of-stream in order with state changes.
     */
    protected void endOfStreamEvent(int result) {
        if (vMplayerListener == null) {
            return;
        }
        Runnable evtThread = new Runnable() {
            public void run() {
                for (Enumeration e = vMplayerListener.elements(); e.hasMoreElements();) {
                    MPlayerListener listener = (MPlayerListener) e.nextElement();
                    listener.status(MPlayerListener.STATUS_ENDOFSTREAM);
                }
            }
        };
        evtQueue.execute(evtThread);
    }

    /**
     * Builds an AWT MOUSE_MOVED event with this canvas as its source and the coordinates reported
     * by the control, and dispatches it to the parent container, so AWT code above sees movement
     * over the video area.
     */
    protected void mouseMoveEvent(int button, int shift, int x, int y) {
        MouseEvent evt = new MouseEvent(this, MouseEvent.MOUSE_MOVED, (new Date()).getTime(), 0, x, y, 0, false);
        getParent().dispatchEvent(evt);
    }

    /**
     * Reported as MOUSE_CLICKED with a click count of 2, so the parent handles it as a double
     * click.
     */
    protected void mouseDoubleClick(int button, int shift, int x, int y) {
        MouseEvent evt = new MouseEvent(this, MouseEvent.MOUSE_CLICKED, (new Date()).getTime(), 0, x, y, 2, false);
        getParent().dispatchEvent(evt);
    }

    protected void keyboardKeyPress(int characterCode) {
        // 27 is the Ascii code for ESCAPE
        if (characterCode == 27) {
            // Escape produces the same double-click event as the mouse, at (0, 0), so the parent
            // handles both in the same way.
            MouseEvent evt = new MouseEvent(this, MouseEvent.MOUSE_CLICKED, (new Date()).getTime(), 0, 0, 0, 2, false);
            getParent().dispatchEvent(evt);
        }
    }

    /**
     * Recreates the vector if it is null, so adding a listener never fails on a missing list.
     */
    public void addMPlayerListener(MPlayerListener mplayerListener) {
        if (vMplayerListener == null) {
            vMplayerListener = new Vector();
        }
        vMplayerListener.add(mplayerListener);
    }

    /**
     * Newer control: running means no error since play() and a state other than undefined, stopped
     * or media-ended, so paused, buffering and transitioning all count. For example, state 3 with
     * no error gives true, while any dispatched error code or blError gives false. The legacy
     * branch ignores both error flags.
     */
    public boolean isRunning() {
        if (isWMP7) {
            if (iErrorCode == -1 && !blError) {
                return (playState != WMPPLAYSTATE_UNDEFINED && playState != WMPPLAYSTATE_STOPPED && playState != WMPPLAYSTATE_MEDIAENDED);
            } else {
                return false;
            }
        } else {
            return playState != WMP_PLAYSTATE_STOPPED && playState != WMP_PLAYSTATE_CLOSED && playState != WMP_PLAYSTATE_UNKNOW;
        }
    }

    public boolean isPlaying() {
        if (isWMP7) {
            return playState == WMPPLAYSTATE_PLAYING;
        } else {
            return playState == WMP_PLAYSTATE_PLAYING;
        }
    }

    public boolean isPaused() {
        if (isWMP7) {
            return playState == WMPPLAYSTATE_PAUSED;
        } else {
            return playState == WMP_PLAYSTATE_PAUSED;
        }
    }

    /**
     * Releases the media wrapper, so getDuration returns 0 and isVedio false until the next
     * play().
     */
    public void stop() {
        if (isWMP7) {
            controlsHelper.invoke("stop");
            if (mediaHelper != null) {
                mediaHelper.dispose();
            }
            mediaHelper = null;
        } else {
            wmpHelper.invoke("Stop");
        }
    }

    /**
     * Resets the per-run error and state tracking before starting, so the failure patterns and the
     * single STATUS_PLAYED apply to this run only.
     */
    public void play() {
        iErrorCode = -1;
        blError = false;
        blPlayedEvent = false;

        vPlayState.clear();
        vOpenState.clear();
        if (isWMP7) {
            controlsHelper.invoke("play");
            // currentMedia is fetched after the play call and wrapped, and any previous wrapper is
            // disposed first.
            Variant vMedia = wmpHelper.getProperty("currentMedia");
            OleAutomation media = vMedia.getAutomation();
            if (mediaHelper != null) {
                mediaHelper.dispose();
            }
            mediaHelper = new OleAutomationHelper(media, display, swtPanel);
        } else {
            wmpHelper.invoke("Play");
        }
    }

    /**
     * Newer control: an error is present when the error queue holds at least one item.
     */
    public boolean hasError() {
        if (isWMP7) {
            Variant attr = errorHelper.getProperty("errorCount");
            int errCount = attr.getInt();
            return errCount > 0;
        } else {
            Variant attr = wmpHelper.getProperty("HasError");
            return attr.getBoolean();
        }
    }

    /**
     * Only the newer control has an error queue; for the legacy control this does nothing.
     */
    public void clearErrorQueue() {
        if (isWMP7) {
            errorHelper.invoke("clearErrorQueue");
        }
    }

    /**
     * Reads the most recent error, at item index errorCount - 1; with 3 errors it reads item 2. It
     * returns 0 when the queue is empty, and the temporary item wrapper is disposed before the
     * code is returned.
     */
    public int getErrorCode() {
        if (isWMP7) {
            Variant errorCount = errorHelper.getProperty("errorCount");
            int iErrorCount = errorCount.getInt();
            if (iErrorCount <= 0) {
                return 0;
            }
            Variant vItem = errorHelper.getProperty("item", iErrorCount - 1);
            if (vItem != null) {
                OleAutomation errotItem = vItem.getAutomation();
                OleAutomationHelper errorItemHelper = new OleAutomationHelper(errotItem, display, swtPanel);
                Variant errorCode = errorItemHelper.getProperty("errorCode");
                errorItemHelper.dispose();
                return errorCode.getInt();
            }
            return 0;
        } else {
            Variant attr = wmpHelper.getProperty("ErrorCode");
            return attr.getInt();
        }
    }

    /**
     * Same lookup as getErrorCode, reading the description of the last item instead; it returns
     * null when the queue is empty.
     */
    public String getErrorDescription() {
        if (isWMP7) {
            Variant errorCount = errorHelper.getProperty("errorCount");
            int iErrorCount = errorCount.getInt();
            if (iErrorCount <= 0) {
                return null;
            }
            Variant vItem = errorHelper.getProperty("item", iErrorCount - 1);
            if (vItem != null) {
                OleAutomation errotItem = vItem.getAutomation();
                OleAutomationHelper errorItemHelper = new OleAutomationHelper(errotItem, display, swtPanel);
                Variant errorDescription = errorItemHelper.getProperty("errorDescription");
                errorItemHelper.dispose();
                return errorDescription.getString();
            }
            return null;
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

    /**
     * Sends STATUS_PREPARE_PLAY to the notification model and to each listener before loading the
     * media; setFilename sets the same property without any notice.
     */
    public void open(String sURL) {
        if (vMplayerListener == null) {
            return;
        }
        nmNotification.notifyStatus(MPlayerListener.STATUS_PREPARE_PLAY);
        for (Enumeration e = vMplayerListener.elements(); e.hasMoreElements();) {
            MPlayerListener listener = (MPlayerListener) e.nextElement();
            listener.status(MPlayerListener.STATUS_PREPARE_PLAY);
        }

        if (isWMP7) {
            wmpHelper.setProperty("URL", sURL);
        } else {
            wmpHelper.setProperty("FileName", sURL);
        }
    }

    public String getFilename() {
        Variant attr = isWMP7 ? wmpHelper.getProperty("URL") : wmpHelper.getProperty("FileName");
        return attr.getString();
    }

    public void setFilename(String sURL) {
        if (isWMP7) {
            wmpHelper.setProperty("URL", sURL);
        } else {
            wmpHelper.setProperty("FileName", sURL);
        }
    }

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

    /**
     * The newer control's value is returned unchanged. The legacy range -3000 to 0 is scaled to 0
     * to 100, so -1500 gives (-1500 + 3000) * 100 / 3000 = 50.
     */
    public int getVolume() {
        Variant attr = isWMP7 ? settingsHelper.getProperty("volume") : wmpHelper.getProperty("Volume");
        int vol = attr.getInt();
        if (!isWMP7) {
            vol = (vol - MIN_VOLUME) * 100 / (MAX_VOLUME - MIN_VOLUME);
        }
        return vol;
    }

    public void setVolume(int volume) {
        isMute = false;
        if (isWMP7) {
            settingsHelper.setProperty("volume", Integer.toString(volume));
        } else {
            // Inverse of getVolume for the legacy range: 50 gives 50 * 3000 / 100 - 3000 = -1500,
            // 100 gives 0 and 0 gives -3000.
            int vol = volume * (MAX_VOLUME - MIN_VOLUME) / 100 - (MAX_VOLUME - MIN_VOLUME);
            wmpHelper.setProperty("Volume", Integer.toString(vol));
        }
    }

    /**
     * A null property result is read as position 0.
     */
    public double getCurrentPosition() {
        Variant attr = isWMP7 ? controlsHelper.getProperty("currentPosition") : wmpHelper.getProperty("CurrentPosition");
        if (attr == null) {
            return 0d;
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

    /**
     * A duration of zero or less returns 0 instead of dividing. For example, position 30 of
     * duration 120 gives (30 * 100) / 120 = 25.
     */
    public int getCurrentPositionByPercentage() {
        double currentPosition = getCurrentPosition();
        double duration = getDuration();
        if (duration <= 0) {
            return 0;
        }
        return (int) ((currentPosition * 100) / duration);
    }

    /**
     * Inverse of the method above: 25 percent of 120 gives position 30.0. With no media the
     * duration is 0, so the position becomes 0.
     */
    public void setCurrentPositionByPercentage(int percent) {
        double duration = getDuration();
        double position = percent * duration / 100;
        setCurrentPosition(position);
    }

    /**
     * Media counts as video when its source image height is above zero; the result is false when
     * no media wrapper exists, and always false for the legacy control.
     */
    public boolean isVedio() {
        if (isWMP7) {
            if (mediaHelper == null) {
                return false;
            }
            int imageHeight = mediaHelper.getProperty("imageSourceHeight").getInt();
            return imageHeight > 0;
        } else {
            return false;
        }
    }

    /**
     * Newer control: the duration is read from the current media wrapper, so it is 0 outside
     * play()..stop(); a null property result also gives 0.
     */
    public double getDuration() {
        Variant attr;
        if (isWMP7) {
            if (mediaHelper == null) {
                return 0d;
            }
            attr = mediaHelper.getProperty("duration");
        } else {
            attr = wmpHelper.getProperty("Duration");
        }
        if (attr == null) {
            return 0d;
        }
        return attr.getDouble();
    }

    public int getBufferingProgress() {
        if (isWMP7) {
            mediaHelper.getProperty("bufferingProgress");
        }
        return 0;
    }

    public int getPlayState() {
        return playState;
    }

    /**
     * The newer control is treated as always seekable; only the legacy control is asked.
     */
    public boolean isSeekSupport() {
        if (isWMP7) {
            return true;
        } else {
            Variant attr = wmpHelper.getProperty("canSeek");
            return attr.getBoolean();
        }
    }

    /**
     * Only notifies listeners of STATUS_BEFORE_PLAY on the caller's thread and does not touch the
     * control, unlike the queued state events.
     */
    public synchronized void setReadyToPlay() {
        if (vMplayerListener != null) {
            for (Enumeration e = vMplayerListener.elements(); e.hasMoreElements();) {
                MPlayerListener listener = (MPlayerListener) e.nextElement();
                listener.status(MPlayerListener.STATUS_BEFORE_PLAY);
            }
        }
    }

    /**
     * Like setReadyToPlay, this only relays STATUS_STOP_BUTTON_ACTION_PERFORMED to listeners; it
     * does not stop playback.
     */
    public synchronized void setStopButtonActionPerformed() {
        if (vMplayerListener != null) {
            for (Enumeration e = vMplayerListener.elements(); e.hasMoreElements();) {
                MPlayerListener listener = (MPlayerListener) e.nextElement();
                listener.status(MPlayerListener.STATUS_STOP_BUTTON_ACTION_PERFORMED);
            }
        }
    }

    /**
     * Runs on the calling thread: the SWT thread when control creation fails, or the executor
     * thread from state tasks. The notification model receives STATUS_STOPED_BY_ERROR once, then
     * each listener gets the code and the description.
     */
    public synchronized void dispatchError(final int iErrorCode, final String sErrorDescription) {
        if (vMplayerListener == null) {
            return;
        }
        nmNotification.notifyStatus(MPlayerListener.STATUS_STOPED_BY_ERROR);
        for (Enumeration e = vMplayerListener.elements(); e.hasMoreElements();) {
            MPlayerListener mpListener = (MPlayerListener) e.nextElement();
            mpListener.errorAlert(iErrorCode, sErrorDescription);
        }
    }
}
