package com.dorvovan.oaf.apiv3.emv;

/**
 * @brief QPASS模式枚举
 */
public enum QpassEnum {

    /**
     * @brief PAYWAVE
     */
    PAYWAVE,

    /**
     * @brief PAYPASS
     */
    PAYPASS,

    /**
     * @brief QPBOC
     */
    QPBOC,

    /**
     * @brief AMEX
     */
    AMEX,

    /**
     * @brief DISCOVER
     */
    DISCOVER,

    /**
     * @brief JCB
     */
    JCB

}
