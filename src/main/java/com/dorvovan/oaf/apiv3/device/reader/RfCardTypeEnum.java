package com.dorvovan.oaf.apiv3.device.reader;

/**
 * @brief 射频卡类型枚举
 */
public enum RfCardTypeEnum {

    /**
     * @brief TYPE_A_CPU卡
     */
    TYPE_A_CPU,

    /**
     * @brief TYPE_B_CPU卡
     */
    TYPE_B_CPU,

    /**
     * @brief S50卡
     */
    S50,

    /**
     * @brief FELICA卡
     */
    FELICA,

    /**
     * @brief S70卡
     */
    S70,

    /**
     * @brief Ultra-Light卡
     */
    ULTRALIGHT,

    /**
     * @brief 存储卡（不属于M1卡、UL卡）
     */
    MEMORY_OTHER,

    /**
     * @brief S50_PRO卡
     */
    S50_PRO,

    /**
     * @brief S70_PRO卡
     */
    S70_PRO

}
