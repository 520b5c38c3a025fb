package com.dorvovan.oaf.apiv3.device.pinpad;

/**
 * @brief 清除键语义
 */
public enum PinKeyboardClearModeEnum {

    /**
     * @brief 清空
     */
    CLEAR,

    /**
     * @brief 删除
     */
    BACKSPACE,

}
