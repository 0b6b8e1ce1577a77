/*
 * Lets the user photograph or pick an image, turns it into one PNG working file under the app's
 * external folder, and uploads that file to an album. onCreate reads the album extras and the
 * storage path, and then addPicture wires four buttons. The camera and gallery buttons start other
 * activities. onActivityResult passes their results through the Utils size helpers with 1024 as
 * the size argument, rotates them by their EXIF orientation and writes them to photoPath. The
 * rotate button turns that file by 90 degrees in place. The save button uploads it on a worker
 * thread and returns to MainActivity. Rotate and save stay disabled until a result has been
 * written, because both act on the file at photoPath.
 */
package com.belralio.mygym.sections;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belralio.mygym.MainActivity;
import com.belralio.mygym.R;
import com.belralio.mygym.utils.RealPathUtil;
import com.belralio.mygym.utils.Utils;
import com.belralio.mygym.utils.WebConection;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class AddPicture extends ActionBarActivity {
	protected static final String TAG = "AddPicture";

	private static final int REQUEST_CODE = 1;
	/**
	 * These request codes are matched in onActivityResult. Camera results are checked first and
	 * gallery results second.
	 */
	private static final int SELECT_PICTURE = 2;
	private static final int REQUEST_CAMERA = 999;

	/**
	 * The rotate button caps its region to these values. WIDTHMAX is also the size argument for
	 * both picker results.
	 */
	private static int WIDTHMAX = 1024;
	private static int HEIGHTMAX = 1024;

	private static long prf_userBitacoraId;
	private static String prf_username;
	private static String prf_password;
	private static String prf_email;
	private String prf_pw_trackalia;

	private static ImageView iv_photo;
	private TextView tv_noimage;
	private Button bt_save;
	private Button btrotatephoto;

	private String filenameinweb;

	private String album;
	private String title;
	private String albumtype;
	private String resultUpload;
	private long albumidweb;

	private ProgressDialog progress;
	private static Resources r;
	private ActionBar actionBar;
	private String selectedImagePath;
	private String photoPath;
	private String[] result;
	private String[] resultFromChangePassword;

	private Typeface font_icons; 											//Bitacoras Icon Font
	private Resources res;

	private static SharedPreferences.Editor editor;
	private SharedPreferences configuracion;
	private boolean prf_privacyok;
	private boolean loginOk = false;
	public static String local_name;										//Local name of APP (folder images album...)
	public static String appDirectory;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addpicture);

		// The extras are optional. Without them, album, title and albumtype stay null and
		// albumidweb stays 0, and these values go unchanged into the upload and back to
		// MainActivity.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
		    album = extras.getString("album");
		    title = extras.getString("title");
		    albumtype = extras.getString("albumtype");
		    albumidweb = extras.getLong("albumidweb");
		}

		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(title);

		res = getResources();

		configuracion = PreferenceManager.getDefaultSharedPreferences(this);

		local_name = getString(R.string.local_name);
		// The field is static, so every instance shares the last path built here.
		appDirectory = android.os.Environment.getExternalStorageDirectory() + "/"+ local_name +"/";

		//Icons fonts: 
		font_icons = Typeface.createFromAsset(getAssets(), "mybitacoras.ttf");

		// This must run after font_icons and appDirectory are set, because addPicture uses both
		// for the button typefaces and for photoPath.
		addPicture();
	}	

	public void addPicture(){
		r = getResources();
		
		int ico_no_pic = r.getIdentifier("user", "drawable", getPackageName());
		r.getIdentifier("ic_action_login", "drawable", getPackageName());
		r.getIdentifier("ic_action_restorelogin", "drawable", getPackageName());
		r.getDrawable(ico_no_pic);

    	// The file name is fixed, so each new capture or pick overwrites the previous working
    	// image.
    	photoPath = appDirectory + "images/myimage.png";

		Date curDate = new Date(); 
		// Integer division already drops the milliseconds. For example, a getTime of 1700000000123
		// gives 1700000000 and the name "fromapp_1700000000.png".
		long curMillisStart = (int) Math.floor(curDate.getTime() / 1000);

		filenameinweb = "fromapp_" + curMillisStart +".png";

		tv_noimage = (TextView) findViewById(R.id.tv_noimage);      tv_noimage.setTypeface(font_icons);

		iv_photo = (ImageView) findViewById(R.id.iv_photo); 
	
		btrotatephoto = (Button) findViewById (R.id.btrotatephoto) ;     btrotatephoto.setTypeface(font_icons);	 
		// The button stays disabled until onActivityResult has written an image to photoPath.
		btrotatephoto.setEnabled(false); 
		btrotatephoto.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					File file = new File(photoPath);
		       	
					// If the working file is absent, the tap does nothing.
					if (file.exists()) { 
						Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
						Matrix matrix = new Matrix();
						matrix.postRotate(90);

						int bitmap_width = bitmap.getWidth();
						int bitmap_height = bitmap.getHeight();
						// For example, 2000x1500 gives a ratio of about 1.333.
						float ratio = (float) bitmap_width / bitmap_height;

						// Landscape 2000x1500 becomes 1024x768, because (int)(1024/1.333) is 768.
						// Portrait 1500x2000 takes the next branch and becomes 768x1024. A square
						// image matches neither branch and keeps its size.
						if (bitmap_width > WIDTHMAX && bitmap_width > bitmap_height) {
							bitmap_width = WIDTHMAX;
							bitmap_height = (int) (bitmap_width / ratio);
						}  
						if (bitmap_height > HEIGHTMAX &&  bitmap_height > bitmap_width) {
							bitmap_height = HEIGHTMAX;
							bitmap_width = (int)  (bitmap_height * ratio);
						}

						// The source region starts at (0,0) and spans the capped width and height.
						// The matrix turns it by 90 degrees with filtering on.
						Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap_width, bitmap_height, matrix, true);
          
		           		try{                                                     
		           			// The result overwrites photoPath, so each tap rotates the last saved
		           			// version again.
		           			FileOutputStream out = new FileOutputStream(file);
		               		rotated.compress(Bitmap.CompressFormat.PNG, 100, out);
		               		out.flush();
		               		out.close();

		               		Bitmap rotated_res = Utils.ResizeBitmap(photoPath, bitmap_width, bitmap_height);
		               		iv_photo.setImageBitmap(rotated_res);
		           		} catch (Exception e) {
		           			Utils.message(AddPicture.this, r.getString(R.string.errortry));
		           		}
		       		}
		       	} catch (NumberFormatException nfe) {
				}
			}
		});    
		
	    Button bttakeimage = (Button) findViewById (R.id.bttakeimage) ;     bttakeimage.setTypeface(font_icons);		 
	    bttakeimage.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
	    		final String state = Environment.getExternalStorageState();
		        // Capture starts only when external storage is mounted. Otherwise the tap does
		        // nothing.
		        if (Environment.MEDIA_MOUNTED.equals(state)) {
					try{ 
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					   	// EXTRA_OUTPUT makes the camera write its image to photoPath. The
					   	// REQUEST_CAMERA branch reads that file, not the returned intent.
					   	intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,   Uri.fromFile(new File(photoPath)));
					   			    
						startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
					} catch (Exception e) {
						e.printStackTrace();
					}
        		}
        	}
	    });
	    
		Button btgallery = (Button) findViewById (R.id.btgallery) ;     btgallery.setTypeface(font_icons);
	    btgallery.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		Intent intent = new Intent();
            	// The picked item's Uri arrives in data.getData(), which the SELECT_PICTURE branch
            	// resolves to a file path.
            	intent.setType("image/*");
            	intent.setAction(Intent.ACTION_GET_CONTENT);
            	startActivityForResult(Intent.createChooser(intent,"Select Picture"), SELECT_PICTURE);
        	}
	    });

	    
	    bt_save = (Button) findViewById (R.id.bt_save);		bt_save.setTypeface(font_icons);
		// The button stays disabled until an image exists at photoPath.
		bt_save.setEnabled(false);
		bt_save.setTextColor(r.getColor(R.color.white));
	    bt_save.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		progress = ProgressDialog.show(AddPicture.this, r.getString(R.string.uploadingfile), r.getString(R.string.waittofinish), true);
			
        		// The Handler is created on the UI thread, so handleMessage runs there. It reads
        		// resultUpload, which the worker thread sets.
        		final Handler mHandler = new Handler() {
        			public void handleMessage(Message msg) {
        				try {
        					// Only the exact string "OK" counts as success, and that case also
        					// refreshes data through GetDataFromWeb. A null result makes equals
        					// throw, the catch only prints the error, and no message or navigation
        					// follows.
        					if (resultUpload.equals("OK")) {        						
        						WebConection.GetDataFromWeb(AddPicture.this, null);
        						Utils.message(AddPicture.this, getResources().getString(R.string.imageuploadok));
		            		}
        					else{
        						Utils.message(AddPicture.this, getResources().getString(R.string.errortry));
					   		}

        		            // Navigation happens after both success and failure. Section 3 and the
        		            // album extras are passed so that MainActivity can reopen the same
        		            // album.
        		            Intent i = new Intent(AddPicture.this, MainActivity.class);
        		            i.putExtra("tosection", 3); 
		        		    i.putExtra("album", album);
		        		    i.putExtra("title", title); 
		        		    i.putExtra("albumtype", albumtype);
	        				i.putExtra("albumidweb", albumidweb);
	        		        startActivity(i);
	        			} catch (Exception e) {
	        				e.printStackTrace();
        				}
	   				}			
				};
				
        		// Tapping outside only closes the dialog. The worker thread keeps running and its
        		// result is still handled.
        		progress.setCanceledOnTouchOutside(true);
				new Thread(new Runnable() {
			        public void run() {
		            	// The upload runs off the UI thread. filenameinweb is fixed when
		            	// addPicture runs, so repeated saves reuse the same name.
		            	resultUpload = WebConection.uploadFile(AddPicture.this, photoPath, filenameinweb, albumidweb);
		            	// resultUpload is assigned before this post, so the handler sees the
		            	// value. The dialog is dismissed on the UI thread.
		            	runOnUiThread(new Runnable() {
		        			public void run() { 
		        				progress.dismiss();
		        				mHandler.sendEmptyMessage(0);
		        			}
		        		});
			            return;                 
			        }
				}).start(); 
			}
	    });
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		int maxRes = WIDTHMAX;

        // This camera branch and the gallery block below are separate checks. A camera result
        // never matches SELECT_PICTURE, so only one of them acts.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
			try {
           		Bitmap bitmap_res = Utils.ResizeBitmap(photoPath, maxRes, maxRes);

				//ROTATION
				ExifInterface ei = new ExifInterface(photoPath);
				int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

           		// Only the 90, 180 and 270 tags are handled. Mirrored orientations fall through
           		// unchanged.
           		switch (orientation){
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        bitmap_res = rotateImage(bitmap_res, 180);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        bitmap_res = rotateImage(bitmap_res, 90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        bitmap_res = rotateImage(bitmap_res, 270);
                        break;
                    case ExifInterface.ORIENTATION_UNDEFINED:
                        break;
					default:
						break;
                }

        		// The resized and rotated bitmap replaces the camera file, and the rotate button
        		// and upload later use this file.
        		FileOutputStream out = new FileOutputStream(photoPath);
				bitmap_res.compress(Bitmap.CompressFormat.PNG, 90, out);
        		out.flush();
        		out.close();

           		iv_photo.setImageBitmap(bitmap_res);
				tv_noimage.setVisibility(View.GONE);
           		// Rotate and save become usable only once a file has been written.
           		bt_save.setEnabled(true);
           		btrotatephoto.setEnabled(true);
           		bt_save.setTextColor(r.getColor(R.color.green));

				Date curDate = new Date();
				long curMillisStart = (int) Math.floor(curDate.getTime() / 1000);

       		} catch (Exception e) {
       			e.printStackTrace();	    			
			}
        }
		
        if (resultCode == RESULT_OK) {
			if (requestCode == SELECT_PICTURE) {         
				String realPath;
				// SDK < API11
				if (Build.VERSION.SDK_INT < 11)
					realPath = RealPathUtil.getRealPathFromURI_BelowAPI11(this, data.getData());

					// SDK >= 11 && SDK < 19
				else if (Build.VERSION.SDK_INT < 19)
					realPath = RealPathUtil.getRealPathFromURI_API11to18(this, data.getData());

					// SDK >= 19 (Android 4.4)
				else
					realPath = RealPathUtil.getRealPathFromURI_API19(this, data.getData());

				// The path is turned back into a file Uri so that the content resolver can open
				// it.
				Uri myuri = Uri.fromFile(new File(realPath));

				Bitmap yourSelectedImage = null;
				try {
					InputStream in = getContentResolver().openInputStream(myuri);
					// If opening throws IOException, yourSelectedImage stays null and the else
					// branch below asks the user to try another image browser.
					yourSelectedImage = Utils.scaleImage(BitmapFactory.decodeStream(in), maxRes);
					in.close();
				} catch (IOException e) {e.printStackTrace();}

				if (yourSelectedImage != null) {
					File file = new File(photoPath);
					if(file.exists())
					    file.delete();

					try{
						FileOutputStream out = new FileOutputStream(file);

						// Orientation comes from the selected source image
						ExifInterface ei = new ExifInterface(realPath);
						int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

						switch(orientation){
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                yourSelectedImage = rotateImage(yourSelectedImage, 180);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                yourSelectedImage = rotateImage(yourSelectedImage, 90);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                yourSelectedImage = rotateImage(yourSelectedImage, 270);
                                break;
                            case ExifInterface.ORIENTATION_UNDEFINED:
                                break;
							default:
								break;
                        }
						// PNG is lossless, so Bitmap.compress ignores the quality value of 90.
						yourSelectedImage.compress(Bitmap.CompressFormat.PNG, 90, out);

						out.flush();
						out.close();
					} catch (Exception e) {
						e.printStackTrace();
					}

					// This second write stores the same bitmap, already rotated, so the
					// orientation is not applied twice.
					Bitmap bitmap_res = yourSelectedImage;

					try{
						FileOutputStream out = new FileOutputStream(photoPath);
						bitmap_res.compress(Bitmap.CompressFormat.PNG, 100, out);
						out.flush();
						out.close();

						iv_photo.setImageBitmap(bitmap_res);
						tv_noimage.setVisibility(View.GONE);

						bt_save.setEnabled(true);
						bt_save.setTextColor(r.getColor(R.color.green));
						btrotatephoto.setEnabled(true);

						Date curDate = new Date();
						long curMillisStart = (int) Math.floor(curDate.getTime() / 1000);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					Utils.message(this, r.getString(R.string.errortryotherimageexplorer));
				}
			}
		}
		// The super call runs after both branches, whatever the request code.
		super.onActivityResult(requestCode, resultCode, data);
	}

    /**
     * Queries the Uri's DATA column and returns the value from the first row.
     */
    public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
    }

    /**
     * The bitmap is rebuilt through a rotation matrix, so a turn of 90 or 270 degrees swaps the
     * sides. For example, 800x600 becomes 600x800.
     */
    public static Bitmap rotateImage(Bitmap bitmap, int degree) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

		Matrix mtx = new Matrix();
		mtx.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
    }

	/**
	 * Returns a square crop of side min(width, height) taken from the centre. For example,
	 * 1000x600 starts at x = 500 - 300 = 200 and yields 600x600. Portrait 600x1000 starts at y =
	 * 200.
	 */
	public static Bitmap cropCenter(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		Bitmap cropedBitmap;

		if (bitmap.getWidth() >= bitmap.getHeight()){
			cropedBitmap = Bitmap.createBitmap(bitmap, bitmap.getWidth()/2 - bitmap.getHeight()/2, 0, bitmap.getHeight(), bitmap.getHeight() );
		} else {
			cropedBitmap = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight()/2 - bitmap.getWidth()/2, bitmap.getWidth(), bitmap.getWidth());
		}
		return cropedBitmap;
	}
}
