// Stand-in for Walle's WalleChannelReader (com.meituan.android.walle; the library is not served): reads the channel
// that Walle writes into the installed APK's signing block (id 0x71777777, JSON {"channel": ...}). Where the app runs
// from no signed APK (as on a JVM) there is none, so the channel is null.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        return getChannel(context, null);
    }

    public static String getChannel(Context context, String defaultChannel) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            int tail = (int) Math.min(apk.length(), 0xFFFF + 22);
            ByteBuffer end = read(apk, apk.length() - tail, tail);
            for (int eocd = tail - 22; eocd >= 0; eocd--) {
                if (end.getInt(eocd) != 0x06054b50) continue;
                long centralDir = end.getInt(eocd + 16) & 0xFFFFFFFFL;
                ByteBuffer footer = read(apk, centralDir - 24, 24);
                if (!"APK Sig Block 42".equals(new String(footer.array(), 8, 16, StandardCharsets.US_ASCII))) return defaultChannel;
                long blockSize = footer.getLong(0);
                ByteBuffer pairs = read(apk, centralDir - blockSize, (int) blockSize - 24);
                while (pairs.remaining() >= 12) {
                    int length = (int) pairs.getLong();
                    int next = pairs.position() + length;
                    if (pairs.getInt() == CHANNEL_BLOCK_ID) {
                        String json = new String(pairs.array(), pairs.position(), length - 4, StandardCharsets.UTF_8);
                        return new JSONObject(json).optString("channel", defaultChannel);
                    }
                    pairs.position(next);
                }
                return defaultChannel;
            }
        } catch (Exception e) {
            // no readable APK: no channel
        }
        return defaultChannel;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int length) throws java.io.IOException {
        byte[] bytes = new byte[length];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
