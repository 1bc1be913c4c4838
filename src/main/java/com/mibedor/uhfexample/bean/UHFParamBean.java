package com.mibedor.uhfexample.bean;

/**
 * Last power (dBm) and frequency region read from the reader, shared by the settings screens.
 */
public class UHFParamBean {
    private static final UHFParamBean instance = new UHFParamBean();

    private int power;
    private int frequency;

    private UHFParamBean() {
    }

    public static UHFParamBean getInstance() {
        return instance;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }
}
