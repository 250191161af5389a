/*
 * Float position with int offsets; the static sequence and nextId fields are shared by all
 * instances.
 */
package unnamed;

public class Vector2D {

	public float posX;
	public float posY;

	public int offsetX = 0;

	public int offsetY = 0;

	public static int sequence;

	public static int nextId = 1;

	public Vector2D() {
		super();
	}

	public Vector2D(float x, float y) {
		this.posX = x;
		this.posY = y;
	}
}
