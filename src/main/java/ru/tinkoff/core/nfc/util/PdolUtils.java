/*
 * Builds the data block that answers a PDOL, which is a list of tag and length pairs with no
 * values. parseTL walks the input through getFirstTVLKey into RecvTag entries. parsePDoL sums
 * their lengths into a zero-filled array and gives each tag a slot at a running offset, and
 * writeRecvTag copies a value into a slot without exceeding it.
 */
package ru.tinkoff.core.nfc.util;

import fr.devnied.bitlib.BytesUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PdolUtils {

    public static byte[] parsePDoL(final byte[] PDOL) {
        final List<RecvTag> result = parseTL(PDOL);
        int length = 0;
        for (final RecvTag recvTag : result) {
            length += recvTag.length;
        }

        // Example: the input 9F 66 04 9F 02 06 parses to two tags with lengths 4 and 6, giving a
        // 10-byte array with slots at offsets 0 and 4. A null input gives an empty array.
        final byte[] dest = new byte[length];
        int from = 0;
        // A key that matches no branch leaves its slot as zero bytes, and the offset still
        // advances for every tag.
        for (final RecvTag recvTag : result) {
            final String key = BytesUtils.bytesToString(recvTag.key);
            if ("".equals(key)) {
                final byte[] value = {};
                writeRecvTag(dest, from, recvTag, value);
            } else if ("".equals(key)) {
                final byte[] value = {};
                writeRecvTag(dest, from, recvTag, value);
            } else if ("".equals(key)) {
                final byte[] value = {};
                writeRecvTag(dest, from, recvTag, value);
            } else if ("".equals(key)) {
                final byte[] value = {};
                writeRecvTag(dest, from, recvTag, value);
            } else if ("".equals(key)) {
                final byte[] value = {};
                writeRecvTag(dest, from, recvTag, value);
            } else if ("".equals(key)) {
                final byte[] value = {};
                writeRecvTag(dest, from, recvTag, value);
            } else if ("".equals(key)) {
                final byte[] value = {};
                writeRecvTag(dest, from, recvTag, value);
            } else if ("".equals(key)) {
                final byte[] value = {};
                writeRecvTag(dest, from, recvTag, value);
            } else if ("".equals(key)) {
                final byte[] value = {};
                writeRecvTag(dest, from, recvTag, value);
            }

            from += recvTag.length;
        }
        return dest;
    }

    /**
     * Copies min(slot length, value length) bytes, so a short value leaves trailing zeros and a
     * long value is cut to fit the slot.
     */
    private static void writeRecvTag(final byte[] dest, final int from, final RecvTag recvTag, final byte[] value) {
        final int maxSize = recvTag.length;
        final int copySize = Math.min(maxSize, value.length);
        System.arraycopy(value, 0, dest, from, copySize);
    }

    private static List<RecvTag> parseTL(final byte[] tlv) {
        final List<RecvTag> result = new ArrayList<>();
        int i = 0;
        final int size = tlv != null ? tlv.length : 0;
        while (i < size) {
            final RecvTag recvTag = getFirstTVLKey(tlv, i);
            // Skips the key and its one length byte. When the length byte is missing,
            // getFirstTVLKey reports length 0 without advancing, so i overruns the input and the
            // entry is rejected with an exception.
            i += recvTag.key.length + 1;
            if (i <= size) {
                result.add(recvTag);
            } else {
                throw new RuntimeException(String.format("", recvTag.toString()));
            }
        }
        return result;
    }

    private static RecvTag getFirstTVLKey(final byte[] tlv, int i) {
        byte[] key = new byte[1];
        key[0] = tlv[(i++)];
        // When the low five bits are all set, as in 0x9F, the key is two bytes long; only one
        // continuation byte is read, and only if it is present.
        if ((key[0] & 0x1F) == 31 && i < tlv.length) {
            key = new byte[] { key[0], tlv[(i++)] };
        }
        // The length is one unsigned byte from 0 to 255, and a missing byte gives 0.
        final int len = i < tlv.length ? tlv[(i++)] & 0xFF : 0;
        return new RecvTag(key, len);
    }

    /**
     * Holds the parsed key and declared length of one PDOL entry. equals and hashCode use only the
     * key bytes, so two entries for the same tag with different lengths are equal.
     */
    private static class RecvTag {

        byte[] key;

        byte[] value;

        int length;

        public RecvTag(final byte[] key, final int length) {
            this.key = key;
            this.length = length;
        }

        public RecvTag(final byte[] key, final int length, final byte[] value) {
            this.key = key;
            this.length = length;
            this.value = value;
        }

        @Override
        public boolean equals(final Object o) {
            boolean result = true;
            if (this != o) {
                final byte[] other = o instanceof RecvTag ? ((RecvTag) o).key : null;
                if (other != null) {
                    result = Arrays.equals(this.key, other);
                } else {
                    result = false;
                }
            }
            return result;
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(this.key);
        }

        @Override
        public String toString() {
            return "" + BytesUtils.bytesToString(this.key) + "" + this.length + "";
        }

    }

}
