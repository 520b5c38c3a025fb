package com.dorvovan.oaf.apiv3.device.pinpad;

/**
 * @brief des算法
 */
public enum DesAlgorithmModeEnum {
    /**
     * @brief ECB算法
     */
    ECB,

    /**
     * @brief CBC算法
     */
    CBC,

}
