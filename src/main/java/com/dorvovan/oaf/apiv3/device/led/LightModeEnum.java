package com.dorvovan.oaf.apiv3.device.led;

/**
 * @brief 控制灯模式枚举
 */
public enum LightModeEnum {

    /**
     * @brief 红灯
     */
    RED,

    /**
     * @brief 绿灯
     */
    GREEN,

    /**
     * @brief 黄灯
     */
    YELLOW,

    /**
     * @brief 蓝灯
     */
    BLUE

}
