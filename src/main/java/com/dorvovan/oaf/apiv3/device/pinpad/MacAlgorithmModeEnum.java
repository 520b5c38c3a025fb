package com.dorvovan.oaf.apiv3.device.pinpad;

/**
 * @brief 计算MAC的算法枚举
 */
public enum MacAlgorithmModeEnum {

    /**
     * @brief ECB
     * @note 标准ECB算法
     */
    ECB,

    /**
     * @brief CBC
     * @note 标准CBC算法
     */
    CBC,

    /**
     * @brief X919 算法
     * @note 标准X919算法
     */
    X919,

    /**
     * @brief MAC9606 算法
     */
    MAC9606

}
