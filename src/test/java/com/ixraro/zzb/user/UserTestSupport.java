package com.ixraro.zzb.user;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.ixraro.mqtt.MqttPushService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** What the device gives the user screens: the phone-state permission and the push service's binder. */
final class UserTestSupport {

    private UserTestSupport() {
    }

    static void device() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MqttPushService service = Robolectric.buildService(MqttPushService.class).get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttPushService.class),
                service.onBind(new Intent(app, MqttPushService.class)));
    }
}
