/*
 * record writes highestSeq and bitmap, and isReplay only reads them. A new window starts with no
 * numbers seen and highestSeq at -1, and reset returns it to that state.
 */
package unnamed;

/**
 * Sliding window over 48-bit sequence numbers that tracks which recent ones have been seen.
 */
public class ReplayWindow {

    /**
     * This is 2^48 - 1. A number passes the mask test only if it lies in 0..MAX_SEQ, so negative
     * numbers fail as well.
     */
    public static final long MAX_SEQ = 281474976710655L;

    public static final long WINDOW_SIZE = 64L;

    // bit n set means sequence number (highestSeq - n) has been recorded
    public long bitmap = 0L;

    public long highestSeq = -1L;

    public void record(long num) {
        if (num != (num & MAX_SEQ))
            throw new IllegalArgumentException("'seq' out of range");

        // An older or equal number sets its bit only while it is still inside the window. With
        // highestSeq 100, num 98 sets bit 2, and num 30 changes nothing.
        if (num <= highestSeq) {

            long diff = highestSeq - num;
            if (diff < WINDOW_SIZE) {

                bitmap |= (1L << (int) diff);
            }
        } else {

            // A newer number slides the window by the gap. Going from 100 to 103 shifts left by 3
            // and sets bit 0; a gap of 64 or more starts a fresh window holding only the new
            // number.
            long diff = num - highestSeq;
            if (diff >= WINDOW_SIZE) {
                bitmap = 1L;
            } else {

                bitmap = (bitmap << (int) diff) | 1L;
            }

            highestSeq = num;
        }
    }

    public void reset() {
        highestSeq = -1L;
        bitmap = 0L;
    }


    public boolean isReplay(long num) {
        if (num != (num & MAX_SEQ))
            return true;

        if (num <= highestSeq) {
            long diff = highestSeq - num;
            // Numbers 64 or more behind the newest are reported as replays, since their bits have
            // already been shifted out.
            if (diff >= WINDOW_SIZE) {

                return true;
            } else {

                if ((bitmap & (1L << (int) diff)) != 0L) {

                    return true;
                }
            }
        }


        // Newer numbers, and any in-range number while the window is empty, are not replays.
        return false;
    }

}
