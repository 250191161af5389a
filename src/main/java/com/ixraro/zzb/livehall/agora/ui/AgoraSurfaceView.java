/*
 * A SurfaceView whose three SurfaceHolder callbacks do nothing. It only exposes a holder field and
 * a Paint.
 */
package com.ixraro.zzb.livehall.agora.ui;

import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class AgoraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    public SurfaceHolder holder;
    public Paint paint;

    public SurfaceHolder getSurfaceHolder() {
        return holder;
    }

    /**
     * Only the shared Paint changes. Nothing here redraws the surface afterwards.
     */
    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    protected AgoraSurfaceView() {
        super(null);
    }
}
