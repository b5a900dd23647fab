/* Stand-in for Apple's QuickTime for Java, which no registry serves: only what this program calls. */
package quicktime.std.movies.media;

import quicktime.QTException;

public class DataRef {
	private final String url;

	public DataRef(String url) throws QTException {
		this.url = url;
	}

	public String getURL() {
		return url;
	}
}
