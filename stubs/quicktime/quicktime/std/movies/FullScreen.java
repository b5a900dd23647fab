/* Stand-in for Apple's QuickTime for Java, which no registry serves: only what this program calls. */
package quicktime.std.movies;

import java.awt.Dimension;
import java.awt.Toolkit;

import quicktime.QTException;
import quicktime.qd.QDDimension;

public class FullScreen {
	public void beginFullScreen(int flags) throws QTException {
	}

	public void endFullScreen() throws QTException {
	}

	public QDDimension getSizeOfMainScreen() {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		return new QDDimension(screen.width, screen.height);
	}
}
