package com.alderia.multimedia.mplayer;

import com.alderia.multimedia.mediaplayer.WMPlayer;
import com.alderia.multimedia.quicktimeplayer.QTPlayer;
import com.alderia.multimedia.util.PlayObject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * 影片檢視面板
 */
public class ViewerPanel extends JPanel {

    private static final Image IMG_UP = new ImageIcon(ViewerPanel.class.getResource("/com/alderia/uiComponent/resource/image/table_up.png")).getImage();
    private static final Image IMG_MIDDLE = new ImageIcon(ViewerPanel.class.getResource("/com/alderia/uiComponent/resource/image/table_middle.png")).getImage();
    private static final Image IMG_DOWN = new ImageIcon(ViewerPanel.class.getResource("/com/alderia/uiComponent/resource/image/table_down.png")).getImage();
    private static final Image IMG_BG = new ImageIcon(ViewerPanel.class.getResource("/com/alderia/uiComponent/resource/image/music_bg.png")).getImage();
    protected static int osType;
    public static final int OSTYPE_WINDOWS = 0;
    public static final int OSTYPE_MACOS = 1;
    public static final int OSTYPE_LINUX = 2;
    private PlayObject playObject;
    private WMPlayer wmPlayer;
    private MPlayer mPlayer;
    private QTPlayer qtPlayer;
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel panelVideo;

    // End of variables declaration//GEN-END:variables
    /**
     * 取得目前所播放影片的檔案名稱
     *
     * @return 目前所播放影片的檔案名稱，若無播放影片將傳回null
     */
    public String getMediaFilename() {
        if (playObject == null) {
            return null;
        }
        return playObject.getFilename();
    }

    /**
     * 取目前所播放影片的PlayObject
     *
     * @return 目前所播放影片的PlayObject
     */
    public PlayObject getPlayObject() {
        return playObject;
    }

    /**
     * 判斷目前是否在播放中
     *
     * @return 是否在播放中
     */
    public boolean isRunning() {
        switch (osType) {
            case OSTYPE_WINDOWS:
                return wmPlayer.isRunning();
            case OSTYPE_MACOS:
                return qtPlayer.isRunning();
            case OSTYPE_LINUX:
                return mPlayer.isRunning();
            default:
                return true;
        }
    }

    public QTPlayer getQTPlayer() {
        return qtPlayer;
    }

    /**
     * 判斷目前是否在暫停狀態
     *
     * @return 是否在暫停狀態
     */
    public boolean isPaused() {
        switch (osType) {
            case OSTYPE_WINDOWS:
                return wmPlayer.isPaused();
            case OSTYPE_MACOS:
                return qtPlayer.isPaused();
            case OSTYPE_LINUX:
                return mPlayer.isPaused();
            default:
                return true;
        }
    }

    /**
     * 判斷目前是否靜音中
     *
     * @return 是否靜音中
     */
    public boolean isMute() {
        switch (osType) {
            case OSTYPE_WINDOWS:
                return wmPlayer.isMute();
            case OSTYPE_MACOS:
                return qtPlayer.isMute();
            case OSTYPE_LINUX:
                return mPlayer.isMute();
            default:
                return true;
        }
    }

    /**
     * 取得目前的播放百分比
     *
     * @return 目前的播放百分比
     */
    public int getCurrentPercent() {
        switch (osType) {
            case OSTYPE_WINDOWS:
                return wmPlayer.getCurrentPositionByPercentage();
            case OSTYPE_MACOS:
                return qtPlayer.getCurrentPercent();
            case OSTYPE_LINUX:
                return mPlayer.getCurrentPercent();
            default:
                return 0;
        }
    }

    /**
     * 取得此影片的總時間
     *
     * @return 影片的總時間
     */
    public double getTimeSecond() {
        switch (osType) {
            case OSTYPE_WINDOWS:
                return wmPlayer.getDuration();
            case OSTYPE_MACOS:
                return qtPlayer.getTimeSecond();
            case OSTYPE_LINUX:
                return mPlayer.getTimeSecond();
            default:
                return 0;
        }
    }

    /**
     * 取得目前所播放到的秒數
     *
     * @return 目前播放到的秒數
     */
    public double getCurrentTimeSecond() {
        switch (osType) {
            case OSTYPE_WINDOWS:
                return wmPlayer.getCurrentPosition();
            case OSTYPE_MACOS:
                return qtPlayer.getCurrentTimeSecond();
            case OSTYPE_LINUX:
                return mPlayer.getCurrentTimeSecond();
            default:
                return 0;
        }
    }

    /**
     * 建立一個影片檢視面板
     */
    public ViewerPanel() {
        initComponents();
        setVideoPanel(false);
        checkOSType();
        switch (osType) {
            case OSTYPE_WINDOWS:
                wmPlayer = new WMPlayer();
                panelVideo.add(wmPlayer, BorderLayout.CENTER);
                break;
            case OSTYPE_MACOS:
                qtPlayer = new QTPlayer();
                panelVideo.add(qtPlayer, BorderLayout.CENTER);
                break;
            case OSTYPE_LINUX:
                mPlayer = new MPlayer();
                panelVideo.add(mPlayer, BorderLayout.CENTER);
                break;
        }
        addMPlayerListener(new MPlayerListener() {

            @Override
            public void status(int status) {
                playerStatus(status);
            }

            @Override
            public void noVideo() {
            }

            @Override
            public void errorAlert(int errorCode, String errorDescription) {
                System.out.println("errCode:" + errorCode + ", errDesc:" + errorDescription);
            }
        });
    }

    private void checkOSType() {
        String osName = System.getProperty("os.name");
        System.out.println("------------osName:" + osName);
        if (osName.indexOf("Windows") >= 0) {
            osType = OSTYPE_WINDOWS;
        } else if (osName.indexOf("Linux") >= 0) {
            osType = OSTYPE_LINUX;
        } else if (osName.indexOf("Mac OS") >= 0) {
            osType = OSTYPE_MACOS;
        }
    }

    /**
     * 初始化播放器
     */
    public void init() {
        switch (osType) {
            case OSTYPE_WINDOWS:
                wmPlayer.initWMPlayer();
                break;
            case OSTYPE_MACOS:
                break;
            case OSTYPE_LINUX:
                break;
        }
    }

    /**
     * 播放器狀態
     *
     * @param status 播放器狀態
     */
    protected void playerStatus(int status) {

        switch (status) {
            case 1:
                int mediaType = playObject.getMediaType();
                if (mediaType == 2) {
                    setVideoPanel(true);
                } else {
                    setVideoPanel(false);
                    repaint();
                }
                break;
            case 2:
                setVideoPanel(false);
                repaint();
                break;
            case 3:
                repaint();
                break;
        } //end of switch

    }

    /**
     * 加入播放器監聽程式
     *
     * @param mplayerListener 播放器監聽程式
     */
    public void addMPlayerListener(MPlayerListener mplayerListener) {
        switch (osType) {
            case OSTYPE_WINDOWS:
                wmPlayer.addMPlayerListener(mplayerListener);
                break;
            case OSTYPE_MACOS:
                qtPlayer.addMPlayerListener(mplayerListener);
                break;
            case OSTYPE_LINUX:
                mPlayer.addMPlayerListener(mplayerListener);
                break;
        }
    }

    /**
     * 設定是否顯示影像區域
     *
     * @param isVisible 是否顯示影像區域
     */
    protected void setVideoPanel(boolean isVisible) {
        panelVideo.setVisible(isVisible);
    }

    /**
     * 開啟一個播放影片
     *
     * @param filename 播放影片檔案名稱
     */
    public void open(String filename) {
        playObject.clear();
        playObject.setFilename(filename);
    }

    /**
     * 開啟播放影片
     *
     * @param playObj PlayObject物件
     */
    public void open(PlayObject playObj) {
        this.playObject = playObj;
    }

    /**
     * 關閉影片檢視面板
     */
    public void shutdown() {
        switch (osType) {
            case OSTYPE_WINDOWS:

                break;
            case OSTYPE_MACOS:
                qtPlayer.shutDown();
                break;
            case OSTYPE_LINUX:
                break;
        }
    }

    public void setReadyToPlay() {
        switch (osType) {
            case OSTYPE_WINDOWS:
                wmPlayer.setReadyToPlay();
                break;
            case OSTYPE_MACOS:
                qtPlayer.setReadyToPlay();
                break;
            case OSTYPE_LINUX:
                break;
        }
    }

    public void setStopButtonActionPerformed() {
        switch (osType) {
            case OSTYPE_WINDOWS:
                wmPlayer.setStopButtonActionPerformed();
                break;
            case OSTYPE_MACOS:
                qtPlayer.setStopButtonActionPerformed();
                break;
            case OSTYPE_LINUX:
                break;
        }
    }

    /**
     * 播放影片
     *
     * @return 是否已進行播放
     */
    public boolean play() {
        if (playObject == null) {
            return false;
        }
        boolean blFileExist = false;
        String sMediaFile = playObject.getFilename();
        if (sMediaFile != null && sMediaFile.length() != 0) {
            if (sMediaFile.startsWith("http://")) {
                blFileExist = true;
            } else {
                File fMediaFile = new File(sMediaFile);
                if (fMediaFile.exists()) {
                    blFileExist = true;
                }
            }
        }
        if (blFileExist) {
            switch (osType) {
                case OSTYPE_WINDOWS:
                    wmPlayer.open(playObject.getFilename());
                    wmPlayer.play();
                    break;
                case OSTYPE_MACOS:
                    qtPlayer.open(playObject);
                    qtPlayer.play();
                    break;
                case OSTYPE_LINUX:
                    mPlayer.open(playObject.getFilename());
                    mPlayer.play();
                    break;
            }
            return true;
        }
        return false;
    }

    /**
     * 停止播放影片
     */
    public void stop() {
        switch (osType) {
            case OSTYPE_WINDOWS:
                wmPlayer.stop();
                break;
            case OSTYPE_MACOS:
                qtPlayer.stop();
                break;
            case OSTYPE_LINUX:
                mPlayer.stop();
                break;
        }
    }

    public void stopAndReset() {
        switch (osType) {
            case OSTYPE_WINDOWS:
                wmPlayer.stop();
                break;
            case OSTYPE_MACOS:
                qtPlayer.stop();
                break;
            case OSTYPE_LINUX:
                mPlayer.stopAndReset();
                break;
        }
    }

    /**
     * 暫停/繼續播放影片
     */
    public void pause() {
        switch (osType) {
            case OSTYPE_WINDOWS:
                if (wmPlayer.isPaused()) {
                    wmPlayer.play();
                } else {
                    wmPlayer.pause();
                }
                break;
            case OSTYPE_MACOS:
                qtPlayer.pause();
                break;
            case OSTYPE_LINUX:
                mPlayer.pause();
                break;
        }
    }

    /**
     * 設定播放器音量大小
     *
     * @param volume 聲音大小
     */
    public void setVolume(int volume) {
        switch (osType) {
            case OSTYPE_WINDOWS:
                wmPlayer.setVolume(volume);
                break;
            case OSTYPE_MACOS:
                qtPlayer.setVolume(volume);
                break;
            case OSTYPE_LINUX:
                mPlayer.setVolume(volume);
                break;
        }
    }

    /**
     * 設定啟/取消靜音
     */
    public void setMute() {
        switch (osType) {
            case OSTYPE_WINDOWS:
                wmPlayer.setMute(!wmPlayer.isMute());
                break;
            case OSTYPE_MACOS:
                qtPlayer.setMute();
                break;
            case OSTYPE_LINUX:
                mPlayer.setMute();
                break;
        }
    }

    /**
     * 播放影片 Seek
     *
     * @param percent 播放影片的百分比
     */
    public void seekByPercentage(int percent) {
        switch (osType) {
            case OSTYPE_WINDOWS:
                wmPlayer.setCurrentPositionByPercentage(percent);
                break;
            case OSTYPE_MACOS:
                qtPlayer.seekByPercentage(percent);
                break;
            case OSTYPE_LINUX:
                mPlayer.seekByPercentage(percent);
                break;
        }
    }

    /**
     * 播放影片 Seek
     *
     * @param second 播放影片的第幾秒
     */
    public void seekBySecond(int second) {
        switch (osType) {
            case OSTYPE_WINDOWS:
                wmPlayer.setCurrentPosition(second);
                break;
            case OSTYPE_MACOS:
                break;
            case OSTYPE_LINUX:
                mPlayer.seekBySecond(second);
                break;
        }
    }

    /**
     * 送出取得media播放狀況指令
     */
    public void sendGetStatusCommand() {
        switch (osType) {
            case OSTYPE_WINDOWS:
                break;
            case OSTYPE_MACOS:
                qtPlayer.sendGetStatusCommand();
                break;
            case OSTYPE_LINUX:
                mPlayer.sendGetStatusCommand();
                break;
        }
    }

    /**
     * 取得目前作業系統
     *
     * @return 目前作業系統類型
     */
    public int getOsType() {
        return osType;
    }

    @Override
    public void paintComponent(Graphics g) {
        Rectangle bounds = getBounds();
        int w = bounds.width;
        int h = bounds.height;
        int x1 = bounds.x;
        int y1 = bounds.y;
        int x2 = w;
        int y2 = IMG_UP.getHeight(null);
        // draw UP
        g.drawImage(IMG_UP,
                x1, //dx1,
                y1, //dy1, 
                x2, //dx2, 
                y2, //dy2, 
                null);

        x1 = bounds.x;
        y1 = y2;
        x2 = w;
        y2 = h - IMG_DOWN.getHeight(null);
        // draw MIDDLE
        g.drawImage(IMG_MIDDLE,
                x1, //dx1,
                y1, //dy1, 
                x2, //dx2, 
                y2, //dy2, 
                0,
                0,
                IMG_MIDDLE.getWidth(null),
                IMG_MIDDLE.getHeight(null),
                null);

        x1 = bounds.x;
        y1 = y2;
        x2 = w;
        y2 = h;
        // draw DOWN
        g.drawImage(IMG_DOWN,
                x1, //dx1,
                y1, //dy1, 
                x2, //dx2, 
                y2, //dy2, 
                0,
                0,
                IMG_DOWN.getWidth(null),
                IMG_DOWN.getHeight(null),
                null);
        int bgW = IMG_BG.getWidth(null);
        int bgH = IMG_BG.getHeight(null);
        x1 = (w - bgW) / 2;
        if (x1 < bounds.x) {
            x1 = bounds.x;
        }
        y1 = (h - bgH) / 2;
        if (y1 < bounds.y) {
            y1 = bounds.y;
        }
        x2 = x1 + bgW;
        if (x2 > w) {
            x2 = w;
        }
        y2 = y1 + bgH;
        if (y2 < h) {
            y2 = h;
        }
        // draw BG
        g.drawImage(IMG_BG,
                x1, //dx1,
                y1, //dy1,
                null);

        // 如果目前正在播放
        if (isRunning()) {
            // 檢查playObject
            if (playObject == null) {
                return;
            }
            // 顯示Title文字
            String title = playObject.getTitle();
            if (title != null) {
                g.setColor(Color.WHITE);
                Font newFont = g.getFont().deriveFont(Font.BOLD, 25);
                g.setFont(newFont);
                FontMetrics fontMetrics = g.getFontMetrics(newFont);
                int msgW = fontMetrics.stringWidth(title);
                int msgH = 20;
                x1 = (w - msgW) / 2;
                if (x1 < bounds.x) {
                    x1 = bounds.x;
                }
                y1 = (h - msgH) / 2;
                if (y1 < bounds.y) {
                    y1 = bounds.y;
                }
                // 顯示標題文字
                g.drawString(title, x1, y1);
            }
        }
    }

    private void initComponents() {
        panelVideo = new JPanel();

        setLayout(new BorderLayout());

        setOpaque(false);
        panelVideo.setLayout(new BorderLayout());

        panelVideo.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                panelVideoMouseClicked(evt);
            }
        });
        panelVideo.addMouseMotionListener(new MouseMotionAdapter() {

            @Override
            public void mouseMoved(MouseEvent evt) {
                panelVideoMouseMoved(evt);
            }
        });
        panelVideo.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                panelVideoKeyPressed(evt);
            }
        });

        add(panelVideo, BorderLayout.CENTER);
    }

    private void panelVideoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_panelVideoKeyPressed
        dispatchEvent(evt);
    }//GEN-LAST:event_panelVideoKeyPressed

    private void panelVideoMouseClicked(MouseEvent evt) {//GEN-FIRST:event_panelVideoMouseClicked
        dispatchEvent(evt);
    }//GEN-LAST:event_panelVideoMouseClicked

    private void panelVideoMouseMoved(MouseEvent evt) {//GEN-FIRST:event_panelVideoMouseMoved
        dispatchEvent(evt);
    }//GEN-LAST:event_panelVideoMouseMoved

}
