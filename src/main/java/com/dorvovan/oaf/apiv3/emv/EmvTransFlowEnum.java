package com.dorvovan.oaf.apiv3.emv;

/**
 * @brief 交易的流程
 */
public enum EmvTransFlowEnum {

    /**
     * @brief Full流程
     */
    FULL,

    /**
     * @brief Simple流程
     */
    SIMPLE,

    /**
     * @brief Qpass流程
     */
    QPASS

}
