/* Stand-in for Apple's QuickTime for Java, which no registry serves: only what this program calls. */
package quicktime.app.time;

/** Movies here run on their own clock: there is nothing to task. */
public class TaskAllMovies {
	/**
	 * Empty here; QuickTime's starts tasking movies.
	 */
	public static void addMovieAndStart() {
	}

	public static void removeMovie() {
	}
}
