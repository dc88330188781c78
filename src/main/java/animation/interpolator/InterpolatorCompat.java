/*
 * Builds platform PathInterpolator objects from quadratic or cubic control points or from any
 * Path. Each public factory hands its arguments straight to the nested holder class and returns
 * the result typed as a plain Interpolator.
 */
package animation.interpolator;

import android.graphics.Path;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

public final class InterpolatorCompat {

    @NonNull
    public static Interpolator createQuadInterpolator(float controlX, float controlY) {
        return PathInterpolatorApi21.createQuad(controlX, controlY);
    }

    @NonNull
    public static Interpolator createCubicInterpolator(float controlX1, float controlY1,
                                                       float controlX2, float controlY2) {
        return PathInterpolatorApi21.createCubic(controlX1, controlY1, controlX2, controlY2);
    }

    @NonNull
    public static Interpolator createPathInterpolator(@NonNull Path path) {
        return PathInterpolatorApi21.createFromPath(path);
    }

    @RequiresApi(21)
    public static class PathInterpolatorApi21 {

        @DoNotInline
        public static PathInterpolator createQuad(float controlX, float controlY) {
            return new PathInterpolator(controlX, controlY);
        }

        @DoNotInline
        public static PathInterpolator createCubic(float controlX1, float controlY1,
                                                   float controlX2, float controlY2) {
            return new PathInterpolator(controlX1, controlY1, controlX2, controlY2);
        }

        @DoNotInline
        public static PathInterpolator createFromPath(Path path) {
            return new PathInterpolator(path);
        }
    }
}
