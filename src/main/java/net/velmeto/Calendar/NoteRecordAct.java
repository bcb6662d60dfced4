package net.velmeto.Calendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import cn.com.dalveria.util.AppUtils;
import cn.com.dalveria.model.NoteRecord;
import cn.com.dalveria.model.NoteRecordStore;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.browser.FileUtil;
import cn.com.dalveria.browser.VoiceRecorder;
import com.velmeto.sync.SyncUploadTask;
import net.dalveria.bxmm.R;

/**
 * Notes act
 */
public class NoteRecordAct extends Activity
{

    /**
     * Text input box
     */
    EditText inputBox;
    /**
     * Hold-to-talk box
     */
    TextView textBox;
    /**
     * Mode icon
     */
    ImageView modeIcon;
    /**
     * Save text button
     */
    Button saveButton;
    /**
     * List view instance
     */
    ListView listView;
    /**
     * List adapter
     */
    NoteRecordAdapter adapter;
    /**
     * Volume image view
     */
    ImageView volumeIcon1;
    /**
     * Volume image view
     */
    ImageView volumeIcon2;
    /**
     * Volume image view
     */
    ImageView volumeIcon3;
    /**
     * Volume image view
     */
    ImageView volumeIcon4;
    /**
     * Volume image view
     */
    ImageView volumeIcon5;
    /**
     * Media file object
     */
    File mediaFile;
    /**
     * Media file path
     */
    String mediaPath;
    /**
     * Recording time
     */
    int duration = 0;
    /**
     * Recording thread
     */
    Thread recordThread;
    /**
     * Data of notes in list view
     */
    List records = new ArrayList();
    /**
     * Input mode: 1, text; 2, voice.
     */
    int inputMode = 1;
    private boolean busy = false;
    /**
     * Version layout
     */
    LinearLayout versionLayout;

    /**
     * Touch event listener
     */
    View.OnTouchListener touchListener = new NoteTouchListener(this);

    /* Recorder instance */
    VoiceRecorder recorder = new VoiceRecorder();
    /* The last time of touch [Hold to talk] */
    private long lastTouchTime = 0;

    /**
     * Record handler
     */
    Handler voiceHandler = new VoiceLevelHandler(this);

    /**
     * Current version
     */
    int currentVersion = 0;

    /**
     * Recording status: True, recording; False, not recording.
     */
    boolean recording = true;

    /**
     * Decode bitmap and sample
     *
     * @param pathName bitmap path
     * @return Bitmap object
     */
    public static Bitmap decodeSampledBitmap(String pathName)
    {
        // First pass reads only the image size; no pixels are allocated.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);

        int heightRatio = 0;
        int widthRatio = 0;
        int targetSize = 200;

        // Uses the smaller rounded ratio so the shorter side stays near 200. For 1000x600: ratios
        // 5 and 3, sample 3, about 333x200.
        if (options.outHeight > targetSize || options.outWidth > targetSize) {
            heightRatio = Math.round((float) options.outHeight / (float) targetSize);
            widthRatio = Math.round((float) options.outWidth / (float) targetSize);

            // A ratio can round to 0 (250x90 gives 1 and 0); BitmapFactory treats values of 1 or
            // less as 1.
            options.inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        } else {
            options.inSampleSize = 1;
        }
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(pathName, options);
    }

    /**
     * Reload version instruction image
     *
     * @param version version number
     * @param mode mode code: 0 or 1
     */
    private void setVersionImage(int version, int mode)
    {
        // Names are built at runtime, e.g. version 3 mode 1 gives ver_3_1 and ivVer3; a missing
        // name yields id 0.
        String name = "ver_" + version + "_" + mode;
        int id = getResources().getIdentifier(name, "drawable", "net.dalveria.bxmm");
        int imgid = getResources().getIdentifier("ivVer" + version, "id", "net.dalveria.bxmm");
        ImageView iv = (ImageView) findViewById(imgid);
        iv.setImageResource(id);
    }

    /**
     * Opens and closes its own connection per insert and returns the new row ID.
     */
    private long insertRecord(NoteRecord nr)
    {
        DbHelper db = new DbHelper(this);
        db.open();
        long id = NoteRecordStore.addNoteRecord(db, nr);
        db.close();
        // The listed record keeps its new ID, so deleting it later removes this row.
        nr.recordId = id;

        return id;
    }

    /**
     * Generate random file name
     *
     * @return Random file name
     */
    static String randomFileName()
    {
        Random rnd = new Random();
        // The digits appear twice, so each digit is picked twice as often as a letter; six
        // characters are drawn.
        char[] keyLst = "0123456789abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

        char[] code = new char[6];
        for (int i = 0; i < code.length; i++) {
            code[i] = keyLst[rnd.nextInt(keyLst.length)];
        }

        return new String(code);
    }

    /**
     * Save media file
     *
     * @return True if successful or else false
     */
    private boolean saveMedia()
    {
        boolean rtnValue = true;
        try {
            // Save record data
            NoteRecord nr = new NoteRecord();
            nr.createTime = new Date();
            nr.filePath = mediaFile.getPath();
            nr.editType = 1;
            nr.type = 2;
            // Content is the duration followed by a quote mark, e.g. 12 becomes 12".
            nr.content = new StringBuilder(String.valueOf(duration)).append("\"").toString();
            // Cleared before the insert so the next recording counts from 0 even if the insert
            // fails.
            duration = 0;
            records.add(nr);

            // Insert to database
            insertRecord(nr);

            adapter.notifyDataSetChanged();
            scrollToBottom();

            // Enable upload
            SyncUploadTask.enableCalendar();
        } catch (Exception ex) {
            // Any failure returns false; stopRecording then deletes the file.
            ex.printStackTrace();
            rtnValue = false;
        }

        return rtnValue;
    }

    /**
     * Scroll listview to the bottom
     */
    private void scrollToBottom()
    {
        listView.setSelectionFromTop(listView.getCount() - 1, 0);
    }

    /**
     * Update version instruction
     *
     * @param version version number
     */
    final void updateVersion(int version)
    {
        // Lowering from 3 to 1 sets images 2 and 3 to mode 0; raising from 2 to 4 sets 4 and 3 to
        // mode 1; an equal value changes nothing.
        if (version < currentVersion) {
            for (int x = version; x < currentVersion; x++) {
                setVersionImage(x + 1, 0);
            }
        } else {
            for (int x = version; x > currentVersion; x--) {
                setVersionImage(x, 1);
            }
        }
        // Save current version
        currentVersion = version;

    }

    /**
     * Delete note
     *
     * @param nr NoteRecord object
     */
    final void deleteRecord(NoteRecord nr)
    {
        // Delete from db
        DbHelper db = new DbHelper(this);
        db.open();
        SQLiteDatabase dbc = db.database;
        // Removed from the database first, then from the list, then from disk.
        dbc.delete("SY_NoteRecord", "ID0=" + nr.recordId, null);
        db.close();

        // Remove matched record from data list
        records.remove(nr);

        // Update list view
        adapter.notifyDataSetChanged();

        // Delete media file
        if (nr.filePath != null && nr.filePath.length() > 0) {
            File file = new File(nr.filePath);
            if (file.exists()) {
                file.delete();
            }
        }

        AppUtils.showToast("删除成功", this);
    }

    /**
     * Start a recording
     *
     * @return True if successful or else false
     */
    final boolean startRecording()
    {
        boolean rtnValue = true;
        String mediaDir = FileUtil.getRecordDir();
        String tempName = randomFileName();

        // The directory is concatenated directly, so getRecordDir must end with a separator.
        mediaFile = new File(mediaDir + tempName + ".3gp");
        // On failure no threads are started and mediaFile still names the unused file.
        if (!VoiceRecorder.start(mediaFile.getAbsolutePath())) {
            rtnValue = false;
        } else {
            // The poll thread runs while recorder is set; stop and cancel clear it.
            recorder = new VoiceRecorder();
            new VoicePollThread(this).start();
            recording = true;
            // Start counting
            recordThread = new RecordTimerThread(this);
            recordThread.start();
        }

        return rtnValue;
    }

    /**
     * listener on add image button
     *
     * @param view current view
     */
    public void addMedia(View view)
    {
        // Prepare dialog listener
        DialogInterface.OnClickListener dialogListener = new PickImageDialogListener(this);
        // Build and show dialog
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("添加图片速记").setItems(
                new String[]{"相机拍照", "从手机照片添加"}, dialogListener).setNegativeButton("取消", null).create();
        dialog.show();

    }

    /**
     * Cancel current recording operation
     */
    final void cancelRecording()
    {
        // Stop timer
        recording = false;
        // Cleared so the next recording's time starts from 0.
        duration = 0;
        VoiceRecorder.stop();
        recorder = null;
        if (mediaFile != null) {
            if (mediaFile.exists()) {
                mediaFile.delete();
            }
            // Cleared so a later stop or cancel finds no file to act on.
            mediaFile = null;
        }
    }

    /**
     * Back
     *
     * @param view current view
     */
    public void back(View view)
    {
        this.finish();
    }

    /**
     * Stop current recording operation
     */
    final void stopRecording()
    {
        // Stop timer
        recording = false;

        // Reset recorder
        VoiceRecorder.stop();
        recorder = null;

        // Save recording
        if (!saveMedia()) {
            // Only a failed save deletes the file; on success it stays as the note's media.
            if (mediaFile != null) {
                if (mediaFile.exists()) {
                    mediaFile.delete();
                }
                mediaFile = null;
            }
        }
    }

    /**
     * Switch between voice input mode and text input mode
     *
     * @param view current view
     */
    public void castMode(View view)
    {
        // Mode 1 is text, 2 is voice; any other value changes nothing.
        if (inputMode == 1) {
            inputMode = 2;
            inputBox.setVisibility(View.GONE);
            textBox.setVisibility(View.VISIBLE);
            modeIcon.setImageResource(R.drawable.keyboard_icon);
        } else if (inputMode == 2) {
            inputMode = 1;
            inputBox.setVisibility(View.VISIBLE);
            textBox.setVisibility(View.GONE);
            modeIcon.setImageResource(R.drawable.voice_icon);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode) {
            case 2:
                // Ignore a cancelled camera capture
                if (resultCode != RESULT_OK) {
                    break;
                }
                NoteRecord nr = new NoteRecord();
                nr.createTime = new Date();
                // The note points at mediaPath, so that field must hold the capture target when
                // this result arrives.
                nr.filePath = mediaPath;
                nr.type = 1;
                nr.editType = 1;
                records.add(nr);

                // Insert to database
                insertRecord(nr);

                adapter.notifyDataSetChanged();
                scrollToBottom();
                // Enable upload
                SyncUploadTask.enableCalendar();
                break;
            case 3:
                // Gallery pick: the real file path is read from the MediaStore DATA column and
                // copied to mediaPath.
                if (resultCode == RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    ContentResolver cr = getContentResolver();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = cr.query(uri, filePathColumn, null, null, null);
                    String fromPath = null;
                    if (cursor != null) {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        if (cursor.moveToFirst() && columnIndex >= 0)
                            fromPath = cursor.getString(columnIndex);
                        cursor.close();
                    }
                    if (fromPath == null) {
                        break;
                    }

                    // Copy selected image to a new path
                    FileOutputStream fos = null;
                    FileInputStream fis = null;
                    try {
                        // Create new file stream
                        File file = new File(mediaPath);
                        fos = new FileOutputStream(file);
                        fis = new FileInputStream(new File(fromPath));
                        byte[] buffer = new byte[1024];

                        // Write data to file
                        int len = 0;
                        while (true) {
                            len = fis.read(buffer);
                            // read returns -1 at end of stream; only len bytes are written since
                            // the last chunk may be partial.
                            if (len == -1) {
                                break;
                            }
                            fos.write(buffer, 0, len);
                        }
                        fis.close();
                        fos.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        closeQuietly(fis);
                        closeQuietly(fos);
                        new File(mediaPath).delete();
                        // A failed copy returns before any note is added.
                        return;
                    }

                    NoteRecord nr2 = new NoteRecord();
                    nr2.createTime = new Date();
                    nr2.filePath = mediaPath;
                    nr2.type = 1;
                    nr2.editType = 1;
                    records.add(nr2);

                    // Insert to database
                    insertRecord(nr2);

                    adapter.notifyDataSetChanged();
                    scrollToBottom();
                    // Enable upload
                    SyncUploadTask.enableCalendar();
                }
                break;
        }
    }

    private static void closeQuietly(Closeable c)
    {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Activity create
     *
     * @param savedInstanceState Bundle object
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, which otherwise throws.
        setTheme(R.style.AppTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_note_record);

        inputBox = (EditText) this.findViewById(R.id.boxMode1);
        textBox = (TextView) this.findViewById(R.id.boxMode2);
        modeIcon = (ImageView) this.findViewById(R.id.ivShowMode);
        saveButton = (Button) this.findViewById(R.id.btnSaveTxt);
        listView = (ListView) this.findViewById(R.id.lvShow);
        versionLayout = (LinearLayout) this.findViewById(R.id.llShowVer);
        volumeIcon5 = (ImageView) this.findViewById(R.id.ivVer5);
        volumeIcon4 = (ImageView) this.findViewById(R.id.ivVer4);
        volumeIcon3 = (ImageView) this.findViewById(R.id.ivVer3);
        volumeIcon2 = (ImageView) this.findViewById(R.id.ivVer2);
        volumeIcon1 = (ImageView) this.findViewById(R.id.ivVer1);

        // Load data from database
        DbHelper db = new DbHelper(this);
        db.open();
        NoteRecord[] nrs = NoteRecordStore.queryNoteRecords(db, " create_time ");
        db.close();
        // A null result leaves the list empty.
        if (nrs != null) {
            for (NoteRecord thisnr : nrs) {
                records.add(thisnr);
            }
        }

        inputBox.addTextChangedListener(new NoteTextWatcher(this));
        // Initialize list view
        adapter = new NoteRecordAdapter(this, (byte) 0);
        listView.setAdapter(adapter);
        textBox.setOnTouchListener(touchListener);
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollToBottomListener(this));
    }

    /**
     * Save text
     *
     * @param view current view
     */
    public void saveTxt(View view)
    {
        String txt = inputBox.getText().toString();
        // The text is read before the box is cleared; an empty box still creates a note with empty
        // content.
        inputBox.setText("");
        NoteRecord nr = new NoteRecord();
        nr.createTime = new Date();
        nr.editType = 1;
        nr.content = txt;
        nr.type = 0;
        records.add(nr);

        // Insert to database
        insertRecord(nr);

        adapter.notifyDataSetChanged();
        scrollToBottom();

        // Enable upload
        SyncUploadTask.enableCalendar();
    }
}
