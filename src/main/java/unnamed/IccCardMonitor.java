/*
 * Watches the ICC1 card slot through the Ddi driver. The constructor resets the slot, and each
 * checkCard call polls its status and, when a card is reported, hands an event to the dispatcher.
 * release closes the slot when monitoring ends.
 */
package unnamed;

import com.dorvovan.oaf.apiv3.device.reader.CardSlotTypeEnum;
import com.xinguodu.ddiinterface.Ddi;

public class IccCardMonitor implements CardMonitor {
    public final CardInfo cardState;
    public CardListener listener;

    public final int slotId;
    public final CardEventDispatcher dispatcher;

    public IccCardMonitor(
            CardEventDispatcher dispatcher,
            CardListener listener
    ) {
        this.listener = listener;
        slotId = CardSlotHelper.toSlotId(CardSlotTypeEnum.ICC1);
        cardState = new CardInfo();

        // Closing before opening makes open start from a closed slot even if an earlier monitor
        // left it open.
        Ddi.ddi_iccpsam_close(slotId);
        Ddi.ddi_iccpsam_open(slotId);
        
        this.dispatcher = dispatcher;
        Logger2.info("开启IC卡槽寻卡");
    }

    @Override
    public void checkCard() {
        int statusIccPsam = Ddi.ddi_iccpsam_get_status(slotId);
        // Only status values above 1 count as a card, so 0 and 1 dispatch nothing.
        if (statusIccPsam > 1) {
            // The same cardState object is updated and sent with every event rather than a new one
            // each time.
            cardState.slotType = CardSlotTypeEnum.ICC1;
            cardState.hasData = true;

            CardEvent event = new CardEvent(
                    0,
                    cardState,
                    listener
            );

            dispatcher.dispatch(
                    this,
                    event
            );
        }
    }

    @Override
    public void release() {
        Logger2.info("IC卡糟关闭");
        Ddi.ddi_iccpsam_close(slotId);
    }
}
