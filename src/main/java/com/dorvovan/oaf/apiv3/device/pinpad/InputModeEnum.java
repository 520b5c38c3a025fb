package com.dorvovan.oaf.apiv3.device.pinpad;

/**
 * @brief 输入模式枚举
 */
public enum InputModeEnum {

    /**
     * @brief 密文输入
     */
    PASSWORD,

    /**
     * @brief 明文输入
     */
    PLAINTEXT,

}
