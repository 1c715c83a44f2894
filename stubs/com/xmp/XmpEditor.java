// Stand-in for the com.xmp XMP editor library: reads and writes the XMP packet of a JPEG file (APP1 segments).
package com.xmp;

import com.adobe.xmp.XMPConst;
import com.adobe.xmp.XMPException;
import com.adobe.xmp.XMPMeta;
import com.adobe.xmp.XMPMetaFactory;
import com.adobe.xmp.XMPUtils;
import com.adobe.xmp.options.SerializeOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps string properties in one XMP namespace. The standard packet sits in one APP1 segment; a
 * packet too large for it goes to ExtendedXMP segments, named by the MD5 of that packet from the
 * standard packet's xmpNote:HasExtendedXMP.
 */
public class XmpEditor {
    public static final String NAMESPACE = "http://ns.xmp.com/XmpEditor/1.0/";

    private static final Charset ASCII = Charset.forName("US-ASCII");
    private static final byte[] STANDARD_HEADER = "http://ns.adobe.com/xap/1.0/\0".getBytes(ASCII);
    private static final byte[] EXTENDED_HEADER = "http://ns.adobe.com/xmp/extension/\0".getBytes(ASCII);
    private static final int MAX_SEGMENT_PAYLOAD = 65533;
    private static final int EXTENDED_CHUNK = MAX_SEGMENT_PAYLOAD - EXTENDED_HEADER.length - 32 - 8;
    private static final int MARKER_APP0 = 0xE0;
    private static final int MARKER_APP1 = 0xE1;

    static {
        try {
            XMPMetaFactory.getSchemaRegistry().registerNamespace(NAMESPACE, "xmpEditor");
        } catch (XMPException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private XMPMeta meta;

    public XmpEditor() {
        meta = XMPMetaFactory.create();
    }

    /**
     * Reads the XMP of the JPEG at path; a JPEG without XMP gives an empty editor.
     *
     * @throws IOException if the file cannot be read, is no JPEG, or holds a broken packet
     */
    public XmpEditor(String path) throws IOException {
        byte[] jpeg = readFile(path);
        byte[] standard = null;
        List<int[]> extended = new ArrayList<int[]>();
        for (int[] segment : segments(jpeg, path)) {
            if (isApp1With(jpeg, segment, STANDARD_HEADER)) {
                standard = slice(jpeg, segment[1] + STANDARD_HEADER.length, segment[2]);
            } else if (isApp1With(jpeg, segment, EXTENDED_HEADER)) {
                extended.add(segment);
            }
        }
        try {
            meta = standard == null ? XMPMetaFactory.create() : XMPMetaFactory.parseFromBuffer(standard);
            String guid = meta.getPropertyString(XMPConst.NS_XMP_NOTE, "HasExtendedXMP");
            if (guid != null) {
                meta.deleteProperty(XMPConst.NS_XMP_NOTE, "HasExtendedXMP");
                XMPUtils.appendProperties(XMPMetaFactory.parseFromBuffer(joinExtended(jpeg, extended, guid)),
                        meta, true, true);
            }
        } catch (XMPException e) {
            throw new IOException("Broken XMP packet in " + path, e);
        }
    }

    /** Returns the value stored under key, or null when there is none. */
    public String getString(String key) {
        try {
            return meta.getPropertyString(NAMESPACE, key);
        } catch (XMPException e) {
            throw new IllegalArgumentException("Bad XMP property name: " + key, e);
        }
    }

    public void setString(String key, String value) {
        try {
            meta.setProperty(NAMESPACE, key, value);
        } catch (XMPException e) {
            throw new IllegalArgumentException("Bad XMP property name: " + key, e);
        }
    }

    /**
     * Writes this editor's packet into the JPEG at path, in place of any XMP it held. The new
     * segments follow the leading JFIF/Exif segments; everything else is kept as it was.
     */
    public void save(String path) throws IOException {
        byte[] jpeg = readFile(path);
        List<int[]> segments = segments(jpeg, path);
        ByteArrayOutputStream out = new ByteArrayOutputStream(jpeg.length + 4096);
        out.write(jpeg, 0, 2);
        boolean written = false;
        int end = 2;
        for (int[] segment : segments) {
            end = segment[2];
            if (isApp1With(jpeg, segment, STANDARD_HEADER) || isApp1With(jpeg, segment, EXTENDED_HEADER)) {
                continue;
            }
            boolean leading = segment[0] == MARKER_APP0 || isApp1With(jpeg, segment, "Exif\0".getBytes(ASCII));
            if (!leading && !written) {
                writePacket(out);
                written = true;
            }
            out.write(jpeg, segment[1] - 4, segment[2] - segment[1] + 4);
        }
        if (!written) {
            writePacket(out);
        }
        out.write(jpeg, end, jpeg.length - end);
        OutputStream file = new FileOutputStream(path);
        try {
            out.writeTo(file);
        } finally {
            file.close();
        }
    }

    private void writePacket(ByteArrayOutputStream out) throws IOException {
        try {
            byte[] standard = serialize(meta, false);
            if (STANDARD_HEADER.length + standard.length <= MAX_SEGMENT_PAYLOAD) {
                writeSegment(out, STANDARD_HEADER, standard, 0, standard.length);
                return;
            }
            byte[] extended = serialize(meta, true);
            String guid = md5(extended);
            XMPMeta main = XMPMetaFactory.create();
            main.setProperty(XMPConst.NS_XMP_NOTE, "HasExtendedXMP", guid);
            standard = serialize(main, false);
            writeSegment(out, STANDARD_HEADER, standard, 0, standard.length);
            for (int offset = 0; offset < extended.length; offset += EXTENDED_CHUNK) {
                ByteArrayOutputStream header = new ByteArrayOutputStream();
                header.write(EXTENDED_HEADER);
                header.write(guid.getBytes(ASCII));
                writeInt(header, extended.length);
                writeInt(header, offset);
                writeSegment(out, header.toByteArray(), extended, offset,
                        Math.min(EXTENDED_CHUNK, extended.length - offset));
            }
        } catch (XMPException e) {
            throw new IOException("Cannot serialize XMP", e);
        }
    }

    private static byte[] serialize(XMPMeta meta, boolean extended) throws XMPException {
        SerializeOptions options = new SerializeOptions().setUseCompactFormat(true).setPadding(0);
        return XMPMetaFactory.serializeToBuffer(meta, options.setOmitPacketWrapper(extended));
    }

    private static void writeSegment(ByteArrayOutputStream out, byte[] header, byte[] data, int offset, int length) {
        int size = 2 + header.length + length;
        out.write(0xFF);
        out.write(MARKER_APP1);
        out.write(size >> 8);
        out.write(size & 0xFF);
        out.write(header, 0, header.length);
        out.write(data, offset, length);
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        for (int shift = 24; shift >= 0; shift -= 8) {
            out.write((value >> shift) & 0xFF);
        }
    }

    private static int readInt(byte[] data, int pos) {
        return ((data[pos] & 0xFF) << 24) | ((data[pos + 1] & 0xFF) << 16) | ((data[pos + 2] & 0xFF) << 8) | (data[pos + 3] & 0xFF);
    }

    /** Puts the chunks of the extended packet named guid back together at their offsets. */
    private static byte[] joinExtended(byte[] jpeg, List<int[]> segments, String guid) throws IOException {
        byte[] name = guid.getBytes(ASCII);
        byte[] packet = null;
        int filled = 0;
        for (int[] segment : segments) {
            int pos = segment[1] + EXTENDED_HEADER.length;
            if (segment[2] - pos < 40 || !regionEquals(jpeg, pos, name)) {
                continue;
            }
            int length = readInt(jpeg, pos + 32);
            int offset = readInt(jpeg, pos + 36);
            int count = segment[2] - pos - 40;
            if (packet == null) {
                packet = new byte[length];
            }
            if (length != packet.length || offset < 0 || offset + count > length) {
                throw new IOException("Broken ExtendedXMP segment");
            }
            System.arraycopy(jpeg, pos + 40, packet, offset, count);
            filled += count;
        }
        if (packet == null || filled != packet.length) {
            throw new IOException("ExtendedXMP " + guid + " is incomplete");
        }
        return packet;
    }

    /**
     * Lists the marker segments before the image data as {marker, payload start, payload end}.
     */
    private static List<int[]> segments(byte[] jpeg, String path) throws IOException {
        if (jpeg.length < 4 || (jpeg[0] & 0xFF) != 0xFF || (jpeg[1] & 0xFF) != 0xD8) {
            throw new IOException("Not a JPEG file: " + path);
        }
        List<int[]> segments = new ArrayList<int[]>();
        int pos = 2;
        while (pos + 4 <= jpeg.length && (jpeg[pos] & 0xFF) == 0xFF) {
            int marker = jpeg[pos + 1] & 0xFF;
            if (marker == 0xDA || marker == 0xD9) {
                return segments;
            }
            int end = pos + 2 + (((jpeg[pos + 2] & 0xFF) << 8) | (jpeg[pos + 3] & 0xFF));
            if (end > jpeg.length || end < pos + 4) {
                break;
            }
            segments.add(new int[]{marker, pos + 4, end});
            pos = end;
        }
        throw new IOException("Broken JPEG marker at " + pos + " in " + path);
    }

    private static boolean isApp1With(byte[] jpeg, int[] segment, byte[] header) {
        return segment[0] == MARKER_APP1 && segment[2] - segment[1] >= header.length
                && regionEquals(jpeg, segment[1], header);
    }

    private static boolean regionEquals(byte[] data, int pos, byte[] expected) {
        for (int i = 0; i < expected.length; i++) {
            if (data[pos + i] != expected[i]) {
                return false;
            }
        }
        return true;
    }

    private static byte[] slice(byte[] data, int from, int to) {
        byte[] part = new byte[to - from];
        System.arraycopy(data, from, part, 0, part.length);
        return part;
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder(32);
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02X", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readFile(String path) throws IOException {
        File file = new File(path);
        InputStream in = new FileInputStream(file);
        try {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    throw new IOException("Unexpected end of " + path);
                }
                read += n;
            }
            return data;
        } finally {
            in.close();
        }
    }
}
