package com.dorvovan.oaf.apiv3.device.pinpad;

/**
 * @brief 加密模式
 */
public enum CipherModeEnum {

    /**
     * @brief ECB模式
     */
    ECB,

    /**
     * @brief CBC模式
     */
    CBC,

}
