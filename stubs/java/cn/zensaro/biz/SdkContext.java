// Stand-in for the IM SDK's internals that cn/zensaro builds on (in-process, plain).
// Set by JMessageClient.init.
package cn.zensaro.biz;

public class SdkContext {
    public static SdkContext instance;
}
