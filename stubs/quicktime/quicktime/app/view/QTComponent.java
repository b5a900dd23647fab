/* Stand-in for Apple's QuickTime for Java, which no registry serves: only what this program calls. */
package quicktime.app.view;

import java.awt.Component;

import quicktime.QTException;
import quicktime.std.movies.Movie;

public interface QTComponent {
	Component asComponent();

	void setMovie(Movie movie) throws QTException;
}
