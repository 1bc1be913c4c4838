/*
 * Holds a snapshot of a Bluetooth trigger's serial, name, MAC address, trigger mode, hardware and
 * firmware version strings, an inventory voice level and three on/off flags. The only constructor
 * takes all ten values, so an instance starts fully set except where nulls are passed. Each setter
 * afterwards replaces one value without any check.
 */
package com.mibedor.uhfexample.bean;

public class BlueToothTriggerInfo {

    private String btTriggerSn;
    private String btName;
    private String btMacAddress;
    private String triggerMode;

    private String btHardVer;
    private String btFirmwareVer;
    /**
     * Stored as given: neither the constructor nor setInventoryVoiceLevel limits its range, so any
     * int, negative included, is kept.
     */
    private int inventoryVoiceLevel;
    private boolean isINVVoiceOpen;
    private boolean isInvLampOpen;
    private boolean ifFanOpen;

    public String getBtTriggerSn() {
        return btTriggerSn;
    }

    public void setBtTriggerSn(String btTriggerSn) {
        this.btTriggerSn = btTriggerSn;
    }

    public String getBtName() {
        return btName;
    }

    public void setBtName(String btName) {
        this.btName = btName;
    }

    public String getBtMacAddress() {
        return btMacAddress;
    }

    public void setBtMacAddress(String btMacAddress) {
        this.btMacAddress = btMacAddress;
    }

    /**
     * Argument order matches the field declarations. The last three booleans are voice, lamp and
     * fan in that order, so swapping two of them still compiles.
     */
    public BlueToothTriggerInfo(String btTriggerSn, String btName, String btMacAddress, String triggerMode, String btHardVer, String btFirmwareVer, int inventoryVoiceLevel, boolean isINVVoiceOpen, boolean isInvLampOpen, boolean ifFanOpen) {
        this.btTriggerSn = btTriggerSn;
        this.btName = btName;
        this.btMacAddress = btMacAddress;
        this.triggerMode = triggerMode;
        this.btHardVer = btHardVer;
        this.btFirmwareVer = btFirmwareVer;
        this.inventoryVoiceLevel = inventoryVoiceLevel;
        this.isINVVoiceOpen = isINVVoiceOpen;
        this.isInvLampOpen = isInvLampOpen;
        this.ifFanOpen = ifFanOpen;
    }

    public String getTriggerMode() {
        return triggerMode;
    }

    public void setTriggerMode(String triggerMode) {
        this.triggerMode = triggerMode;
    }

    public String getBtHardVer() {
        return btHardVer;
    }

    public void setBtHardVer(String btHardVer) {
        this.btHardVer = btHardVer;
    }

    public String getBtFirmwareVer() {
        return btFirmwareVer;
    }

    public void setBtFirmwareVer(String btFirmwareVer) {
        this.btFirmwareVer = btFirmwareVer;
    }

    public int getInventoryVoiceLevel() {
        return inventoryVoiceLevel;
    }

    public void setInventoryVoiceLevel(int inventoryVoiceLevel) {
        this.inventoryVoiceLevel = inventoryVoiceLevel;
    }

    /**
     * Accessor names do not all follow the field names: this getter reads field isINVVoiceOpen,
     * while the fan flag is read by isIfFanOpen() and written by setIfFanOpen().
     */
    public boolean isINVVoiceOpen() {
        return isINVVoiceOpen;
    }

    public void setINVVoiceOpen(boolean INVVoiceOpen) {
        isINVVoiceOpen = INVVoiceOpen;
    }

    public boolean isInvLampOpen() {
        return isInvLampOpen;
    }

    public void setInvLampOpen(boolean invLampOpen) {
        isInvLampOpen = invLampOpen;
    }

    public boolean isIfFanOpen() {
        return ifFanOpen;
    }

    public void setIfFanOpen(boolean ifFanOpen) {
        this.ifFanOpen = ifFanOpen;
    }

}
