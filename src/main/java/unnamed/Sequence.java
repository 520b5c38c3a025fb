package unnamed;

/**
 * Reader that fills double or float buffers, reports what is available and when it is done, and
 * advances with next.
 */
public interface Sequence {

    int TYPE_ZERO  = 0;
    int TYPE_ONE  = 1;

    int KIND_NONE = 0;
    int KIND_SINGLE = 1;

    int TYPE_TWO = 2;

    int TYPE_THREE = 3;

    int TYPE_FOUR = 4;


    int available();

    int readDoubles(double[] buffer);

    int readFloats(float[] buffer);

    boolean isDone();

    void next();

}
