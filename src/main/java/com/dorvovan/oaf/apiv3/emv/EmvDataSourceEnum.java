package com.dorvovan.oaf.apiv3.emv;

/**
 * @brief 交易次数，交易序列计数器等的来源数据枚举
 */
public enum EmvDataSourceEnum {

    /**
     * @brief 交易次数，交易序列计数器等从内核获取
     */
    FROM_KERNEL,

    /**
     * @brief 交易次数，交易序列计数器等从卡获取
     */
    FROM_CARD

}
