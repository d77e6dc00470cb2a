/*
 * Packs ints into four-byte arrays and reads them back, in low-byte-first order (bytesToInt,
 * intToBytes) or high-byte-first order (bytesToInt2, intToBytes2).
 */
package com.zenvalor.live.util;

/**
 * 字节
 */
public class ByteUtil {
    public static int bytesToInt(byte[] bytes,int offset) {
        // Each byte is promoted to int with sign extension, so the masks keep only its own eight
        // bits; e.g. {0x01,0x02,0,0} gives 0x0201 = 513. Needs offset+3 inside the array.
        int number = (bytes[offset] & 0XFF)
                | ((bytes[offset+1] << 8) & 0XFF00)
                | ((bytes[offset+2] << 16) & 0XFF0000)
                | ((bytes[offset+3] << 24) & 0XFF000000);
        return number;
    }

    public static int bytesToInt2(byte[] bytes,int offset) {
        int number = ((bytes[offset] << 24) & 0xff000000)
                | ((bytes[offset+1] << 16) & 0x00ff0000)
                | ((bytes[offset+2] << 8) & 0x0000ff00)
                | ((bytes[offset+3] << 0) & 0x000000ff);
        return number;
    }

    public static byte[] intToBytes(int number) {
        return new byte[] {(byte)(number & 0xff),(byte)(number >>8 & 0xFF),(byte)(number >>16 & 0xff), (byte)(number >>24 & 0xFF) };
    }

    public static byte[] intToBytes2(int number) {
        return new byte[] {(byte)(number >>24 & 0xFF),(byte)(number >>16 & 0xff),(byte)(number >>8 & 0xFF), (byte)(number & 0xff) };
    }
}
