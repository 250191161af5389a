// Stand-in for the Alipay payment SDK: only records which Alipay environment (online or sandbox)
// the app asked for; the stand-in PayTask makes no payment in either.
package com.alipay.sdk.app;

public class EnvUtils {

    public enum EnvEnum {
        ONLINE,
        SANDBOX,
        PRE_SANDBOX
    }

    public static EnvEnum env = EnvEnum.ONLINE;

    public static void setEnv(EnvEnum envEnum) {
        env = envEnum == null ? EnvEnum.ONLINE : envEnum;
    }

    public static EnvEnum geEnv() {
        return env;
    }

    public static boolean isSandBox() {
        return env == EnvEnum.SANDBOX;
    }
}
