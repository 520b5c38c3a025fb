/*
 * Loads the native library dorvovan_gencode and exposes two static native methods, which their own
 * docs describe as QR-code and barcode generators. Both take a content string, an image width,
 * height and margin, and a character-set name. The barcode method also takes an int code type and
 * returns a String, while the QR method returns an int. The class holds no state: each call goes
 * straight to native code, and the int constants are plain compile-time values with no Java logic
 * attached.
 */
package com.dorvovan.libgencode;

/**
 * All members are static, so callers use the class directly and never need an instance.
 */
public class GenCode {
    static {
        // Runs once, during class initialization, before either native method can be reached. If
        // the library cannot be loaded, the first use of the class throws UnsatisfiedLinkError,
        // and later uses fail with NoClassDefFoundError because the class is left uninitialized.
        System.loadLibrary("dorvovan_gencode");
    }
    /**
     * \brief 生成二维码
     *
     * \pram[in] code            生成二维码字符串
     * \pram[in] image_width     生成二维码文件宽
     * \pram[in] image_height    生成二维码文件高
     * \pram[in] margin          生成二维码文件边界
     * \pram[in] char_set        二维码文件生成格式，如: "UTF-8"
     */
    public static native int genQrcode(String code, int image_width, int image_height, int margin, String char_set);

    /**
     * \brief 生成条形码
     *
     * \pram[in] code            生成条形码字符串
     * \pram[in] codetype        生成码类型
     * \pram[in] image_width     生成条形码文件宽
     * \pram[in] image_height    生成条形码文件高
     * \pram[in] margin          生成条形码文件边界
     * \pram[in] char_set        条形码文件生成格式，如: "UTF-8"
     */
    public static native String genBarcode(String code, int codetype, int image_width, int image_height, int margin, String char_set);

    /**
     * Each constant's value equals the number embedded in its name, for example CODE_13_m is 13.
     * The values are not contiguous and skip numbers such as 5, 10 and 11.
     */
    public static final int  CODE_0_a = 0;
    public static final int  CODE_1_b = 1;
    public static final int  CODE_2_c = 2;
    public static final int  CODE_3_d = 3;
    /**
     * These four reuse values taken above: CODE_1_e, CODE_2_f and CODE_3_g equal CODE_1_b,
     * CODE_2_c and CODE_3_d. A switch therefore cannot list both constants of a pair as separate
     * case labels, because the compiler rejects duplicate case values.
     */
    public static final int  CODE_1_e = 1;
    public static final int  CODE_2_f = 2;
    public static final int  CODE_3_g = 3;
    public static final int  CODE_4_h = 4;
    public static final int  CODE_6_i = 6;
    public static final int  CODE_7_j = 7;
    public static final int  CODE_8_k = 8;
    public static final int  CODE_9_l = 9;

    /**
     * The letter suffix keeps running from a to z and then A to Z, independent of the value. This
     * group starts at 13 after the jump over 10 to 12.
     */
    public static final int  CODE_13_m = 13;
    public static final int  CODE_16_n = 16;
    public static final int  CODE_18_o = 18;
    public static final int  CODE_20_p = 20;
    public static final int  CODE_21_q = 21;
    public static final int  CODE_22_r = 22;
    public static final int  CODE_23_s = 23;
    public static final int  CODE_24_t = 24;
    public static final int  CODE_25_u = 25;
    public static final int  CODE_28_v = 28;
    public static final int  CODE_29_w = 29;
    public static final int  CODE_30_x = 30;
    public static final int  CODE_31_y = 31;
    public static final int  CODE_32_z = 32;
    public static final int  CODE_34_A = 34;
    public static final int  CODE_37_B = 37;
    public static final int  CODE_40_C = 40;
    public static final int  CODE_47_D = 47;
    public static final int  CODE_49_E = 49;
    public static final int  CODE_50_F = 50;
    public static final int  CODE_51_G = 51;
    public static final int  CODE_52_H = 52;
    public static final int  CODE_53_I = 53;
    public static final int  CODE_55_J = 55;
    public static final int  CODE_56_K = 56;
    public static final int  CODE_57_L = 57;
    public static final int  CODE_58_M = 58;
    public static final int  CODE_60_N = 60;
    public static final int  CODE_63_O = 63;
    public static final int  CODE_66_P = 66;
    public static final int  CODE_67_Q = 67;
    public static final int  CODE_68_R = 68;
    public static final int  CODE_69_S = 69;
    public static final int  CODE_70_T = 70;
    public static final int  CODE_71_U = 71;
    public static final int  CODE_72_V = 72;
    public static final int  CODE_74_W = 74;
    public static final int  CODE_75_X = 75;
    public static final int  CODE_76_Y = 76;
    public static final int  CODE_77_Z = 77;
    /**
     * Once the single letters run out, the suffix gains a trailing 0 and restarts at a0, while the
     * value keeps its own numbering.
     */
    public static final int  CODE_79_a0 = 79;
    public static final int  CODE_80_b0 = 80;
    public static final int  CODE_81_c0 = 81;
    public static final int  CODE_82_d0 = 82;
    public static final int  CODE_84_e0 = 84;
    public static final int  CODE_85_f0 = 85;
    public static final int  CODE_86_g0 = 86;
    public static final int  CODE_87_h0 = 87;
    public static final int  CODE_89_i0 = 89;
    public static final int  CODE_90_j0 = 90;
    public static final int  CODE_92_k0 = 92;
    public static final int  CODE_93_l0 = 93;
    public static final int  CODE_97_m0 = 97;

    public static final int  CODE_98_n0 = 98;
    public static final int  CODE_99_o0 = 99;
    public static final int  CODE_102_p0 = 102;
    public static final int  CODE_104_q0 = 104;
    public static final int  CODE_106_r0 = 106;
    public static final int  CODE_108_s0 = 108;
    public static final int  CODE_110_t0 = 110;
    public static final int  CODE_112_u0 = 112;
    /**
     * From 128 through 142 the values run without gaps, one constant per integer.
     */
    public static final int  CODE_128_v0 = 128;
    public static final int  CODE_129_w0 = 129;
    public static final int  CODE_130_x0 = 130;
    public static final int  CODE_131_y0 = 131;
    public static final int  CODE_132_z0 = 132;
    public static final int  CODE_133_A0 = 133;
    public static final int  CODE_134_B0 = 134;
    public static final int  CODE_135_C0 = 135;
    public static final int  CODE_136_D0 = 136;
    public static final int  CODE_137_E0 = 137;
    public static final int  CODE_138_F0 = 138;
    public static final int  CODE_139_G0 = 139;
    public static final int  CODE_140_H0 = 140;
    public static final int  CODE_141_I0 = 141;
    public static final int  CODE_142_J0 = 142;
}
