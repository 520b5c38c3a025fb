package com.dorvovan.oaf.apiv3.emv;

/**
 * @brief EMV模式：EMV和MSD
 */
public enum EmvModeEnum {

    /**
     * @brief EMV模式
     */
    EMV,

    /**
     * @brief MSD模式
     */
    MSD

}
