package com.dorvovan.oaf.apiv3.device.reader;

/**
 * @brief 磁卡轨道错误类型枚举
 */
public enum TrackErrorEnum {

    /**
     * @brief 读错误
     */
    READ_ERROR,

    /**
     * @brief LRC错误
     */
    LRC_ERROR,

    /**
     * @brief 无磁条
     */
    NO_STRIPE,

    /**
     * @brief 奇偶校验错误
     */
    PARITY_ERROR,

    /**
     * @brief 其他错误
     */
    OTHER_ERROR

}
