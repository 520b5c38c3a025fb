package com.dorvovan.oaf.apiv3.device.pinpad;

/**
 * @brief des密钥模式
 */
public enum DesKeyModeEnum {

    /**
     * @brief 根据实际密钥长度加解密
     */
    KEY_ALL,

    /**
     * @brief 使用密钥的上半部分加解密
     */
    KEY_FIRST,

    /**
     * @brief 使用密钥的下半部分加解密
     */
    KEY_LAST,

}
