/*
 * Plays a local video file in landscape full screen with a play button and a seek bar. Before
 * playback, decryptFile writes a decrypted trailer over the file's head so MediaPlayer can read
 * the file from videoPath. pause and stopPlayback write the raw trailer bytes back over the head
 * and close the file. isPrepared decides whether a play request prepares from scratch or only
 * resumes, and stopPlayback releases the player and clears both flags. A timer fires
 * ProgressTimerTask at once and every 800 ms until onDestroy cancels it.
 */
package cn.com.lorbenor.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import cn.com.dalveria.browser.CryptoUtil;
import net.dalveria.bxmm.R;

/**
 * 多媒体播放
 */
public class ActVideoPlayer extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback
{
	public String videoPath;
	LinearLayout controlBars;
	private SurfaceView surfaceView;
	Button playButton;														//播放按钮
	SeekBar progressBar;													//播放进度
	private int videoWidth;												//当前片子的宽度
	private int videoHeight;												//当前片子的高度
	MediaPlayer mediaPlayer;
	private Timer timer = new Timer();
	
	/**
	 * Non-null only from a successful decryptFile until saveAndCloseFile; while set, the file head
	 * holds the decrypted bytes.
	 */
	RandomAccessFile videoFile = null;							//用于读写播放文件
	byte[] trailerData = null;											//保存读取到的文件尾部数据
	/**
	 * How many bytes of trailerData are written back on close; set to the decrypted length, not
	 * the trailer length.
	 */
	int dataLength = 0;
	
	boolean playing = false;											//是否正在播放
	boolean isPrepared = false;											//为false时，点击播放按钮会重新走一次准备流程
	Date createTime = new Date();
	public boolean autoPlay = true;

	/**
	 * Scheduled once in onCreate; a TimerTask cannot be scheduled a second time.
	 */
	TimerTask progressTask = new ProgressTimerTask(this);
	Handler progressHandler = new PlayerHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_videoplayer);

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		surfaceView = (SurfaceView) this.findViewById(R.id.surfaceView1);
		playButton = (Button) this.findViewById(R.id.btnPlay);
		playButton.setOnClickListener(new PlayPauseListener(this));

		progressBar = (SeekBar) this.findViewById(R.id.skbProgress);
		progressBar.setOnSeekBarChangeListener(new SeekBarListener(this));

		// The "Path" extra must be present; the same path is decrypted in place and then handed to
		// MediaPlayer.
		videoPath = this.getIntent().getExtras().getString("Path");
		// Runs for the activity's whole life, whether or not a video is playing.
		timer.schedule(progressTask, 0, 800);
		controlBars = (LinearLayout) findViewById(R.id.PlayVideoBars);
		surfaceView.setOnClickListener(new ControlsToggleListener(this));
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 屏幕不息屏
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// After an onStop, stopPlayback has cleared isPrepared, so the next play request runs
		// preparePlayback again.
		controlBars.setVisibility(View.VISIBLE);
		playButton.setText("播放");
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 屏幕不息屏
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Restores the file head and releases the player whenever the activity stops.
		stopPlayback();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		timer.cancel();
	}

	/**
	 * 播放/暂停按钮监听器
	 */
	class PlayClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View source)
		{
			// The playing flag picks the branch: pause restores the file head first, while play
			// resumes or prepares depending on isPrepared.
			if (playing)
			{
				pause();
				playButton.setText("播放");
			}
			else
			{
				startPlayback();
				playButton.setText("暂停");
			}
		}
	}
	
	public void startPlayback()
	{
		// On this path playing is set inside preparePlayback only once prepare() returns, and the
		// start call is left to onPrepared.
		if (!isPrepared)
		{
			preparePlayback();
		}
		else
		{
			mediaPlayer.start();
			playing = true;
		}
	}

	/**
	 * 进度条滑动监听器
	 */
	class ProgressChangeListener implements SeekBar.OnSeekBarChangeListener
	{
		/**
		 * Last target in milliseconds, applied only when the touch ends.
		 */
		int targetPosition;

		@Override
		public void onProgressChanged(SeekBar seekbar, int progress, boolean isFromUser)
		{
			// Scales progress to milliseconds: with a 60000 ms duration, max 100 and progress 25
			// the target is 15000.
			targetPosition = getDuration() * progress / seekbar.getMax();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekbar)
		{

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekbar)
		{
			// Targets under 1600 ms become 1600, so a drag to the very start lands at 1.6 s;
			// seekTo's own 1000 ms floor is then already met.
			if (targetPosition < 1600)
			{
				targetPosition = 1600;
			}
			seekTo(targetPosition);
		}
	}
	
	/**
	 * 关闭视频文件：
	 * 将读取到的文件尾部原始数据写回文件开头，并关闭文件
	 */
	void saveAndCloseFile()
	{
		// Both fields are cleared even when the write or close throws, so the next decryptFile
		// starts from a clean state.
		try
		{
			if (videoFile != null)
			{
				if (trailerData != null)
				{
					videoFile.seek(0);
					videoFile.write(trailerData, 0, dataLength);
				}
				videoFile.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		videoFile = null;
		trailerData = null;
	}

	/**
	 * 解密过程：
	 * 1、读取文件尾部4个字节，按小端组成一个int，即尾部加密数据的字节数。
	 * 2、读取该长度的尾部数据并解密。
	 * 3、将解密后的数据写到文件开头。
	 * 4、关闭文件并重新打开，供关闭时恢复使用。
	 * @param file 视频文件路径
	 */
	void decryptFile(String file)
	{
		// File layout: the last 4 bytes are a little-endian length L, preceded by L trailer bytes.
		// For a 1000-byte file with L=200, bytes 796..995 are read. The decrypted bytes overwrite
		// the file head on disk, and the file is reopened so saveAndCloseFile can write the trailer
		// back.
		try
		{
			File path = new File(file);
			videoFile = new RandomAccessFile(path, "rw");
			long length = videoFile.length();
			videoFile.seek(length - 4);
			byte[] pathByte = new byte[4];
			videoFile.read(pathByte);
			ByteBuffer buffer = ByteBuffer.wrap(pathByte);
			buffer.order(ByteOrder.LITTLE_ENDIAN);
			int len = buffer.getInt();
			videoFile.seek(length - len - 4);
			trailerData = new byte[len];
			videoFile.read(trailerData);
			// The whole trailer is decrypted in one call; its decrypted length, which can differ
			// from len, is what lands on the head and is later restored.
			byte[] decrypted = CryptoUtil.decryptBytes(trailerData, new byte[] { 0, 0, 0, 0, 0, 0,
					0, 0 });
			dataLength = decrypted.length;
			videoFile.seek(0);
			videoFile.write(decrypted);
			// Closing and reopening leaves an open handle for saveAndCloseFile; a non-null
			// videoFile is how preparePlayback sees success.
			videoFile.close();
			videoFile = new RandomAccessFile(path, "rw");
		}
		catch (Exception e)
		{
			// Any failure closes the handle and clears both fields, which preparePlayback reads as
			// a failed decryption.
			e.printStackTrace();
			try
			{
				if (videoFile != null)
					videoFile.close();
			}
			catch (Exception closeError)
			{
				closeError.printStackTrace();
			}
			videoFile = null;
			trailerData = null;
		}
	}

	/**
	 * 创建视频播放器
	 */
	void preparePlayback()
	{
		// Set up front; each early return and catch resets it, so the next play request retries
		// the whole preparation.
		isPrepared = true;
		try
		{
			SurfaceHolder holder = surfaceView.getHolder();
			if (holder == null)
			{
				isPrepared = false;
				return;
			}
			holder.addCallback(this);
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

			// The player is reused across attempts; stopPlayback sets it to null, so the next
			// preparation builds a new one.
			if (mediaPlayer == null)
			{
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDisplay(holder);
			}

			// The head must hold decrypted bytes before setDataSource, since the player reads the
			// file from disk.
			decryptFile(videoPath);
			if (videoFile == null)
			{
				isPrepared = false;
				return;
			}

			mediaPlayer.reset();
			mediaPlayer.setDataSource(videoPath);

			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnPreparedListener(this);
			// prepare() runs synchronously; onPrepared starts playback only when width and height
			// are both non-zero.
			mediaPlayer.prepare();
			playing = true;
		}
		catch (IllegalArgumentException e)
		{
			isPrepared = false;
			e.printStackTrace();
		}
		catch (IllegalStateException e)
		{
			isPrepared = false;
			e.printStackTrace();
		}
		catch (Exception e1)
		{
			isPrepared = false;
			e1.printStackTrace();
		}

	}

	/**
	 * Restores the file head before pausing; mediaPlayer must be non-null here.
	 */
	public void pause()
	{
		if (videoFile != null)
		{
			saveAndCloseFile();
		}
		playing = false;
		mediaPlayer.pause();
	}

	/**
	 * Runs from both onStop and surfaceDestroyed: each step checks for null, and an
	 * IllegalStateException from stop is caught so release still runs.
	 */
	public void stopPlayback()
	{
		try
		{
			if (videoFile != null)
			{
				saveAndCloseFile();
			}
			if (mediaPlayer != null)
			{
				try
				{
					mediaPlayer.stop();
				}
				catch (IllegalStateException e)
				{
					e.printStackTrace();
				}
				mediaPlayer.release();
				mediaPlayer = null;
			}
			isPrepared = false;
			playing = false;
		}
		catch (Exception ex)
		{
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k)
	{
		if (surfaceholder != null)
		{
			if (mediaPlayer != null)
				mediaPlayer.setDisplay(surfaceholder);
		}
		else
		{
			if (mediaPlayer != null)
				mediaPlayer.stop();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder)
	{

		Log.e("mediaPlayer", "surface created");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder)
	{
		// Losing the surface ends playback entirely, including writing the raw trailer back over
		// the head.
		stopPlayback();
		playing = false;
	}

	@Override
	public void onPrepared(MediaPlayer mediaplayer)
	{
		videoWidth = mediaPlayer.getVideoWidth();
		videoHeight = mediaPlayer.getVideoHeight();
		// With zero width or height the player stays prepared but is not started.
		if (videoHeight != 0 && videoWidth != 0)
		{
			mediaplayer.start();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		
	}

	/**
	 * Duration in milliseconds; needs a non-null player.
	 */
	public int getDuration()
	{
		return mediaPlayer.getDuration();
	}

	public void seekTo(int position)
	{
		// Without a player nothing happens; positions under 1000 ms are raised to 1000.
		if (mediaPlayer != null)
		{
			if (position < 1000)
				position = 1000;
			mediaPlayer.seekTo(position);
		}
	}
	
}
