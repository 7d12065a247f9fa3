package com.solvetec.froadsqbk.libs.workers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import bank.BankStandIn;

import com.cn.solvetec.songshan.sh.AppDriver;
import com.solvetec.froadsqbk.libs.models.TaskFeedBackModel;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileDownloadTaskTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static FileDownloadTask task(File apk, String url) {
        // The expected size is BankStandIn.APK_SIZE, the 65536 bytes the server builds; the
        // progress callback is ignored.
        return new FileDownloadTask(null, apk.getPath(), url, BankStandIn.APK_SIZE, percentage -> { });
    }

    @Test
    public void aPartialDownloadResumesFromItsLastByte() throws Exception {
        BankStandIn bank = AppDriver.bank();
        byte[] full = bank.apk();
        File apk = new File(folder.getRoot(), "app.apk");
        try (FileOutputStream partial = new FileOutputStream(apk.getPath() + FileDownloadTask.FILE_TEMP_END_POINT)) {
            // Only bytes 0 to 999 of the real APK are written, so a resume that appended the whole
            // file, or the wrong offset, would not match the full bytes.
            partial.write(Arrays.copyOf(full, 1000));
        }

        TaskFeedBackModel result = task(apk, "http://127.0.0.1:18080/download/app.apk").executeBackground();

        assertEquals(FileDownloadTask.FILE_DOWNLOAD_MESSAGE_FINISH, result.getFeedBackMessage());
        assertArrayEquals(full, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void aDownloadThatFailsKeepsNoFile() throws Exception {
        AppDriver.bank();
        File apk = new File(folder.getRoot(), "app.apk");

        TaskFeedBackModel result = task(apk, "http://127.0.0.1:18080/missing").executeBackground();

        assertEquals(FileDownloadTask.FILE_DOWNLOAD_MESSAGE_FAIL, result.getFeedBackMessage());
        assertTrue(!apk.exists());
    }
}
