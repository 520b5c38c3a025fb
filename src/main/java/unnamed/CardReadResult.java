/*
 * Mutable holder for the outcome of a card read: a card type, a slot index and an integer result
 * code, filled through the full constructor or the setters and read back through the getters.
 */
package unnamed;

import com.dorvovan.oaf.apiv3.device.reader.CardTypeEnum;

public class CardReadResult {
    public CardTypeEnum cardType;
    public int slotIndex;
    public int resultCode;


    public CardTypeEnum getCardType() {
        return cardType;
    }

    public void setSlotIndex(int slotIndex) {
        this.slotIndex = slotIndex;
    }

    public void setCardType(CardTypeEnum cardType) {
        this.cardType = cardType;
    }

    public int getSlotIndex() {
        return slotIndex;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    /**
     * Leaves cardType null and both ints at 0 until the setters run.
     */
    public CardReadResult() {
    }

    public CardReadResult(CardTypeEnum cardType, int slotIndex, int resultCode) {
        this.cardType = cardType;
        this.slotIndex = slotIndex;
        this.resultCode = resultCode;
    }
}
