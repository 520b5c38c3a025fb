package com.dorvovan.oaf.apiv3.device.printer;

/**
 * @brief 打印对齐方式
 */
public enum AlignEnum {

    /**
     * @brief 左对齐
     */
    LEFT,

    /**
     * @brief 右对齐
     */
    RIGHT,

    /**
      *   @brief 居中对齐
    */
    CENTER

}
