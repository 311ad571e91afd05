/*
 * Wraps another RequestBody so that an upload reports its progress. Content type and length are
 * delegated, and writeTo routes the delegate's bytes through a counting sink that calls the
 * listener after each chunk it forwards.
 */
package com.ellalin.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class CountingRequestBody extends RequestBody {
    RequestBody requestBody;
    ProgressListener mUploadListener;
    /**
     * Recreated on every writeTo, so a repeated write restarts the count from zero.
     */
    private CountingSink mCountingSink;

    public CountingRequestBody(RequestBody requestBody, ProgressListener mListener) {
        this.requestBody = requestBody;
        this.mUploadListener = mListener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        // Returns -1, OkHttp's value for an unknown length, when the delegate cannot compute its
        // length.
        long contentLength = -1;
        try {
            contentLength = requestBody.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return contentLength;
    }


    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        mCountingSink = new CountingSink(sink);
        // The delegate writes into this buffer, which passes whole chunks on to the counting sink,
        // so progress steps follow buffer flushes rather than the delegate's individual writes.
        BufferedSink bf = Okio.buffer(mCountingSink);
        requestBody.writeTo(bf);
        //必须调用flush，否则最后一部分数据可能不会被写入
        bf.flush();
    }

    class CountingSink extends ForwardingSink {
        private long bytesWritten = 0;

        public CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            // Bytes are forwarded before they are counted, so a write that throws reports no
            // progress.
            super.write(source, byteCount);
            bytesWritten += byteCount;
            // contentLength() is queried again on every chunk, and done becomes true only when the
            // running total equals it; with an unknown length (-1) done never becomes true.
            // Example: a 20000-byte body written in 8192-byte chunks reports 8192, 16384, then
            // 20000 with done=true.
            mUploadListener.onProgress(bytesWritten, contentLength(), bytesWritten == contentLength());
        }
    }


    public interface ProgressListener {
        /**
         * 此方法在子线程执行,需要手动转到主线程
         *
         * @param currentBytesCount 当前已写入的字节数
         * @param totalBytesCount   总字节数
         * @param done              是否写入完成
         */
        void onProgress(long currentBytesCount, long totalBytesCount, boolean done);
    }
}
