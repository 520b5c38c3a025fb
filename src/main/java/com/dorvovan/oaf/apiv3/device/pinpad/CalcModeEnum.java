package com.dorvovan.oaf.apiv3.device.pinpad;

/**
 * @brief 加解密模式
 */
public enum  CalcModeEnum {

    /**
     * @brief 加密
     */
    ENCRYPT,

    /**
     * @brief 解密
     */
    DECRYPT,

}
