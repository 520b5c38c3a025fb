package com.dorvovan.oaf.apiv3.device.pinpad;

/**
 * @brief pinpad 类型
 */
public enum PinPadTypeEnum {

    /**
     * @brief 内置 pinpad 密码键盘
     */
    INTERNAL,

    /**
     * @brief 外置 pinpad 密码键盘
     */
    EXTERNAL

}
