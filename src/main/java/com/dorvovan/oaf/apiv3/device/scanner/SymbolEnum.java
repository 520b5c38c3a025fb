package com.dorvovan.oaf.apiv3.device.scanner;

/**
 * @brief 条码种类
 */
public enum SymbolEnum {

    /** Aztec码 */
    AZTEC,

    /** Codabar码 */
    CODABAR,

    /** Code11码 */
    CODE11,

    /** Code128码 */
    CODE128,

    /** Code39码 */
    CODE39,

    /** Code49码 */
    CODE49,

    /** Code93码 */
    CODE93,

    /** Composite码 */
    COMPOSITE,

    /** Datamatrix码 */
    DATAMATRIX,

    /** EAN-8码 */
    EAN8,

    /** EAN-13码 */
    EAN13,

    /** 交叉25码 */
    INT25,

    /** Maxicode码 */
    MAXICODE,

    /** MicroPDF码 */
    MICROPDF,

    /** OCR码 */
    OCR,

    /** PDF417码 */
    PDF417,

    /** Postnet码 */
    POSTNET,

    /** QR二维码 */
    QR,

    /** RSS码 */
    RSS,

    /** UPC-A码 */
    UPCA,

    /** UPC-E0码 */
    UPCE0,

    /** UPC-E1码 */
    UPCE1,

    /** ISBT码 */
    ISBT,

    /** BPO码 */
    BPO,

    /** 加拿大邮政码 */
    CANPOST,

    /** Australian邮政码 */
    AUSPOST,

    /** IATA 25码 */
    IATA25,

    /** Codablock码 */
    CODABLOCK,

    /** 日本邮政码 */
    JAPOST,

    /** PLANET码 */
    PLANET,

    /** 荷兰邮政码 */
    DUTCHPOST,

    /** Msi Plessey码 */
    MSI,

    /** TLC39码 */
    TLCODE39,

    /** Trioptic码 */
    TRIOPTIC,

    /** Code32码 */
    CODE32,

    /** Standard 25码 */
    STRT25,

    /** MATRIX 25码 */
    MATRIX25,

    /** PLESSEY码 */
    PLESSEY,

    /** 中国邮政码 */
    CHINAPOST,

    /** 韩国邮政码 */
    KOREAPOST,

    /** TELEPEN 码 */
    TELEPEN,

    /** Code 16K码 */
    CODE16K,

    /** PosiCode */
    POSICODE,

    /** 优惠券码 */
    COUPONCODE,

    /** US邮政码(4-State) */
    USPS4CB,

    /** 标签码 */
    IDTAG,

    /** LABEL码 */
    LABEL,

    /** GS1-128码 */
    GS1_128,

    /** 汉信码 */
    HANXIN,

    /** Grid码 */
    GRIDMATRIX,

    /** Postals码 */
    POSTALS,

    /** Postals1码 */
    POSTALS1,

    /** Bologies码 */
    BOLOGIES

}
