/*
 * Turns a path that runs from (0,0) to (1,1) into an Interpolator. It samples points along the
 * path once, into parallel x and y arrays, then answers each fraction by a binary search over x
 * and a straight-line blend between neighbouring y values. The two control-point constructors only
 * build a quadratic or cubic path and pass it to the Path constructor, which does all the
 * sampling; getInterpolation only reads the arrays afterwards.
 */
package animation.interpolator;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.Interpolator;

public class SampledPathInterpolator implements Interpolator {
    public final float[] xs;
    public final float[] ys;
    /**
     * Spacing between samples, measured along the path's length. A path about 1.5 long gives
     * roughly 751 samples.
     */
    public static final float PRECISION = .002f;

    public SampledPathInterpolator(float controlX1, float controlY1) {
        this(quadPath(controlX1, controlY1));
    }

    public SampledPathInterpolator(float controlX1, float controlY1, float controlX2, float controlY2) {
        this(cubicPath(controlX1, controlY1, controlX2, controlY2));
    }

    public static Path cubicPath(float controlX1, float controlY1, float controlX2, float controlY2) {
        Path path = new Path();
        path.moveTo(0.0f, 0.0f);
        path.cubicTo(controlX1, controlY1, controlX2, controlY2, 1.0f, 1.0f);
        return path;
    }

    public static Path quadPath(float controlX, float controlY) {
        Path path = new Path();
        path.moveTo(0.0f, 0.0f);
        path.quadTo(controlX, controlY, 1.0f, 1.0f);
        return path;
    }

    public SampledPathInterpolator(Path path) {
        PathMeasure pathMeasure = new PathMeasure(path, false);
        float pathLength = pathMeasure.getLength();
        // The extra 1 makes the last index land on the path's end as well as its start.
        int numPoints = 1 + (int) (pathLength / PRECISION);
        xs = new float[numPoints];
        ys = new float[numPoints];
        float[] position = new float[2];

        for (int i = 0; i < numPoints; i++) {
            // Samples are evenly spaced along the path, not in x. For example, i = 0 reads
            // distance 0 and i = numPoints - 1 reads the full pathLength.
            float distance = (i * pathLength) / (numPoints - 1);
            // Only the position is needed, so no tangent array is passed.
            pathMeasure.getPosTan(distance, position, null);
            xs[i] = position[0];
            ys[i] = position[1];
        }
    }

    /**
     * Binary-searches the sampled x values for the fraction and interpolates
     * linearly between the neighbouring y values.
     */

    @Override
    public float getInterpolation(float fraction) {
        // Clamps fractions outside [0,1] to the path's end values, so the search below only sees
        // in-range input.
        if (fraction <= 0.0) {
            return 0;
        }
        if (fraction >= 1) {
            return 1;
        }
        int left = 0;
        int right = xs.length - 1;
        // While xs rises along the path, xs[left] <= fraction < xs[right] holds. The loop stops
        // once the two indices are adjacent.
        while (right - left > 1) {
            int middle = (left + right) / 2;
            if (fraction < xs[middle]) {
                right = middle;
            } else {
                left = middle;
            }
        }
        // fraction now lies between xs[left] and xs[right]
        float sDiff = xs[right] - xs[left];
        // Two samples with equal x would make the division below divide by zero, so the left y is
        // returned instead.
        if (sDiff == 0) {
            return ys[left];
        }
        // Example: with xs[left] = 0.4, xs[right] = 0.5 and fraction 0.43, percentage is 0.3, so
        // the result is y0 plus 0.3 of the gap to ys[right].
        float percentage = (fraction - xs[left]) / sDiff;
        float y0 = ys[left];

        return y0 + percentage * (ys[right] - y0);
    }
}
