/*
 * An AWT canvas that runs the external mplayer program in slave mode and controls it by writing
 * text commands to the process's standard input. play() builds the command line, starts the
 * process and starts two threads. One reads stdout, turning answer lines into the position and
 * length fields and into listener callbacks; the other drains stderr. Every control method writes
 * to stdin only while isRunning is set. Volume and mute commands given while paused wait in
 * cmdList until the next pause() call. close() closes the process streams, destroys the process
 * and clears the run and pause flags.
 */
package com.alderia.multimedia.mplayer;

import com.alderia.multimedia.nativeCode.NativeAccess;
import com.alderia.multimedia.util.PlayObject;
import com.alderia.multimedia.util.ProcessParameter;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * MPlayer (Mplayer Slave) to control mplayer binary.
 *
 */
public class MPlayer extends Canvas {

    public static final String COMMAND_MPLAYER = "mplayer";
    public static final int COLOR_KEY = 0x010100;
    /**
     * Passed to mplayer as the -colorkey value, and only for video files.
     */
    public static final String COLOR_KEY_STR = "0x010100";
    /**
     * Answer lines to the get_percent_pos, get_time_length and get_time_pos queries; group 1 holds
     * the number, for example "ANS_LENGTH=215.4" yields "215.4". The patterns allow no sign, so a
     * negative answer is ignored.
     */
    private static final Pattern PATTERN_PERCENT_POSITION = Pattern.compile("ANS_PERCENT_POSITION=(\\d+)");
    private static final Pattern PATTERN_TIME_LENGTH = Pattern.compile("ANS_LENGTH=(\\d+\\.?\\d*)");
    private static final Pattern PATTERN_TIME_POSITION = Pattern.compile("ANS_TIME_POSITION=(\\d+\\.?\\d*)");
    private static final Pattern PATTERN_VIDEO_TYPE = Pattern.compile("Video: no video");
    private static final Pattern PATTERN_STARTING = Pattern.compile("Starting playback...");
    /**
     * The parentheses form a group and are not literal characters: for "Exiting... (Quit)", .*
     * absorbs "... (" and the group matches "Quit".
     */
    private static final Pattern PATTERN_EXITING_QUIT = Pattern.compile("Exiting.*(Quit)");
    private static final Pattern PATTERN_EXITING_ENDOFFILE = Pattern.compile("Exiting.*(End of file)");
    /**
     * Path or URL of the media; open() stores it and play() passes it to mplayer as the last
     * argument.
     */
    private String sURL;
    private Process process;
    private Thread inThread;
    private Thread errThread;
    private Vector vectorMplayerListener;
    /**
     * Command strings held back while isPaused is set; pause() sends them and empties the list.
     */
    private LinkedList cmdList = new LinkedList();
    public String getMediaFilename() {
        return sURL;
    }
    /**
     * Set right after the process starts; cleared when the reader thread sees an exit line or when
     * close() runs.
     */
    private boolean isRunning;

    public boolean isRunning() {
        return isRunning;
    }
    private boolean isPaused;

    public boolean isPaused() {
        return isPaused;
    }
    private boolean isMute;

    public boolean isMute() {
        return isMute;
    }
    /**
     * Last value from an ANS_PERCENT_POSITION answer, written by the stdout reader thread.
     */
    protected int currentPercent;

    public int getCurrentPercent() {
        return currentPercent;
    }
    /**
     * Total media length in seconds from the last ANS_LENGTH answer; 0 until that query has been
     * answered.
     */
    protected float timeSecond;

    public float getTimeSecond() {
        return timeSecond;
    }
    protected float currentTimeSecond;

    public float getCurrentTimeSecond() {
        return currentTimeSecond;
    }

    public MPlayer() {
        super();        
        // The canvas is filled with this colour; video drawn into its window is placed on top.
        setBackground(new Color(0, 1, 1));
        init();
        // Mouse moves over the video area are passed to the parent container, so the surrounding
        // UI still receives them.
        addMouseMotionListener(new MouseMotionAdapter() {

            public void mouseMoved(MouseEvent evt) {
                mouseMoveEvent(evt);
            }
        });
    }
    
    /**
     * Clears every flag and progress value; called by the constructor and by stopAndReset(), which
     * also clears isMute.
     */
    private void init() {        
        isRunning = false;
        isPaused = false;
        isMute = false;
        currentPercent = 0;
        timeSecond = 0.0F;
        currentTimeSecond = 0.0F;
    }

    public void mouseMoveEvent(MouseEvent evt) {
        // getParent() is null until the canvas is added to a container, so the canvas must be
        // inside one when the mouse moves.
        getParent().dispatchEvent(evt);
    }

    public void addMPlayerListener(MPlayerListener mplayerListener) {
        // The vector is created on the first registration; the same listener added twice is
        // notified twice.
        if (vectorMplayerListener == null) {
            vectorMplayerListener = new Vector();
        }
        vectorMplayerListener.add(mplayerListener);
    }

    public void open(String filename) {
        // Only stores the name; no process starts until play().
        sURL = filename;
    }
    
    // 0: unknown, 1: audio only, 2: video and audio
    public int getMediaType(String filename) {
        // The type comes from the text after the last dot, compared ignoring case. For example
        // "clip.MP4" gives "MP4", which is video, and "song.ogg" is music. A name with no dot, or
        // ending in a dot (empty extension), is unknown. play() calls this with sURL, so open()
        // must be called first.
        int dotIdx = filename.lastIndexOf('.');
        if (dotIdx < 0) {
            return PlayObject.TYPE_UNKNOW;
        }
        else {
            String fileExtension = filename.substring(dotIdx + 1);
            if (fileExtension.equalsIgnoreCase("mp3") ||
                    // audio codec
                    fileExtension.equalsIgnoreCase("ac3") ||
                    fileExtension.equalsIgnoreCase("aac") ||
                    fileExtension.equalsIgnoreCase("wma") ||
                    fileExtension.equalsIgnoreCase("ra")  ||
                    fileExtension.equalsIgnoreCase("ram") ||
                    fileExtension.equalsIgnoreCase("ogg")    ) {
                return PlayObject.TYPE_MUSIC;
            }
            else if (fileExtension.equalsIgnoreCase("avi") ||
                    // video codec
                    fileExtension.equalsIgnoreCase("mp4") ||
                    fileExtension.equalsIgnoreCase("mov") ||
                    fileExtension.equalsIgnoreCase("wmv") ||
                    fileExtension.equalsIgnoreCase("rm")  ) {
                return PlayObject.TYPE_VIDEO;
            }
            else {
                return PlayObject.TYPE_UNKNOW;
            }
        }
    }

    /**
     * Synchronized and returns at once if a process is already running, so two play() calls cannot
     * start two players.
     */
    public synchronized void play() {
        if (isRunning) {
            return;
        }

        // Listeners get STATUS_BEFORE_PLAY before the type check, so an unknown type still
        // produces this event even though no process starts.
        if (vectorMplayerListener != null) {
            Enumeration e = vectorMplayerListener.elements();
            while (e.hasMoreElements()) {
                MPlayerListener listener = (MPlayerListener) e.nextElement();
                listener.status(MPlayerListener.STATUS_BEFORE_PLAY);
            }
        }

        try {
            ProcessParameter param = new ProcessParameter();
            param.add(COMMAND_MPLAYER);

            param.add("-slave");
            param.add("-quiet");
            int type = getMediaType(this.sURL);
            switch(type) {
                // No process is started and isRunning stays false.
                case PlayObject.TYPE_UNKNOW:
                    return;
                case PlayObject.TYPE_VIDEO:
                    // The canvas's native window handle is passed with -wid so mplayer draws the
                    // video inside this component.
                    long windowID = NativeAccess.getHWND(this);
                    param.add("-wid", windowID);
                    param.add("-colorkey", COLOR_KEY_STR);
                    break;
                case PlayObject.TYPE_MUSIC:
                    break;
            }
            
            param.add(this.sURL);

            System.out.println("param:"+param);
            process = Runtime.getRuntime().exec(param.get());
            isRunning = true; // before the reader thread can see mplayer exit

            // Each stdout line is tried against the patterns in order; continue ends the checks at
            // the first match, and lines matching none are ignored.
            inThread = new Thread() {

                @Override
                public void run() {
                    try {
                        BufferedReader reader =
                                new BufferedReader(new InputStreamReader(process.getInputStream()));
                        String line;
                        while ((line = reader.readLine()) != null) {
                            System.out.println("stdin ---- " + line);
                            Matcher m = PATTERN_PERCENT_POSITION.matcher(line);
                            if (m.find()) {
                                // The pattern lets only digits through, so parseInt fails only on
                                // values larger than an int.
                                currentPercent = Integer.parseInt(m.group(1));
                                continue;
                            }
                            m = PATTERN_TIME_LENGTH.matcher(line);
                            if (m.find()) {
                                timeSecond = Float.parseFloat(m.group(1));
                                continue;
                            }
                            m = PATTERN_TIME_POSITION.matcher(line);
                            if (m.find()) {
                                currentTimeSecond = Float.parseFloat(m.group(1));
                                continue;
                            }
                            m = PATTERN_VIDEO_TYPE.matcher(line);
                            if (m.find()) {
                                if (vectorMplayerListener == null) {
                                    continue;
                                }
                                Enumeration e = vectorMplayerListener.elements();
                                while (e.hasMoreElements()) {
                                    MPlayerListener listener = (MPlayerListener) e.nextElement();
                                    listener.noVideo();
                                }
                                continue;
                            }
                            m = PATTERN_STARTING.matcher(line);
                            if (m.find()) {
                                // Repaints the canvas once playback starts.
                                repaint();
                                if (vectorMplayerListener == null) {
                                    continue;
                                }
                                Enumeration e = vectorMplayerListener.elements();
                                while (e.hasMoreElements()) {
                                    MPlayerListener listener = (MPlayerListener) e.nextElement();
                                    listener.status(MPlayerListener.STATUS_PLAYED);
                                }
                                continue;
                            }
                            m = PATTERN_EXITING_QUIT.matcher(line);
                            if (m.find()) {
                                // Clearing isRunning here makes the control methods do nothing
                                // after mplayer exits by itself, even though close() has not run.
                                isRunning = false;
                                if (vectorMplayerListener == null) {
                                    continue;
                                }
                                Enumeration e = vectorMplayerListener.elements();
                                while (e.hasMoreElements()) {
                                    MPlayerListener listener = (MPlayerListener) e.nextElement();
                                    listener.status(MPlayerListener.STATUS_STOPED);
                                }
                                continue;
                            }
                            m = PATTERN_EXITING_ENDOFFILE.matcher(line);
                            if (m.find()) {
                                isRunning = false;
                                if (vectorMplayerListener == null) {
                                    continue;
                                }
                                Enumeration e = vectorMplayerListener.elements();
                                while (e.hasMoreElements()) {
                                    MPlayerListener listener = (MPlayerListener) e.nextElement();
                                    listener.status(MPlayerListener.STATUS_ENDOFSTREAM);
                                }
                                continue;
                            }
                        }
                    } catch (IOException ex) {
                        Logger.getLogger(ViewerPanel.class.getName()).log(Level.SEVERE, null, ex);
                        System.out.println("eee: "+ex.toString());
                    }
                }
            };
            inThread.start();

            // Reads stderr to its end and discards each line.
            errThread = new Thread() {

                @Override
                public void run() {
                    try {
                        BufferedReader reader =
                                new BufferedReader(new InputStreamReader(process.getErrorStream()));
                        String line;
                        // drain stderr so the player process does not block
                        while ((line = reader.readLine()) != null) {
                        }
                    } catch (IOException ex) {
                        Logger.getLogger(ViewerPanel.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            };
            errThread.start();

        } catch (IOException ex) {
            Logger.getLogger(ViewerPanel.class.getName()).log(Level.SEVERE, null, ex);
            isRunning = false;
        }
    }

    public void stop() {
        if (!isRunning) {
            return;
        }
        // The PrintStream is flushed and never closed, because closing it would also close the
        // process's stdin, which later commands still need.
        PrintStream out = new PrintStream(process.getOutputStream());
        out.print("quit\n");
        out.flush();
        // close() waits before closing the streams, giving mplayer time to act on the quit.
        close();
    }

    public void stopAndReset() {
        if (!isRunning) {
            return;
        }
        PrintStream out = new PrintStream(process.getOutputStream());
        out.print("quit\n");
        out.flush();
        // init() runs before close(), so progress, mute and pause state are all cleared. close()
        // clears only the run and pause flags.
        init();
        close();        
    }

    public void pause() {
        if (!isRunning) {
            return;
        }
        PrintStream out = new PrintStream(process.getOutputStream());
        // If commands were queued while paused, they are sent instead of "pause", and isPaused
        // still flips. Example: setVolume(50) while paused queues "volume 50 1\n"; the next
        // pause() writes it and isPaused becomes false. println adds another line break to each
        // queued string, which already ends with one.
        if (cmdList.size() > 0) {
            do {
                String cmd = (String) cmdList.removeFirst();
                out.println(cmd);
            } while (cmdList.size() > 0);
        } else {
            out.print("pause\n");
        }
        out.flush();
        isPaused = !isPaused;
    }

    public void setVolume(int volume) {
        if (!isRunning) {
            return;
        }
        // The trailing 1 asks mplayer to set an absolute volume level, not to change the level by
        // a step.
        String cmd = "volume " + volume + " 1" + "\n";
        if (isPaused) {
            cmdList.add(cmd);
        } else {
            PrintStream out = new PrintStream(process.getOutputStream());
            out.print(cmd);
            out.flush();
        }
    }

    public void setMute() {
        if (!isRunning) {
            return;
        }
        // The flag flips at once even when the command is only queued, so isMute() shows the new
        // state before mplayer receives it.
        isMute = !isMute;
        String cmd = isMute ? "mute 1\n" : "mute 0\n";
        if (isPaused) {
            cmdList.add(cmd);
        } else {
            PrintStream out = new PrintStream(process.getOutputStream());
            out.print(cmd);
            out.flush();
        }
    }

    public void seekByPercentage(int percent) {
        if (!isRunning) {
            return;
        }
        
        PrintStream out = new PrintStream(process.getOutputStream());
        // Seek type 1 treats the value as a percentage of the media. The three queries after it
        // make the reader thread refresh the position and length fields.
        out.print("seek " + percent + " 1" + "\n");
        out.print("get_percent_pos\n");
        out.print("get_time_length\n");
        out.print("get_time_pos\n");
        // When isPaused is set a pause command follows, keeping the player paused as the flag
        // records.
        if(isPaused) {
            out.print("pause\n");
        }
        out.flush();
        // The 100 ms sleep gives the reader thread a chance to parse the answers before the caller
        // reads the getters; nothing else waits for them.
        sleep(100);
    }

    public void seekBySecond(int second) {
        if (!isRunning) {
            return;
        }
        PrintStream out = new PrintStream(process.getOutputStream());
        // Seek type 2 treats the value as an absolute position in seconds.
        out.print("seek " + second + " 2" + "\n");
        out.print("get_percent_pos\n");
        out.print("get_time_length\n");
        out.print("get_time_pos\n");
        if(isPaused) {
            out.print("pause\n");
        }
        out.flush();
        sleep(100);
    }

    /**
     * Asks for percent, length and time position; the results reach the fields only through the
     * reader thread, after this method returns.
     */
    public void sendGetStatusCommand() {
        if (!isRunning) {
            return;
        }
        PrintStream out = new PrintStream(process.getOutputStream());
        out.print("get_percent_pos\n");
        out.print("get_time_length\n");
        out.print("get_time_pos\n");
        out.flush();
        sleep(100);
    }
    
    /**
     * Returns the process exit code, 0 when no process exists, or -1 if the wait is interrupted.
     * Synchronized with play(), so a new process cannot start during teardown.
     */
    private synchronized int close() {
        if(process == null) {
            return 0;
        }
        sleep(500); // let mplayer answer the quit before its streams are closed
        OutputStream out = process.getOutputStream();
        if (out != null) {
            try {
                out.close();
            } catch (IOException ex) {
                Logger.getLogger(ViewerPanel.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        InputStream err = process.getErrorStream();
        if (err != null) {
            try {
                err.close();
            } catch (IOException ex) {
                Logger.getLogger(ViewerPanel.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        InputStream in = process.getInputStream();
        if (in != null) {
            try {
                in.close();
            } catch (IOException ex) {
                Logger.getLogger(ViewerPanel.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        int i = -1;
        // destroy() stops mplayer if it is still running after the quit, and waitFor() then blocks
        // until it has ended.
        process.destroy();
        try {
            i = process.waitFor();
        } catch (InterruptedException ex) {
            // Restores the interrupt flag so the caller can still see the interruption.
            Thread.currentThread().interrupt();
        }
        // The reader threads are not joined; only the references are dropped.
        inThread = null;
        errThread = null;
        process = null;
        isRunning = false;
        isPaused = false;
        return i;
    }

    /**
     * Interruption ends the sleep early and the interrupt flag is set again instead of the
     * exception being passed on.
     */
    private final void sleep(long millis)
    {
        try{
            Thread.sleep(millis);
        }catch (InterruptedException e){
            Thread.currentThread().interrupt();
        }
    }
}
