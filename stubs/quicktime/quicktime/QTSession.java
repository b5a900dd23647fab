/* Stand-in for Apple's QuickTime for Java, which no registry serves: only what this program calls. */
package quicktime;

public class QTSession {
	private static final Object LOCK = new Object();
	private static boolean open;

	public static Object terminationLock() {
		return LOCK;
	}

	public static boolean isInitialized() {
		return open;
	}

	public static void open() throws QTException {
		open = true;
	}

	public static void close() {
		open = false;
	}
}
