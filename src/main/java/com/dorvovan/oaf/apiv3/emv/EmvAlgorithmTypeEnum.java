package com.dorvovan.oaf.apiv3.emv;

/**
 * @brief 识别结果数据中用于区别哪种算法生成的证书
 */
public enum EmvAlgorithmTypeEnum {

    /**
     * @brief RSA证书
     */
    RSA,

    /**
     * @brief SM2证书（需终端支持）
     */
    SM2

}
