/* Stand-in for Apple's QuickTime for Java, which no registry serves: only what this program calls. */
package quicktime;

public class QTException extends Exception {
	public QTException(String message) {
		super(message);
	}
}
