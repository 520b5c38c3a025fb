package com.dorvovan.oaf.apiv3.device.printer;

/**
 * @brief 打印灰度级别
 */
public enum GrayLevelEnum {

    /**
     * @brief 灰度级0
     */
    LEVEL_0,

    /**
     * @brief 灰度级1
     */
    LEVEL_1,

    /**
     * @brief 灰度级2
     */
    LEVEL_2,

    /**
     * @brief 灰度级3
     */
    LEVEL_3,

    /**
     * @brief 灰度级4
     */
    LEVEL_4

}
