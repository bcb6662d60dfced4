/*
 * Tests the insurance video feature end to end. ActVideoTypeList opens ActVideoList for a type,
 * whose rows require power 6 before a download or share, check the network through
 * ConnectivityReceiver, start DownloadVideoService, and then offer play and share once the file is
 * stored. ActVideoPlayer is then checked to restore the file's first 16 bytes while playing and to
 * put the stored bytes back on pause. The backend serves a copy of the published data that
 * publish() extends with a video in the trailer form the player reads. The second test drives
 * DownloadVideoService directly for a refusal with no SD card and for a video the media server
 * does not have.
 */
package cn.com.lorbenor.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import net.dalveria.CtrlBas.CtrlGroupList;
import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.BackendRule;
import net.dalveria.bxmm.testing.SdCard;
import net.dalveria.bxmm.testing.GroupLists;
import net.dalveria.bxmm.testing.UserDb;
import net.dalveria.bxmm.testing.Waits;
import net.dalveria.bxmmsvr.ConnectivityReceiver;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(AppTestRunner.class)
public class ActVideoListTest {
    /**
     * The 16 bytes the player must restore at the start of the file; their length sets how many
     * leading bytes are replaced.
     */
    static final byte[] HEAD = "ftypisom-head-16".getBytes();
    /** The published data, plus video 1 as the media server keeps it. */
    static final File DATA = publish();
    @ClassRule
    public static BackendRule backend = new BackendRule(DATA);

    /**
     * A copy of stubs/server/data with files/video/1.h246: a small stream whose first 16 bytes are
     * kept DES-encrypted in a trailer (its length in the last 4 bytes), the form the player opens.
     */
    static File publish() {
        try {
            // Works in a fresh temporary directory so the source data is left unchanged.
            File to = Files.createTempDirectory("published").toFile();
            copy(new File("stubs/server/data"), to);
            byte[] key = new byte[8];
            // DES in CBC mode with PKCS5 padding, the key bytes also serving as the IV.
            Cipher des = Cipher.getInstance("DES/CBC/PKCS5Padding");
            des.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)),
                    new IvParameterSpec(key));
            // The 16-byte HEAD is a multiple of the 8-byte block, so padding adds a full block and
            // the trailer is 24 bytes.
            byte[] trailer = des.doFinal(HEAD);
            // 16 + 100 + 24 + 4 = 144 bytes, with the trailer length written little-endian.
            ByteBuffer file = ByteBuffer.allocate(HEAD.length + 100 + trailer.length + 4).order(ByteOrder.LITTLE_ENDIAN);
            // The file starts with the first 16 ciphertext bytes rather than HEAD, followed by 100
            // zero bytes, the 24-byte trailer and then its length, 24.
            file.put(trailer, 0, HEAD.length).put(new byte[100]).put(trailer).putInt(trailer.length);
            new File(to, "files/video").mkdirs();
            Files.write(new File(to, "files/video/1.h246").toPath(), file.array());
            return to;
        } catch (Exception e) {
            // Checked exceptions are wrapped because this method initialises a static field, which
            // cannot throw them.
            throw new RuntimeException(e);
        }
    }

    /**
     * Copies a directory tree recursively; listFiles returns null for a missing source, which
     * would throw here.
     */
    private static void copy(File from, File to) throws Exception {
        to.mkdirs();
        for (File f : from.listFiles()) {
            if (f.isDirectory()) {
                copy(f, new File(to, f.getName()));
            } else {
                Files.copy(f.toPath(), new File(to, f.getName()).toPath());
            }
        }
    }

    /**
     * Sets the active network (null means no network) and broadcasts the connectivity change so a
     * started ConnectivityReceiver sees it, then idles so the broadcast is delivered.
     */
    private static void network(Application app, NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(ListView list, int position) {
        // Builds the row afresh on each call, so it reflects the current data, such as the button
        // label after the download.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void aVideoIsDownloadedFromTheMediaServerPlayedAndSharedWithTheLicence() throws Exception {
        Accounts.reset();
        final Application app = RuntimeEnvironment.getApplication();
        String uid = Accounts.register(backend, "13800001105", "视频", "secret12");
        Accounts.logIn(app, "13800001105", "secret12");
        final File bxmm = new File(SdCard.insert(), "bxmm");
        // Selects this user's database before the row is inserted into it.
        UserDb.use("13800001105");
        // Adds a second video of type 20, sized 3 with a length of 95, next to the one already
        // present.
        UserDb.insert("CRM_InsVideo", "ID0", 5, "title0", "家庭支柱的寿险", "type0", 20, "sort01", 0, "file_size", 3,
                "time_len", 95);

        // 家庭经济支柱 from the video types (MoreActivity's item 120 opens them)
        ActVideoTypeList types = Robolectric.buildActivity(ActVideoTypeList.class).setup().get();
        // Item 120 of the group list starts ActVideoList with type 20.
        GroupLists.tap((CtrlGroupList) types.findViewById(R.id.ctrlGroupList1), 120);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(20, open.getIntExtra("type", 0));
        ActVideoList videos = Robolectric.buildActivity(ActVideoList.class, open).setup().get();
        ListView list = (ListView) videos.findViewById(R.id.listVideo);
        // Both type-20 videos are listed.
        assertEquals(2, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("家庭经济支柱的保障", ((TextView) first.findViewById(R.id.textTitle)).getText().toString());
        assertEquals("大小：5M  时长：3分0秒", ((TextView) first.findViewById(R.id.textDesc)).getText().toString());
        assertEquals("家庭支柱的寿险", ((TextView) row(list, 1).findViewById(R.id.textTitle)).getText().toString());

        // 视频讲保险 is needed to download and to share
        first.findViewById(R.id.btnVideo).performClick();
        assertEquals("您需要购买【视频讲保险】才能使用此功能！",
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        first.findViewById(R.id.btnShareVideo).performClick();
        assertEquals("您需要购买【视频讲保险】才能使用此功能！",
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        backend.server.store.setPower(uid, 6, "2099/12/31");
        // Logs in again so the stored power takes effect.
        Accounts.logIn(app, "13800001105", "secret12");

        // no network: a message; a mobile network: asked first, then downloaded
        ConnectivityReceiver watch = new ConnectivityReceiver();
        watch.start(app);
        network(app, null);
        first.findViewById(R.id.btnVideo).performClick();
        assertEquals("您的网络没有打开，请打开网络后在下载。建议在Wify下下载，以免消耗流量！", ShadowToast.getTextOfLatestToast());
        network(app, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0,
                true, NetworkInfo.State.CONNECTED));
        first.findViewById(R.id.btnVideo).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Off Wi-Fi the user is asked first, and the question repeats the 5M size shown on the
        // row.
        assertEquals("你现在使用的网络不是Wify，这会消耗您5M流量,您确定要下载吗？", String.valueOf(shadowOf(ask).getTitle()));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the positive button posted, so the service start is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        watch.stop();
        Intent download = shadowOf(app).getNextStartedService();
        // The service is asked for video 1.
        assertEquals(1L, download.getLongExtra("ID", 0));
        // Robolectric only records the start, so the service is created and started by hand.
        Robolectric.buildService(DownloadVideoService.class, download).create().startCommand(0, 1);

        final ListView l = list;
        // The row is rebuilt on each poll until its button reads 播放, which marks the download as
        // stored.
        Waits.until("the download", new Waits.Condition() {
            public boolean met() {
                return ((Button) row(l, 0).findViewById(R.id.btnVideo)).getText().toString().equals("播放");
            }
        });
        String path = new File(bxmm, "video/1.h246").getPath();
        byte[] published = Files.readAllBytes(new File(DATA, "files/video/1.h246").toPath());
        // The stored file equals the published bytes, its head still in the scrambled form.
        assertArrayEquals(published, Files.readAllBytes(Paths.get(path)));
        // The row is marked as downloaded with its path; rows() joins the columns with '|' and
        // ends each row with ';'.
        assertEquals("1|" + path + ";", UserDb.rows("select is_down,path0 from CRM_InsVideo where ID0=1"));

        // 播放 opens the player on the downloaded file
        row(list, 0).findViewById(R.id.btnVideo).performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(ActVideoPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(path, play.getStringExtra("Path"));
        assertEquals(1L, play.getLongExtra("ID", 0));

        // 分享 hands the video's page to the share chooser
        row(list, 0).findViewById(R.id.btnShareVideo).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is the video's page address, carrying the video id and the user's uid.
        assertEquals("http://www.server.example/WebPH/Share/Videos.aspx?id=1&uid=" + uid, send.getStringExtra(Intent.EXTRA_TEXT));

        // the player opens the file with its head restored, and puts it back when paused
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
        final ActVideoPlayer player = Robolectric.buildActivity(ActVideoPlayer.class, play).setup().get();
        // Waits until the player reports that it is playing.
        Waits.until("the player", new Waits.Condition() {
            public boolean met() {
                return player.playing;
            }
        });
        assertEquals(DataSource.toDataSource(path), shadowOf(player.mediaPlayer).getDataSource());
        // While playing, the first 16 bytes of the file are HEAD.
        assertArrayEquals(HEAD, Arrays.copyOf(Files.readAllBytes(Paths.get(path)), HEAD.length));
        // Pausing relabels the button 播放 and writes the published bytes back.
        player.playButton.performClick();
        assertEquals("播放", player.playButton.getText().toString());
        assertArrayEquals(published, Files.readAllBytes(Paths.get(path)));
        // Playing again resumes and relabels the button 暂停.
        player.playButton.performClick();
        assertTrue(player.mediaPlayer.isPlaying());
        assertEquals("暂停", player.playButton.getText().toString());
    }

    @Test
    public void aDownloadThatCannotBeDoneIsSaidAndMayBeAskedForAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A plain Activity is enough as the context that starts the download.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();

        // with no SD card the download is refused
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // Video 98 is one the media server has no file for.
        DownloadVideoService.startDownload(list, 98, "意外险");
        Intent request = shadowOf(app).getNextStartedService();
        // The service is only created, so that onStartCommand can be called directly and its
        // return value read.
        final DownloadVideoService service = Robolectric.buildService(DownloadVideoService.class, request).create().get();
        service.onStartCommand(request, 0, 1);
        assertEquals("请插入SD卡后进行下载", ShadowToast.getTextOfLatestToast());

        // with the card in it is asked for again; one the media server lacks is said to fail
        SdCard.insert();
        DownloadVideoService.startDownload(list, 98, "意外险");
        request = shadowOf(app).getNextStartedService();
        assertEquals(98L, request.getLongExtra("ID", 0));
        // once killed, the service is not started again with no request
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(request, 0, 2));
        Waits.until("the download given up", new Waits.Condition() {
            public boolean met() {
                // Waits until the queue has been drained by the failed attempt.
                return service.pendingQueue.isEmpty();
            }
        });
        // Runs the failure toast posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("视频：意外险下载失败！", ShadowToast.getTextOfLatestToast());
        // The failed task is removed from the static task map.
        assertTrue(!DownloadVideoService.downloadTasks.containsKey(98L));
    }
}
