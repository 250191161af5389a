/*
 * Holds vertex, texture-coordinate and normal arrays plus a flipped flag, with no logic of its
 * own.
 */
package unnamed;

public class FloatArrays {
    public float[] vertices;
    public float[] texCoords;
    public float[] normals;
    public boolean flipped;
}
