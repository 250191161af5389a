/*
 * Rotates a view about the vertical axis through a fixed pivot while moving it along the depth
 * axis, frame by frame. initialize creates the Camera that applyTransformation reads, so
 * initialize must run before the first frame.
 */
package unnamed;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
	
	public final float fromDegrees;
	public final float toDegrees;
	public final float centerX;
	public final float centerY;
	public final float depth;
	public final boolean reverse;
	public Camera camera;
	
	public FlipAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depth, boolean reverse) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.depth = depth;
		this.reverse = reverse;
	}
	
	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}
	
	@Override
	public void applyTransformation(float interpolatedTime, Transformation t) {
		final float fromDegrees = this.fromDegrees;
		// Linear angle: from 0 to 180 at interpolatedTime 0.25 gives 0 + 180 × 0.25 = 45 degrees.
		float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
		
		final float centerX = this.centerX;
		final float centerY = this.centerY;
		final Camera camera = this.camera;
		
		final Matrix matrix = t.getMatrix();
		
		// save and restore keep the Camera from carrying one frame's translation and rotation into
		// the next.
		camera.save();
		// reverse moves from depth 0 out to depth; otherwise from depth back to 0. With depth 300,
		// time 0.5 gives 150 either way.
		if (reverse) {
			camera.translate(0.0f, 0.0f, depth * interpolatedTime);
		} else {
			camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
		}
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		
		// Moving the pivot to the origin before and back after makes the turn happen around
		// (centerX, centerY) instead of the view's top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
