// Stand-in for DanmakuFlameMaster: only what this app calls.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {

    public long currMillisecond;
}
