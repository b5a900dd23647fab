package com.alderia.multimedia.mplayer;

import com.alderia.multimedia.util.PlayObject;
import com.alderia.uiComponent.MercuryProgressBar;
import com.alderia.uiComponent.MercurySilder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

import quicktime.QTException;
import quicktime.qd.Region;

public class ControllerPanel extends JPanel{
    
    private static final Image IMG_BG_LEFT = new ImageIcon(ControllerPanel.class.getResource("/com/alderia/uiComponent/resource/image/bar_left.png")).getImage();
    private static final Image IMG_BG_RIGHT = new ImageIcon(ControllerPanel.class.getResource("/com/alderia/uiComponent/resource/image/bar_right.png")).getImage();
    private static final Image IMG_BG_CENTER = new ImageIcon(ControllerPanel.class.getResource("/com/alderia/uiComponent/resource/image/bar_center.png")).getImage();
    
    private static final int CONTROLLER_HEIGHT = 52;
    private static final int MOVE_UNIT = 2;
    private static final int SLEEP_TIME_TIMER = 500;
    private static final int SLEEP_TIME_CTLBAR = 20;
    
    private ViewerPanel viewer;
    private Container oriParent = null;
    
    private boolean timePaused = false;
    
    private boolean isFullScreen = false;
    private boolean stoped = true;
    
    protected boolean isVisible = true;
    protected boolean isMoving = false;
    
    protected Timer timer = new Timer();
    protected TimerTask timerTask = null;
    
    protected TimerTask ctlBarTask = null;
    protected int ctlHeight = CONTROLLER_HEIGHT;
    
    protected List playList;
    protected int currentPlay;
    
    protected static final int LOOP_OFF = 0;
    protected static final int LOOP_RANDOM = 1;
    protected static final int LOOP_ONE = 2;
    protected static final int LOOP_ALL = 3;
    
    protected int loopType = LOOP_OFF;
    
    private boolean blRepeat;
    
    public ControllerPanel(){
        initComponents();
    }
    
    public ViewerPanel getMPlayer(){
        return this.viewer;
    }
    
    public void setMPlayer(ViewerPanel player){
        this.viewer = player;
        
        this.viewer.addMouseMotionListener(new MouseMotionAdapter(){
            public void mouseMoved(MouseEvent evt){
                viewerMouseMoved(evt);
            }
        });
        
        this.viewer.addMPlayerListener(new MPlayerListener(){
            public void status(int status){
                viewerStatus(status);
            }
            
            public void noVideo(){
            }
            
            public void errorAlert(int errorCode, String errorDescription){
                System.out.println("errCode:" + errorCode + ", errDesc:" + errorDescription);
                
                stopEvent();
            }
        });
    }
    
    /**播放结束后后的处理
     */
    private void stopEvent(){
        if(timerTask != null){
            timerTask.cancel();
        }

        synchronized(mpbProgress){
            mpbProgress.setValue(0);

            lblStatus.setText("");
            lblStatusLength.setText("");
        }

        disableButtons();
    }
    
    public boolean isFullScreen(){
        return isFullScreen;
    }
    
    public int getLooped(){
        return loopType;
    }
    
    public boolean isRepeat() {
        return this.blRepeat;
    }

    public void setLooped(int looped){
        this.loopType = looped;
    }
    
    public void open(String filename, String title, String artist){
        playList = null;
        stoped = false;
        
        PlayObject obj = new PlayObject();
        obj.setFilename(filename);
        obj.setTitle(title);
        obj.setArtist(artist);
        
        viewer.open(obj);
        enableButtons();
    }
    
    public void open(PlayObject obj){
        playList = null;
        stoped = false;
        
        viewer.open(obj);
        enableButtons();
    }
    
    public void open(List playList){
        if(playList == null || playList.size() == 0){
            return;
        }
        
        this.playList = playList;
        currentPlay = 0;
        
        stoped = false;
        
        viewer.open((PlayObject)playList.get(currentPlay));
        enableButtons();
    }
    
    public PlayObject getPlayObject(){
        return viewer.getPlayObject();
    }
    
    public void setStopButtonActionPerformed(){
        viewer.setStopButtonActionPerformed();
    }
    
    public void play(){
        if(playList == null || playList.size() == 0){
            return;
        }
        
        stoped = false;
        
        if(viewer.play()){
            enableButtons();
        }
    }
    
    public final synchronized void shutdown(){
        stop();
    }
    
    public final synchronized void stop(){
        if(!viewer.isRunning()){
            return;
        }
        stoped = true;
        viewer.stop();
    }
    
    /**停止播放并且重置播放状态
     */
    public final synchronized void stopAndReset(){
        if(!viewer.isRunning()){
            return;
        }
        stoped = true;
        disableButtons();
        viewer.stopAndReset();
    }
    
    /**播放过程中设置play按钮为stop
     */
    private void enableButtons(){
        //音量
        btnMute.setRolloverIcon(new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_vol_on.png")));
        btnMute.setRolloverSelectedIcon(new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_mute_on.png")));
        btnMute.setSelectedIcon(new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_mute_of.png")));
        btnMute.setSelected(viewer.isMute());
        
        //播放/暂停
        btnPlayPause.setIcon(new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_play_on.png")));
        btnPlayPause.setSelectedIcon(new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_pause_on.png")));
        btnPlayPause.setSelected(viewer.isRunning());
        
        //停止
        btnStop.setRolloverIcon(new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_stop_on.png")));
        
        if(playList == null || playList.size() == 0){
            return;
        }
        
        btnPrevious.setRolloverIcon(new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_previous_on.png")));
        btnNext.setRolloverIcon(new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_next_on.png")));
    }
    
    /**播放结束后设置play按钮
     */
    private void disableButtons(){
        if(viewer.isRunning()){
            return;
        }
        
        btnMute.setSelected(viewer.isMute());
        
        btnPlayPause.setSelectedIcon(null);
        btnPlayPause.setSelected(false);
        
        btnStop.setRolloverIcon(null);
        
        btnPrevious.setRolloverIcon(null);
        btnNext.setRolloverIcon(null);
        
        mpbProgress.setValue(0);
    }
    
    public void paintComponent(Graphics g){
        int w = getWidth();
        int h = getHeight();
        
        int startX = 0;
        int startY = 0;
        int endX = IMG_BG_LEFT.getWidth(null);
        int endY = h;
        
        g.drawImage(IMG_BG_LEFT, startX, startY, endX, endY, 0, 0, IMG_BG_LEFT.getWidth(null), IMG_BG_LEFT.getHeight(null), null);
        
        startX = endX;
        endX = w-IMG_BG_RIGHT.getWidth(null);
        
        g.drawImage(IMG_BG_CENTER, startX, startY, endX, endY, 0, 0, IMG_BG_CENTER.getWidth(null), IMG_BG_CENTER.getHeight(null), null);
        
        startX = endX;
        endX = w;
        
        g.drawImage(IMG_BG_RIGHT, startX, startY, endX, endY, 0, 0, IMG_BG_RIGHT.getWidth(null), IMG_BG_RIGHT.getHeight(null), null);
    }
        
    private void initComponents() {
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        mpbProgress = new MercuryProgressBar();
        jLabel3 = new JLabel();
        jLabel2 = new JLabel();
        jPanel1 = new JPanel();
        btnMute = new JToggleButton();
        volumeSilder = new MercurySilder();
        btnPlayPause = new JToggleButton();
        btnStop = new JButton();
        btnPrevious = new JButton();
        btnNext = new JButton();
        btnLoop = new JButton();
        jPanel3 = new JPanel() {
            private final Image IMG_LEFT = new ImageIcon(ControllerPanel.class.getResource("/com/alderia/uiComponent/resource/image/clock_left.png")).getImage();
            private final Image IMG_CENTER = new ImageIcon(ControllerPanel.class.getResource("/com/alderia/uiComponent/resource/image/clock_center.png")).getImage();
            private final Image IMG_RIGHT = new ImageIcon(ControllerPanel.class.getResource("/com/alderia/uiComponent/resource/image/clock_right.png")).getImage();
            public void paintComponent(Graphics g) {
                int w = getWidth();
                int h = getHeight();

                int startX = 0;
                int startY = 0;
                int endX = IMG_LEFT.getWidth(null);
                int endY = h;

                g.drawImage(IMG_LEFT, startX, startY, null);

                startX = endX;
                endX = w-IMG_RIGHT.getWidth(null);
                g.drawImage(IMG_CENTER, startX, startY, endX, endY, null);

                startX = endX;
                endX = w;
                g.drawImage(IMG_RIGHT, startX, startY, null);
            }
        };
        lblStatus = new JLabel();
        lblStatusLength = new JLabel();

        setOpaque(false);
        setLayout(new BorderLayout());

        jPanel2.setOpaque(false);
        jPanel2.setLayout(new BorderLayout());

        jLabel1.setPreferredSize(new Dimension(0, 3));
        jPanel2.add(jLabel1, BorderLayout.NORTH);

        mpbProgress.setValue(0);
        mpbProgress.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                mpbProgressMousePressed(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                mpbProgressMouseReleased(evt);
            }
            public void mouseClicked(MouseEvent evt) {
                mpbProgressMouseClicked(evt);
            }
        });

        jPanel2.add(mpbProgress, BorderLayout.CENTER);

        jLabel3.setPreferredSize(new Dimension(5, 6));
        jPanel2.add(jLabel3, BorderLayout.EAST);

        jLabel2.setPreferredSize(new Dimension(5, 6));
        jPanel2.add(jLabel2, BorderLayout.WEST);

        add(jPanel2, BorderLayout.NORTH);

        jPanel1.setOpaque(false);
        jPanel1.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 2));

        btnMute.setIcon(new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_vol_of.png")));
        btnMute.setBorderPainted(false);
        btnMute.setContentAreaFilled(false);
        btnMute.setFocusPainted(false);
        btnMute.setFocusable(false);
        btnMute.setMargin(new Insets(0, 0, 0, 0));
        btnMute.setRolloverIcon(new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_vol_on.png")));
        btnMute.setRolloverSelectedIcon(new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_mute_on.png")));
        btnMute.setSelectedIcon(new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_mute_of.png")));
        btnMute.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnMuteActionPerformed(evt);
            }
        });

        jPanel1.add(btnMute);

        volumeSilder.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent evt) {
                volumeSilderMouseDragged(evt);
            }
        });

        jPanel1.add(volumeSilder);

        btnPlayPause.setIcon(new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_play_on.png")));
        btnPlayPause.setBorderPainted(false);
        btnPlayPause.setContentAreaFilled(false);
        btnPlayPause.setFocusable(false);
        btnPlayPause.setMargin(new Insets(0, 0, 0, 0));
        btnPlayPause.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPlayPauseActionPerformed(evt);
            }
        });

        jPanel1.add(btnPlayPause);

        btnStop.setIcon(new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_stop_of.png")));
        btnStop.setBorderPainted(false);
        btnStop.setContentAreaFilled(false);
        btnStop.setFocusable(false);
        btnStop.setMargin(new Insets(0, 0, 0, 0));
        btnStop.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnStopActionPerformed(evt);
            }
        });

        jPanel1.add(btnStop);

        btnPrevious.setIcon(new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_previous_of.png")));
        btnPrevious.setBorderPainted(false);
        btnPrevious.setContentAreaFilled(false);
        btnPrevious.setFocusable(false);
        btnPrevious.setMargin(new Insets(0, 0, 0, 0));
        btnPrevious.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPreviousActionPerformed(evt);
            }
        });

        jPanel1.add(btnPrevious);

        btnNext.setIcon(new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_next_of.png")));
        btnNext.setBorderPainted(false);
        btnNext.setContentAreaFilled(false);
        btnNext.setFocusable(false);
        btnNext.setMargin(new Insets(0, 0, 0, 0));
        btnNext.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnNextActionPerformed(evt);
            }
        });

        jPanel1.add(btnNext);

        btnLoop.setIcon(new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/media_repeat_default.png")));
        btnLoop.setBorderPainted(false);
        btnLoop.setContentAreaFilled(false);
        btnLoop.setFocusable(false);
        btnLoop.setMargin(new Insets(0, 0, 0, 0));
        btnLoop.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnLoopActionPerformed(evt); 
            }
        });

        jPanel1.add(btnLoop);

        jPanel3.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        lblStatus.setFont(new Font("Dialog", 1, 14));
        lblStatus.setForeground(new Color(255, 255, 255));
        lblStatus.setHorizontalAlignment(SwingConstants.RIGHT);
        lblStatus.setVerticalAlignment(SwingConstants.BOTTOM);
        lblStatus.setFocusable(false);
        lblStatus.setPreferredSize(new Dimension(70, 18));

        jPanel3.add(lblStatus);

        lblStatusLength.setFont(new Font("Dialog", 1, 10));
        lblStatusLength.setForeground(new Color(255, 255, 255));
        lblStatusLength.setHorizontalAlignment(SwingConstants.LEFT);
        lblStatusLength.setVerticalAlignment(SwingConstants.BOTTOM);
        lblStatusLength.setFocusable(false);
        lblStatusLength.setPreferredSize(new Dimension(47, 18));

        jPanel3.add(lblStatusLength);

        jPanel1.add(jPanel3);

        add(jPanel1, BorderLayout.CENTER);

    }

    private void btnMuteActionPerformed(ActionEvent evt) {
        viewer.setMute();
    }

    private void mpbProgressMousePressed(MouseEvent evt) {
        synchronized(mpbProgress){
            timePaused = true;
        }
    }

    private void mpbProgressMouseReleased(MouseEvent evt) {
        synchronized(mpbProgress){
            int progress = mpbProgress.getValue();

            viewer.seekByPercentage(progress);

            timePaused = false;
        }
    }

    private void volumeSilderMouseDragged(MouseEvent evt) {
        int volume = volumeSilder.getValue();

        viewer.setVolume(volume);
        btnMute.setSelected(viewer.isMute());
    }

    private void btnPlayPauseActionPerformed(ActionEvent evt) {
        stoped = false;

        if(viewer.isRunning()){
            viewer.pause();
        } else{
            if(viewer.isPaused()){
                play();
            }else{
                viewer.setReadyToPlay();
                play();
            }
        }
    }

    private void btnLoopActionPerformed(ActionEvent evt){   
        loopType++;
        if(loopType > LOOP_ALL){   
            loopType = LOOP_OFF;   
        }
        
        switch(loopType){
            case LOOP_OFF:
                btnLoop.setIcon(new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/media_repeat_default.png")));
                blRepeat = false;
                break;
                
            case LOOP_RANDOM:
                btnLoop.setIcon(new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_shuffle_on.png")));
                blRepeat = true;
                break;
                
            case LOOP_ONE:
                btnLoop.setIcon(new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/media_repeat_1_on.png")));
                blRepeat = true;
                break;
                
            case LOOP_ALL:
                btnLoop.setIcon(new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/media_repeat_all_on.png")));
                blRepeat = true;
                break;
            default:
                break;
        }
    }

    private void btnPreviousActionPerformed(ActionEvent evt) {
        if(stoped){
            return;
        }

        if(playList == null || playList.size() == 0){
            return;
        }

        stop();
        previous();
        play();
    }

    private void btnNextActionPerformed(ActionEvent evt) {
        if(stoped){
            return;
        }

        if(playList == null || playList.size() == 0){
            return;
        }

        stop();
        next();
        play();
    }

    private void btnStopActionPerformed(ActionEvent evt) {
        stopAndReset();
        viewer.setStopButtonActionPerformed();
    }

    private void mpbProgressMouseClicked(MouseEvent evt) {
        int pressX = evt.getX();
        int totalX = ((JComponent)evt.getSource()).getWidth();

        int percent = pressX*100/totalX;
        mpbProgress.setValue(percent);

        viewer.seekByPercentage(percent);
    }

    private void viewerMouseMoved(MouseEvent evt) {
        if(!isFullScreen){
            return;
        }

        Point p = evt.getPoint();
        Rectangle controllerBounds = new Rectangle(0, viewer.getHeight()-CONTROLLER_HEIGHT, viewer.getWidth(), ControllerPanel.CONTROLLER_HEIGHT);
        if(controllerBounds.contains(p)){
            displayControllerBar(true);
        }else{
            displayControllerBar(false);
        }
    }

    public void fullScreen(){
        isFullScreen = !isFullScreen;

        if(oriParent == null){
            oriParent = getParent();
        }

        if(isFullScreen){
            oriParent.remove(this);
            viewer.add(this, BorderLayout.SOUTH);
            displayControllerBar(false);
        }else{
            oriParent.getBounds();
            viewer.remove(this);
            oriParent.add(this, BorderLayout.SOUTH);
            displayControllerBar(true);
        }
    }

    protected void moveControllerBar(){
        if(isVisible){
            ctlHeight += MOVE_UNIT;
        }else{
           ctlHeight -= MOVE_UNIT;
        }

        if(ctlHeight > CONTROLLER_HEIGHT){
            ctlHeight = CONTROLLER_HEIGHT;
            ctlBarTask.cancel();
            isMoving = false;
        }

        if(ctlHeight < 0){
            ctlHeight = 0;
            ctlBarTask.cancel();
            isMoving = false;
        }

        setPreferredSize(new Dimension(getWidth(), ctlHeight));
        revalidate();
    }

    private void displayControllerBar(boolean isVisible){
        this.isVisible = isVisible;

        if(isMoving){
            return;
        }

        isMoving = true;

        ctlBarTask = new TimerTask(){
            public void run(){
                moveControllerBar();
            }
        };

        timer.schedule(ctlBarTask, 0, ControllerPanel.SLEEP_TIME_CTLBAR);
    }

    private void viewerStatus(int status) {
        switch(status){
        case 1://start
            startEvent();
            break;

        case 2://stop
            stopEvent();
            break;

        case 3://end stream! 播放自动结束
            endStreamEvent();
            break;

        default:
            break;
        }
    }

    private void initTimer(){
        timerTask = new TimerTask(){
            public void run(){
                synchronized(viewer){
                    if(viewer.isPaused() || timePaused || stoped){
                        return;
                    }

                    synchronized(mpbProgress){
                        viewer.sendGetStatusCommand();

                        int currentPercent = viewer.getCurrentPercent();
                        double timeSecond = viewer.getTimeSecond();
                        double currentTtimeSecond = viewer.getCurrentTimeSecond();

                        mpbProgress.setValue(currentPercent);

                        lblStatus.setText(toTimeString((int)currentTtimeSecond) + "/");
                        lblStatusLength.setText(toTimeString((int)timeSecond));
                    }
                }
            }
        };

        timer.schedule(timerTask, 0, ControllerPanel.SLEEP_TIME_TIMER);
    }

    /**开播时设置play按钮为stop， 并取得当前进度
     */
    private void startEvent(){       
        
        stoped = false;

        enableButtons();
        initTimer();
    }

    /**播放结束后的处理
     */
    private void endStreamEvent(){
        timerTask.cancel();

        synchronized(mpbProgress){
            mpbProgress.setValue(0);

            lblStatus.setText("");
            lblStatusLength.setText("");
        }

        switch(loopType){
            case LOOP_RANDOM:
                random();
                break;
            case LOOP_ONE:

                break;
            case LOOP_ALL:
                next();
                break;
            default:
                disableButtons();
                stoped = true;
                return;
        }
        
        play();
    }

    protected void random(){
        if(playList == null || playList.size() == 0){
            return;
        }

        if(playList.size() > 1){
            int newPlay = 0;

            do{
                newPlay = (int)(Math.floor(Math.random() * playList.size()));
            }while(newPlay == currentPlay);

            currentPlay = newPlay;
        }
        
        viewer.open((PlayObject)playList.get(currentPlay));
    }

    protected void next(){
        if(playList == null || playList.size() == 0){
            return;
        }

        currentPlay++;

        if(currentPlay >= playList.size()){
            currentPlay = 0;
        }

        viewer.open((PlayObject)playList.get(currentPlay));
    }

    protected void previous(){
        if(playList == null || playList.size() == 0){
            return;
        }

        currentPlay--;

        if(currentPlay < 0){
            currentPlay = playList.size()-1;
        }

        viewer.open((PlayObject)playList.get(currentPlay));
    }

    /**%1$02d:%2$02d:%3$02d
     */
    protected String toTimeString(int time){
        int second = 0;
        int minute = 0;
        int hour = 0;
        String timeString = "";

        int osType = viewer.getOsType();

        switch(osType){
            case 0:
            case 2:
                second = time%60;
                time/=60;

                minute = time%60;
                time/=60;

                hour = time;

                timeString = toNumberString(hour) + ":" + toNumberString(minute) + ":" + toNumberString(second);
                break;

            case 1:
                Region region = null;

                try{
                    region = this.viewer.getQTPlayer().getMovie().getDisplayBoundsRgn();
                }catch(QTException ex){
                    return "";
                }

                boolean hasUI = (region.getBounds().getWidth() != 0);
                boolean isVideoFile = hasUI;

                int modifier = 0;
                if(isVideoFile){
                    modifier = 30000;
                }else{
                    modifier = 600;
                }

                time/=modifier;

                second = time%60;
                time/=60;

                minute = time%60;
                time/=60;

                hour = time;
                timeString = toNumberString(hour) + ":" + toNumberString(minute) + ":" + toNumberString(second);

                break;
            default:
                timeString = "";
                break;
        }

        return timeString;
    }

    /**格式化数字为两位, 小于10的前面补0
     */
    protected final String toNumberString(int num){
        return num >= 10 ? Integer.toString(num) : ("0" + Integer.toString(num));
    }

    private JButton btnLoop;
    private JToggleButton btnMute;
    private JButton btnNext;
    private JToggleButton btnPlayPause;
    private JButton btnPrevious;
    private JButton btnStop;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JLabel lblStatus;
    private JLabel lblStatusLength;
    private MercuryProgressBar mpbProgress;
    private MercurySilder volumeSilder;

}
