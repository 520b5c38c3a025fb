/*
 * Plain mutable holder for the parts of a smart-card command APDU (CLA, INS, P1, P2, Lc, data and
 * Le), the response status bytes SW1 and SW2, and two boolean flags. Each accessor reads or writes
 * exactly one field with no checks, so nothing ties Lc to the length of data and nothing limits Lc
 * or Le to one byte.
 */
package unnamed;

public class MutableApdu {
    /**
     * Both flags start false and change only through their setters.
     */
    public boolean enabled;
    public byte cla;
    public byte ins;
    public byte p1;
    public byte p2;
    public int lc;
    /**
     * setData stores the caller's array and getData returns that same array, so edits on either
     * side show through.
     */
    public byte[] data;
    public int le;

    public boolean complete;
    /**
     * sw1 and sw2 are plain bytes, so values from 0x80 up read back as negative unless the caller
     * masks them with 0xFF.
     */
    public byte sw1;
    public byte sw2;

    public void setCla(byte cla) {
        this.cla = cla;
    }

    public void setLc(int lc) {
        this.lc = lc;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setIns(byte ins) {
        this.ins = ins;
    }

    public void setLe(int le) {
        this.le = le;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public byte[] getData() {
        return data;
    }

    public byte getCla() {
        return cla;
    }

    public void setP1(byte p1) {
        this.p1 = p1;
    }

    public byte getIns() {
        return ins;
    }
    public void setP2(byte p2) {
        this.p2 = p2;
    }

    public byte getP1() {
        return p1;
    }

    public void setSw1(byte sw1) {
        this.sw1 = sw1;
    }

    public byte getP2() {
        return p2;
    }

    public void setSw2(byte sw2) {
        this.sw2 = sw2;
    }
    public byte getSw1() {
        return sw1;
    }

    public int getLc() {
        return lc;
    }

    public int getLe() {
        return le;
    }

    public byte getSw2() {
        return sw2;
    }

    public boolean isComplete() {
        return complete;
    }
}
