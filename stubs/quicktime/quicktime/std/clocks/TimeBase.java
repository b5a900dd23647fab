/* Stand-in for Apple's QuickTime for Java, which no registry serves: only what this program calls. */
package quicktime.std.clocks;

import quicktime.std.movies.Movie;

/** The clock of one movie. */
public class TimeBase {
	final Movie movie;

	public TimeBase(Movie movie) {
		this.movie = movie;
	}
}
