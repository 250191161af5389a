/*
 * Receives a CameraData result, failures with code and cause, and location updates.
 */
package unnamed;

public interface ResultCallback {
	void onResult(CameraData data);
	void onFailure(int code, Throwable t);
	void onReady();
	void onFinish();
	void onLocationChanged(double latitude, double longitude);
}
