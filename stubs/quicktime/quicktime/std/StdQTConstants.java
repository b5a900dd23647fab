/* Stand-in for Apple's QuickTime for Java, which no registry serves: only what this program calls. */
package quicktime.std;

public interface StdQTConstants {
}
