package com.dorvovan.oaf.apiv3.device.reader;

/**
 * @brief 卡槽类型
 */
public enum CardSlotTypeEnum {

    /**
     * @brief IC卡槽1
     */
    ICC1,

    /**
     * @brief IC卡槽2
     */
    ICC2,

    /**
     * @brief IC卡槽3
     */
    ICC3,

    /**
     * @brief PSAM卡槽1
     */
    PSAM1,

    /**
     * @brief PSAM卡槽2
     */
    PSAM2,

    /**
     * @brief PSAM卡槽3
     */
    PSAM3,

    /**
     * @brief 射频卡槽
     */
    RF,

    /**
     * @brief 刷卡卡槽
     */
    SWIPE

}
