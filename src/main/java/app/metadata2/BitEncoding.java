package app.metadata2;

public final class BitEncoding {

    static {
        String property = null;
        try {
            property = System.getProperty("kotlin.jvm.serialization.use8to7");
        } catch (SecurityException ignored) {
        }
        "true".equals(property);
    }

    public static byte[] decodeBytes(String[] data) {
        if (data.length > 0 && !data[0].isEmpty()) {
            char marker = data[0].charAt(0);

            if (marker == '\u0000') {
                // Every char already holds one byte: drop the marker and copy
                String[] data2 = data.clone();
                data2[0] = data2[0].substring(1);

                int totalSize = 0;

                for (String aData2 : data2) {
                    totalSize += aData2.length();
                }

                byte[] bytes = new byte[totalSize];

                int index = 0;

                for (String s : data2) {
                    for (int c = 0, len = s.length(); c < len; c++) {
                        bytes[index++] = (byte) s.charAt(c);
                    }
                }

                return bytes;
            }

            if (marker == '\uffff') {
                data = data.clone();
                data[0] = data[0].substring(1);
            }
        }

        int totalSize = 0;

        for (String aData : data) {
            totalSize += aData.length();
        }

        byte[] bytes = new byte[totalSize];

        int index = 0;

        for (String s : data) {
            for (int c = 0, len = s.length(); c < len; c++) {
                bytes[index++] = (byte) s.charAt(c);
            }
        }

        for (int i = 0; i < totalSize; i++) {
            bytes[i] = (byte) ((bytes[i] + 127) & 0x7f);
        }

        // Pack the 7-bit values into 8-bit bytes
        byte[] bytes2 = new byte[totalSize * 7 / 8];

        int index2 = 0, bitPos = 0;

        for (int i = 0; i < bytes2.length; i++) {
            bytes2[i] = (byte) ((0xff & bytes[index2]) >>> bitPos);
            bytes2[i] += (bytes[++index2] & ((1 << (bitPos + 1)) - 1)) << (7 - bitPos);

            if (bitPos == 6) {
                index2++;
                bitPos = 0;
            } else {
                bitPos++;
            }
        }

        return bytes2;
    }
}
