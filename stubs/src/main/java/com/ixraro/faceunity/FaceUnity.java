// Stand-in for the FaceUnity beauty SDK (nama) wrapper: the effect is created and destroyed as
// asked, and frames pass through unchanged (the SDK and its assets are not available).
package com.ixraro.faceunity;

import android.content.Context;

public class FaceUnity {

    public static FaceUnity instance;

    public final Context context;
    public boolean created;

    public FaceUnity(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized FaceUnity getInstance(Context context) {
        if (instance == null) {
            instance = new FaceUnity(context);
        }
        return instance;
    }

    public void create() {
        created = true;
    }

    public void destroy() {
        created = false;
    }

    public static synchronized void releaseInstance() {
        instance = null;
    }

    public void release() {
        destroy();
        releaseInstance();
    }

    /** Draws the effect on texture textureId (width x height) and returns the texture to show. */
    public static int renderTexture(int textureId, int width, int height, int flags) {
        return textureId;
    }
}
