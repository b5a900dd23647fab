/* Stand-in for Apple's QuickTime for Java, which no registry serves: only what this program calls. */
package quicktime.std;

import quicktime.QTException;

public class StdQTException extends QTException {
	public StdQTException(String message) {
		super(message);
	}
}
