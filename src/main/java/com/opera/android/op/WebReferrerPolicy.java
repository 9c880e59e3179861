package com.opera.android.op;

/**
 * \~chinese
 * 网页referrer策略。
 * \~endchinese
 */
public enum WebReferrerPolicy {
    /**
     * \~chinese
     * 总是保留referrer
     * \~endchinese
     */
    WebReferrerPolicyAlways(0),
    /**
     * \~chinese
     * 默认策略
     * \~endchinese
     */
    WebReferrerPolicyDefault(1),
    /**
     * \~chinese
     * 不保留referrer
     * \~endchinese
     */
    WebReferrerPolicyNever(2),
    /**
     * \~chinese
     * 仅发送origin，不发送referrer
     * \~endchinese
     */
    WebReferrerPolicyOrigin(3);

    private final int value;

    /**
     * Codes 0 to 3 follow declaration order, so inserting a constant shifts every later code.
     */
    private WebReferrerPolicy(int value) {
        this.value = value;
    }
}
