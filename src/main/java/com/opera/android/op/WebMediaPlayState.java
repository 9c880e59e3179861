package com.opera.android.op;

/**
 * \~chinese
 * WebMedia Play State
 * \~endchinese
 */
public enum WebMediaPlayState {
    /**
     * \~chinese
     * 休眠状态
     * \~endchinese
     */
    MediaInactive(0),
    /**
     * \~chinese
     * 播放状态
     * \~endchinese
     */
    MediaPlaying(1),
    /**
     * \~chinese
     * 挂起状态
     * \~endchinese
     */
    MediaSuspended(2);

    private final int value;

    /**
     * Stores an int code equal to the ordinal: 0 inactive, 1 playing, 2 suspended.
     */
    private WebMediaPlayState(int value) {
        this.value = value;
    }
}
