package com.melvatra.uhf;

/**
 * 盘存时具体的信息接口
 */

public interface InventoryDataInfo {

    /**
     *
     * @param dataInfo 盘存获取到的信息值
     */
    public void getInventoryData(String[] dataInfo);
}
