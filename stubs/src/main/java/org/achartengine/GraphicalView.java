// Stand-in for the achartengine library: GraphicalView as a plain View that draws one line series.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GraphicalView extends View {

    public final List<double[]> points = new ArrayList<>();
    public double xMax = 1;
    public double yMax = 1;
    public String title = "";
    public int axisColor = Color.GRAY;
    public int lineColor = Color.RED;
    public int backgroundColor = Color.WHITE;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Takes only a context; the achartengine view is built with a chart object that draws itself,
     * while this one draws its own points, axes and title.
     */
    public GraphicalView(Context context) {
        super(context);
    }

    public void addPoint(double x, double y) {
        points.add(new double[]{x, y});
        repaint();
    }

    public void repaint() {
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(backgroundColor);
        float pad = 40f;
        float w = getWidth() - 2 * pad;
        float h = getHeight() - 2 * pad;
        paint.setColor(axisColor);
        paint.setStrokeWidth(2f);
        canvas.drawLine(pad, pad + h, pad + w, pad + h, paint);
        canvas.drawLine(pad, pad, pad, pad + h, paint);
        paint.setTextSize(28f);
        canvas.drawText(title, pad, pad - 10f, paint);
        paint.setColor(lineColor);
        paint.setStrokeWidth(4f);
        float lastX = 0, lastY = 0;
        for (int i = 0; i < points.size(); i++) {
            float x = pad + (float) (points.get(i)[0] / xMax) * w;
            float y = pad + h - (float) (points.get(i)[1] / yMax) * h;
            if (i > 0) {
                canvas.drawLine(lastX, lastY, x, y, paint);
            }
            canvas.drawCircle(x, y, 5f, paint);
            lastX = x;
            lastY = y;
        }
    }
}
