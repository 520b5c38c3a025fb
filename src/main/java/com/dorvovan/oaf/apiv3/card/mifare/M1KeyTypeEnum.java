package com.dorvovan.oaf.apiv3.card.mifare;

/**
 * @brief M1卡密钥类型枚举
 */
public enum M1KeyTypeEnum {

    /**
     * @brief 密钥A
     */
    KEYTYPE_A,

    /**
     * @brief 密钥B
     */
    KEYTYPE_B

}
