// Stand-in for the IM SDK's internals that cn/zensaro builds on (in-process, plain).
// The read receipts of a message.
package cn.zensaro.biz.protocol.model.receipt;

public class ReceiptInfo {
    private long msgId;
    private int unreceiptCount;
    private long unreceiptMtime;

    public long getMsgId() {
        return msgId;
    }

    public int getUnreceiptCount() {
        return unreceiptCount;
    }

    public long getUnreceiptMtime() {
        return unreceiptMtime;
    }
}
