package net.dalveria.bxmm.testing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import cn.com.dalveria.util.AppUtils;

import com.velmeto.UIGame.BgMusicService;
import com.velmeto.UIGame.GameConfig;
import com.velmeto.UIGame.MainActivity;
import com.velmeto.UIGame.SoundManager;

import net.dalveria.bxmm.R;

/**
 * The exam game's surroundings: the question bank on the SD card as StartActivity leaves it, the
 * background music the system plays for BgMusicService, and the game's menu opened on them.
 */
public final class ExamGame {

    /**
     * On a fresh SD card: fetches apk/exam.zip from the backend replacement, unpacks it into
     * <sd>/bxmm/ and keeps its version (1) as StartActivity does.
     */
    public static File installBank() throws Exception {
        File bxmm = new File(SdCard.insert(), "bxmm");
        bxmm.mkdirs();
        File zip = new File(bxmm, "exam.zip");
        InputStream in = new URL("http://downloads.example/apk/exam.zip").openStream();
        Files.copy(in, zip.toPath());
        in.close();
        AppUtils.unzip(zip, bxmm.getPath() + "/");
        zip.delete();
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("set", 0).edit().putLong("ExamVer", 1).commit();
        return bxmm;
    }

    /**
     * The system's part of binding BgMusicService: the service is created and its binder handed
     * to MainActivity's connection; its music file plays for a minute.
     */
    public static BgMusicService music() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/"
                + R.raw.bg_music), new ShadowMediaPlayer.MediaInfo(60000, 0));
        BgMusicService service = Robolectric.buildService(BgMusicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BgMusicService.class),
                new ComponentName(app, BgMusicService.class), service.onBind(null));
        return service;
    }

    /**
     * The game's menu on an installed bank, once its version check has let the game start; the
     * services started so far (the music's binding) are forgotten.
     */
    public static MainActivity open() throws Exception {
        SoundManager.mainActivity = null;
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.until("the game to start", new Waits.Condition() {
            public boolean met() {
                return SoundManager.mainActivity == main;
            }
        });
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        return main;
    }

    /**
     * Another player (login name from, session token) sends one of its results to the player with
     * login name to, as its UpResultService does: a grade 1 round of 20 with the score and the first
     * answer given.
     */
    public static void sendResult(String token, String from, String to, int score, int trueCount) throws Exception {
        JSONObject result = new JSONObject();
        result.put("ID0", "7");
        result.put("test_time", "2024-05-06 10:20:30");
        result.put("exa_count", "20");
        result.put("true_count", "" + trueCount);
        result.put("type0_true_count", "" + trueCount);
        result.put("gradeID", "1");
        result.put("isSuccess", "0");
        result.put("score", "" + score);
        result.put("sendID", to);
        result.put("is_new", "1");
        result.put("myID", from);
        JSONObject sel = new JSONObject();
        sel.put("ID0", "3");
        sel.put("pid", "1");
        sel.put("exaID", "7");
        sel.put("selectID", "2");
        sel.put("isTrue", "0");
        JSONObject body = new JSONObject();
        body.put("result", result);
        body.put("sels", new JSONArray().put(sel));
        String reply = Accounts.post("SvrUeb/UpAndDownHandler.ashx?token=" + token + "&type=up&pid=" + to, body.toString());
        assertEquals(1, new JSONObject(reply).getInt("isOK"));
    }

    /**
     * A level 1 result in the player's database, as a finished round leaves it: its score, its
     * player (myID) and receiver (sendID), and two answers: question 1 right, question 2 wrong.
     */
    public static void storeResult(long id, String myId, String sendId, int score, int isNew, String time) {
        UserDb.insert("InsExamResult", "ID0", id, "test_time", time, "exa_count", 20, "true_count", score / 4,
                "type0_true_count", score / 4, "gradeID", 1, "score", score, "sendID", sendId, "is_new", isNew, "myID", myId);
        UserDb.insert("InsExamResultSel", "ID0", id * 10 + 1, "pid", 1, "exaID", id, "selectID", 1, "isTrue", 1);
        UserDb.insert("InsExamResultSel", "ID0", id * 10 + 2, "pid", 2, "exaID", id, "selectID", 1, "isTrue", 0);
    }

    /** Forgets the player GameConfig keeps for the process and the receiver bound before. */
    public static void forgetPlayer() throws Exception {
        Field f = GameConfig.class.getDeclaredField("userId");
        f.setAccessible(true);
        f.set(null, null);
        GameConfig.pid = "";
    }
}
