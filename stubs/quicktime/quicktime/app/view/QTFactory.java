/* Stand-in for Apple's QuickTime for Java, which no registry serves: only what this program calls. */
package quicktime.app.view;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;

import quicktime.QTException;
import quicktime.std.movies.Movie;

public class QTFactory {
	/** A plain AWT component that stands where the movie would be drawn. */
	public static QTComponent makeQTComponent(Movie movie) throws QTException {
		// This black Canvas draws nothing, unlike QuickTime's movie component.
		final Canvas canvas = new Canvas();
		canvas.setBackground(Color.BLACK);
		return new QTComponent() {
			public Component asComponent() {
				return canvas;
			}

			public void setMovie(Movie m) {
				// nothing is drawn, so there is nothing to detach
			}
		};
	}
}
