/*
 * Lets the user choose an image by camera or from the gallery, shows a preview, and on save
 * returns the file path in the "imagePath" extra with RESULT_OK. Tapping the preview opens a
 * dialog. The camera choice writes to a random .jpg in the photo directory, held in pendingPath
 * until the result arrives. A gallery pick is resolved through the MediaStore DATA column and
 * re-encoded into a random name in the image directory. Any other activity result finishes the
 * activity.
 */
package net.lorbenor.calendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import net.dalveria.bxmm.R;
import net.dalveria.util.StorageDir;
import net.dalveria.util.ToastUtil;

public class ShorthandImgAct extends Activity{

	ImageView imagePreview;
	/**
	 * imagePath is what save returns and stays null until an image is set; pendingPath holds the
	 * camera target while the capture is running.
	 */
	String imagePath, pendingPath;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shorthand_img);
		
		Button backbtn=(Button)findViewById(R.id.backbtn);
		backbtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShorthandImgAct.this.finish();
			}
		});
		
		Button savebtn=(Button)findViewById(R.id.savebtn);
		savebtn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent();
    		    // If no image was chosen, the extra carries null.
    		    intent.putExtra("imagePath", imagePath);
    		    setResult(RESULT_OK, intent);
				ShorthandImgAct.this.finish();
			}
			
		});
		
		imagePreview = (ImageView) findViewById(R.id.addImage);
		imagePreview.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AlertDialog dlg = new AlertDialog.Builder(ShorthandImgAct.this).create();
				dlg.setMessage("选择一个拍照或相册的照片");
				dlg.setButton(DialogInterface.BUTTON_POSITIVE, 
								"拍照", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, 
										int which)
					{
						String filePath = StorageDir.getPhotoDir()
								+ randomString(6) + ".jpg";
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, 
										Uri.fromFile(new File(filePath)));
						startActivityForResult(intent, 1);
						// The result comes back later on the main thread, so pendingPath is set
						// before onActivityResult reads it.
						pendingPath = filePath;
					}
				});
				dlg.setButton(DialogInterface.BUTTON_NEUTRAL, "相册", 
								new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, 
										int which)
					{
						Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
						intent.setType("image/*");
						startActivityForResult(intent, 2);
					}
				});
				dlg.show();
			}
		});
	}

	@Override
	public void onActivityResult(int req, int res, Intent data)
	{
		super.onActivityResult(req, res, data);
		// Request 1 (camera) reads the file the camera wrote to pendingPath.
		if(req == 1 && res == RESULT_OK)
		{
			imagePath = pendingPath;
			imagePreview.setImageBitmap(ToastUtil.loadBitmap(pendingPath));
		}
		else if(req == 2 && res == RESULT_OK && data != null)
		{
			// The gallery branch needs mounted external storage; without it, a toast is shown and
			// the activity finishes.
			if(!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED))
			{
				Toast.makeText(ShorthandImgAct.this, "请插入SD卡！", 
							Toast.LENGTH_LONG).show();
				finish();
				return;
			}
			
			Uri originalUri = data.getData();
			
			String[] proj = {MediaStore.Images.Media.DATA};
			Cursor cursor = getContentResolver().query(originalUri,
					proj, null, null, null);
			String path = null;
			if(cursor != null)
			{
				try
				{
					int col = cursor.getColumnIndex(proj[0]);
					// The column index is -1 when the provider has no DATA column, and moveToFirst
					// is false on an empty cursor; either case leaves path null and shows the
					// failure toast.
					if(col != -1 && cursor.moveToFirst())
					{
						path = cursor.getString(col);
					}
				}
				finally
				{
					cursor.close();
				}
			}
			if(path == null)
			{
				Toast.makeText(ShorthandImgAct.this, "添加失败", 
					Toast.LENGTH_LONG).show();
				return;
			}
			
			imagePreview.setImageBitmap(ToastUtil.loadBitmap(path));
			
			String filePath = StorageDir.getImageDir() + 
					randomString(6) + ".jpg";
			// imagePath is set before the write, so after a failed write it still holds this path.
			imagePath = filePath;
			
			byte[] bitmapData = bitmapToBytes(
					ToastUtil.loadBitmap(path)); 
			
			if(!saveBytesToFile(bitmapData, filePath))
			{
				Toast.makeText(ShorthandImgAct.this, "添加失败", 
					Toast.LENGTH_LONG).show();
			}
		}
		else
		{
			// A cancelled capture or pick, or any other request, finishes the activity.
			finish();
		}
	}
	
	/**
	 * Returns true only after both the write and the close succeed; on an exception it logs,
	 * closes the stream in finally if it was opened, and returns false.
	 */
	public boolean saveBytesToFile(byte[] bytes, String filePath)
	{
		boolean result = false;
		FileOutputStream stream = null;
		try
		{
			stream = new FileOutputStream(new File(filePath));
			stream.write(bytes);
			stream.close();
			result = true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(!result && stream != null)
			{
				try
				{
					stream.close();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	
	public byte[] bitmapToBytes(Bitmap bitmap)
	{
		ByteArrayOutputStream outs = new 
				ByteArrayOutputStream();
		bitmap.compress(
				Bitmap.CompressFormat.PNG, 
				100, outs);
		byte[] bytes = outs.toByteArray();
		return bytes;
	}
	
	/**
	 * Returns null when the length is below 1. Otherwise each character is drawn from a
	 * 72-character table in which every digit appears twice, so each digit has 2/72 odds against
	 * 1/72 for each letter.
	 */
	String randomString(int lenght)   
    {   
		if(lenght<1){  
            return null;  
        }  
        Random randGen = null;  
        char[] numbersAndLetters = null;   
        if(randGen == null){  
            randGen = new Random();  
            numbersAndLetters = ("0123456789abcdefghijklmnopqrstuvwxyz" +   
                        "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ").toCharArray();  
        }   
        char [] randBuffer = new char[lenght];   
        for(int i=0; i<randBuffer.length; i++){  
            randBuffer[i] = numbersAndLetters[randGen.nextInt(numbersAndLetters.length)];  
        }   
        return new String(randBuffer);   
    }  
	
}
