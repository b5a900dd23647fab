/*
 * Swing panel that plays a local file or a URL through QuickTime for Java and reports each
 * playback stage to registered listeners and a notification model. The caller first calls open()
 * with the media, then play(), which loads the Movie on a background thread. When the movie has a
 * visible display region, play embeds its component in the panel; a sound-only movie is registered
 * with TaskAllMovies instead. The state flags are shared by that thread, the end-of-movie callback
 * and the caller's pause, mute, seek and status calls. stop() undoes what play set up and is also
 * run automatically when the movie reaches its end.
 */
package com.alderia.multimedia.quicktimeplayer;

import com.alderia.multimedia.mplayer.MPlayerListener;
import com.alderia.multimedia.mplayer.NotificationModel;
import com.alderia.multimedia.util.PlayObject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import quicktime.QTException;
import quicktime.QTSession;
import quicktime.app.time.TaskAllMovies;
import quicktime.app.view.QTComponent;
import quicktime.app.view.QTFactory;
import quicktime.qd.Region;
import quicktime.std.StdQTException;
import quicktime.std.clocks.ExtremesCallBack;
import quicktime.std.movies.FullScreen;
import quicktime.std.movies.Movie;
import quicktime.std.movies.media.DataRef;

/**
 * Panel that plays media through QuickTime for Java.
 *
 */
public class QTPlayer extends JPanel
{
    /**
     * Set by open() and read by play's worker thread, so open() must be called before play().
     */
    private PlayObject poPlayer;
    private MPlayerListener mplPlayer;

    /**
     * Set inside the synchronized play() before the worker starts, so a second play() during
     * loading returns at once; cleared by stop() or by a load failure, and checked by stop, pause,
     * setVolume, setMute, seek and status.
     */
    private boolean blRunning;
    private boolean blPlaying;
    private boolean blPaused;
    /**
     * Toggled only by setMute(); while true, play() loads the movie at volume 0 and setVolume()
     * only stores the level.
     */
    private boolean blMute;

    /**
     * These three values change only in sendGetStatusCommand(), so they are stale until it is
     * called.
     */
    protected int iCurrentPercent;
    protected float fTimeSecond;
    protected float fCurrentTimeSecond;

    /**
     * Listeners are enumerated on the caller's thread, on the loading thread and in the
     * end-of-movie callback.
     */
    private Vector vMplayerListener = new Vector();

    private QTComponent qtcPlayer;
    boolean blStopped;

    private Component cVideo;
    private Movie mVideo;

    /**
     * Percent level applied as iVolume/100, so the default 50 becomes 0.5f; no range is enforced.
     */
    private int iVolume= 50;

    private FullScreen fsMovie = new FullScreen();
    private NotificationModel nmNotification;
    /**
     * True when the movie's display region has a non-zero width; it decides between embedding the
     * component and TaskAllMovies, in both play() and stop().
     */
    private boolean blVedio;
    private QTPlayer.MyQTCallBack qtCallBack;

    public QTPlayer(NotificationModel nmNotification)
    {
        this.nmNotification = nmNotification;

        setBackground(Color.BLACK);

        // Checking and opening under the session's termination lock keeps two panels built at once
        // from both opening the session.
        synchronized (QTSession.terminationLock())
        {
            if (!QTSession.isInitialized())
            {
                try
                {
                    // Open a QuickTime session. All subsequent QTJava calls must be
                    // made after this static call has returned.
                    //
                    QTSession.open();
                }
                catch (QTException ex)
                {
                    ex.printStackTrace();
                    QTSession.close();
                }
            }
        }

        // BorderLayout lets the video component added at CENTER fill the whole panel.
        setLayout(new BorderLayout());
    }
    
    /**
     * Events on the video component are passed to the parent container, so the container still
     * receives mouse and key input over the video.
     */
    public void mouseMoveEvent(MouseEvent evt)
    {
        getParent().dispatchEvent(evt);
    }
    
    private void mouseClickEvent(MouseEvent evt)
    {
        getParent().dispatchEvent(evt);
    }

    private void keyPressEvent(KeyEvent evt)
    {
        getParent().dispatchEvent(evt);
    }

    /**
     * There is no duplicate check, so a listener added twice receives every status twice.
     */
    public void addMPlayerListener(MPlayerListener mplPlayer){
        vMplayerListener.add(mplPlayer);
    }

    public String getMediaFilename(){
        if(poPlayer == null)
            return null;
        return poPlayer.getFilename();
    }
    
    public boolean isRunning(){
        return blRunning;
    }
    
    public boolean isPaused(){
        return blPaused;
    }
    
    public boolean isMute(){
        return blMute;
    }
    
    public int getCurrentPercent(){
        return iCurrentPercent;
    }
    
    public float getTimeSecond(){
        return fTimeSecond;
    }
    
    public float getCurrentTimeSecond(){
        return fCurrentTimeSecond;
    }
    
    /**
     * Sets the media to be played by the next call to play().
     * @param playObj [Media to play]
     */
    public void open(PlayObject playObj){
        // Only the reference is stored; nothing is loaded until play(), and while a movie is
        // running play() ignores the new media.
        poPlayer = playObj;
    }

    /**
     * Starts playback of the opened media on a background thread.
     */
    public synchronized void play(){
        if(vMplayerListener == null)
            return;
        
        if(blRunning) // Do not play, if just playing....
            return;
        
        blRunning = true;

        // Loading happens off the caller's thread, so play() returns at once and later stages
        // reach listeners from this worker thread.
        Thread thQTPlay = new Thread(new Runnable() {
            public void run() {
                try{

                    if(vMplayerListener != null){
                        nmNotification.notifyStatus(MPlayerListener.STATUS_PREPARE_PLAY);
                        Enumeration e = vMplayerListener.elements();

                        while(e.hasMoreElements()){
                            MPlayerListener listener = (MPlayerListener)e.nextElement();
                            listener.status(MPlayerListener.STATUS_PREPARE_PLAY);
                        }
                    }

                    DataRef drMovie = null;
                    // A string with "://" after its first character is used as a URL; any other
                    // string, including one starting with "://", gets the file scheme prefix.
                    if(poPlayer.getFilename().indexOf("://") > 0){
                        drMovie = new DataRef(poPlayer.getFilename());
                    }
                    else
                        drMovie = new DataRef("file://" + poPlayer.getFilename());

                    // play() can run again after stop(), so the previous movie is disposed before
                    // being replaced.
                    if(mVideo != null)
                        mVideo.disposeQTObject();

                    // newMovieActive | newMovieAsyncOK
                    int iFlag = 257;

                    mVideo = Movie.fromDataRef(drMovie, iFlag);
                    // Mute wins over the stored level; unmuted, a level of 50 gives 0.5f.
                    mVideo.setVolume(blMute ? 0.0f : iVolume/100.0f); // the volume set before the movie was loaded

                    // Wait until some of the movie data has been loaded.
                    while(mVideo.maxLoadedTimeInMovie() == 0){
                        mVideo.task(1000);
                    }

                    // The component is always created, but it is added to the panel only when the
                    // movie has video.
                    qtcPlayer = QTFactory.makeQTComponent(mVideo);
                    cVideo = qtcPlayer.asComponent();

                    // Get the region (display bound) of the video.
                    // If the region's width is zero, then only sound.
                    Region region = mVideo.getDisplayBoundsRgn();

                    blVedio = region.getBounds().getWidth() != 0;

                    if(blVedio){
                        // invokeAndWait adds the component on the event thread and waits, so it is
                        // attached before the movie starts.
                        SwingUtilities.invokeAndWait(new Runnable() { // add the video on the event thread
                            public void run() {
                                paintVideoFrame(cVideo);
                            }
                        });
                    }
                    else{
                        System.out.println("Add");
                        // Sound-only movies are handed to TaskAllMovies; stop() removes them again
                        // for non-video movies.
                        TaskAllMovies.addMovieAndStart();
                    }

                    mVideo.start();
                    // Created after start(); when the movie ends, its execute() stops the player
                    // and reports end of stream.
                    qtCallBack = new MyQTCallBack(mVideo); // Prepare to receive an extremes callback when the movie ends.
                    blStopped = false;
                    blPaused = false;
                    blPlaying = true;

                    if (vMplayerListener != null) {
                        nmNotification.notifyStatus(MPlayerListener.STATUS_PLAYED);

                        Enumeration e = vMplayerListener.elements();
                        while (e.hasMoreElements()) {
                            MPlayerListener listener = (MPlayerListener) e.nextElement();
                            listener.status(MPlayerListener.STATUS_PLAYED);
                        }
                    }
                }
                catch(Exception ex){
                    // Any load failure resets the flags so play() can be tried again, then reports
                    // error code -1.
                    ex.printStackTrace();
                    blPlaying = false;
                    blRunning = false;
                    dispatchError(-1, "File type is not supported or file is bad.");
                }
            }
        });
        thQTPlay.start();
    }

    /**
     * true ends full-screen mode and false begins it; failures are only printed.
     */
    public void enableDock(boolean blEnabled){
        if(blEnabled){
            try{
                fsMovie.endFullScreen();
            }
            catch(Exception ex){
                ex.printStackTrace();
            }
        }
        else{
                try{
                    fsMovie.beginFullScreen(0);
                }
                catch(Exception ex){
                    ex.printStackTrace();
                }

            }
        
    }
    
    /**
     * Runs on the event thread from play(); the listeners attached here route the component's
     * mouse moves, clicks and key presses to the private handlers, which forward them to the
     * parent.
     */
    public void paintVideoFrame(Component cVideo){
        if(!this.isVisible())
            setVisible(true);

        add(cVideo, BorderLayout.CENTER);

        cVideo.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent evt){
                mouseMoveEvent(evt);
            }
        });
        
        cVideo.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt){
                mouseClickEvent(evt);
            }
        });

        cVideo.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt){
                keyPressEvent(evt);
            }
        });
    }

    public boolean isVedio(){
        return blVedio;
    }
    
	/**
	 * Closes the session for every panel; a panel built afterwards opens a new one, because the
	 * constructor opens it whenever none is initialized.
	 */
	public void shutDown(){ // Closes the QuickTime session.
		QTSession.close();
	}

    // Callback class - called when the movie reaches its end.
    private class MyQTCallBack extends ExtremesCallBack{
        /**
         * callMeWhen() registers the callback as soon as it is built, so each play() registers
         * one.
         */
        public MyQTCallBack(Movie m) throws QTException{
            super(m.getTimeBase(), 2); // trigger at stop
            callMeWhen();
        }

        public void execute(){
            // Calling stop() first means listeners get STATUS_STOPED before STATUS_ENDOFSTREAM.
            QTPlayer.this.stop();
            if(vMplayerListener != null){
                Enumeration e = vMplayerListener.elements();

                while(e.hasMoreElements()){
                    MPlayerListener listener = (MPlayerListener)e.nextElement();
                    listener.status(MPlayerListener.STATUS_ENDOFSTREAM);
                }
            }

            QTPlayer.this.repaint();
        }
    }

    /**
     * Synchronized with play(); when nothing is running or no movie is loaded it returns without
     * notifying anyone.
     */
    public synchronized void stop(){

        if((!blRunning) || mVideo == null) // Do not stop, if not running....
            return;

        try{
            if(mVideo != null){
                mVideo.stop();
                // Reverses the TaskAllMovies registration that play() made for sound-only movies.
                if(!blVedio){
                    TaskAllMovies.removeMovie();
                    System.out.println("Remove");
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
        finally{
            // The finally block resets the flags and notifies listeners even when stopping the
            // movie throws.
            blPlaying = false;
            blRunning = false;
            blStopped = true;
            
            if(vMplayerListener != null){
                Enumeration e = vMplayerListener.elements();
                while(e.hasMoreElements()){
                    MPlayerListener listener = (MPlayerListener)e.nextElement();
                    listener.status(MPlayerListener.STATUS_STOPED);
                }
            }
            // Only detaches the component; the movie itself is disposed by the next play().
            if(cVideo != null)
                remove(cVideo);

        }
    }

    /**
     * Only broadcasts STATUS_BEFORE_PLAY; no player state changes.
     */
    public synchronized void setReadyToPlay(){
        if(vMplayerListener != null){

            Enumeration e = vMplayerListener.elements();
            while(e.hasMoreElements()){

                MPlayerListener listener = (MPlayerListener)e.nextElement();
                listener.status(MPlayerListener.STATUS_BEFORE_PLAY);
            }
        }
    }

    /**
     * Only broadcasts the stop-button status; the movie is not stopped here.
     */
    public synchronized void setStopButtonActionPerformed(){
        if(vMplayerListener != null){

            Enumeration e = vMplayerListener.elements();
            while(e.hasMoreElements()){

                MPlayerListener listener = (MPlayerListener)e.nextElement();
                listener.status(MPlayerListener.STATUS_STOP_BUTTON_ACTION_PERFORMED);
            }
        }
    }

    /**
     * Toggles: a paused movie resumes through keepPlay(), otherwise the rate is set to 0; the
     * flags are updated even when setRate throws.
     */
    public void pause(){
        if(!blRunning) // Do not pause, if not running....
            return;

        if(blPaused){
            keepPlay();
        }
        else{
            try{
                if(mVideo != null)
                    mVideo.setRate(0.0f);
            }

            catch(StdQTException ste){
                ste.printStackTrace();
            }

            finally{
                blPlaying = false;
                blPaused = true;
            }
        }
    }

    public boolean isPlaying(){
        return blPlaying;
    }

    /**
     * Unlike pause(), this skips the blRunning check and only needs a loaded movie.
     */
    public void autoPlay(){
        if(mVideo != null){
            try{
                mVideo.setRate(1.0f);
            }
            catch(StdQTException ste){
                ste.printStackTrace();
            }
            finally{
                blPlaying = true;
                blPaused = false;
            }
        }
    }

    /**
     * Pauses without toggling, so calling it on an already paused movie keeps it paused.
     */
    public void autoPause(){
        if(mVideo != null){
            try{
                mVideo.setRate(0.0f);
            }
            catch(StdQTException ste){
                ste.printStackTrace();
            }
            finally{
                blPlaying = false;
                blPaused = true;
            }
        }
    }

    /**
     * Rate 1.0 resumes normal forward playback; the flags are set in finally even if it fails.
     */
    private void keepPlay() {
        if(mVideo == null)
            return;

        try{
            mVideo.setRate(1.0f);
        }
        catch(StdQTException ste){
            ste.printStackTrace();
        }
        finally{
            blPlaying = true;
            blPaused = false;
        }
    }

    /**
     * Sets the volume level, given in percent.
     * @param iVolume [Volume Level]
     */
    public void setVolume(int iVolume){
        // The level is stored first, so a value set before or during loading, or while muted, is
        // applied later; 80 becomes 0.8f.
        this.iVolume = iVolume;
        if(!blRunning || mVideo == null || blMute) // kept, and applied when the movie plays or is unmuted
            return;

        try{
            mVideo.setVolume(iVolume/100.0f);
        }catch(StdQTException ste) {
            ste.printStackTrace();
        }
    }

    /**
     * Does nothing unless a movie is running; unmuting restores the stored iVolume rather than a
     * fixed level.
     */
    public void setMute(){
        if(blRunning && mVideo != null){
            try{
                if(blMute){
                    blMute = false;
                    mVideo.setVolume(iVolume/100.0f);
                }
                else{
                    blMute = true;
                    mVideo.setVolume(0.0f);
                }
            }
            catch(StdQTException ste){
                ste.printStackTrace();
            }
        }
    }
    
    public void seekByPercentage(int iPercent){
        if (!blRunning || mVideo == null) // Do not seek, if not running or still loading....
            return;
        
        try {
            int iDuration = mVideo.getDuration();
            // Duration is in the movie's time-scale units; 25 percent of 6000 gives 1500.
            int iCurrentTime = iDuration * iPercent / 100;

            mVideo.setTimeValue(iCurrentTime);
        }
        catch(StdQTException ste){
            ste.printStackTrace();
        }
    }
    

    /**
     * Updates the duration, the current time and the progress percentage.
     */
    public void sendGetStatusCommand(){
        if (!blRunning || mVideo == null) // Do not get status, if not running or still loading....
            return;
        try {
            // Dividing by the time scale gives seconds: a duration of 18000 at scale 600 is 30.0
            // s, and time 4500 is 7.5 s.
            fTimeSecond = (float)mVideo.getDuration() / mVideo.getTimeScale();
            fCurrentTimeSecond = (float)mVideo.getTime() / mVideo.getTimeScale();

            // The cast truncates, so 7.5 of 30.0 seconds gives 25.
            iCurrentPercent = (int) (fCurrentTimeSecond * 100 / fTimeSecond);
        }
        catch(StdQTException ste){
            ste.printStackTrace();
        }
    }
    
    public Movie getMovie(){
        return mVideo;
    }
    
    public boolean hasError(){
        // Always false; errors are reported only through dispatchError().
        return false;
    }

    /**
     * Does not change the flags; play's catch block resets them before calling this, then the
     * model gets STATUS_STOPED_BY_ERROR and each listener gets errorAlert.
     */
    public synchronized void dispatchError(int iErrorCode, String sErrorDescription){
        if(vMplayerListener == null)
            return;

        nmNotification.notifyStatus(MPlayerListener.STATUS_STOPED_BY_ERROR);
        Enumeration e = vMplayerListener.elements();

        while(e.hasMoreElements()){
            MPlayerListener mpListener = (MPlayerListener)e.nextElement();
            mpListener.errorAlert(iErrorCode, sErrorDescription);
        }
    }
}
