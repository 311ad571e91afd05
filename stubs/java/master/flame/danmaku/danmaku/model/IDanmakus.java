// Stand-in for DanmakuFlameMaster: only what this app calls.
package master.flame.danmaku.danmaku.model;

public interface IDanmakus {

    boolean addItem(BaseDanmaku item);

    int size();
}
