package com.dorvovan.oaf.apiv3.emv;

/**
 * @brief 提示给用户的信息
 */
public enum PromptEnum {

    /**
     * @brief 应用选择不接受
     */
    APP_SELECTION_IS_NOT_ACCEPTED,

    /**
     * @brief 脱机密码校验错误，请重试
     */
    OFFLINE_PIN_INCORRECT_TRY_AGAIN,

    /**
     * @brief 脱机密码校验错误
     */
    OFFLINE_PIN_INCORRECT,

    /**
     * @brief 脱机密码校验正确
     */
    OFFLINE_PIN_CORRECT

}
