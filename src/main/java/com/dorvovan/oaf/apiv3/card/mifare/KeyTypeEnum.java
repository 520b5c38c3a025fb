package com.dorvovan.oaf.apiv3.card.mifare;

/**
 * @brief 密钥类型枚举
 */
public enum KeyTypeEnum {

    /**
     * @brief DES/双倍长TDES密钥(128位)
     */
    DES_TDES_128,

    /**
     * @brief 3倍长密钥
     */
    TDES_192,

    /**
     * @brief AES密钥
     */
    AES

}
