/*
 * Each child gets a signed effect amount from where its midpoint sits against the gallery's
 * centre. getChildStaticTransformation turns that amount into fading, a turn about the vertical
 * axis and shrinking. drawChild turns the same amount into desaturation through an offscreen
 * layer. The setters only store target values, and every target starts at a neutral value (1 for
 * alpha, saturation and scale, 0 for rotation), so nothing changes until they are set. Each effect
 * moves in a straight line from its full value at the centre to the stored target at the action
 * distance.
 */
package com.garreza.care.fancyFlow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * A Gallery whose items fade, lose colour, shrink and turn as they move away from its centre.
 * Each effect grows with a child's distance from the centre, reaching the unselected value at the
 * action distance (at most half the cover flow's width, so Integer.MAX_VALUE means the edge).
 */
public class FancyCoverFlow extends Gallery {

    /**
     * This value is the opacity at the action distance; the default of 1 means no fading.
     */
    private float unselectedAlpha = 1f;
    private float unselectedSaturation = 1f;
    private float unselectedScale = 1f;
    private int maxRotation;
    private float scaleDownGravity = 0.5f;
    private int actionDistance = Integer.MAX_VALUE;
    /**
     * One camera is shared by every child, so each use is wrapped in save and restore.
     */
    private final Camera camera = new Camera();
    /**
     * This paint is reused for every draw, and its colour filter is replaced each time.
     */
    private final Paint saturationPaint = new Paint();

    public FancyCoverFlow(Context context) {
        super(context);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setUnselectedAlpha(float unselectedAlpha) {
        super.setUnselectedAlpha(unselectedAlpha);
        this.unselectedAlpha = unselectedAlpha;
    }

    public void setUnselectedSaturation(float unselectedSaturation) {
        this.unselectedSaturation = unselectedSaturation;
    }

    public void setUnselectedScale(float unselectedScale) {
        this.unselectedScale = unselectedScale;
    }

    public void setMaxRotation(int maxRotation) {
        this.maxRotation = maxRotation;
    }

    /** Where a shrinking child keeps its place: 0 its top, 0.5 its middle, 1 its bottom. */
    public void setScaleDownGravity(float scaleDownGravity) {
        this.scaleDownGravity = scaleDownGravity;
    }

    public void setActionDistance(int actionDistance) {
        this.actionDistance = actionDistance;
    }

    /** The child's signed offset from the centre, from -1 (left) to 1 (right) of the action distance. */
    private float effectAmount(View child) {
        // This is the x of the content's middle. For example, a width of 1000 with 20 padding on
        // each side gives 20 + 960 / 2 = 500.
        int centre = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        // The reach is the action distance capped at the centre, and at least 1 so a zero-width
        // view never divides by zero. The default Integer.MAX_VALUE with a centre of 500 gives
        // 500.
        float reach = Math.max(1, Math.min(actionDistance, centre));
        // A child with left 700 and width 200 has its midpoint at 800, so (800 - 500) / 500 = 0.6.
        // Children left of the centre come out negative.
        float offset = (child.getLeft() + child.getWidth() / 2 - centre) / reach;
        // Children beyond the reach stay at the full effect instead of going past it.
        return Math.max(-1f, Math.min(1f, offset));
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        float effect = effectAmount(child);
        float amount = Math.abs(effect);
        // The Transformation may be reused, so earlier alpha and matrix values are cleared first.
        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);
        // With amount 0.6 and unselected alpha 0, the opacity is 1 - 0.6 * 1 = 0.4.
        t.setAlpha(1 - amount * (1 - unselectedAlpha));

        Matrix matrix = t.getMatrix();
        float halfWidth = child.getWidth() / 2f;
        float halfHeight = child.getHeight() / 2f;
        camera.save();
        // The turn has the opposite sign to the offset, so children on either side turn in
        // opposite directions. A max rotation of 0 gives no turn.
        camera.rotateY(-effect * maxRotation);
        camera.getMatrix(matrix);
        camera.restore();
        // The camera rotates about the origin, so the child is shifted so its centre sits at the
        // origin and shifted back afterwards, which makes it turn about its own centre.
        matrix.preTranslate(-halfWidth, -halfHeight);
        matrix.postTranslate(halfWidth, halfHeight);
        // With amount 0.6 and unselected scale 0.3, the scale is 1 - 0.6 * 0.7 = 0.58.
        float scale = 1 - amount * (1 - unselectedScale);
        // The pivot's y is height times gravity, so 0.5 shrinks the child towards its middle.
        matrix.postScale(scale, scale, halfWidth, child.getHeight() * scaleDownGravity);
        // Returning true makes Gallery apply t when it draws this child.
        return true;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        float amount = Math.abs(effectAmount(child));
        // A centred child, or a saturation target of 1, needs no filter, so the costly layer is
        // skipped.
        if (amount == 0 || unselectedSaturation == 1) {
            return super.drawChild(canvas, child, drawingTime);
        }
        ColorMatrix colorMatrix = new ColorMatrix();
        // With amount 0.6 and target 0, the saturation is 0.4.
        colorMatrix.setSaturation(1 - amount * (1 - unselectedSaturation));
        saturationPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        // The child is drawn into a layer the size of its bounds, and that layer passes through
        // the paint's colour filter when it is restored.
        int saved = canvas.saveLayer(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(), saturationPaint);
        boolean more = super.drawChild(canvas, child, drawingTime);
        // Restoring to the saved count composites the filtered layer and undoes the save.
        canvas.restoreToCount(saved);
        return more;
    }

    /**
     * This class only lets callers write FancyCoverFlow.LayoutParams; it adds nothing to
     * Gallery's.
     */
    public static class LayoutParams extends Gallery.LayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
