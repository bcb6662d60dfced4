package net.dalveria.bxmm.testing;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import cn.com.dalveria.util.AppUtils;

/**
 * The fee databases on a fresh SD card, as the rate download leaves them: feeDb.zip fetched from
 * the backend replacement and unpacked into <sd>/bxmm/ (Db/feeDb.db, db/SyfeeDb.db).
 */
public final class FeeDb {

    /** Returns the app's folder on the SD card. */
    public static File install() throws Exception {
        File bxmm = new File(SdCard.insert(), "bxmm");
        bxmm.mkdirs();
        File zip = new File(bxmm, "feeDb.zip");
        InputStream in = new URL("http://downloads.example/db/feeDb.zip").openStream();
        Files.copy(in, zip.toPath());
        in.close();
        AppUtils.unzip(zip, bxmm.getPath() + "/");
        zip.delete();
        return bxmm;
    }
}
