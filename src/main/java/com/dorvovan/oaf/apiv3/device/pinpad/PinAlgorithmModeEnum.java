package com.dorvovan.oaf.apiv3.device.pinpad;

/**
 * @brief pin加密算法枚举
 */
public enum  PinAlgorithmModeEnum {

    /**
     * @brief ISO-9564-1加密算法
     */
    ISO9564FMT1,

    /**
     * @brief ISO-9564-2加密算法
     */
    ISO9564FMT2,

    /**
     * @brief ISO-9564-3加密算法
     */
    ISO9564FMT3,

    /**
     * @brief NXY格式Pin加密算法
     */
    NXY_FMT

}
