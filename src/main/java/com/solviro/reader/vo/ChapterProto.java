/*
 * Holds a book's table of contents as volumes of chapters and converts it to and from protobuf
 * bytes with a hand-written encoder and decoder. Parsing walks a Reader over the byte array. Each
 * message level gets a child Reader limited to its own length, and fields are dispatched by field
 * number and wire type. Encoding builds each chapter's bytes, wraps them in its volume's bytes,
 * then wraps the volumes at the top level, leaving out zero and empty values. The selected, bought
 * and downloaded flags exist only in memory and are lost in a round trip.
 */
package com.solviro.reader.vo;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 书籍目录, protobuf wire format:
 * ChapterProto { repeated Volume volume = 1; }
 * Volume { int32 volumeId = 1; string title = 2; repeated Chapter chapter = 3; }
 * Chapter { int32 chapterId = 1; string name = 2; bool free = 3; int32 price = 4; int32 hongBao = 5;
 * string showTime = 6; int32 words = 7; }
 * Unknown fields are skipped on parse. parseFrom throws IllegalArgumentException on bytes it cannot read.
 */
public class ChapterProto {

    private List<Volume> volume = new ArrayList<Volume>();

    public static ChapterProto parseFrom(byte[] data) {
        ChapterProto proto = new ChapterProto();
        Reader reader = new Reader(data, 0, data.length);
        while (reader.hasMore()) {
            // A tag is the field number shifted left by three, plus the wire type in the low three
            // bits; volumes are field 1 with wire type 2 (length-delimited).
            int tag = (int) reader.readVarint();
            if (tag >>> 3 == 1 && (tag & 7) == 2) {
                proto.volume.add(Volume.parse(reader.readMessage()));
            } else {
                // Anything else, including field 1 with another wire type, is skipped rather than
                // rejected.
                reader.skip(tag);
            }
        }
        return proto;
    }

    public byte[] toByteArray() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Volumes are written in list order, so parsing then writing keeps their order.
        for (Volume v : volume) {
            writeMessage(out, 1, v.toByteArray());
        }
        return out.toByteArray();
    }

    public List<Volume> getVolumeList() {
        // Returns the live list; changes made through it are written by toByteArray.
        return volume;
    }

    public Volume getVolume(int index) {
        return volume.get(index);
    }

    public int getVolumeCount() {
        return volume.size();
    }

    public static class Volume {
        private int volumeId;
        private String title = "";
        private List<Chapter> chapter = new ArrayList<Chapter>();
        /** 下载界面的选中状态, 不在目录数据中 */
        private boolean selected;

        public Volume(int volumeId, String title) {
            this.volumeId = volumeId;
            // Null titles become empty, so toByteArray and getTitle never see null.
            this.title = title == null ? "" : title;
        }

        private static Volume parse(Reader reader) {
            // Starts from defaults, so fields absent from the bytes stay 0 or empty.
            Volume v = new Volume(0, "");
            while (reader.hasMore()) {
                int tag = (int) reader.readVarint();
                int field = tag >>> 3;
                int type = tag & 7;
                if (field == 1 && type == 0) {
                    // The cast keeps the low 32 bits; a repeated scalar field overwrites the
                    // earlier value, so the last one wins.
                    v.volumeId = (int) reader.readVarint();
                } else if (field == 2 && type == 2) {
                    v.title = reader.readString();
                } else if (field == 3 && type == 2) {
                    // Each chapter is its own length-delimited sub-message, parsed by a child
                    // Reader bounded to that length.
                    v.chapter.add(Chapter.parse(reader.readMessage()));
                } else {
                    reader.skip(tag);
                }
            }
            return v;
        }

        private byte[] toByteArray() {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Fields go out in number order; a zero id or an empty title writes nothing.
            writeVarintField(out, 1, volumeId);
            writeString(out, 2, title);
            for (Chapter c : chapter) {
                writeMessage(out, 3, c.toByteArray());
            }
            return out.toByteArray();
        }

        public int getVolumeId() {
            return volumeId;
        }

        public String getTitle() {
            return title;
        }

        public List<Chapter> getChapterList() {
            return chapter;
        }

        public Chapter getChapter(int index) {
            return chapter.get(index);
        }

        public int getChapterCount() {
            return chapter.size();
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    public static class Chapter {
        private int chapterId;
        private String name = "";
        private boolean free;
        private int price;
        private int hongBao;
        private String showTime = "";
        private int words;
        /** 下载界面的状态, 不在目录数据中 */
        private boolean bought;
        /**
         * Like bought and selected, this flag is not written by toByteArray.
         */
        private boolean downloaded;
        private boolean selected;

        public Chapter(int chapterId, String name, boolean free, int price, int hongBao, String showTime, int words) {
            this.chapterId = chapterId;
            this.name = name == null ? "" : name;
            this.free = free;
            this.price = price;
            this.hongBao = hongBao;
            this.showTime = showTime == null ? "" : showTime;
            this.words = words;
        }

        private static Chapter parse(Reader reader) {
            Chapter c = new Chapter(0, "", false, 0, 0, "", 0);
            while (reader.hasMore()) {
                int tag = (int) reader.readVarint();
                int field = tag >>> 3;
                int type = tag & 7;
                if (type == 0 && field == 1) {
                    c.chapterId = (int) reader.readVarint();
                } else if (type == 2 && field == 2) {
                    c.name = reader.readString();
                } else if (type == 0 && field == 3) {
                    // Any nonzero varint reads as true.
                    c.free = reader.readVarint() != 0;
                } else if (type == 0 && field == 4) {
                    c.price = (int) reader.readVarint();
                } else if (type == 0 && field == 5) {
                    c.hongBao = (int) reader.readVarint();
                } else if (type == 2 && field == 6) {
                    c.showTime = reader.readString();
                } else if (type == 0 && field == 7) {
                    c.words = (int) reader.readVarint();
                } else {
                    reader.skip(tag);
                }
            }
            return c;
        }

        private byte[] toByteArray() {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            writeVarintField(out, 1, chapterId);
            writeString(out, 2, name);
            // Only true produces bytes here, as 1; false is omitted.
            writeVarintField(out, 3, free ? 1 : 0);
            writeVarintField(out, 4, price);
            writeVarintField(out, 5, hongBao);
            writeString(out, 6, showTime);
            writeVarintField(out, 7, words);
            return out.toByteArray();
        }

        public int getChapterId() {
            return chapterId;
        }

        public String getName() {
            return name;
        }

        public boolean getFree() {
            return free;
        }

        public boolean isFree() {
            return free;
        }

        public int getPrice() {
            return price;
        }

        public int getHongBao() {
            return hongBao;
        }

        public String getShowTime() {
            return showTime;
        }

        public boolean isBought() {
            return bought;
        }

        public void setBought(boolean bought) {
            this.bought = bought;
        }

        public boolean isDownloaded() {
            return downloaded;
        }

        public void setDownloaded(boolean downloaded) {
            this.downloaded = downloaded;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    // Default values (0, false, "") are not written, as protobuf 3 does.
    private static void writeVarintField(ByteArrayOutputStream out, int field, int value) {
        if (value != 0) {
            // Wire type 0 leaves the low three bits zero. For field 1 and value 300 this writes
            // 0x08, then 0xAC 0x02.
            writeVarint(out, field << 3);
            // A negative int32 goes out sign-extended to ten bytes.
            writeVarint(out, value);
        }
    }

    private static void writeString(ByteArrayOutputStream out, int field, String value) {
        // A null or empty string writes nothing, matching the empty default on parse.
        if (value != null && value.length() > 0) {
            try {
                writeMessage(out, field, value.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void writeMessage(ByteArrayOutputStream out, int field, byte[] bytes) {
        // Writes wire type 2, then the byte count as a varint, then the bytes; field 3 gives tag
        // byte 0x1A.
        writeVarint(out, (field << 3) | 2);
        writeVarint(out, bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    private static void writeVarint(ByteArrayOutputStream out, long value) {
        // Seven bits per byte, low bits first, with the high bit set on every byte but the last;
        // the unsigned shift lets negative values end after ten bytes.
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }

    private static class Reader {
        private final byte[] data;
        private int pos;
        private final int end;

        Reader(byte[] data, int pos, int end) {
            this.data = data;
            this.pos = pos;
            this.end = end;
        }

        boolean hasMore() {
            return pos < end;
        }

        long readVarint() {
            long result = 0;
            // Shifts 0 through 63 allow at most ten bytes; an eleventh continuation byte is
            // rejected as malformed.
            for (int shift = 0; shift < 64; shift += 7) {
                if (pos >= end) {
                    throw new IllegalArgumentException("truncated varint");
                }
                byte b = data[pos++];
                // On the tenth byte only its lowest bit fits in the 64-bit result; its higher bits
                // fall off the shift.
                result |= (long) (b & 0x7F) << shift;
                if ((b & 0x80) == 0) {
                    return result;
                }
            }
            throw new IllegalArgumentException("malformed varint");
        }

        private int readLength() {
            long length = readVarint();
            // A negative length means the varint set the top bit, and a length past this message's
            // end would run out of bytes, so both are rejected before any read.
            if (length < 0 || length > end - pos) {
                throw new IllegalArgumentException("truncated message");
            }
            return (int) length;
        }

        Reader readMessage() {
            int length = readLength();
            // The child shares the array but stops at pos plus length, and the parent jumps past
            // the whole sub-message, so a child never reads beyond its own bytes.
            Reader reader = new Reader(data, pos, pos + length);
            pos += length;
            return reader;
        }

        String readString() {
            int length = readLength();
            try {
                String s = new String(data, pos, length, "UTF-8");
                // pos advances only after decoding succeeds.
                pos += length;
                return s;
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }

        void skip(int tag) {
            // Field number 0 is invalid in protobuf, so such a tag is rejected.
            if (tag >>> 3 == 0) {
                throw new IllegalArgumentException("bad tag " + tag);
            }
            // Wire types 3 and 4 (groups), 6 and 7 are not handled and fail the parse.
            switch (tag & 7) {
                case 0:
                    readVarint();
                    break;
                // Fixed64 and fixed32 values have no length prefix, just 8 or 4 bytes.
                case 1:
                    skipBytes(8);
                    break;
                case 2:
                    skipBytes(readLength());
                    break;
                case 5:
                    skipBytes(4);
                    break;
                default:
                    throw new IllegalArgumentException("bad wire type " + (tag & 7));
            }
        }

        private void skipBytes(int n) {
            // Checked against the remaining bytes so that pos never passes end.
            if (n > end - pos) {
                throw new IllegalArgumentException("truncated message");
            }
            pos += n;
        }
    }
}
