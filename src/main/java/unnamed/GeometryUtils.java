/*
 * Static helpers for oriented rectangles. One folds a detection's corner points into an
 * axis-aligned bounding Rect. The other computes the four corners of a box of given width and
 * height, rotated by a degree angle about its top-left corner.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;

public final class GeometryUtils {
    public static Rect getBoundingRect(DetectionResult rotatedBox) {
        Point[] corners = rotatedBox.getCornerPoints();
        int left = Integer.MAX_VALUE;
        int right = Integer.MIN_VALUE;
        int top = Integer.MAX_VALUE;
        int bottom = Integer.MIN_VALUE;

        // Keeps running minimum and maximum x and y over the corners; with no corners, left and
        // top stay Integer.MAX_VALUE and right and bottom stay Integer.MIN_VALUE.
        for(Point corner : corners) {
            left = Math.min(left, corner.x);
            right = Math.max(right, corner.x);
            top = Math.min(top, corner.y);
            bottom = Math.max(bottom, corner.y);
        }

        return new Rect(left, top, right, bottom);
    }

    public static Point[] getRotatedRectCorners(RotatedBox rotatedBox) {
        Point[] rotatedCorners = new Point[4];
        // Holds the sine of the angle, which is read in degrees.
        double angleRadians = Math.sin(Math.toRadians((double)rotatedBox.angle));
        double cosa = Math.cos(Math.toRadians((double)rotatedBox.angle));
        rotatedCorners[0] = new Point(rotatedBox.left, rotatedBox.top);
        // Corner 1 steps from (left, top) along (cos, sin) by width, and corner 2 steps from
        // corner 1 along (-sin, cos) by height. Corner 3 adds the corner-1-to-corner-2 offset to
        // corner 0. For example, left 0, top 0, width 10, height 5 and angle 90 give (0,0),
        // (0,10), (-5,10) and (-5,0), with each int cast truncating toward zero.
        rotatedCorners[1] = new Point((int)((double)rotatedBox.left + (double)rotatedBox.width * cosa), (int)((double)rotatedBox.top + (double)rotatedBox.width * angleRadians));
        rotatedCorners[2] = new Point((int)((double)rotatedCorners[1].x - (double)rotatedBox.height * angleRadians), (int)((double)rotatedCorners[1].y + (double)rotatedBox.height * cosa));
        rotatedCorners[3] = new Point(rotatedCorners[0].x + (rotatedCorners[2].x - rotatedCorners[1].x), rotatedCorners[0].y + (rotatedCorners[2].y - rotatedCorners[1].y));
        return rotatedCorners;
    }


}
