package com.dorvovan.oaf.apiv3.device.pinpad;

/**
* @brief 密钥的算法枚举
*/
public enum AlgorithmModeEnum {

    /**
     * @brief des 算法密钥
     */
    DES,

    /**
     * @brief sm4算法的密钥
     */
    SM4,

    /**
     * @brief DUKPT密钥
     */
    DUKPT,

}
