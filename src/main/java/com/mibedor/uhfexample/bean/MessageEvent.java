package com.mibedor.uhfexample.bean;

public class MessageEvent {
    public int whatMsg;
    public Object msgData;
    public MessageEvent(){
    }

    private static MessageEvent sPool;
    private static final Object sPoolSync = new Object();
    /**
     * Returns the pooled instance, after resetting whatMsg to 0 and msgData to null, or a new one.
     * A new event is not pooled: it may still be on its way to the bus's subscribers.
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
    }
}
