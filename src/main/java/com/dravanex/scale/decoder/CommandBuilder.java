package com.dravanex.scale.decoder;

/**
 * The scales' frames, both ways: [0] code, [1] length of the whole frame, [2] a count, chunk index
 * or status, then the payload bytes, and last a checksum, the low 8 bits of the sum of the bytes
 * before it. A reply carries the code of the command plus one and its status in [2] (1 done).
 */
public class CommandBuilder {

    public static byte[] build(int cmd, int countOrIndex, int[] payload) {
        byte[] frame = new byte[payload.length + 4];
        frame[0] = (byte) cmd;
        frame[1] = (byte) frame.length;
        frame[2] = (byte) countOrIndex;
        for (int i = 0; i < payload.length; i++) {
            frame[3 + i] = (byte) payload[i];
        }
        frame[frame.length - 1] = (byte) sum(frame, frame.length - 1);
        return frame;
    }

    public static byte[] buildWithStatus(int cmd, int status, int[] payload) {
        return build(cmd, status, payload);
    }

    /**
     * Whether the bytes are one whole frame: its length field matches and the checksum holds.
     */
    public static boolean isValid(byte[] frame) {
        return frame != null && frame.length >= 3 && (frame[1] & 0xFF) == frame.length
                && (byte) sum(frame, frame.length - 1) == frame[frame.length - 1];
    }

    private static int sum(byte[] bytes, int count) {
        int sum = 0;
        for (int i = 0; i < count; i++) {
            sum += bytes[i] & 0xFF;
        }
        return sum;
    }
}
