/*
 * Integer codes for device modes and for the pressed and released states of each key, plus an
 * intent action string for starting a barcode scan.
 */
package com.melvatra.uhf;

/**
 * 模式及按键状态常量
 */
public class MConstant {
    public static final int UHF_MODE=1;                 //模式：UHF模式
    public static final int UNKNOWN_MODE=0;             //        未知模式
    public static final int EX25_MODE=2;                //        25扫描头模式
    /**
     * Each key has its own down and up code, and no two key codes are equal. Mode values reuse
     * some of the same numbers, though: UHF_MODE and POWER_KEY_DOWN are both 1, so only compare a
     * mode with a mode and a key state with a key state.
     */
    public static final int POWER_KEY_DOWN=1;           //电源键按下
    public static final int POWER_KEY_UP=2;             //电源键松开
    public static final int FUNCITON_KEY_DOWN=10;       //功能键按下
    public static final int FUNCITON_KEY_UP=11;         //功能键松开
    public static final int TRIGGER_KEY_DOWN=4;         //触发键按下
    public static final int TRIGGER_KEY_UP=5;           //触发键松开
    public static final int SWITCH_KEY_DOWN=13;         //切换模式键按下
    public static final int SWITCH_KEY_UP=14;           //切换模式键松开
    public static final String KEY_BARCODE_STARTSCAN_ACTION="android.intent.action.BARCODESTARTSCAN";

}
