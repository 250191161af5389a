/*
 * Tests whether a point lies strictly inside a circle; a point exactly on the radius, such as
 * (3,4) for radius 5 around the origin, counts as outside.
 */
package unnamed;

public class GeometryUtil {

    public static boolean isWithinRadius(float centerX, float centerY, float radius, float pointX, float pointY) {
        float dx = centerX - pointX;
        float dy = centerY - pointY;
        return Math.sqrt(dx * dx + dy * dy) < radius;
    }

}
