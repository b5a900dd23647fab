/*
 * A Swing control bar for a ViewerPanel. It draws a stretched three-piece background, lays out a
 * seekable progress bar, transport buttons, a loop button, a mute toggle, a volume slider and time
 * labels, and forwards each user action to the viewer set by setMPlayer. Status callbacks from the
 * viewer enable or reset the buttons. They also start or cancel a repeating TimerTask on one
 * shared daemon Timer, which either polls playback every 500 ms to refresh progress and time or
 * animates a loading label. Playlists given to open(List) are stepped by next, previous and
 * random, and end of stream picks the following entry from the loop mode. In full screen the panel
 * is moved into the viewer and slid in or out by changing its preferred height.
 */
package com.alderia.multimedia.mplayer;

import com.alderia.multimedia.util.PlayObject;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ControllerPanel extends JPanel {

    /**
     * Loaded once for the class from the classpath and shared by every instance; paintComponent
     * scales them into the left cap, stretched middle and right cap.
     */
    private static final Image IMG_BG_LEFT = new ImageIcon(ControllerPanel.class.getResource("/com/alderia/uiComponent/resource/image/bar_left.png")).getImage();
    private static final Image IMG_BG_RIGHT = new ImageIcon(ControllerPanel.class.getResource("/com/alderia/uiComponent/resource/image/bar_right.png")).getImage();
    private static final Image IMG_BG_CENTER = new ImageIcon(ControllerPanel.class.getResource("/com/alderia/uiComponent/resource/image/bar_center.png")).getImage();  
    /**
     * Full bar height in pixels. It is the upper bound of ctlHeight during the slide animation and
     * also the height of the strip at the bottom of the viewer that reveals the bar in full
     * screen.
     */
    private static final int CONTROLLER_HEIGHT = 52;
    /**
     * Pixels per animation step. A full slide from 52 to 0 takes 26 steps to reach 0 and one more
     * step to overshoot to -2 and clamp, so about 27 ticks of 20 ms.
     */
    private static final int MOVE_UNIT = 2;        
    /**
     * Period in milliseconds of both the progress-polling task and the loading-dots task.
     */
    private static final int SLEEP_TIME_TIMER = 500;
    private static final int SLEEP_TIME_CTLBAR = 20;

    /**
     * Set only by setMPlayer. Nearly every method dereferences it without a null check, so
     * setMPlayer must run before open, play, stop or any button event.
     */
    private ViewerPanel viewer;
    /**
     * Captured on the first fullScreen call and reused to put the panel back, so later parent
     * changes made elsewhere are not picked up.
     */
    private Container oriParent = null;
    /**
     * Set while the mouse is held on the progress bar so the polling task skips its updates and
     * does not overwrite the value being dragged.
     */
    private boolean timePaused = false;
    private boolean isFullScreen = false;

    /**
     * True after a stop, or after the end of a stream with loop off. The polling task skips while
     * it is set, and previous/next clicks are ignored.
     */
    private boolean stoped = true;

    /**
     * Target direction of the slide animation: true grows ctlHeight toward CONTROLLER_HEIGHT,
     * false shrinks it toward 0.
     */
    protected boolean isVisible = true;
    /**
     * True while a slide task is scheduled. It keeps displayControllerBar from starting a second
     * task, so a direction change mid-slide only flips isVisible.
     */
    protected boolean isMoving = false;
    /**
     * Daemon timer, so it does not keep the JVM alive. The polling, loading and slide tasks all
     * run on its single background thread.
     */
    protected Timer timer = new Timer(true);
    /**
     * Holds either the polling task or the loading task. readBuffer and initTimer cancel it before
     * replacing it, so those two paths never leave both running.
     */
    protected TimerTask timerTask = null;
    protected TimerTask ctlBarTask = null;
    /**
     * Current animated preferred height, clamped by moveControllerBar to the range 0 to
     * CONTROLLER_HEIGHT.
     */
    protected int ctlHeight = CONTROLLER_HEIGHT;
    /**
     * Raw list whose elements are cast to PlayObject. It is null after a single-item open, and
     * next/previous/random then do nothing.
     */
    protected List playList;
    protected int currentPlay;
    /**
     * btnLoopActionPerformed cycles through these in numeric order and wraps from LOOP_ALL back to
     * LOOP_OFF.
     */
    protected static final int LOOP_OFF = 0;
    protected static final int LOOP_RANDOM = 1;
    protected static final int LOOP_ONE = 2;
    protected static final int LOOP_ALL = 3;
    protected int loopType = LOOP_OFF;
    
    /**
     * True for every loop mode except LOOP_OFF, but it is set only by the loop button, so
     * setLooped leaves it unchanged.
     */
    private boolean blRepeat;
    private boolean blPreviousStatusIsReadBuffer; // use to distinguish status is really change
    /**
     * The loading task runs its body only while this and blPreviousStatusIsReadBuffer are both
     * true, which is from STATUS_PREPARE_PLAY until the next played or stop-type status.
     */
    private boolean blReadBuffer;
    /**
     * Number of dots after "loading". It cycles 1, 2, 3, 0 and is not reset between loads, so a
     * new animation resumes where the last one stopped.
     */
    private int iBufferCount;
    
    /** Creates new form ControllerPanel */
    public ControllerPanel() {
        initComponents();
    }

    public ViewerPanel getMPlayer(){
        return viewer;
    }

    /**
     * Each call adds a fresh mouse-motion listener and player listener. Calling it twice on the
     * same viewer therefore doubles every callback.
     */
    public void setMPlayer(ViewerPanel player) {
        this.viewer = player; 
        this.viewer.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent evt) {
                viewerMouseMoved(evt);
            }
        });
        this.viewer.addMPlayerListener(new MPlayerListener(){
            public void status(int status) 
            {
                // Buttons are updated before the timers. For STATUS_PREPARE_PLAY this starts the
                // loading task, and for STATUS_PLAYED the loading flags are cleared before
                // viewerStatus replaces that task with polling.
                setControllerButtonStatus(status);
                viewerStatus(status);
            }

            public void noVideo() 
            {
            }

            // An error resets the buttons as a stop and cancels polling; noVideo above is
            // deliberately a no-op.
            public void errorAlert(int errorCode, String errorDescription) 
            {
                setControllerButtonStatus(MPlayerListener.STATUS_STOPED_BY_ERROR);
                stopEvent();
            }
        });
    }

    /**
     * cancel() does not interrupt a run already in progress. Locking mpbProgress, which the
     * polling task also holds while writing, keeps the clearing from interleaving with a
     * half-finished update.
     */
    private void stopEvent() {
        if (timerTask != null) {
            timerTask.cancel();
        }
        synchronized(mpbProgress) {        
            mpbProgress.setValue(0);
            lblStatus.setText("");
            lblStatusLength.setText("");
        }
    }

    public boolean isFullScreen() {
        return this.isFullScreen;
    }

    /**
     * 0 is no repeat
     * 1 is random
     * 2 is one
     * 3 is all
     * @return the loop type
     */
    public int getLooped()
    {
        return loopType;
    }
    
    public boolean isRepeat()
    {
        return blRepeat;
    }

    /**
     * No range check. Values other than 1 to 3 act like LOOP_OFF at end of stream through the
     * default branch, and the loop button's icon and tooltip are not updated.
     */
    public void setLooped(int looped) {
        this.loopType = looped;
    }
    
    public void open(String filename, String title, String artist) {
        // Dropping the playlist makes previous and next no-ops for this single item.
        this.playList = null;
        this.stoped = false;
        PlayObject obj = new PlayObject();
        obj.setFilename(filename);
        obj.setTitle(title);
        obj.setArtist(artist);
        this.viewer.open(obj);
    }

    public void open(PlayObject obj) {
        this.playList = null;
        this.stoped = false;
        this.viewer.open(obj);
    }

    public void open(List playList) {
        // A null or empty list is ignored entirely, leaving the previous playlist and index in
        // place.
        if(playList == null || playList.size() == 0)
            return;
        this.playList = playList;
        this.currentPlay = 0;
        this.stoped = false;
        // Playback starts at index 0; elements that are not PlayObject fail here with
        // ClassCastException.
        this.viewer.open((PlayObject)playList.get(currentPlay));
    }
    
    public PlayObject getPlayObject(){
        return this.viewer.getPlayObject();
    }
    
    public void setStopButtonActionPerformed() {
        this.viewer.setStopButtonActionPerformed();
    }
    
    public void play() {
        // Nothing happens when the viewer holds no object, and stoped is cleared only if
        // viewer.play() reports success.
        if(getPlayObject() == null)
            return;
        if(viewer.play())
            this.stoped = false;
    }

    public final synchronized void shutdown()
    {
        // Unlike stop, this marks the panel stopped even when the viewer is not running, because
        // stop returns before touching stoped in that case.
        this.stoped = true;
        this.stop();
    }

    public final synchronized void stop() {
        // When the viewer is idle, stoped keeps its old value; stopAndReset below follows the same
        // rule.
        if (!viewer.isRunning()) {
            return;
        }
        this.stoped = true;
        viewer.stop();
    }

    public final synchronized void stopAndReset() {
        if (!viewer.isRunning()) {
            return;
        }
        this.stoped = true;
        viewer.stopAndReset();
    }

    /**
     * Status 1 enables the controls; statuses 2 to 5 reset them.
     */
    private void setControllerButtonStatus(int iStatus)
    {
        if (iStatus == MPlayerListener.STATUS_PLAYED)
        {
            System.out.println("MPlayerListener.STATUS_PLAYED");
            btnPlayPause.setEnabled(true);
            btnStop.setEnabled(true);
            btnPrevious.setEnabled(true);
            btnNext.setEnabled(true);
            
            // The icons are reapplied because the reset branch clears the selected and rollover
            // icons. The toggle's selected state mirrors whether the viewer is running, so it
            // shows the pause icon during playback.
            btnPlayPause.setIcon( new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_play_on.png")) ); 
            btnPlayPause.setSelectedIcon( new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_pause_on.png")) );
            btnPlayPause.setSelected(viewer.isRunning());
            btnPrevious.setRolloverIcon( new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_previous_on.png")) );
            btnNext.setRolloverIcon( new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_next_on.png")) );
            btnStop.setRolloverIcon( new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_stop_on.png")) );
            btnMute.setRolloverIcon( new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_vol_on.png")) );
            btnMute.setRolloverSelectedIcon( new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_mute_on.png")) );
            btnMute.setSelectedIcon( new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_mute_of.png")) );
            btnMute.setSelected(viewer.isMute());
            // Clearing both flags makes the loading task return early on its next tick, even
            // before initTimer cancels it.
            blReadBuffer = false;
            blPreviousStatusIsReadBuffer = false;
        } else if ((iStatus == MPlayerListener.STATUS_STOPED)
                || (iStatus == MPlayerListener.STATUS_ENDOFSTREAM)
                || (iStatus == MPlayerListener.STATUS_STOP_BUTTON_ACTION_PERFORMED)
                || (iStatus == MPlayerListener.STATUS_STOPED_BY_ERROR)) 
        {
            System.out.println("Reset Button");
            btnPlayPause.setEnabled(true);
            // Deselecting and removing the selected icon returns the toggle to its plain play look
            // until STATUS_PLAYED restores the icons.
            btnPlayPause.setSelected(false);
            btnPlayPause.setSelectedIcon(null);
            btnStop.setDisabledIcon(new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_stop_of.png")));
            btnPrevious.setDisabledIcon(new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_previous_of.png")));
            btnNext.setDisabledIcon(new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_next_of.png")));
            btnStop.setEnabled(false);
            btnPrevious.setEnabled(false);
            btnNext.setEnabled(false);
            btnStop.setRolloverIcon(null);
            btnPrevious.setRolloverIcon(null);
            btnNext.setRolloverIcon(null);
            btnMute.setSelected(viewer.isMute());
            mpbProgress.setValue(0);
            blReadBuffer = false;
            blPreviousStatusIsReadBuffer = false;
        } else if (iStatus == MPlayerListener.STATUS_PREPARE_PLAY)
        {
            // Setting both flags lets the loading task run; readBuffer then replaces any polling
            // task with the dots animation.
            blReadBuffer = true;
            blPreviousStatusIsReadBuffer = true;
            readBuffer();
        }
    }
    
    public void autoPlay() {
        // Both autoPlay and autoPause are forwarded only while the viewer is running.
        if (!viewer.isRunning()) {
            return;
        }
        viewer.autoPlay();
    }

    public void autoPause() {
        if (!viewer.isRunning()) {
            return;
        }
        viewer.autoPause();
    }

    private void readBuffer()
    {
        // Replacing timerTask stops progress polling for the duration of buffering.
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = new TimerTask(){
            public void run() {
                // This uses the same viewer lock as the polling task, so a loading tick and a
                // polling tick never write lblStatus at the same time.
                synchronized(viewer) {
                    if(!blReadBuffer || !blPreviousStatusIsReadBuffer) {
                        return;
                    }
                    // show string of "loading..."
                    iBufferCount++;
                    // This task sets lblStatus to left-aligned 12-point text, and the polling task
                    // sets it back to right-aligned 14-point text, because both share the label.
                    lblStatus.setHorizontalAlignment(JLabel.LEFT);
                    lblStatus.setFont(new java.awt.Font("Dialog", 1, 12));
                    // Trace: the count goes 1, 2, 3, then 4 resets to 0, giving "  loading.",
                    // "..", "...", no dots, and repeating every 2 seconds at 500 ms ticks.
                    if(iBufferCount > 3) {
                        iBufferCount = 0;
                    }
                    String sBufferCount = "";
                    for( int i=0; i<iBufferCount; i++)
                        sBufferCount += ".";
                    lblStatus.setText("  loading"+ sBufferCount);
                    lblStatusLength.setText("");
                }
            }
        };        
        // The delay of 0 shows the first frame at once; the task then repeats every
        // SLEEP_TIME_TIMER ms until cancelled.
        timer.schedule(timerTask,0,SLEEP_TIME_TIMER);
    }

    /**
     * Three-slice skin. The left and right caps keep their natural widths and the middle stretches
     * between them, while all three are scaled to the panel height. For example, with w=400, a 10
     * px left cap and a 12 px right cap, the middle spans x 10 to 388. The nine-argument drawImage
     * takes destination corners, not widths. super is not called, so only these images form the
     * background.
     */
    public void paintComponent(Graphics g) {
        int w = getWidth();
        int h = getHeight();

        int x1, y1, x2, y2;
        x1 = 0;
        y1 = 0;
        x2 = IMG_BG_LEFT.getWidth(null);
        y2 = h;
        g.drawImage(IMG_BG_LEFT, 
                    x1, y1, x2, y2, 
                    0, 0, 
                    IMG_BG_LEFT.getWidth(null), IMG_BG_LEFT.getHeight(null), 
                    null);
        x1 = x2;
        x2 = w - IMG_BG_RIGHT.getWidth(null);
        g.drawImage(IMG_BG_CENTER, 
                    x1, y1, x2, y2, 
                    0, 0, 
                    IMG_BG_CENTER.getWidth(null), IMG_BG_CENTER.getHeight(null), 
                    null);
        x1 = x2;
        x2 = w;
        g.drawImage(IMG_BG_RIGHT, 
                    x1, y1, x2, y2, 
                    0, 0, 
                    IMG_BG_RIGHT.getWidth(null), IMG_BG_RIGHT.getHeight(null), 
                    null);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Layout: a NORTH strip holds the progress bar, padded by spacer labels of 3 px above and
        // 5 px on each side. The CENTER row holds the buttons, the volume slider and the clock
        // panel.
        jPanel2 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        mpbProgress = new com.alderia.uiComponent.MercuryProgressBar();
        jLabel3 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        btnMute = new javax.swing.JToggleButton();
        volumeSilder = new com.alderia.uiComponent.MercurySilder();
        btnPlayPause = new javax.swing.JToggleButton();
        btnStop = new javax.swing.JButton();
        btnPrevious = new javax.swing.JButton();
        btnNext = new javax.swing.JButton();
        btnLoop = new javax.swing.JButton();
        // In the clock panel, the five-argument drawImage calls take a width and height. The
        // middle image is therefore drawn from the left cap's edge with width w minus the right
        // cap width, running past the right edge. The right cap is painted last and sits on top of
        // it. Both caps are drawn at their natural height.
        jPanel3 = new javax.swing.JPanel()
        {
            private final Image IMG_LEFT = new ImageIcon(ControllerPanel.class.getResource("/com/alderia/uiComponent/resource/image/clock_left.png")).getImage();
            private final Image IMG_CENTER = new ImageIcon(ControllerPanel.class.getResource("/com/alderia/uiComponent/resource/image/clock_center.png")).getImage();
            private final Image IMG_RIGHT = new ImageIcon(ControllerPanel.class.getResource("/com/alderia/uiComponent/resource/image/clock_right.png")).getImage();

            public void paintComponent(Graphics g) 
            {
                int w = getWidth();
                int h = getHeight();

                int x1, y1, x2, y2;
                x1 = 0;
                y1 = 0;
                x2 = IMG_LEFT.getWidth(null);
                y2 = h;
                g.drawImage(IMG_LEFT, 
                            x1, y1, 
                            null);
                x1 = x2;
                x2 = w - IMG_RIGHT.getWidth(null);
                g.drawImage(IMG_CENTER, 
                            x1, y1, x2, y2, 
                            null);
                x1 = x2;
                x2 = w;
                g.drawImage(IMG_RIGHT, 
                            x1, y1,
                            null);
            }
        };
        lblStatus = new javax.swing.JLabel();
        lblStatusLength = new javax.swing.JLabel();

        setLayout(new java.awt.BorderLayout());

        setOpaque(false);
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel2.setOpaque(false);
        jLabel1.setPreferredSize(new java.awt.Dimension(0, 3));
        jPanel2.add(jLabel1, java.awt.BorderLayout.NORTH);

        mpbProgress.setValue(0);
        // A press freezes polling updates, a release seeks to the bar's current value, and a click
        // seeks to the clicked x position.
        mpbProgress.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                mpbProgressMousePressed(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                mpbProgressMouseReleased(evt);
            }
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                mpbProgressMouseClicked(evt);
            }
        });
        
        jPanel2.add(mpbProgress, java.awt.BorderLayout.CENTER);

        jLabel3.setPreferredSize(new java.awt.Dimension(5, 6));
        jPanel2.add(jLabel3, java.awt.BorderLayout.EAST);

        jLabel2.setPreferredSize(new java.awt.Dimension(5, 6));
        jPanel2.add(jLabel2, java.awt.BorderLayout.WEST);

        add(jPanel2, java.awt.BorderLayout.NORTH);

        // Centered flow with no horizontal gap and a 2 px vertical gap, so the controls sit edge
        // to edge.
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 2));

        jPanel1.setOpaque(false);
        btnMute.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_vol_of.png"))); // NOI18N
        // Tooltips come from a resource bundle. A missing bundle or key throws
        // MissingResourceException while the panel is being constructed.
        btnMute.setToolTipText(java.util.ResourceBundle.getBundle("com/alderia/uiComponent/resource/MainBundle").getString("Mute"));
        btnMute.setBorderPainted(false);
        btnMute.setContentAreaFilled(false);
        btnMute.setFocusPainted(false);
        btnMute.setFocusable(false);
        btnMute.setMargin(new java.awt.Insets(0, 0, 0, 0));
        btnMute.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_vol_on.png"))); // NOI18N
        btnMute.setRolloverSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_mute_on.png"))); // NOI18N
        btnMute.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_mute_of.png"))); // NOI18N
        btnMute.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnMuteActionPerformed(evt);
            }
        });
        
        jPanel1.add(btnMute);
        volumeSilder.setToolTipText(java.util.ResourceBundle.getBundle("com/alderia/uiComponent/resource/MainBundle").getString("Volume"));
        volumeSilder.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                volumeSilderMouseDragged(evt);
            }
        });
        
        jPanel1.add(volumeSilder);
        // The selected (pause) icon is not set here; it is added only when STATUS_PLAYED arrives.
        btnPlayPause.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_play_on.png"))); // NOI18N
        btnPlayPause.setToolTipText(java.util.ResourceBundle.getBundle("com/alderia/uiComponent/resource/MainBundle").getString("Play"));
        btnPlayPause.setBorderPainted(false);
        btnPlayPause.setContentAreaFilled(false);
        btnPlayPause.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_play_of.png"))); // NOI18N
        btnPlayPause.setFocusable(false);
        btnPlayPause.setMargin(new java.awt.Insets(0, 0, 0, 0));
        btnPlayPause.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPlayPauseActionPerformed(evt);
            }
        });
        
        jPanel1.add(btnPlayPause);
        btnStop.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_stop_of.png"))); // NOI18N
        btnStop.setToolTipText(java.util.ResourceBundle.getBundle("com/alderia/uiComponent/resource/MainBundle").getString("Stop"));
        btnStop.setBorderPainted(false);
        btnStop.setContentAreaFilled(false);
        btnStop.setFocusable(false);
        btnStop.setMargin(new java.awt.Insets(0, 0, 0, 0));
        btnStop.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnStopActionPerformed(evt);
            }
        });
        
        jPanel1.add(btnStop);
        btnPrevious.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_previous_of.png"))); // NOI18N
        btnPrevious.setToolTipText(java.util.ResourceBundle.getBundle("com/alderia/uiComponent/resource/MainBundle").getString("Previous"));
        btnPrevious.setBorderPainted(false);
        btnPrevious.setContentAreaFilled(false);
        btnPrevious.setFocusable(false);
        btnPrevious.setMargin(new java.awt.Insets(0, 0, 0, 0));
        btnPrevious.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPreviousActionPerformed(evt);
            }
        });
        
        jPanel1.add(btnPrevious);
        btnNext.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_next_of.png"))); // NOI18N
        btnNext.setToolTipText(java.util.ResourceBundle.getBundle("com/alderia/uiComponent/resource/MainBundle").getString("Next"));
        btnNext.setBorderPainted(false);
        btnNext.setContentAreaFilled(false);
        btnNext.setFocusable(false);
        btnNext.setMargin(new java.awt.Insets(0, 0, 0, 0));
        btnNext.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNextActionPerformed(evt);
            }
        });
        
        jPanel1.add(btnNext);
        // The initial icon and tooltip match loopType's starting value of LOOP_OFF.
        btnLoop.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/media_repeat_default.png")));
        btnLoop.setToolTipText(java.util.ResourceBundle.getBundle("com/alderia/uiComponent/resource/MainBundle").getString("No repeat"));
        btnLoop.setBorderPainted(false);
        btnLoop.setContentAreaFilled(false);
        btnLoop.setFocusable(false);                                                           
        btnLoop.setMargin(new java.awt.Insets(0, 0, 0, 0));
        btnLoop.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnLoopActionPerformed(evt);
            }
        });
        
        jPanel1.add(btnLoop);
        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

        // lblStatus shows elapsed time followed by "/", right-aligned, and lblStatusLength shows
        // the total, left-aligned. Their fixed widths of 70 and 47 put them together as
        // "elapsed/total".
        lblStatus.setFont(new java.awt.Font("Dialog", 1, 14));
        lblStatus.setForeground(new java.awt.Color(255, 255, 255));
        lblStatus.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblStatus.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        lblStatus.setFocusable(false);
        lblStatus.setPreferredSize(new java.awt.Dimension(70, 18));
        jPanel3.add(lblStatus);

        lblStatusLength.setFont(new java.awt.Font("Dialog", 1, 10));
        lblStatusLength.setForeground(new java.awt.Color(255, 255, 255));
        lblStatusLength.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lblStatusLength.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        lblStatusLength.setFocusable(false);
        lblStatusLength.setPreferredSize(new java.awt.Dimension(47, 18));
        jPanel3.add(lblStatusLength);

        jPanel1.add(jPanel3);
        add(jPanel1, java.awt.BorderLayout.CENTER);

    }

    private void btnMuteActionPerformed(java.awt.event.ActionEvent evt) {
        // Swing flips the toggle's selected state on its own; this only asks the viewer to toggle
        // mute and does not compare the two.
        viewer.setMute();
    }

    private void mpbProgressMousePressed(java.awt.event.MouseEvent evt) {

        synchronized(mpbProgress) {
            // The flag is set under the same lock the polling task writes under; polling skips
            // while it is true.
            timePaused = true;
        }
        
    }

    private void mpbProgressMouseReleased(java.awt.event.MouseEvent evt) {
        synchronized(mpbProgress) {
            // This seeks to whatever value the bar holds on release, as a percentage, and then
            // resumes polling.
            int progress = mpbProgress.getValue();
            viewer.seekByPercentage(progress);            
            timePaused = false;
        }
    }

    private void volumeSilderMouseDragged(java.awt.event.MouseEvent evt) {
        int volume = volumeSilder.getValue();
        viewer.setVolume( volume );
        // After each volume change the mute toggle is re-synced from the viewer.
        btnMute.setSelected(viewer.isMute());
    }

    private void btnPlayPauseActionPerformed(java.awt.event.ActionEvent evt) {
        // Clearing stoped first lets the polling task resume. Then a running viewer pauses, a
        // paused one resumes, and an idle one is prepared and then played.
        this.stoped = false;
        System.out.println("btnPlayPauseActionPerformed");
        if (viewer.isRunning()) {
            System.out.println("viewer.pause()");
            viewer.pause();
        } else if (viewer.isPaused()) {
            this.play();
        } else {
            System.out.println("viewer.setReadyToPlay()");
            viewer.setReadyToPlay();
            this.play();
        }
    }

    private void btnLoopActionPerformed(java.awt.event.ActionEvent evt) {
        // Trace: from LOOP_ALL (3) the increment gives 4, which exceeds LOOP_ALL and wraps to
        // LOOP_OFF.
        loopType++;
        if(loopType>LOOP_ALL)
            loopType = LOOP_OFF;
        switch(loopType){
            case LOOP_OFF :
                btnLoop.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/media_repeat_default.png")));
                blRepeat = false;
                btnLoop.setToolTipText(java.util.ResourceBundle.getBundle("com/alderia/uiComponent/resource/MainBundle").getString("No repeat"));
                break;
            case LOOP_RANDOM :
                btnLoop.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_shuffle_on.png")));
                blRepeat = true;
                btnLoop.setToolTipText(java.util.ResourceBundle.getBundle("com/alderia/uiComponent/resource/MainBundle").getString("Shuffle"));
                break;
            case LOOP_ONE :
                btnLoop.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/media_repeat_1_on.png")));
                blRepeat = true;
                btnLoop.setToolTipText(java.util.ResourceBundle.getBundle("com/alderia/uiComponent/resource/MainBundle").getString("Repeat one"));
                break;
            case LOOP_ALL :
                btnLoop.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/media_repeat_all_on.png")));
                blRepeat = true;
                btnLoop.setToolTipText(java.util.ResourceBundle.getBundle("com/alderia/uiComponent/resource/MainBundle").getString("Repeat all"));
                break;
        }
    }

    private void btnPreviousActionPerformed(java.awt.event.ActionEvent evt) {
        // Ignored while stopped or without a playlist. Otherwise it stops, steps the index with
        // wraparound, opens that entry and plays it; the next handler below follows the same path.
        if(stoped)
            return;
        if(playList == null || playList.size() == 0)
            return;
        this.stop();
        this.previous();
        this.play();
    }

    private void btnNextActionPerformed(java.awt.event.ActionEvent evt) {
        if(stoped)
            return;
        if(playList == null || playList.size() == 0)
            return;
        this.stop();
        this.next();
        this.play();
    }

    private void btnStopActionPerformed(java.awt.event.ActionEvent evt) {
        // stopAndReset does nothing when the viewer is idle, but the viewer is notified of the
        // stop button either way.
        this.stopAndReset();
        viewer.setStopButtonActionPerformed();
    }

    private void mpbProgressMouseClicked(java.awt.event.MouseEvent evt) {
        // Swing delivers mouseClicked after mouseReleased, so the release handler has already
        // seeked to the bar's old value before this seeks again.
        int pressX = evt.getX();
        int totalX = ((JComponent) evt.getSource()).getWidth();
        // Integer percent of the bar width: a click at x=150 on a 400 px bar gives 150*100/400 =
        // 37.
        int percent = pressX * 100 / totalX;
        mpbProgress.setValue(percent);
        viewer.seekByPercentage(percent);
    }

    private void viewerMouseMoved(java.awt.event.MouseEvent evt) {
        if (!isFullScreen) 
        {
            return;
        }
        java.awt.Point p = evt.getPoint();
        // This is the bottom CONTROLLER_HEIGHT pixels of the viewer. With a viewer 600 px high, y
        // from 548 to 599 reveals the bar and anything above hides it.
        Rectangle controllerBounds = new Rectangle(0, viewer.getHeight() - CONTROLLER_HEIGHT,
                viewer.getWidth(), CONTROLLER_HEIGHT);

        if (controllerBounds.contains(p)) {
            displayControllerBar(true);
        } else {
            displayControllerBar(false);
        }
    }
    
    public void fullScreen() {
        // Each call toggles the mode. The panel moves between its original parent and the viewer,
        // both at BorderLayout.SOUTH. Entering full screen starts a hide slide and leaving starts
        // a show slide.
        isFullScreen = !isFullScreen;        
        if (oriParent == null) {
            oriParent = getParent();
        }
        
        if (isFullScreen) {
            oriParent.remove(this);
            viewer.add(this, java.awt.BorderLayout.SOUTH);
            displayControllerBar(false);
        } else {
            oriParent.getBounds();
            viewer.remove(this);
            oriParent.add(this, java.awt.BorderLayout.SOUTH);
            displayControllerBar(true);
        }
    }
    
    /**
     * This is one animation step, run on the event thread. Once the height overshoots either
     * bound, it is clamped and the step cancels its own task and clears isMoving.
     */
    protected void moveControllerBar() 
    {
        if (isVisible) {
            ctlHeight += MOVE_UNIT;
        } else {
            ctlHeight -= MOVE_UNIT;
        }

        if (ctlHeight > CONTROLLER_HEIGHT) 
        {
            ctlHeight = CONTROLLER_HEIGHT;
            ctlBarTask.cancel();
            isMoving = false;
        } 

        if (ctlHeight < 0) 
        {
            ctlHeight = 0;
            ctlBarTask.cancel();
            isMoving = false;
        }
        // Only the preferred height changes; revalidate lets the container's BorderLayout give the
        // SOUTH slot the new height.
        this.setPreferredSize( new Dimension(this.getWidth(), ctlHeight));
        this.revalidate();
    }
    
    private void displayControllerBar(boolean isVisible)
    {
        // The direction is always stored, so a slide already in progress reverses on its next
        // tick. For example, a hide interrupted at height 30 grows back from 30.
        this.isVisible = isVisible;
        if (isMoving) {
            return;            
        }
        
        isMoving = true;
        ctlBarTask = new TimerTask() {
            public void run() {
                // Timer threads must not touch Swing components, so each tick only queues the step
                // onto the event dispatch thread.
                SwingUtilities.invokeLater(new Runnable() { // move the bar on the event thread
                    public void run() {
                        moveControllerBar();
                    }
                });
            }
        };
        timer.schedule(ctlBarTask, 0, SLEEP_TIME_CTLBAR);
    }
    
    private void viewerStatus(int status) {                
        // STATUS_PREPARE_PLAY is not listed because setControllerButtonStatus already handles it;
        // other statuses do nothing here.
        switch (status) {
            case MPlayerListener.STATUS_PLAYED :
                startEvent();
                break;
            case MPlayerListener.STATUS_STOPED :
                stopEvent();
                break;
            case MPlayerListener.STATUS_ENDOFSTREAM :
                endStreamEvent();                
                break;
            default :                
                break;
        }        
    }
                    
    private void initTimer()
    {
        // This replaces the loading animation or any earlier polling task, so only one of them
        // remains scheduled.
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = new TimerTask()
        {
            public void run() 
            {
                synchronized(viewer) 
                {
                    // The tick is skipped while the viewer is paused, the user is dragging the
                    // progress bar, or playback is marked stopped.
                    if (viewer.isPaused() || timePaused || stoped) 
                    {
                        return;
                    }
    
                    synchronized(mpbProgress) 
                    {
                        // The status is requested before the percent and times are read. The
                        // nested locks are taken in the order viewer, then mpbProgress.
                        viewer.sendGetStatusCommand();
                        int currentPercent = viewer.getCurrentPercent();
                        double timeSecond = viewer.getTimeSecond();
                        double currentTtimeSecond = viewer.getCurrentTimeSecond();
                        mpbProgress.setValue(currentPercent);
                        lblStatus.setHorizontalAlignment(JLabel.RIGHT);
                        lblStatus.setFont(new java.awt.Font("Dialog", 1, 14));
                        // Trace on Windows or Linux: 75.9 elapsed seconds truncate to 75 and show
                        // "00:01:15/", and a total of 3725 shows "01:02:05".
                        lblStatus.setText(toTimeString((int)currentTtimeSecond) + "/");
                        lblStatusLength.setText(toTimeString((int)timeSecond));
                    }
                }
            }
        };
        
        // no wait "SLEEP_TIME_TIMER" to run TimerTask
        timer.schedule(timerTask, 0, SLEEP_TIME_TIMER);
    }

    private void startEvent() 
    {
        // Clearing stoped here matters for viewer-initiated plays, which bypass play() and would
        // otherwise leave polling blocked.
        this.stoped = false;
        initTimer();
    }

    private void endStreamEvent() {
        // The display is cleared first. Then LOOP_RANDOM opens another entry, LOOP_ONE replays the
        // current object without reopening it, and LOOP_ALL advances with wraparound. Any other
        // value marks playback stopped and returns without playing. With no playlist, random and
        // next return without opening anything, so play() replays the current object.
        timerTask.cancel();
        synchronized(mpbProgress) {
            mpbProgress.setValue(0);
            lblStatus.setText("");
            lblStatusLength.setText("");
        }
        switch(loopType){
            case LOOP_RANDOM:
                this.random();
                break;
            case LOOP_ONE:
                break;
            case LOOP_ALL:
                this.next();
                break;
            default:
                this.stoped = true;
                return;
        }
        this.play();
    }
    
    protected void random(){
        if(playList == null || playList.size() == 0)
            return;
        // With one entry the index stays put. Otherwise it redraws until the index differs from
        // the current one; for example, size 4 and Math.random() 0.62 gives floor(2.48) = 2.
        if(playList.size() > 1){
            int newPlay = 0;
            do{
                newPlay = (int)Math.floor(Math.random() * playList.size());
            }while(newPlay == currentPlay);
            currentPlay = newPlay;
        }
        viewer.open((PlayObject)playList.get(currentPlay));
    }
    
    protected void next(){
        if(playList == null || playList.size() == 0)
            return;
        // The index wraps forward: with 3 entries, index 2 becomes 3 and wraps to 0.
        currentPlay++;
        if(currentPlay >= playList.size())
            currentPlay = 0;
        viewer.open((PlayObject)playList.get(currentPlay));
    }
    
    protected void previous(){
        if(playList == null || playList.size() == 0)
            return;
        // The index wraps backward: index 0 becomes -1 and wraps to size-1.
        currentPlay--;
        if(currentPlay < 0)
            currentPlay = playList.size()-1;
        viewer.open((PlayObject)playList.get(currentPlay));
    }
        
    /**
     * Get a string to say what our length and time is. 
     * The output will have its style by "osType" which represent the player was
     * called.
     * @param time The time to convert to time string.
     * @return Time string
     */
    protected String toTimeString(int time) 
    {
        // On Windows and Linux the input is whole seconds. On macOS it is first divided by the
        // value from getTimeScale(). Hours are not capped, so 360000 seconds gives "100:00:00".
        // Any other OS type yields an empty string.
        int second = 0;
        int minute = 0;
        int hour = 0;
        String timeString = "";
        int modifier = 0;
        
        int osType = viewer.getOsType();
        switch (osType) 
        {
            case ViewerPanel.OSTYPE_WINDOWS:
            case ViewerPanel.OSTYPE_LINUX:
                second = time % 60;
                time /= 60;
                minute = time % 60;
                time /= 60;
                hour = time;

                timeString = toNumberString(hour);
                timeString += ":" + toNumberString(minute);
                timeString += ":" + toNumberString(second);
                break;
            case ViewerPanel.OSTYPE_MACOS:    
                try {
                    modifier = viewer.getQTPlayer().getMovie().getTimeScale();
                } catch (Exception e) {}
                
                time /= modifier;
                second = time % 60;
                time /= 60;
                minute = time % 60;

                time /= 60;
                hour = time;

                timeString = toNumberString(hour);
                timeString += ":" + toNumberString(minute);
                timeString += ":" + toNumberString(second);                
                
                break;
            default:
                break;
        }
        return timeString;
    }
    protected final String toNumberString(int num) 
    {
        // Pads values below 10 to two digits, so 7 gives "07" and 12 gives "12".
        return (num >= 10) ? Integer.toString(num) : "0" + Integer.toString(num);
    }
    private javax.swing.JButton btnLoop;
    /**
     * btnMute and btnPlayPause are toggle buttons; their selected state switches them to the mute
     * and pause icons.
     */
    private javax.swing.JToggleButton btnMute;
    private javax.swing.JButton btnNext;
    private javax.swing.JToggleButton btnPlayPause;
    private javax.swing.JButton btnPrevious;
    private javax.swing.JButton btnStop;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JLabel lblStatus;
    private javax.swing.JLabel lblStatusLength;
    /**
     * Shared by the polling task, stopEvent and the mouse handlers, which also use this object as
     * the lock around progress and label updates.
     */
    private com.alderia.uiComponent.MercuryProgressBar mpbProgress;
    private com.alderia.uiComponent.MercurySilder volumeSilder;
}
