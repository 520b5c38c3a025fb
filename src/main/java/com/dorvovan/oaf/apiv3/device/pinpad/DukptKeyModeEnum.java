package com.dorvovan.oaf.apiv3.device.pinpad;

/**
 * @brief dukpt密钥模式
 */
public enum  DukptKeyModeEnum {

    /**
     * @brief 请求
     */
    REQUEST,

    /**
     * @brief 应答
     */
    RESPONSE,

}
