// Stand-in for the third-party sign-in SDK's (MobTech) entry point: the stand-in collects nothing.
package com.mob;

public class MobSDK {

    /** The user's answer to the SDK's privacy policy; the stand-in sends nothing, so it keeps none. */
    public static void submitPolicyGrantResult(boolean granted, Object callback) {
    }
}
