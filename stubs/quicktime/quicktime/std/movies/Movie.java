/* Stand-in for Apple's QuickTime for Java, which no registry serves: only what this program calls. */
package quicktime.std.movies;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import quicktime.QTException;
import quicktime.qd.Region;
import quicktime.std.StdQTException;
import quicktime.std.clocks.ExtremesCallBack;
import quicktime.std.clocks.TimeBase;
import quicktime.std.movies.media.DataRef;

/**
 * A movie whose length and picture size are read with Debian's ffprobe, and whose time runs
 * on the system clock at the movie's rate, in units of 1/600 second.
 */
public class Movie {
	private static final int TIME_SCALE = 600;
	private static final Timer CLOCK = new Timer(true);

	private final int duration;
	private final int width;
	private final int height;
	private final TimeBase timeBase = new TimeBase(this);
	private final Vector callBacks = new Vector();
	private float rate;
	private float volume = 1.0f;
	private int timeAtStart;
	private long startedAt;
	private TimerTask endTask;

	private Movie(int duration, int width, int height) {
		this.duration = duration;
		this.width = width;
		this.height = height;
	}

	public static Movie fromDataRef(DataRef dataRef, int flags) throws QTException {
		String location = dataRef.getURL();
		if (location.startsWith("file://")) {
			location = location.substring("file://".length());
			if (!new File(location).exists()) {
				throw new QTException("File not found: " + location);
			}
		}
		double seconds = 0;
		int w = 0, h = 0;
		try {
			Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration:stream=width,height",
					"-of", "default=noprint_wrappers=1", location).start();
			BufferedReader reader = new BufferedReader(new InputStreamReader(probe.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null) {
				String[] pair = line.split("=", 2);
				if (pair.length < 2 || pair[1].equals("N/A")) {
					continue;
				}
				if (pair[0].equals("duration")) {
					seconds = Double.parseDouble(pair[1]);
				} else if (pair[0].equals("width") && w == 0) {
					w = Integer.parseInt(pair[1]);
				} else if (pair[0].equals("height") && h == 0) {
					h = Integer.parseInt(pair[1]);
				}
			}
			if (probe.waitFor() != 0 || seconds <= 0) {
				throw new QTException("Not a movie: " + location);
			}
		} catch (QTException e) {
			throw e;
		} catch (Exception e) {
			throw new QTException(e.toString());
		}
		return new Movie((int) Math.round(seconds * TIME_SCALE), w, h);
	}

	/**
	 * Does nothing here, whereas QuickTime loads the given span of movie data into memory.
	 */
	public void loadIntoRam(int time, int duration, int flags) throws QTException {
	}

	/**
	 * Always reports the whole movie as loaded, where QuickTime reports how far a movie that is
	 * still downloading has loaded.
	 */
	public int maxLoadedTimeInMovie() throws QTException {
		return duration;
	}

	/**
	 * Does nothing here; QuickTime uses this call to give the movie time to play, but in this stub
	 * the system clock and a timer drive playback.
	 */
	public void task(int maxMilliSecs) throws QTException {
	}

	/** Empty (0 wide) for a movie that only has sound. */
	public Region getDisplayBoundsRgn() throws QTException {
		return new Region(new java.awt.Rectangle(0, 0, width, height));
	}

	public TimeBase getTimeBase() {
		return timeBase;
	}

	public int getTimeScale() throws StdQTException {
		return TIME_SCALE;
	}

	public int getDuration() throws StdQTException {
		return duration;
	}

	public synchronized int getTime() throws StdQTException {
		long elapsed = (System.currentTimeMillis() - startedAt) * TIME_SCALE / 1000;
		return (int) Math.min(duration, timeAtStart + rate * elapsed);
	}

	public synchronized void setTimeValue(int time) throws StdQTException {
		timeAtStart = Math.max(0, Math.min(duration, time));
		startedAt = System.currentTimeMillis();
		scheduleEnd();
	}

	public float getRate() throws StdQTException {
		return rate;
	}

	public synchronized void setRate(float newRate) throws StdQTException {
		timeAtStart = getTime();
		startedAt = System.currentTimeMillis();
		rate = newRate;
		scheduleEnd();
	}

	public void start() throws StdQTException {
		setRate(1.0f);
	}

	public void stop() throws StdQTException {
		setRate(0.0f);
	}

	public float getVolume() throws StdQTException {
		return volume;
	}

	/**
	 * The volume is only stored, because this stub plays no sound, unlike QuickTime.
	 */
	public void setVolume(float volume) throws StdQTException {
		this.volume = volume;
	}

	public void disposeQTObject() throws QTException {
		stop();
	}

	/** For ExtremesCallBack.callMeWhen(): called once, when the movie reaches its end. */
	public void callAtEnd(ExtremesCallBack callBack) {
		callBacks.add(callBack);
	}

	private void scheduleEnd() {
		if (endTask != null) {
			endTask.cancel();
			endTask = null;
		}
		if (rate <= 0) {
			return;
		}
		endTask = new TimerTask() {
			public void run() {
				reachEnd();
			}
		};
		CLOCK.schedule(endTask, (long) ((duration - timeAtStart) * 1000 / TIME_SCALE / rate));
	}

	private void reachEnd() {
		synchronized (this) {
			timeAtStart = duration;
			rate = 0;
			endTask = null;
		}
		Vector armed = new Vector(callBacks);
		callBacks.clear();
		for (int i = 0; i < armed.size(); i++) {
			((ExtremesCallBack) armed.get(i)).execute();
		}
	}
}
