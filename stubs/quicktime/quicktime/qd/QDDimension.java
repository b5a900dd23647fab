/* Stand-in for Apple's QuickTime for Java, which no registry serves: only what this program calls. */
package quicktime.qd;

public class QDDimension {
	private final int width;
	private final int height;

	public QDDimension(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
