/*
 * Two public, mutable static ints, 4 and 8, shared program-wide.
 */
package unnamed;

public class SizeConstants {

	public static int smallSize = 4;
	public static int largeSize = 8;

}
