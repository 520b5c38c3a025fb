/*
 * Mutable holder that pairs a card type with three int settings: timeout, PIN length and flags. It
 * is filled either by the four-argument constructor or one field at a time through the setters. No
 * value is checked, so a no-argument instance keeps a null card type and zeros until its setters
 * run.
 */
package unnamed;

import com.dorvovan.oaf.apiv3.device.reader.CardTypeEnum;

public class CardReadOptions {
    private CardTypeEnum cardType;
    private int timeout;
    private int pinLength;
    private int flags;

    public CardReadOptions() {
    }

    public CardTypeEnum getCardType() {
        return this.cardType;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setCardType(CardTypeEnum cardType) {
        this.cardType = cardType;
    }

    public int getTimeout() {
        return this.timeout;
    }

    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
    }

    public int getPinLength() {
        return this.pinLength;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getFlags() {
        return this.flags;
    }

    /**
     * Assigns all four fields directly, in parameter order, with no range or null checks.
     */
    public CardReadOptions(CardTypeEnum cardType, int timeout, int pinLength, int flags) {
        this.cardType = cardType;
        this.timeout = timeout;
        this.pinLength = pinLength;
        this.flags = flags;
    }
}
