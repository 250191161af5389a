/*
 * Drives the READ_PHONE_STATE permission flow for RegisterActivity. requestWithCallback either
 * calls the activity back at once when the permission is held, or stores a pending request and
 * then shows a rationale or asks the system with request code 18. The activity must pass its
 * permission results to onRequestResult, which grants the pending request or shows a tip and then
 * clears it. The pending request lives in one static field, so only one request is tracked at a
 * time and a newer call replaces an older one.
 */
package unnamed;

import androidx.core.app.ActivityCompat;

import com.ixraro.zzb.login.RegisterActivity;

import java.lang.ref.WeakReference;

public final class PhoneStatePermissionHelper2 {
   public static final String[] PHONE_PERMISSIONS;
   /**
    * Holds the request waiting for a system result, or null. It is overwritten by every new
    * request and cleared only by a result with code 18.
    */
   public static GrantableRequest pendingRequest;

   static {
      PHONE_PERMISSIONS = new String[]{"android.permission.READ_PHONE_STATE"};
   }

   public static String[] getPermissions() {
      return PHONE_PERMISSIONS;
   }

   public static void requestWithCallback(RegisterActivity activity, String text, int requestCode) {
      if(PermissionUtils2.hasSelfPermissions(activity, PHONE_PERMISSIONS)) {
         activity.onPermissionResult(text, requestCode);
      } else {
         pendingRequest = new PhoneStatePermissionHelper2.PermissionRequest(activity, text, requestCode);
         if(PermissionUtils2.shouldShowRationale(activity, PHONE_PERMISSIONS)) {
            // On the rationale path nothing is sent to the system yet. The activity later calls
            // proceed to ask with code 18, or cancel to show the never-ask tip.
            activity.showPermissionRationale((unnamed.PermissionRequest) pendingRequest);
         } else {
            // 18 is the request code checked in onRequestResult
            ActivityCompat.requestPermissions(activity, PHONE_PERMISSIONS, 18);
         }
      }

   }

   public static void onRequestResult(RegisterActivity activity, int code, int[] grantResults) {
      // Results with other request codes are ignored and leave pendingRequest in place.
      if(code == 18) {
         if(PermissionUtils2.verifyPermissions(grantResults)) {
            if(pendingRequest != null) {
               pendingRequest.grant();
            }
         } else if(!PermissionUtils2.shouldShowRationale(activity, PHONE_PERMISSIONS)) {
            activity.showPhonePermissionTip();
         } else {
            activity.showPhonePermissionNeverAskTip();
         }

         pendingRequest = null;
      }

   }

   public static final class PermissionRequest implements GrantableRequest, unnamed.PermissionRequest {
      /**
       * A weak reference, so the static pendingRequest does not keep a finished activity alive. If
       * the activity is gone, grant, cancel and proceed do nothing.
       */
      public final WeakReference<RegisterActivity> activityRef;
      public final int requestCode;
      public final String text;

      public PermissionRequest(RegisterActivity activity, String text, int requestCode) {
         this.activityRef = new WeakReference(activity);
         this.text = text;
         this.requestCode = requestCode;
      }

      @Override
      public void grant() {
         RegisterActivity activity = (RegisterActivity)this.activityRef.get();
         if(activity != null) {
            activity.onPermissionResult(this.text, this.requestCode);
         }

      }

      @Override
      public void cancel() {
         RegisterActivity activity = (RegisterActivity)this.activityRef.get();
         if(activity != null) {
            activity.showPhonePermissionNeverAskTip();
         }

      }

      @Override
      public void proceed() {
         RegisterActivity activity = (RegisterActivity)this.activityRef.get();
         if(activity != null) {
            ActivityCompat.requestPermissions(activity, PhoneStatePermissionHelper2.getPermissions(), 18);
         }

      }
   }
}
