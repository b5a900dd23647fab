/* Stand-in for Apple's QuickTime for Java, which no registry serves: only what this program calls. */
package quicktime.qd;

import java.awt.Rectangle;

public class Region {
	private final Rectangle bounds;

	public Region(Rectangle bounds) {
		this.bounds = bounds;
	}

	public Rectangle getBounds() {
		return bounds;
	}
}
