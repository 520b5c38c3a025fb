package com.dorvovan.oaf.apiv3.device.pinpad;

/**
 * @brief 密文输入显示模式
 */
public enum PinKeyboardPinMaskModeEnum {

    /**
     * @brief 不显示
     */
    INVISIBLE,

    /**
     * @brief 显示
     */
    VISIBLE,

}
