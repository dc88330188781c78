/*
 * Draws short velocity tails over a view placed inside a MotionLayout. Styled attributes set the
 * tail colour, velocity mode and tail scale once, in init. The first onDraw only finds and caches
 * the parent MotionLayout. Later draws ask that layout for this view's velocity at each grid point
 * and draw a line per point. onLayout posts an invalidate so the tails are redrawn after every
 * layout pass.
 */
package motion.telltales;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewParent;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.R;

public class MotionTelltalesView extends TelltalesViewBase {
    public static final String TAG = "MotionTelltales";

    public MotionLayout motionLayout;
    public Paint paint = new Paint();
    public float[] vector = new float[2];

    public Matrix inverseMatrix = new Matrix();
    /**
     * Passed unchanged to MotionLayout.getViewVelocity as its mode argument.
     */
    public int velocityMode = 0;
    public int tailColor = 0xFFFF00FF;
    /**
     * Turns velocity into tail length. At the default 0.25, a velocity component of 400 draws a
     * tail 100 long.
     */
    public float tailScale = 0.25f;

    public MotionTelltalesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public MotionTelltalesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MotionTelltalesView(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Runs from every constructor. Only attributes present in the XML override the field defaults,
     * and the paint colour is set afterwards so an XML colour takes effect.
     */
    public final void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MotionTelltales);
            int N = a.getIndexCount();
            for (int i = 0; i < N; i++) {
                int attr = a.getIndex(i);

                if (attr == R.styleable.MotionTelltales_telltales_tailColor) {
                    tailColor = a.getColor(attr, tailColor);
                } else if (attr == R.styleable.MotionTelltales_telltales_velocityMode) {
                    velocityMode = a.getInt(attr, velocityMode);
                } else if (attr == R.styleable.MotionTelltales_telltales_tailScale) {
                    tailScale = a.getFloat(attr, tailScale);
                }
            }
            // A TypedArray must be recycled once it has been read.
            a.recycle();
        }
        paint.setColor(tailColor);
        paint.setStrokeWidth(5);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Draws a velocity tail for each point of a 5x5 sample grid.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inverse of this view's own transform, used to map velocity vectors back out of the
        // view's rotation and scale.
        getMatrix().invert(inverseMatrix);
        if (motionLayout == null) {
            // Nothing is drawn until the parent MotionLayout is known.
            ViewParent ml = getParent();
            if (ml instanceof MotionLayout) {
                motionLayout = (MotionLayout) ml;
            }
            // If the parent is not a MotionLayout, the field stays null and every draw returns
            // here.
            return;
        }
        int w = getWidth();
        int h = getHeight();

        float[] v = vector;
        // Fractions of the width and height. For example, (0.5, 0.25) on a 200 by 100 view puts a
        // tail origin at (100, 25).
        float[] points = {.1f, .25f, .5f, .75f, .9f};
        int len = points.length;
        for (int j = 0; j < len; j++) {
            float py = points[j];
            for (int i = 0; i < len; i++) {
                float px = points[i];
                // Writes into vector, which v also refers to, so the mapping below changes the
                // same array.
                motionLayout.getViewVelocity(this, px, py, vector, velocityMode);
                inverseMatrix.mapVectors(v);
                float originX = w * px;
                float originY = h * py;
                float visDx = v[0];
                float visDy = v[1];
                float dx = tailScale * visDx;
                float dy = tailScale * visDy;
                inverseMatrix.mapVectors(v);
                // Each tail is drawn opposite to the velocity, so it trails behind the motion.
                canvas.drawLine(originX, originY, originX - dx, originY - dy, paint);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Schedules a redraw so the tails match the new layout.
        postInvalidate();
    }

    /**
     * Stores the text in the inherited label field and requests a new layout. The text must not be
     * null, since toString is called on it.
     */
    public void setText(CharSequence text) {
        label = text.toString();
        requestLayout();
    }
}
