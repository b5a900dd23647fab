/*
 * Drives the external mplayer and mencoder programs, found in the working directory, to inspect
 * and encode a DVD. readDVD runs mplayer in identify mode and turns its KEY=VALUE output lines
 * into a Film holding titles, audio streams and subtitles, testing each line against the patterns
 * in a fixed order. dvd2Mpeg4 passes every title of that Film to mencoder and turns its progress
 * lines into VedioListener callbacks. Both methods keep their child in the single static process
 * field and end it through destory in a finally block.
 */
package com.alderia.multimedia.vedio;

import com.alderia.multimedia.util.LineBuffer;
import com.alderia.multimedia.util.ProcessParameter;
import com.alderia.multimedia.util.ThreadUtil;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VedioCommand {
    /**
     * Executables are resolved against the JVM's current working directory, not the class path, so
     * the program has to be started from the folder that holds them.
     */
    private static final String WORK_PATH = System.getProperty("user.dir");
    private static final String COMMAND_MPLAYER = WORK_PATH + File.separatorChar + "mplayer1";
    private static final String COMMAND_MENCODER = WORK_PATH + File.separatorChar + "mencoder";
    /**
     * Matches a mencoder progress line such as "Pos: 12.3s 308f ( 2%) 45.67fps Trem: 10min 700mb
     * A-V:0.040 [1200:192]", giving group 3 = 2, group 5 = 10 and group 6 = 700; groups 7 to 10
     * must match for the line to count but are not read.
     */
    private static final Pattern PATTERN_PERCENTAGE = Pattern.compile("Pos:\\s*(\\d+\\.?\\d*)s\\s*(\\d+)f\\s*\\(\\s*(\\d+)%\\)\\s*(\\d+\\.?\\d*)fps\\s*Trem:\\s*(\\d+)min\\s*(\\d+)mb\\s*(.*):(-?\\d+\\.?\\d*)\\s*\\[(\\d+):(\\d+)\\]");
    private static final Pattern PATTERN_TITLES = Pattern.compile("ID_DVD_TITLES=(\\d+)");
    private static final Pattern PATTERN_TITLE_CHAPTERS = Pattern.compile("ID_DVD_TITLE_(\\d+)_CHAPTERS=(\\d+)");
    private static final Pattern PATTERN_TITLE_ANGLES = Pattern.compile("ID_DVD_TITLE_(\\d+)_ANGLES=(\\d+)");
    private static final Pattern PATTERN_TITLE_LENGTH = Pattern.compile("ID_DVD_TITLE_(\\d+)_LENGTH=(\\d+\\.?\\d*)");
    private static final Pattern PATTERN_DISC_ID = Pattern.compile("ID_DVD_DISC_ID=(.*)");
    private static final Pattern PATTERN_AUDIO_ID = Pattern.compile("ID_AUDIO_ID=(.+)");
    private static final Pattern PATTERN_AUDIO_LANG = Pattern.compile("ID_AID_(.+)_LANG=(.*)");
    private static final Pattern PATTERN_SUBTITLE_ID = Pattern.compile("ID_SUBTITLE_ID=(.+)");
    private static final Pattern PATTERN_SUBTITLE_LANG = Pattern.compile("ID_SID_(.+)_LANG=(.*)");
    private static final Pattern PATTERN_FILENAME = Pattern.compile("ID_FILENAME=(.+)");
    private static final Pattern PATTERN_DEMUXER = Pattern.compile("ID_DEMUXER=(.+)");
    /**
     * Captures the 0x prefix and the run of decimal digits after it.
     */
    private static final Pattern PATTERN_VIDEO_FORMAT = Pattern.compile("ID_VIDEO_FORMAT=(0x\\d+)");
    private static final Pattern PATTERN_VIDEO_BITRATE = Pattern.compile("ID_VIDEO_BITRATE=(\\d+)");
    private static final Pattern PATTERN_VIDEO_WIDTH = Pattern.compile("ID_VIDEO_WIDTH=(\\d+)");
    private static final Pattern PATTERN_VIDEO_HEIGHT = Pattern.compile("ID_VIDEO_HEIGHT=(\\d+)");
    private static final Pattern PATTERN_VIDEO_FPS = Pattern.compile("ID_VIDEO_FPS=(\\d+\\.?\\d*)");
    private static final Pattern PATTERN_VIDEO_ASPECT = Pattern.compile("ID_VIDEO_ASPECT=(\\d+\\.?\\d*)");
    private static final Pattern PATTERN_LENGTH = Pattern.compile("ID_LENGTH=(\\d+\\.?\\d*)");
    private static final Pattern PATTERN_SEEKABLE = Pattern.compile("ID_SEEKABLE=(.+)");
    /**
     * Matched anywhere in a line; one occurrence makes readDVD stop and return null.
     */
    private static final Pattern PATTERN_NO_STREAM_FOUND = Pattern.compile("No stream found");
    /**
     * Holds the currently running child process, set by readDVD and dvd2Mpeg4 and reset to null by
     * destory.
     */
    private static Process process = null;

    /**
     * Ends the shared process through ThreadUtil, then clears the field so the next command starts
     * from an empty slot.
     */
    public static void destory() {
        ThreadUtil.destory(process);
        process = null;
    }

    /**
     * Runs mplayer in identify mode on the DVD and collects title, stream and video information.
     *
     * @return the film, or null if no stream was found or an error occurred
     */
    public static Film readDVD(String dvdPath) {
        Film film = new Film();
        try {
            ProcessParameter param = new ProcessParameter();
            param.add(COMMAND_MPLAYER);
            param.add("dvd://");
            param.add("-dvd-device", dvdPath);
            // With no sound, a null video codec and output, and zero frames, mplayer prints its
            // identify data and stops without decoding any frame.
            param.add("-identify");
            param.add("-nosound");
            param.add("-vc", "null");
            param.add("-vo", "null");
            param.add("-frames", 0);
            System.out.println(param.toString());
            process = Runtime.getRuntime().exec(param.get());
            // Lines are read through a LineBuffer built over both the output and the error stream
            // of the child.
            LineBuffer lineBuffer = new LineBuffer(process.getInputStream(), process.getErrorStream());
            String line = null;
            while (((line = lineBuffer.readLine()) != null)) {
                System.out.println("stdin ---- " + line);
                // Each line is tested against the patterns in turn and the first match wins
                // through continue, so a line sets at most one field.
                Matcher m = PATTERN_TITLE_CHAPTERS.matcher(line);
                if (m.find()) {
                    String chapters = m.group(2);
                    // A CHAPTERS line is what starts a new Title; the ANGLES line that follows
                    // attaches to this latest one, so each title's CHAPTERS line must come first.
                    Title title = new Title();
                    title.setChapterCount(chapters);
                    film.addTitles(title);
                    continue;
                }
                m = PATTERN_TITLE_ANGLES.matcher(line);
                if (m.find()) {
                    String angles = m.group(2);
                    Title title = film.getLastTitle();
                    title.setAngleCount(angles);
                    continue;
                }
                m = PATTERN_TITLE_LENGTH.matcher(line);
                if (m.find()) {
                    // The title number in the line is one-based while the list is zero-based:
                    // ID_DVD_TITLE_3_LENGTH updates getTitle(2), which relies on titles having
                    // been added in numeric order.
                    int index = Integer.parseInt(m.group(1));
                    String length = m.group(2);
                    Title title = film.getTitle(index-1);
                    title.setTimeMiniSecond(length);
                    continue;
                }
                m = PATTERN_AUDIO_ID.matcher(line);
                if (m.find()) {
                    String aid = m.group(1);
                    AudioStream audioStream = new AudioStream();
                    audioStream.setAudioID(aid);
                    film.addAudioStreams(audioStream);
                    continue;
                }
                // Language lines are not looked up by ID; the value goes to the most recently
                // added audio stream, so each ID line must come before its LANG line.
                m = PATTERN_AUDIO_LANG.matcher(line);
                if (m.find()) {
                    String language = m.group(2);
                    AudioStream audioStream = film.getLastAudioStream();
                    audioStream.setLanguage(language);
                    continue;
                }
                m = PATTERN_SUBTITLE_ID.matcher(line);
                if (m.find()) {
                    String sid = m.group(1);
                    Subtitle subtitle = new Subtitle();
                    subtitle.setSubtitleID(sid);
                    film.addSubtitles(subtitle);
                    continue;
                }
                // Same pairing rule as audio: the language lands on the last subtitle added.
                m = PATTERN_SUBTITLE_LANG.matcher(line);
                if (m.find()) {
                    String language = m.group(2);
                    Subtitle subtitle = film.getLastSubtitle();
                    subtitle.setLanguage(language);
                    continue;
                }
                m = PATTERN_DISC_ID.matcher(line);
                if (m.find()) {
                    String diskID = m.group(1);
                    film.setDiscID(diskID);
                    continue;
                }
                m = PATTERN_FILENAME.matcher(line);
                if (m.find()) {
                    String filename = m.group(1);
                    film.setFilename(filename);
                    continue;
                }
                m = PATTERN_DEMUXER.matcher(line);
                if (m.find()) {
                    String demuxer = m.group(1);
                    film.setDemuxer(demuxer);
                    continue;
                }
                m = PATTERN_VIDEO_FORMAT.matcher(line);
                if (m.find()) {
                    String vedioFormat = m.group(1);
                    film.setVedioFormat(vedioFormat);
                    continue;
                }
                m = PATTERN_VIDEO_BITRATE.matcher(line);
                if (m.find()) {
                    String vedioBitrate = m.group(1);
                    film.setVedioBitrate(vedioBitrate);
                    continue;
                }
                m = PATTERN_VIDEO_WIDTH.matcher(line);
                if (m.find()) {
                    String vedioWidth = m.group(1);
                    film.setVedioWidth(vedioWidth);
                    continue;
                }
                m = PATTERN_VIDEO_HEIGHT.matcher(line);
                if (m.find()) {
                    String vedioHeight = m.group(1);
                    film.setVedioHeight(vedioHeight);
                    continue;
                }
                m = PATTERN_VIDEO_FPS.matcher(line);
                if (m.find()) {
                    String vedioFPS = m.group(1);
                    film.setVedioFPS(vedioFPS);
                    continue;
                }
                m = PATTERN_VIDEO_ASPECT.matcher(line);
                if (m.find()) {
                    String vedioAspect = m.group(1);
                    film.setVedioAspect(vedioAspect);
                    continue;
                }
                // Checked after the title-length pattern; the film-level ID_LENGTH value is stored
                // on the Film itself.
                m = PATTERN_LENGTH.matcher(line);
                if (m.find()) {
                    String lenght = m.group(1);
                    film.setTimeMiniSecond(lenght);
                    continue;
                }
                m = PATTERN_SEEKABLE.matcher(line);
                if (m.find()) {
                    String seekable = m.group(1);
                    film.setSeekable(seekable);
                    continue;
                }
                m = PATTERN_NO_STREAM_FOUND.matcher(line);
                if (m.find()) {
                    // Returning here still runs the finally block, which ends mplayer before its
                    // output is exhausted.
                    return null;
                }
            }
            // Reached once the output ends without a no-stream line.
            return film;
        } catch (Exception ex) {
            // Any failure, such as an exec error or a failed title lookup, is logged and reported
            // as null, the same result as no stream found.
            Logger.getLogger(VedioCommand.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        } finally {
            destory();
        }
    }

    /**
     * Encodes all titles of the DVD to MPEG-4 with mencoder, reporting progress to the listener.
     */
    public static boolean dvd2Mpeg4(final Film film, String dvdPath, String audioID, String subtitleID, String outFilepath, final VedioListener vedioListener) {
        try {
            ProcessParameter param = new ProcessParameter();
            param.add(COMMAND_MENCODER);
            param.add("-dvd-device", dvdPath);
            param.add("-aid", audioID);
            param.add("-sid", subtitleID);
            param.add("-o", outFilepath);
            // Audio is copied unchanged while video is re-encoded through libavcodec with the
            // MPEG-4 codec.
            param.add("-oac", "copy");
            param.add("-ovc", "lavc");
            param.add("-lavcopts", "vcodec=mpeg4");
            for (int i = 1; i <= film.getTitles().size(); i++) {
                param.add("dvd://" + i);
            }
            System.out.println(param);
            process = Runtime.getRuntime().exec(param.get());
            LineBuffer lineBuffer = new LineBuffer(process.getInputStream(), process.getErrorStream());
            String line = null;
            while ((line = lineBuffer.readLine()) != null) {
                System.out.println("stdin ---- " + line);
                Matcher m = PATTERN_PERCENTAGE.matcher(line);
                if (m.find()) {
                    // Only groups 3, 5 and 6 are read: percent done, the minutes after Trem, and
                    // the mb figure; lines that don't match are only echoed.
                    int iPercentage = Integer.parseInt(m.group(3));
                    int iEstimatedTime = Integer.parseInt(m.group(5));
                    int iEstimatedSize = Integer.parseInt(m.group(6));
                    vedioListener.processProgress(iPercentage, iEstimatedTime, iEstimatedSize);
                }
            }
        } catch (Exception ex) {
            // An exec, parse or listener exception ends the loop and yields false; the finally
            // block still ends mencoder.
            Logger.getLogger(VedioCommand.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        } finally {
            destory();
        }
        // True means the output loop ran to its end without an exception; the exit status of
        // mencoder is not read.
        return true;
    }

    /**
     * just for test
     */
    public static void main(String args[]) {
        try {
            // Identifies a DVD at a fixed mount path, then encodes it with its first audio stream
            // and first subtitle to a file in the working directory.
            Film film = readDVD("/Volumes/LUST_CAUTION_R3");
            System.out.println(film);
            // If readDVD returned null or a list is empty, these lines throw and the catch below
            // prints the stack trace.
            String audioID = ((AudioStream) film.getAudioStreams().get(0)).getAudioID();
            String subtitleID = ((Subtitle) film.getSubtitles().get(0)).getSubtitleID();
            dvd2Mpeg4(film,
                    "/Volumes/LUST_CAUTION_R3",
                    audioID,
                    subtitleID,
                    "bbb.avi",
                    new VedioListener() {

                        // Prints each callback, labelling the values as minutes and megabytes to
                        // match the mencoder fields parsed above.
                        public void processProgress(int iPercentage, int iEstimatedTime, int iEstimatedSize) {
                            System.out.println("percentage:" + iPercentage + "%, estimated time:" + iEstimatedTime + "min, estimated size:" + iEstimatedSize + "MB");
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            destory();
        }
    }
}
