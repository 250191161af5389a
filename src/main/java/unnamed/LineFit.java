package unnamed;

/**
 * Least-squares straight line y = slope * x + intercept through the given points.
 */
public class LineFit {

    public final double slope;
    public final double intercept;

    public LineFit(float[] x, float[] y) {
        int n = Math.min(x.length, y.length);
        double sumX = 0, sumY = 0;
        for (int i = 0; i < n; i++) {
            sumX += x[i];
            sumY += y[i];
        }
        double meanX = n == 0 ? 0 : sumX / n;
        double meanY = n == 0 ? 0 : sumY / n;
        double sxx = 0, sxy = 0;
        for (int i = 0; i < n; i++) {
            double dx = x[i] - meanX;
            sxx += dx * dx;
            sxy += dx * (y[i] - meanY);
        }
        // All x equal: a vertical line has no slope, the mean y is kept.
        slope = sxx == 0 ? 0 : sxy / sxx;
        intercept = meanY - slope * meanX;
    }

    public double slope() {
        return slope;
    }

    public double intercept() {
        return intercept;
    }
}
