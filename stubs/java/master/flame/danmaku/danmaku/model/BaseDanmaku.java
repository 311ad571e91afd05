// Stand-in for DanmakuFlameMaster: only what this app calls. One bullet comment.
package master.flame.danmaku.danmaku.model;

/**
 * Concrete here; the library's BaseDanmaku is abstract.
 */
public class BaseDanmaku {

    public static final int TYPE_SCROLL_RL = 1;

    public CharSequence text;
    public int padding;
    public float textSize;
    public int textColor;
    public int borderColor;

    private final int type;
    private long time;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
