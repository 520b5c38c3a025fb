package com.dorvovan.oaf.apiv3.device.pinpad;

/**
 * @brief 工作密钥的用途类型枚举
 */
public enum WorkKeyTypeEnum {

    /**
     * @brief PIN KEY
     */
    PINKEY,

    /**
     * @brief MAC KEY
     */
    MACKEY,

    /**
     * @brief TD KEY
     */
    TDKEY,

    /**
     * @brief 数据加密密钥
     */
    ENCRYPTIONKEY

}
