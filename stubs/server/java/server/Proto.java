/*
 * Backend stand-in: a tiny protobuf wire-format writer for the catalogue (vo.ChapterProto on the
 * app side): ChapterProto{1: Volume*}, Volume{1 volumeId, 2 title, 3 Chapter*},
 * Chapter{1 chapterId, 2 name, 3 free, 4 price, 5 hongBao, 6 showTime, 7 words}.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

final class Proto {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    private void varint(long v) {
        while ((v & ~0x7FL) != 0) {
            out.write((int) ((v & 0x7F) | 0x80));
            v >>>= 7;
        }
        out.write((int) v);
    }

    Proto int32(int field, int value) {
        if (value != 0) {
            varint(field << 3);
            varint(value); // negative int32 is sign-extended to 10 bytes, as protobuf does
        }
        return this;
    }

    Proto bool(int field, boolean value) {
        return int32(field, value ? 1 : 0);
    }

    Proto bytes(int field, byte[] value) {
        varint((field << 3) | 2);
        varint(value.length);
        out.write(value, 0, value.length);
        return this;
    }

    Proto string(int field, String value) {
        if (value != null && !value.isEmpty()) bytes(field, value.getBytes(StandardCharsets.UTF_8));
        return this;
    }

    Proto message(int field, Proto inner) {
        return bytes(field, inner.out.toByteArray());
    }

    byte[] toByteArray() {
        return out.toByteArray();
    }

    /** The catalogue of a book, Base64 (standard alphabet, no line breaks). */
    static String catalogue(Store.Book b) {
        Proto root = new Proto();
        for (Store.Volume v : b.volumes) {
            Proto vol = new Proto().int32(1, v.id).string(2, v.title);
            for (Store.Chapter c : v.chapters) {
                vol.message(3, new Proto().int32(1, c.id).string(2, c.name).bool(3, c.free).int32(4, c.price)
                        .int32(5, c.hongBao).string(6, Store.time(c.time)).int32(7, c.words()));
            }
            root.message(1, vol);
        }
        return Base64.getEncoder().encodeToString(root.toByteArray());
    }
}
