/*
 * Checks that ProcFile reads its file once in the constructor, dropping the final newline ("1
 * (app) S\n2\n" becomes "1 (app) S\n2"). The path and content survive a Parcel round trip, and an
 * empty file yields "".
 */
package com.lz.zsly.utils.processmonitoring.models;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ProcFileTest {
    @Test
    public void readsOnceAndParcelsPathAndContent() throws Exception {
        File file = File.createTempFile("stat", null);
        Files.write(file.toPath(), "1 (app) S\n2\n".getBytes(StandardCharsets.UTF_8));
        ProcFile proc = new ProcFile(file.getPath());
        // Rewriting the file after construction leaves content unchanged, which shows it was read
        // only once.
        Files.write(file.toPath(), "changed".getBytes(StandardCharsets.UTF_8));
        assertEquals("1 (app) S\n2", proc.content);

        Parcel parcel = Parcel.obtain();
        proc.writeToParcel(parcel, 0);
        // The read position is rewound so that CREATOR reads from the start of what writeToParcel
        // wrote.
        parcel.setDataPosition(0);
        ProcFile copy = ProcFile.CREATOR.createFromParcel(parcel);
        // The copy's path is compared with the absolute path, while the constructor was given
        // getPath().
        assertEquals(file.getAbsolutePath(), copy.getPath());
        assertEquals(proc.content, copy.content);

        Files.write(file.toPath(), new byte[0]);
        assertEquals("", new ProcFile(file.getPath()).content);
    }
}
