package com.dorvovan.oaf.apiv3.hsm;

/**
 * Marks where a block of data sits in a multi-part SM3 hash.
 */
public enum Sm3GroupModeEnum {

    /** Total(First and end of a data package） **/
    SM3_TOTAL(),

    /** First package of data **/
    SM3_FIRST(),

    /** Middle package of data **/
    SM3_MID(),

    /** End package of data **/
    SM3_LAST()

}
