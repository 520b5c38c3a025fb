/*
 * Forwards a move-to coordinate pair to the supplied PathBuilder and keeps no state.
 */
package unnamed;

@ExperimentalApi("The shapes API is currently experimental and subject to change")
public class ShapesApi {

    public void moveTo(float f, float f2, PathBuilder shape) {
        shape.moveTo(f, f2);
    }


}
