package com.mibedor.uhfexample.bean;

public class MessageEvent {
    public int whatMsg;
    public Object msgData;
    public MessageEvent(){
        sPool = this;
    }

    private static MessageEvent sPool;
    private static final Object sPoolSync = new Object();
    /**
     * Returns the instance stored by the most recent constructor call, after resetting whatMsg to
     * 0 and msgData to null. A new instance is built only if none has been constructed yet.
     */
    public static MessageEvent obtain() {
        synchronized (sPoolSync) {
            if (sPool != null) {
                MessageEvent m = sPool;
                //清空数据
                m.whatMsg = 0;
                m.msgData = null;
                return m;
            }
        }
        return new MessageEvent();
    }


    public MessageEvent(int whatMsg, Object msgData){
        this.whatMsg = whatMsg;
        this.msgData = msgData;
        sPool = this;
    }
}
