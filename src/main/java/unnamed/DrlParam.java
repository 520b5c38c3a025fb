/*
 * Mutable holder for a status byte, three byte arrays and six flags describing a card reader and
 * card. Each setter writes straight into a public field and each getter reads it back, with no
 * checks or links between fields. Callers may also use the public fields directly.
 */
package unnamed;

public class DrlParam {
    public byte status;
    public byte[] response;
    public byte[] extra;

    public boolean powerOn;
    public boolean error;
    public boolean ready;
    public boolean ok;
    public boolean secure;
    public boolean cardPresent;

    public byte[] atr;
    public byte[] sw;

    /**
     * Leaves every flag false, the status 0 and all arrays null until a setter is called.
     */
    public DrlParam() {}

    public void setStatus(byte status) { this.status = status; }

    public void setCardPresent(boolean cardPresent) { this.cardPresent = cardPresent; }

    /**
     * Keeps the caller's array reference rather than a copy, so later changes to that array show
     * through getResponse; the other array setters work the same way.
     */
    public void setResponse(byte[] response) {
        this.response = response;
    }

    public byte[] getResponse() {
        return response;
    }

    public void setPowerOn(boolean powerOn) {
        this.powerOn = powerOn;
    }

    public void setAtr(byte[] atr) {
        this.atr = atr;
    }

    public boolean isCardPresent() { return cardPresent; }

    public void setSecure(boolean secure) { this.secure = secure; }

    public void setSw(byte[] sw) {
        this.sw = sw;
    }

    public boolean isPowerOn() {
        return powerOn;
    }

    public byte getStatus() {
        return status;
    }

    public void setReady(boolean ready) { this.ready = ready; }

    public void setExtra(byte[] extra) {
        this.extra = extra;
    }

    public void setOk(boolean ok) { this.ok = ok;}

    public boolean isSecure() { return secure; }

    public void setError(boolean error) { this.error = error; }

    public boolean isReady() {
        return ready;
    }

    public boolean isOk() {
        return ok;
    }

    public boolean isError() {
        return error;
    }

    public byte[] getAtr() {
        return atr;
    }

    public byte[] getSw() {
        return sw;
    }

    public byte[] getExtra() {
        return extra;
    }
}
