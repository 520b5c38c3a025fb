package com.dorvovan.oaf.apiv3.device.pinpad;

/**
 * @brief 密码键盘视图模式枚举
 */
public enum PinKeyboardViewModeEnum {

    /**
     * @brief 默认视图模式
     */
    DEFAULT,

    /**
     * @brief 视图模式1
     */
    VIEW_1,

    /**
     * @brief 视图模式2
     */
    VIEW_2,

    /**
     * @brief 视图模式3
     */
    VIEW_3,

    /**
     * @brief 视图模式4
     */
    VIEW_4

}
