package com.dorvovan.oaf.apiv3.emv;

/**
 * @brief 数据通道类型：数据是从接触卡获取还是从非接卡获取
 */
public enum EmvChannelTypeEnum {

    /**
     * @brief 接触卡模式
     */
    FROM_ICC,

    /**
     * @brief 非接卡模式
     */
    FROM_PICC

}
