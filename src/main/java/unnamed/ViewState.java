/*
 * Holds one set of drawing properties for a view: position, transform matrix, opacity, rotation,
 * fill and stroke styles, elevation, visibility, anchor points and outline. The copy constructor
 * copies every field. Object fields such as the matrix are shared by reference, so a change to the
 * shared matrix made through one state shows in the other.
 */
package unnamed;

public class ViewState {
    public TransformMatrix matrix;
    /**
     * Defaults describe a fully opaque, unrotated, visible state at offset zero, with no fill,
     * stroke, outline or anchor points.
     */
    public float x = 0;
    public float y = 0;
    public float alpha = 1;
    public float rotation = 0;
    public FillPaint fill = null;
    public StrokeStyle stroke = null;
    public float strokeWidth = 0;
    public int mode = 0;
    public float elevation = 0;
    public boolean visible = true;
    public AnchorPoint startPoint = null;
    public AnchorPoint endPoint = null;
    public StrokeStyle outline = null;

    public ViewState() {
        // Only this constructor creates a new matrix; copies reuse the original's matrix.
        matrix = new TransformMatrix();
    }

    public ViewState(ViewState copy) {
        matrix = copy.matrix;
        x = copy.x;
        y = copy.y;
        alpha = copy.alpha;
        rotation = copy.rotation;
        fill = copy.fill;
        stroke = copy.stroke;
        strokeWidth = copy.strokeWidth;
        mode = copy.mode;
        elevation = copy.elevation;
        visible = copy.visible;
        startPoint = copy.startPoint;
        endPoint = copy.endPoint;
        outline = copy.outline;
    }

    public float getX() {
        return x;
    }

    public AnchorPoint getStartPoint() {
        return startPoint;
    }

    public AnchorPoint getEndPoint() {
        return endPoint;
    }

    public TransformMatrix getMatrix() {
        return matrix;
    }

    public StrokeStyle getStroke() {
        return stroke;
    }

    public FillPaint getFill() {
        return fill;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public float getAlpha() {
        return alpha;
    }

    public float getRotation() {
        return rotation;
    }

    public int getMode() {
        return mode;
    }

    public float getElevation() {
        return elevation;
    }

    public StrokeStyle getOutline() {
        return outline;
    }

    public float getY() {
        return y;
    }

    public boolean isVisible() {
        return visible;
    }
}
