package com.melvatra.uhf;

/**
 * 自定义触发键接口
 */
public interface TriggerKeyListener {
    /**
     *
     * @param currbutton              当前触发的按键状态值
     *                                  按下：MConstant.TRIGGER_KEY_DOWN
     *                                  松开：MConstant.TRIGGER_KEY_UP
     */
    public void getTriggerKeyAction(int currbutton);

}
