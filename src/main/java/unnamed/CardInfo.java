/*
 * Mutable holder for one card read: card number, the slot it came from, the contactless card type,
 * up to six track strings and error codes for the first three tracks. Every field is public and
 * also reachable through a plain getter or setter, with no checks or derived state; hasData is
 * stored as given and is not computed from the track fields.
 */
package unnamed;

import com.dorvovan.oaf.apiv3.device.reader.CardSlotTypeEnum;
import com.dorvovan.oaf.apiv3.device.reader.RfCardTypeEnum;
import com.dorvovan.oaf.apiv3.device.reader.TrackErrorEnum;

public class CardInfo
{
    public String cardNo;
    public CardSlotTypeEnum slotType;
    public RfCardTypeEnum rfCardType;
    /**
     * Changed only by direct assignment or setHasData; nothing here ties it to whether any track
     * string is non-null.
     */
    public boolean hasData;
    public String track1Data;
    public String track2Data;
    public String track3Data;
    public String track4Data;
    public String track5Data;
    public String track6Data;
    /**
     * Only tracks 1 to 3 carry an error code; tracks 4 to 6 have data fields but no matching error
     * field or ok check.
     */
    public TrackErrorEnum track1Error;
    public TrackErrorEnum track2Error;
    public TrackErrorEnum track3Error;
    
    /**
     * A track counts as ok whenever no error has been set, so a fresh instance reports every track
     * ok before any data arrives: with track1Data null and track1Error null this still returns
     * true.
     */
    public boolean isTrack1Ok() {
        return this.track1Error == null;
    }
    
    public boolean isTrack2Ok() {
        return this.track2Error == null;
    }
    
    public boolean isTrack3Ok() {
        return this.track3Error == null;
    }
    
    public String getCardNo() {
        return this.cardNo;
    }
    
    public void setSlotType(final CardSlotTypeEnum slotType) {
        this.slotType = slotType;
    }
    
    public void setRfCardType(final RfCardTypeEnum rfCardType) {
        this.rfCardType = rfCardType;
    }
    
    public void setTrack1Error(final TrackErrorEnum track1Error) {
        this.track1Error = track1Error;
    }
    
    public void setCardNo(final String cardNo) {
        this.cardNo = cardNo;
    }
    
    public void setHasData(final boolean hasData) {
        this.hasData = hasData;
    }
    
    public CardSlotTypeEnum getSlotType() {
        return this.slotType;
    }
    
    public void setTrack2Error(final TrackErrorEnum track2Error) {
        this.track2Error = track2Error;
    }
    
    public void setTrack1Data(final String track1Data) {
        this.track1Data = track1Data;
    }
    
    public RfCardTypeEnum getRfCardType() {
        return this.rfCardType;
    }
    
    public void setTrack3Error(final TrackErrorEnum track3Error) {
        this.track3Error = track3Error;
    }
    
    public void setTrack2Data(final String track2Data) {
        this.track2Data = track2Data;
    }
    
    public void setTrack3Data(final String track3Data) {
        this.track3Data = track3Data;
    }
    
    public boolean isHasData() {
        return this.hasData;
    }
    
    public String getTrack1Data() {
        return this.track1Data;
    }
    
    public void setTrack4Data(final String track4Data) {
        this.track4Data = track4Data;
    }
    
    public String getTrack2Data() {
        return this.track2Data;
    }
    
    public void setTrack5Data(final String track5Data) {
        this.track5Data = track5Data;
    }
    
    public String getTrack3Data() {
        return this.track3Data;
    }
    
    public void setTrack6Data(final String track6Data) {
        this.track6Data = track6Data;
    }
    
    public String getTrack4Data() {
        return this.track4Data;
    }
    
    public String getTrack5Data() {
        return this.track5Data;
    }
    
    public String getTrack6Data() {
        return this.track6Data;
    }
    
    public TrackErrorEnum getTrack1Error() {
        return this.track1Error;
    }
    
    public TrackErrorEnum getTrack2Error() {
        return this.track2Error;
    }
    
    public TrackErrorEnum getTrack3Error() {
        return this.track3Error;
    }
}
