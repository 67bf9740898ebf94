/*
 * Lays a lone 100-pixel child at chosen offsets in a 400-pixel flow and reads back the alpha and
 * the matrix that the flow computes for it.
 */
package com.garreza.care.fancyFlow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.animation.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cover flow's effects grow with a child's distance from the centre, up to the action distance. */
@RunWith(RobolectricTestRunner.class)
public class FancyCoverFlowTest {

    /** Alpha, then where the child's top-left and bottom-centre corners land. */
    private static float[] effects(FancyCoverFlow flow, int childLeft) {
        View child = new View(RuntimeEnvironment.getApplication());
        child.layout(childLeft, 0, childLeft + 100, 100);
        Transformation t = new Transformation();
        flow.getChildStaticTransformation(child, t);
        // These are the top-left and bottom-centre corners; mapPoints overwrites them in place
        // with where the matrix sends them.
        float[] points = {0, 0, 50, 100};
        t.getMatrix().mapPoints(points);
        return new float[]{t.getAlpha(), points[0], points[1], points[2], points[3]};
    }

    @Test
    public void effectsGrowWithTheDistanceFromTheCentre() {
        FancyCoverFlow flow = new FancyCoverFlow(RuntimeEnvironment.getApplication());
        flow.layout(0, 0, 400, 100);
        flow.setUnselectedAlpha(0.2f);
        flow.setUnselectedScale(0.5f);
        flow.setScaleDownGravity(1f);
        flow.setActionDistance(Integer.MAX_VALUE);

        // The flow's centre is at 200, and the expected rows reach the full effect 200 pixels off
        // centre. At offset 0 nothing changes. At offset 100, half of 200, alpha is 1 - 0.5 * 0.8
        // = 0.6, and scale 0.75 about (50,100) moves (0,0) to (12.5,25). At offset 200 the full
        // values 0.2 and 0.5 apply.
        assertArrayEquals(new float[]{1f, 0, 0, 50, 100}, effects(flow, 150), 0.001f);
        assertArrayEquals(new float[]{0.6f, 12.5f, 25, 50, 100}, effects(flow, 250), 0.001f);
        assertArrayEquals(new float[]{0.2f, 25, 50, 50, 100}, effects(flow, 350), 0.001f);
        assertEquals(0.2f, effects(flow, -50)[0], 0.001f);

        // The 100-pixel offset now passes the action distance of 50, so the effect is capped at
        // full.
        flow.setActionDistance(50);
        assertEquals(0.2f, effects(flow, 250)[0], 0.001f);
    }
}
