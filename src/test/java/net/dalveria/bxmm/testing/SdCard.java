package net.dalveria.bxmm.testing;

import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * A phone with its SD card in: external storage mounted, at a short path as on a device (the
 * app stores file paths in columns of 128 characters).
 */
public final class SdCard {

    public static File insert() throws Exception {
        File dir = Files.createTempDirectory("sd").toFile();
        dir.deleteOnExit();
        ShadowEnvironment.setExternalStorageDirectory(dir.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return dir;
    }
}
