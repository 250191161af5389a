/*
 * Runs the RECORD_AUDIO permission flow for a live-room fragment. requestWithCheck reports a grant
 * at once, or shows a rationale whose proceed or cancel requests or denies, or else requests
 * directly. The fragment must route its onRequestPermissionsResult through here, so that request
 * code 21 ends in onAudioPermissionGranted or onAudioPermissionDenied.
 */
package unnamed;

import com.ixraro.zzb.livehall.BaseLayerNewFragment;

/**
 * Microphone permission for lyMic in the live room: granted goes on with the mic, a refused-before
 * permission first shows the room's rationale, a denial shows the room's tip.
 */
public final class AudioPermissionDispatcher {

    public static final int REQUEST_AUDIO = 21;
    public static final String[] PERMISSION_AUDIO = {"android.permission.RECORD_AUDIO"};

    private AudioPermissionDispatcher() {
    }

    public static void requestWithCheck(final BaseLayerNewFragment target) {
        if (PermissionChecks.hasSelfPermissions(target.getActivity(), PERMISSION_AUDIO)) {
            target.onAudioPermissionGranted();
        } else if (target.shouldShowRequestPermissionRationale(PERMISSION_AUDIO[0])) {
            target.showAudioPermissionRationale(new PermissionPrompt() {
                @Override
                public void proceed() {
                    target.requestPermissions(PERMISSION_AUDIO, REQUEST_AUDIO);
                }

                @Override
                public void cancel() {
                    target.onAudioPermissionDenied();
                }
            });
        } else {
            target.requestPermissions(PERMISSION_AUDIO, REQUEST_AUDIO);
        }
    }

    public static void onRequestPermissionsResult(BaseLayerNewFragment target, int requestCode, int[] grantResults) {
        // Results for the fragment's other request codes are left alone here.
        if (requestCode != REQUEST_AUDIO) {
            return;
        }
        if (PermissionChecks.verifyPermissions(grantResults)) {
            target.onAudioPermissionGranted();
        } else {
            target.onAudioPermissionDenied();
        }
    }
}
