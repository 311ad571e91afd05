// Stand-in for the IM SDK's internals that cn/zensaro builds on (in-process, plain).
// The SDK's HTTP client; nothing here sends a request.
package cn.zensaro.network.nativehttp.core;

import android.content.Context;

public class NativeHttpClient {
    private final Context context;

    public NativeHttpClient(Context context) {
        this.context = context;
    }
}
