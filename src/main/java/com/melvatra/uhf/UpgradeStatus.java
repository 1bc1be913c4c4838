package com.melvatra.uhf;

/**
 * 通过接口回调返回rfid升级状态
 */
public interface UpgradeStatus {
    /**
     *
     * @param status              升级状态
     */
    public void getUpgradeStatus(boolean status);
}
