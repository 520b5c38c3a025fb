package unnamed;

/**
 * State of a stream cipher.
 */
public class StreamCipherState {

    /** S-box of the cipher state. */
    public byte[] sBox = new byte[256];

    /** The key box. */
    public byte[] keyBox = new byte[256];

    /** First byte of the cipher state. */
    public byte firstByte;

    /** Second byte of the cipher state. */
    public byte secondByte;

    /** Third byte of the cipher state. */
    public byte thirdByte;

    /** Fourth byte of the cipher state. */
    public byte fourthByte;

    /** Fifth byte of the cipher state. */
    public byte fifthByte;

    /** Sixth byte of the cipher state. */
    public byte sixthByte;

    /** Buffer index; -1 until set. */
    public int bufferIndex = -1;

    /** Counter. */
    public int counter;

    /** The limit. */
    public int limit;

    /**
     * Default constructor.
     */
    public StreamCipherState() {
    }

    /**
     * Returns the {@link #firstByte}.
     * @return {@link #firstByte}
     */
    public byte getFirstByte() {
        // The six byte fields are stored and returned as given, with no range checks.
        return firstByte;
    }

    /**
     * Sets the {@link #firstByte}.
     * @param firstByte new value of the {@link #firstByte};
     */
    public void setFirstByte(final byte firstByte) {
        this.firstByte = firstByte;
    }

    /**
     * Sets the {@link #counter}.
     * @param counter new value of the {@link #counter};
     */
    public void setCounter(final int counter) {
        this.counter = counter;
    }

    /**
     * Sets the {@link #sBox}.
     * @param sBox new value of the {@link #sBox};
     */
    public void setSBox(final byte[] sBox) {
        this.sBox = sBox;
    }

    /**
     * Returns the {@link #secondByte}.
     * @return {@link #secondByte}
     */
    public byte getSecondByte() {
        return secondByte;
    }

    /**
     * Sets the {@link #secondByte}.
     * @param secondByte new value of the {@link #secondByte};
     */
    public void setSecondByte(final byte secondByte) {
        this.secondByte = secondByte;
    }

    /**
     * Sets the {@link #bufferIndex}.
     * @param bufferIndex new value of the {@link #bufferIndex};
     */
    public void setBufferIndex(final int bufferIndex) {
        // -1 is the initial value and marks that no position has been set yet; any int is
        // accepted.
        this.bufferIndex = bufferIndex;
    }

    /**
     * Sets the {@link #keyBox}.
     * @param keyBox new value of the {@link #keyBox};
     */
    public void setKeyBox(final byte[] keyBox) {
        // The caller's array is kept by reference, so later writes to it change this state too.
        this.keyBox = keyBox;
    }

    /**
     * Returns the {@link #counter}.
     * @return {@link #counter}
     */
    public int getCounter() {
        return counter;
    }

    /**
     * Sets the {@link #thirdByte}.
     * @param thirdByte new value of the {@link #thirdByte};
     */
    public void setThirdByte(final byte thirdByte) {
        this.thirdByte = thirdByte;
    }

    /**
     * Sets the {@link #limit}.
     * @param limit new value of the {@link #limit};
     */
    public void setLimit(final int limit) {
        this.limit = limit;
    }

    /**
     * Returns the {@link #bufferIndex}.
     * @return {@link #bufferIndex}
     */
    public int getBufferIndex() {
        return bufferIndex;
    }

    /**
     * Sets the {@link #fourthByte}.
     * @param fourthByte new value of the {@link #fourthByte};
     */
    public void setFourthByte(final byte fourthByte) {
        this.fourthByte = fourthByte;
    }

    /**
     * Returns the {@link #thirdByte}.
     * @return {@link #thirdByte}
     */
    public byte getThirdByte() {
        return thirdByte;
    }

    /**
     * Sets the {@link #fifthByte}.
     * @param fifthByte new value of the {@link #fifthByte};
     */
    public void setFifthByte(final byte fifthByte) {
        this.fifthByte = fifthByte;
    }

    /**
     * Returns the {@link #fourthByte}.
     * @return {@link #fourthByte}
     */
    public byte getFourthByte() {
        return fourthByte;
    }

    /**
     * Sets the {@link #sixthByte}.
     * @param sixthByte new value of the {@link #sixthByte};
     */
    public void setSixthByte(final byte sixthByte) {
        this.sixthByte = sixthByte;
    }

    /**
     * Returns the {@link #fifthByte}.
     * @return {@link #fifthByte}
     */
    public byte getFifthByte() {
        return fifthByte;
    }

    /**
     * Returns the {@link #sixthByte}.
     * @return {@link #sixthByte}
     */
    public byte getSixthByte() {
        return sixthByte;
    }

    /**
     * Returns the {@link #limit}.
     * @return {@link #limit}
     */
    public int getLimit() {
        return limit;
    }

    /**
     * Returns the {@link #sBox}.
     * @return {@link #sBox}
     */
    public byte[] getSBox() {
        return sBox;
    }

    /**
     * Returns the {@link #keyBox}.
     * @return {@link #keyBox}
     */
    public byte[] getKeyBox() {
        return keyBox;
    }
}
