/* Stand-in for Apple's QuickTime for Java, which no registry serves: only what this program calls. */
package quicktime.std.clocks;

import quicktime.QTException;

/** Once armed by callMeWhen(), execute() is called when the movie reaches its end. */
public abstract class ExtremesCallBack {
	private final TimeBase timeBase;

	public ExtremesCallBack(TimeBase timeBase, int flags) throws QTException {
		this.timeBase = timeBase;
	}

	public final void callMeWhen() throws QTException {
		timeBase.movie.callAtEnd(this);
	}

	public abstract void execute();
}
