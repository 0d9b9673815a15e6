// Stand-in for the channel SDK's extras: the channel id that the stand-in is set to.
package com.quicksdk;

public class Extend {
    private static final Extend instance = new Extend();
    private int channelType;

    public static Extend getInstance() {
        return instance;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }
}
