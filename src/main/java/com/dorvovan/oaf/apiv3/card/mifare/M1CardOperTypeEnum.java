package com.dorvovan.oaf.apiv3.card.mifare;

/**
 * @brief M1卡操作类型枚举
 */
public enum M1CardOperTypeEnum {

    /**
     * @brief 加值
     */
    INCREMENT,

    /**
     * @brief 减值
     */
    DECREMENT,

    /**
     * @brief 备份
     */
    BACKUP

}
