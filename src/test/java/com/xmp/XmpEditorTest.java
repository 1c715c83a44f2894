package com.xmp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmpEditorTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File jpeg() throws IOException {
        File file = folder.newFile("photo.jpg");
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    private static void write(String path, String note) throws IOException {
        XmpEditor editor = new XmpEditor();
        editor.setString("note", note);
        editor.save(path);
    }

    @Test
    public void savedNoteIsReadBackAndReplacedOnTheNextSave() throws IOException {
        File file = jpeg();
        write(file.getPath(), "{\"version\":1,\"name\":\"<Ann & Bo>\"}");
        assertEquals("{\"version\":1,\"name\":\"<Ann & Bo>\"}", new XmpEditor(file.getPath()).getString("note"));

        write(file.getPath(), "{\"version\":2}");
        assertEquals("{\"version\":2}", new XmpEditor(file.getPath()).getString("note"));
        assertEquals(8, ImageIO.read(file).getWidth());
    }

    @Test
    public void noteTooLargeForOneSegmentGoesToExtendedXmp() throws IOException {
        File file = jpeg();
        char[] big = new char[150000];
        Arrays.fill(big, 'é');
        write(file.getPath(), new String(big));

        assertEquals(new String(big), new XmpEditor(file.getPath()).getString("note"));
        assertEquals(6, ImageIO.read(file).getHeight());
    }

    @Test
    public void fileThatIsNoJpegIsRefusedAndLeftAlone() throws IOException {
        File file = folder.newFile("photo.png");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", file);
        byte[] before = Files.readAllBytes(file.toPath());
        try {
            new XmpEditor(file.getPath());
            fail("read a PNG as JPEG");
        } catch (IOException expected) {
        }
        try {
            write(file.getPath(), "x");
            fail("wrote XMP into a PNG");
        } catch (IOException expected) {
        }
        assertArrayEquals(before, Files.readAllBytes(file.toPath()));
    }
}
