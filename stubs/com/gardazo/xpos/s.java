/* Stand-in for the QPOS SDK's hex helper (obfuscated name kept): bytes as upper-case hex. */
package com.gardazo.xpos;

final class s {

    private s() {
    }

    static String d(byte[] bytes) {
        StringBuilder out = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            out.append(String.format("%02X", b & 0xFF));
        }
        return out.toString();
    }
}
