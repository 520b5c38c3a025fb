package com.dorvovan.oaf.apiv3.device.pinpad;

/**
 * @brief 解密密钥算法枚举
 */
public enum DecryptKeyAlgorithmEnum {

    /**
     * @brief OWF算法
     */
    OWF,

    /**
     * @brief OWF2算法
     */
    OWF2,

    /**
     * @brief OWF3算法
     */
    OWF3,

    /**
     * @brief GOWF算法
     */
    GOWF

}
