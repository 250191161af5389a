package unnamed;

import android.content.Context;

import org.achartengine.GraphicalView;

/**
 * A one-series line chart (the role monitor's experience curve): points are added one by one and
 * the view redraws itself.
 */
public class LineChartHelper {

    public final Context context;
    public final GraphicalView chartView;

    public LineChartHelper(Context context) {
        this.context = context;
        this.chartView = new GraphicalView(context);
    }

    public void setTitle(String title) {
        chartView.title = title == null ? "" : title;
    }

    /**
     * Axis ranges, axis titles and colors. Colors may be color resource ids or color values.
     */
    public void setChartSettings(double xMax, double yMax, String chartTitle, String xTitle, String yTitle,
                                 int axesColor, int lineColor, int labelsColor, int backgroundColor) {
        chartView.xMax = xMax <= 0 ? 1 : xMax;
        chartView.yMax = yMax <= 0 ? 1 : yMax;
        if (chartTitle != null && !chartTitle.isEmpty()) {
            chartView.title = chartTitle;
        }
        chartView.axisColor = color(axesColor);
        chartView.lineColor = color(lineColor);
        chartView.backgroundColor = color(backgroundColor);
    }

    public final int color(int value) {
        try {
            return context.getResources().getColor(value);
        } catch (Exception notResource) {
            return value;
        }
    }

    public void addPoint(double x, double y) {
        if (x > chartView.xMax) {
            chartView.xMax = x;
        }
        chartView.addPoint(x, y);
    }

    public GraphicalView getChartView() {
        return chartView;
    }
}
