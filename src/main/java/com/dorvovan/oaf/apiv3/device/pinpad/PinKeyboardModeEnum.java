package com.dorvovan.oaf.apiv3.device.pinpad;

/**
 * @brief 密码键盘布局模式枚举
 */
public enum PinKeyboardModeEnum {

    /**
     * @brief 随机
     */
    RANDOM,

    /**
     * @brief 固定
     */
    FIXED,

}
