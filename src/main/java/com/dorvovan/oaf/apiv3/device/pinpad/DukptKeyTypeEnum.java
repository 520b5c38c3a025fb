package com.dorvovan.oaf.apiv3.device.pinpad;

/**
 * @brief 输入的密钥类型枚举
 */
public enum  DukptKeyTypeEnum {

    /**
     * @brief BDK
     */
    BDK,

    /**
     * @brief IPEK
     */
    IPEK

}
