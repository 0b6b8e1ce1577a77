/*
 * Shows and edits the user's account and app settings, backed by the default SharedPreferences.
 * onCreate fixes the storage folder and the icon font, then setSettings reads the stored values
 * into static fields, fills the labels and wires every click handler. Handlers that change a
 * setting write it straight back to the preferences. The profile photo is a PNG under
 * appDirectory/images, named after the email. The photo dialog's camera and gallery buttons return
 * through onActivityResult, which draws into that dialog's views, so the dialog must have been
 * opened first. Server calls post form data, split the reply on "||" and read the first field as a
 * status code.
 */
package com.belralio.mygym;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belralio.mygym.utils.RealPathUtil;
import com.belralio.mygym.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Allow the user change the preferences of the application
 *
 */

public class SettingActivity extends ActionBarActivity {

protected static final String TAG = "Settings";

	/**
	 * Pixel bounds for the profile photo. ResizeBitmap calls pass WIDTHMAX for both sides. The
	 * rotate button shrinks only the longer side of a larger image to the bound, using HEIGHTMAX
	 * when the height is the longer side.
	 */
	private static int WIDTHMAX = 150;
	private static int HEIGHTMAX = 150;
	
	/**
	 * Photo dialog, rebuilt on each click of the profile image and closed by its save button.
	 */
	private Dialog dialog;

	/**
	 * Shared editor and resources, reassigned before each use. Every write here calls commit, so
	 * the change is saved synchronously before the handler goes on.
	 */
	private static SharedPreferences.Editor editor;
	private static Resources r;
	private SharedPreferences configuracion;
	private static final int REQUEST_CODE = 1;
	private Typeface font_icons;

	private static final int SELECT_PICTURE = 2;

	private static final int REQUEST_CAMERA = 1;

	/**
	 * Image view inside the photo dialog. It is assigned only when that dialog is built, and
	 * onActivityResult draws the new photo into it, just as it uses btrotatephoto and bt_save.
	 */
	private static ImageView iv_fotouserfull;

	/**
	 * Set in onCreate. Other code reads appDirectory as the base of every photo path.
	 */
	public static String local_name;
	public static String appDirectory;

	/**
	 * Static copies of the stored account values, loaded in setSettings and updated by some
	 * dialogs. The restore-password and change-password threads read them when they build their
	 * requests.
	 */
	private static long prf_userBitacoraId;
	private static String prf_username;
	private static String prf_password;
	private static String prf_email;
	private boolean prf_privacyok;
	private String prf_pw_trackalia;
	/**
	 * Reply of the last login check or restore-password request, split on "||". Element 0 is the
	 * status code.
	 */
	private String[] result;
	/**
	 * Reply of a change-email or change-password request. The worker thread writes it, and the
	 * matching Handler reads it after sendEmptyMessage.
	 */
	private String[] resultFromChangePassword;
	/**
	 * Completion flag for the restore-password thread. It is volatile so that the spinning click
	 * handler sees the worker's write.
	 */
	private volatile boolean loginOk = false;

	private ActionBar actionBar;

	private Resources res;

	private String selectedImagePath;

	private Button btrotatephoto;

	private Button bt_save;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingfragment);
		
		ActionBar actionBar = getSupportActionBar();
	    // Shows the up arrow; its press arrives in onOptionsItemSelected as android.R.id.home.
	    actionBar.setDisplayHomeAsUpEnabled(true);
	    actionBar.setHomeButtonEnabled(true);
	    res = getResources();
		
		configuracion = PreferenceManager.getDefaultSharedPreferences(this);

        // appDirectory and font_icons must both be set before setSettings runs. It builds the
        // photo path from the first and applies the second to the icon buttons.
        local_name = getString(R.string.local_name);
        // The external storage root, then local_name, then a trailing slash, so "images/" can be
        // appended directly.
        appDirectory = Environment.getExternalStorageDirectory()+ "/" +local_name+"/";
		
    	font_icons = Typeface.createFromAsset(getAssets(), "mybitacoras.ttf");
    	
    	setSettings();
	}

	public void setSettings() {
		// Load images	
		r = getResources();
		// Looks up the placeholder user drawable by name. It is shown whenever the photo file is
		// missing or cannot be loaded.
		int ico_no_pic = r.getIdentifier("user", "drawable", getPackageName());
		r.getIdentifier("ic_action_login", "drawable", getPackageName());
		r.getIdentifier("ic_action_restorelogin", "drawable", getPackageName());
		Drawable ico_nopic = r.getDrawable(ico_no_pic);	

		ImageButton iv_fotouser = (ImageButton) findViewById(R.id.ib_userimage);

		// set views
		LinearLayout ll_username = (LinearLayout) findViewById(R.id.ll_username);
		LinearLayout ll_userpassword = (LinearLayout) findViewById(R.id.ll_userpassword);
		LinearLayout ll_useremail = (LinearLayout) findViewById(R.id.ll_useremail);
		LinearLayout ll_changepassword = (LinearLayout) findViewById(R.id.ll_changepassword);
		LinearLayout ll_changeemail = (LinearLayout) findViewById(R.id.ll_changeemail);
		LinearLayout ll_aboutof = (LinearLayout) findViewById(R.id.ll_aboutof);
				
		TextView tv_username = (TextView) findViewById(R.id.tv_username);
		TextView tv_userpassword = (TextView) findViewById(R.id.tv_userpassword);
		TextView tv_useremail = (TextView) findViewById(R.id.tv_useremail);
		TextView tv_codeuser = (TextView) findViewById(R.id.tv_codeuser);
		
		final Button ib_checklogin = (Button) findViewById(R.id.ib_checklogin);
		// The asset font supplies the glyphs for the icon-style buttons. The same font is applied
		// to each dialog button below.
		ib_checklogin.setTypeface(font_icons);
		
		final Button ib_sendpassword = (Button) findViewById(R.id.ib_sendpassword);
		ib_sendpassword.setTypeface(font_icons);
	
		
		CheckBox cb_privacy = (CheckBox) findViewById(R.id.cb_privacy);
		
		CheckBox cb_reminderbookingoff = (CheckBox) findViewById(R.id.cb_notificationsbookingoff);
		CheckBox cb_notificationsoff = (CheckBox) findViewById(R.id.cb_notificationsoff);
		CheckBox cb_notificationsound = (CheckBox) findViewById(R.id.cb_notificationsound);
		
		// Missing keys give empty strings and an id of 0. These defaults select the summary texts
		// below.
		prf_username = "" + configuracion.getString("prf_username", "");
		prf_password = "" + configuracion.getString("prf_password", "");
		prf_email = "" + configuracion.getString("prf_email", "");
		prf_userBitacoraId = configuracion.getLong("prf_userBitacoraId",0);
		prf_privacyok = configuracion.getBoolean("prf_privacyok", false); 
		
		// Only a positive id counts as a registered code. The default of 0 shows the no-code text.
		if (prf_userBitacoraId > 0) {
			tv_codeuser.setText(r.getString(R.string.codeuser) + " " + prf_userBitacoraId + "");
		}else{
			tv_codeuser.setText(r.getString(R.string.nocodeuser) + " ");
		}

		if (!prf_username.equals("")) {
			tv_username.setText("" + prf_username);
		} else {
			tv_username.setText(r.getString(R.string.username_summary));
		}

		if (!prf_password.equals("")) {
			// The password itself is never displayed, only a fixed mask.
			tv_userpassword.setText("********");
		} else {
			tv_userpassword.setText(r.getString(R.string.password_summary));
		}

		if (!prf_email.equals("")) {
			tv_useremail.setText("" + prf_email);
		} else {
			tv_useremail.setText(r.getString(R.string.email_summary));
		}
		String photoPath =  appDirectory + "images/" + prf_email.replaceAll("[@.]", "") + ".png";  
		File file = new File(photoPath);
		
		// Any failure while loading falls back to the placeholder, the same as a missing file.
		try {  
	        if (file.exists()) {  
	        	Bitmap bitmap = Utils.ResizeBitmap(photoPath, WIDTHMAX, WIDTHMAX);
				iv_fotouser.setImageBitmap(bitmap);  
	        } else {
	        	iv_fotouser.setImageDrawable(ico_nopic);  
	        }
		} catch (Exception e1) {
			iv_fotouser.setImageDrawable(ico_nopic);  
		}
		
		cb_privacy.setChecked(prf_privacyok);
		// Each click writes the checkbox's new state to prf_privacyok.
		cb_privacy.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	if (((CheckBox) v).isChecked()) {
		    		Log.e(TAG, "CHECKED");
			        editor = configuracion.edit();
			        editor.putBoolean("prf_privacyok", true);
			        editor.commit();
		        } else {
		    		Log.e(TAG, "unCHECKED");
		        	editor = configuracion.edit();
			        editor.putBoolean("prf_privacyok", false);
			        editor.commit();
		        }
		    }
		});
		TextView tv_privacy = (TextView) findViewById(R.id.tv_privacy);
		tv_privacy.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
		// Opens the privacy policy address, taken from resources, in a browsing app.
		Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setData(Uri.parse(r.getString(R.string.url_privacypolicy)));
			startActivity(intent);
		}
		});
		
		// Edit photo user
		iv_fotouser.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// IF EXISTS EMAIL
				prf_email = "" + configuracion.getString("prf_email", "");
				// Without an email there is no photo file name, so the dialog is refused with a
				// message.
				if (prf_email != null && !prf_email.equals("")) {
					
	                dialog = new Dialog(SettingActivity.this);
	                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	                dialog.setContentView(R.layout.photouser);
	                
	                iv_fotouserfull = (ImageView) dialog.findViewById(R.id.iv_fotouserfull);
	    			
	                btrotatephoto = (Button) dialog.findViewById(R.id.btrotatephoto);
	                bt_save = (Button) dialog.findViewById(R.id.bt_save);
	    			String photoPath = appDirectory + "images/" + prf_email.replaceAll("[@.]", "") + ".png";
	    			
	    			File file = new File(photoPath);
	    			// Save is enabled in all three branches. Rotate is enabled only when an
	    			// existing photo was loaded.
	    			try {
	    		        if (file.exists()) {
	    		        	Bitmap bitmap = Utils.ResizeBitmap(photoPath, WIDTHMAX, WIDTHMAX);
							iv_fotouserfull.setImageBitmap(bitmap);
							btrotatephoto.setEnabled(true);  
							bt_save.setEnabled(true);  
	    		        } else {
	    		        	iv_fotouserfull.setImageDrawable(ico_nopic); 
	    		        	btrotatephoto.setEnabled(false);  
							bt_save.setEnabled(true);  
	    		        }
	    			} catch (Exception e) {
	    				iv_fotouserfull.setImageDrawable(ico_nopic);  
	    				btrotatephoto.setEnabled(false);  
						bt_save.setEnabled(true);  
	    			}

	    			btrotatephoto.setTypeface(font_icons);
	    			btrotatephoto.setOnClickListener(new View.OnClickListener() {
	    				public void onClick(View v) {
	    					try {
								File file = new File(photoPath);
								if (file.exists()) {
						            // Rotates the stored photo by 90 degrees and writes it back
						            // over the same file. This only happens when the file exists.
						            Bitmap myBitmap = BitmapFactory.decodeFile(photoPath);
						            Matrix matrix = new Matrix();
						            matrix.postRotate(90);
						            
						            final int bitmap_width = myBitmap.getWidth();
						            final int bitmap_height = myBitmap.getHeight();		            
						            float ratio = (float) bitmap_width / bitmap_height;
						            
					                int width = bitmap_width;         
					                int height = bitmap_height;
			            	    	
					                // The bounds keep the aspect ratio. For 300x200 the ratio is
					                // 1.5, so the first branch gives width 150 and height
					                // (int)(150 / 1.5) = 100. A square image, or one with both
					                // sides within 150, keeps its size.
					                if (bitmap_width > WIDTHMAX && bitmap_width > bitmap_height) {
						                width = WIDTHMAX;         
						                height = (int) (width / ratio);
						            }
					                if (bitmap_height > HEIGHTMAX && bitmap_height > bitmap_width) {
						                height = HEIGHTMAX; 
						                width = (int) (height * ratio);
						            }
	
					                // createBitmap takes the width-by-height region starting at
					                // the top-left corner, then applies the 90-degree matrix with
					                // filtering.
					                Bitmap rotatedBitmap = Bitmap.createBitmap(myBitmap, 0, 0, width, height, matrix, true);  
	
						            File photoFile = new File(appDirectory + "images/", prf_email.replaceAll("[@.]", "") + ".png");
						            FileOutputStream ostream;
						            try {
						            	ostream = new FileOutputStream(photoFile);
						            	// Overwrites the photo at quality 100, reloads it into the
						            	// dialog and turns the save button green.
						            	rotatedBitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
						            	ostream.flush();
						            	ostream.close();
						            	
						            	// REFRESH FULL IMAGE
										Bitmap bitmap = Utils.ResizeBitmap(photoPath, width, height);
										iv_fotouserfull.setImageBitmap(bitmap);
										bt_save.setTextColor(r.getColor(R.color.green)); 
										
										Date curDate = new Date();
										// The update time is stored as seconds since the epoch
										// under prf_userphotoupdate, the same as after the camera
										// and gallery flows.
										long curMillisStart = (int) Math.floor(curDate.getTime() / 1000);
										editor = configuracion.edit();
	            			        	editor.putLong("prf_userphotoupdate", curMillisStart);
	            			        	editor.commit();
	            			        	
						            } catch (Exception e) {}  
								}
							} catch (NumberFormatException e) {
								
							}
	    				}
	    			});
	    			
	                final Button bttakeimage = (Button) dialog.findViewById(R.id.bttakeimage);
	                bttakeimage.setTypeface(font_icons);
	                bttakeimage.setOnClickListener(new View.OnClickListener() {
	                    public void onClick(View v) {
	                    	
	                    	/* Open Native Camera App */
	                    	String state = Environment.getExternalStorageState();
	                    	// The camera is launched only when external storage is mounted, since
	                    	// the output file lives there. Otherwise the click does nothing.
	                    	if (Environment.MEDIA_MOUNTED.equals(state)) {
	                    		
	                	    	// Define photoPath
	                    		String photoPath = appDirectory + "images/" + prf_email.replaceAll("[@.]", "") + ".png";
	                    		
	                    		try {
	                    			Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	                            	// EXTRA_OUTPUT makes the camera app write the full picture
	                            	// straight to the photo path. onActivityResult with
	                            	// REQUEST_CAMERA then shrinks and rewrites that same file.
	                            	imageCaptureIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
	                            		startActivityForResult(Intent.createChooser(imageCaptureIntent, "Capture Image"), REQUEST_CAMERA);
	                    		} catch (Exception e) {
	                    		}
	                    	} 
	                    }
	                });
	                 
	                final Button btgallery = (Button) dialog.findViewById(R.id.btgallery);
	                btgallery.setTypeface(font_icons);
	                btgallery.setOnClickListener(new View.OnClickListener() {
	                    public void onClick(View v) {
	                    	
	                    	
	                    	/* Open Native Gallery App */
	                            Intent intent = new Intent();
	                            // Accepts any image type. The pick arrives in onActivityResult
	                            // with SELECT_PICTURE.
	                            intent.setType("image/*");
	                            intent.setAction(Intent.ACTION_GET_CONTENT);
	                            startActivityForResult(Intent.createChooser(intent, "Select Picture"),SELECT_PICTURE);
	                    }
	                });
	                
	                bt_save.setTypeface(font_icons);
	                bt_save.setOnClickListener(new View.OnClickListener() {
	                    public void onClick(View v) {
	                    	
	                    	// Copies whatever the photo file now holds into the settings-screen
	                    	// image, or the placeholder if there is no file, then closes the
	                    	// dialog.
	                    	File file = new File(photoPath);
	    	    			if (file.exists()) {
	    	    				Bitmap bitmap = Utils.ResizeBitmap(photoPath, WIDTHMAX, WIDTHMAX);
	    	    				iv_fotouser.setImageBitmap(bitmap);
	    	    			 } else {
	    	    			    	iv_fotouser.setImageDrawable(ico_nopic); 
	    	    			 }
	                    	dialog.dismiss();
	                    }
	                });
	 
	                dialog.show();
				} else {
					Utils.message(SettingActivity.this, r.getString(R.string.emailrequiredfirst)); 
				}
			}
		});

		// Edit username
		ll_username.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				AlertDialog.Builder alert = new AlertDialog.Builder(SettingActivity.this);

				alert.setTitle(r.getString(R.string.username));
				alert.setMessage(r.getString(R.string.username_summary));

				// Set an EditText view to get user input 
				final EditText input = new EditText(SettingActivity.this);
				// Get actual value
				input.setText(""+prf_username);
				
				alert.setView(input);

				alert.setPositiveButton(r.getString(R.string.accept), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					// Any text, even empty, is stored as is. An empty name shows an empty label
					// until setSettings runs again and shows the summary.
					String srt = input.getEditableText().toString();
					
					editor = configuracion.edit();
			        editor.putString("prf_username", srt);
			        editor.commit();
			        prf_username = srt;
			        
			        tv_username.setText("" + srt);

					}
				});

				alert.setNegativeButton(r.getString(R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					// Canceled.
						dialog.cancel();
					}
				});

				AlertDialog alertDialog = alert.create();
				alertDialog.show();
				
			}
		});

		// Edit userpassword
		ll_userpassword.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				AlertDialog.Builder alert = new AlertDialog.Builder(SettingActivity.this);

				alert.setTitle(r.getString(R.string.password));
				alert.setMessage(r.getString(R.string.password_summary));

				// Set an EditText view to get user input 
				final EditText input = new EditText(SettingActivity.this);
				// Get actual value
				input.setTransformationMethod(PasswordTransformationMethod.getInstance());
				// Pre-filled with the stored password, which stays masked by the transformation
				// method set above.
				input.setText(""+prf_password);
				alert.setView(input);

				alert.setPositiveButton(r.getString(R.string.accept), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Stores the password locally only; nothing is sent to the server here.
					String srt = input.getEditableText().toString();
					editor = configuracion.edit();
			        editor.putString("prf_password", srt);
			        editor.commit();
			        prf_password = srt;
			        
			        tv_userpassword.setText("********");
					}
				});

				alert.setNegativeButton(r.getString(R.string.cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Canceled.
						dialog.cancel();
					}
				});

				AlertDialog alertDialog = alert.create();
				alertDialog.show();
			}
		});

		// Edit useremail
		ll_useremail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				AlertDialog.Builder alert = new AlertDialog.Builder(SettingActivity.this);
				alert.setTitle(r.getString(R.string.emailuser));
				alert.setMessage(r.getString(R.string.email_summary));

				// Set an EditText view to get user input
				final EditText input = new EditText(SettingActivity.this);
				// Pre-filled from preferences rather than from prf_email. Accept below stores only
				// the preference, not the static copy.
				input.setText("" + configuracion.getString("prf_email",""));

				alert.setView(input);

				alert.setPositiveButton(r.getString(R.string.accept), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					String srt = input.getEditableText().toString();
					editor = configuracion.edit();
			        editor.putString("prf_email", srt);
			        editor.commit();
			        
			        tv_useremail.setText("" + srt);
				}
				});

				alert.setNegativeButton(r.getString(R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					// Canceled.
						dialog.cancel();
					}
				});

				AlertDialog alertDialog = alert.create();
				alertDialog.show();

			}
		});
		
		// CHECK USER LOGIN
		ib_checklogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			
				// All three values must be non-empty before the server is asked.
				String password = String.valueOf(configuracion.getString("prf_password", ""));
				String email = String.valueOf(configuracion.getString("prf_email", ""));
				String username = String.valueOf(configuracion.getString("prf_username", ""));
				
				if(password.equals("") || email.equals("") || username.equals("")) {
					Utils.message(SettingActivity.this, res.getString(R.string.fieldsrequiredplease));
				} else {  
					// Utils.checkLogin runs on the click thread, and its reply picks the message.
					// Codes 1 and 2 store the returned id, 0 reports a wrong password, and any
					// other code shows nothing.
					result = Utils.checkLogin(SettingActivity.this);
					if(result != null) {
						if (result[0].equals("1")) {
							Utils.message(SettingActivity.this, res.getString(R.string.loginok));
							editor = configuracion.edit();
					        // result[1] arrives wrapped in quotes, so they are stripped before
					        // parsing; "42" in quotes becomes 42. The code-user label shows the
					        // new id only after setSettings runs again.
					        editor.putLong("prf_userBitacoraId", Long.parseLong(result[1].replace("\"", "")));
					        editor.commit();
						}
						if (result[0].equals("0")) {
							Utils.message(SettingActivity.this, res.getString(R.string.passwordfail));
						}
						if (result[0].equals("2")) {
							Utils.message(SettingActivity.this, res.getString(R.string.newuserok));
							editor = configuracion.edit();
					        editor.putLong("prf_userBitacoraId",  Long.parseLong(result[1].replace("\"", "")));
					        editor.commit();
						}	
					}
				}    
			}
		});

		// RESTORE PASSWORD
		ib_sendpassword.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
	
				AlertDialog.Builder alert = new AlertDialog.Builder(SettingActivity.this);
				alert.setTitle(r.getString(R.string.reallysendpassword));
				
				alert.setPositiveButton(r.getString(R.string.accept), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					// The restore request runs on a worker thread while this click handler waits
					// for it below.
					Thread t = new Thread(new Runnable() {
						public void run() {
							// ask the web to restore the login
							try {
								
								prf_email = configuracion.getString("prf_email", "");
								
								HttpClient client = new DefaultHttpClient();
					    		// Posts to the login address with loginRequest set to
					    		// restorelogin. It sends the username and password statics and the
					    		// stored email, form-encoded as UTF-8.
					    		HttpPost post = new HttpPost(getResources().getString(R.string.urllogin));
								
					    		// Prepara petición solicitud
								List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
								nameValuePairs.add(new BasicNameValuePair("loginUser", ""+prf_username));
								nameValuePairs.add(new BasicNameValuePair("loginPassword", ""+prf_password));
								nameValuePairs.add(new BasicNameValuePair("loginEmail", ""+prf_email));
								nameValuePairs.add(new BasicNameValuePair("loginRequest", "restorelogin"));
								post.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));
					        	
					        	// Envía la solicitud
					            HttpResponse response = client.execute(post);
					            StatusLine statusLine = response.getStatusLine();
					            String dataFromWeb = "";
					            int statusCode = statusLine.getStatusCode();
					            // Any status other than 200 leaves dataFromWeb empty. Splitting
					            // that gives a single empty element, which matches none of codes
					            // 3, 4 or 5.
					            if(statusCode == 200){ // 200 = OK
					                byte[] Bresult = EntityUtils.toByteArray(response.getEntity());
					                dataFromWeb = new String(Bresult,"UTF-8");
					            }

					            // Get the value of WEB
								result = dataFromWeb.split("\\|\\|");
								loginOk = true;

							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}
					});
					t.start();
					
	        		Date curDate = new Date();
					// Start time in seconds since the epoch, the base for the 15-second cap.
					long curMillisStart = (int) Math.floor(curDate.getTime() / 1000);
							
					// Spins until the worker sets loginOk or the clock passes the cap. A wait
					// started at second 1000 ends once the time reaches 1016. If the request
					// throws, loginOk is never set, so only the cap ends the loop and result keeps
					// its previous value.
					while (!loginOk) {
						curDate = new Date();
						long curMillis = (int) Math.floor(curDate.getTime() / 1000);
						
						// MAX 15 Sec for NEXT ENTERING TO AVOID WAITING TIME
						if (curMillis > (15 + curMillisStart)) {
							loginOk = true;							
						}
					}
					// Reset so the next restore request waits again.
					loginOk = false;	
					
					if (result != null) {
						if (result[0].equals("3")) {
							Utils.message(SettingActivity.this, res.getString(R.string.restoreemailok));
						}
						
						if (result[0].equals("4")) {
							Utils.message(SettingActivity.this, res.getString(R.string.errortry));
						}
						
						if (result[0].equals("5")) {
							Utils.message(SettingActivity.this, res.getString(R.string.checkyouremail));
						}
					}

				}
				});
				
				alert.setNegativeButton(r.getString(R.string.cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Canceled.
						dialog.cancel();
					}
				});
				
				AlertDialog alertDialog = alert.create();
				alertDialog.show();	
				
			}
		});
		
		// CHANGE EMAIL
		ll_changeemail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
	
				String result[] = null;
				// The change dialog opens only for code 1. Code 0 asks the user to check the login
				// first, and other codes do nothing.
				result = Utils.checkLogin(SettingActivity.this);
				if(result != null) {
					if (result[0].equals("1")) {
						
						AlertDialog.Builder alert = new AlertDialog.Builder(SettingActivity.this);
						
						alert.setTitle(r.getString(R.string.prf_changeemail));
						alert.setMessage(r.getString(R.string.prf_changeemailmessage));
	
						// Set an EditText view to get user input 
						final EditText input = new EditText(SettingActivity.this);
						input.setHint(configuracion.getString("prf_email", ""));
						alert.setView(input);
	
						alert.setPositiveButton(r.getString(R.string.accept), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
	
							final String newvalue = input.getEditableText().toString();
							
	
						    // Created on the click thread, so handleMessage runs there. That lets
						    // it update the email label and show messages after the worker
						    // finishes.
						    final Handler mHandler = new Handler() { 
						    	public void handleMessage(Message msg) { 
						    		try {
						    			// Only replies of 1 or 0 produce a message. An empty reply
						    			// from a failed status matches neither and stays silent.
						    			if (resultFromChangePassword[0].equals("1")) { 
											editor = configuracion.edit();
									        editor.putString("prf_email", newvalue.toString());
									        editor.commit();
									               
									        tv_useremail.setText("" + newvalue.toString());
									        Utils.message(SettingActivity.this, res.getString(R.string.changeemailok));
								        }
								        if (resultFromChangePassword[0].equals("0")) {
								        	Utils.message(SettingActivity.this, res.getString(R.string.changeemailnook));
								        }
					    			} catch (Exception e) {
					    				e.printStackTrace();
					    			}
					    		} 
					    	}; 
					    	
					    	Thread t = new Thread(new Runnable() { 
					    		public void run() { 
						    			// SEND THE NEW EMAIL TO THE WEB
						        		try { 
						        			// The stored address is sent as loginEmail and the
						        			// typed one as loginNewEmail. The preference changes
						        			// only when the reply starts with 1.
						        			prf_email = configuracion.getString("prf_email", ""); 
						        			HttpClient client = new DefaultHttpClient();
						        			HttpPost post = new HttpPost(getResources().getString(R.string.urlchangeemail)); 
						        			
						        			// Prepara petición solicitud
						        			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2); 
						        			nameValuePairs.add(new BasicNameValuePair("loginEmail", ""+prf_email));  
						        			nameValuePairs.add(new BasicNameValuePair("loginNewEmail", ""+newvalue.toString()));
						        			post.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));
					
						        			// Envía la solicitud
						        			HttpResponse response = client.execute(post);
						        			StatusLine statusLine = response.getStatusLine(); 
						        			String dataFromWeb = ""; 
						        			int statusCode = statusLine.getStatusCode();
						        			
						        			if(statusCode == 200){ // 200 = OK
						        				byte[] Bresult = EntityUtils.toByteArray(response.getEntity());
						        				dataFromWeb = new String(Bresult,"UTF-8"); 
						        			} 
						        			
						        			// Get the results
						        			resultFromChangePassword = dataFromWeb.split("\\|\\|"); 
						        			// Sent only after resultFromChangePassword is
						        			// assigned, so the handler reads this reply. If
						        			// anything above throws, no message is sent.
						        			mHandler.sendEmptyMessage(0); 
						        		} catch (Exception e) {
						        			e.printStackTrace();  
						        		} 
					        		}
					        	});
					        	t.start(); 
						}
						});
	
						alert.setNegativeButton(r.getString(R.string.cancel), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// Canceled.
								dialog.cancel();
							}
						});
	
						AlertDialog alertDialog = alert.create();
						alertDialog.show();
						
					}
					if (result[0].equals("0")) {
						Utils.message(SettingActivity.this, res.getString(R.string.checklogininfobefore));
					}
				}	
			}
		});
		
		// CHANGE PASSWORD
		ll_changepassword.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
	
				String result[] = null;
				result = Utils.checkLogin(SettingActivity.this);
				if(result != null) {
					// Same gate as the email change: a reply of 1 opens the dialog, and 0 shows
					// the check-login message at the end.
					if (result[0].equals("1")) {
						Log.e(TAG, "CAMBIO  OK");
						
						AlertDialog.Builder alert = new AlertDialog.Builder(SettingActivity.this);
						
						alert.setTitle(r.getString(R.string.prf_changepassword));
	
						// Set an EditText view to get user input 
						final EditText input = new EditText(SettingActivity.this);
						input.setTransformationMethod(PasswordTransformationMethod.getInstance());
						alert.setView(input);
	
						alert.setPositiveButton(r.getString(R.string.accept), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
	
							final String newvalue = input.getEditableText().toString();
							
	
						    final Handler mHandler = new Handler() { 
						    	public void handleMessage(Message msg) { 
						    		try {
						    			if (resultFromChangePassword[0].equals("1")) { 
											editor = configuracion.edit();
											editor.putString("prf_password", newvalue);
									        editor.commit();
									        
									        tv_userpassword.setText("********");
									        Utils.message(SettingActivity.this, res.getString(R.string.changepasswordok));
								        }
								        if (resultFromChangePassword[0].equals("0")) {
								        	Utils.message(SettingActivity.this, res.getString(R.string.changepasswordnook));
								        }
					    			} catch (Exception e) {
					    				e.printStackTrace();
					    			}
					    		} 
					    	}; 
					    	
					    	Thread t = new Thread(new Runnable() { 
					    		public void run() { 
						    			// SEND THE NEW PASSWORD TO THE WEB
						        		try {
						        			prf_email = configuracion.getString("prf_email", "");
						        			
						        			// prf_password takes the new value as soon as the
						        			// request starts. The stored preference changes only
						        			// after a reply of 1.
						        			prf_password = newvalue.toString();
						        			HttpClient client = new DefaultHttpClient();
						        			HttpPost post = new HttpPost(getResources().getString(R.string.urlchangepassword));
						        			
						        			// Prepara petición solicitud
						        			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2); 
						        			nameValuePairs.add(new BasicNameValuePair("loginEmail", ""+prf_email));  
						        			nameValuePairs.add(new BasicNameValuePair("loginPassword", ""+prf_password));
						        			post.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));
					
						        			// Envía la solicitud
						        			HttpResponse response = client.execute(post);
						        			StatusLine statusLine = response.getStatusLine(); 
						        			String dataFromWeb = ""; 
						        			int statusCode = statusLine.getStatusCode();
						        			
						        			if(statusCode == 200){ // 200 = OK
						        				byte[] Bresult = EntityUtils.toByteArray(response.getEntity());
						        				dataFromWeb = new String(Bresult,"UTF-8"); 
						        			} 
						        			
						        			// Get the results
						        			resultFromChangePassword = dataFromWeb.split("\\|\\|"); 
						        			// As with the email change, the Handler runs only
						        			// after the reply has been stored.
						        			mHandler.sendEmptyMessage(0); 
						        		} catch (Exception e) {
						        			e.printStackTrace();  
						        		} 
					        		}
					        	});
					        	t.start(); 
						}
						});
	
						alert.setNegativeButton(r.getString(R.string.cancel), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// Canceled.
								dialog.cancel();
							}
						});
	
						AlertDialog alertDialog = alert.create();
						alertDialog.show();
						
					}
					if (result[0].equals("0")) {
						Utils.message(SettingActivity.this, res.getString(R.string.checklogininfobefore));
					}
				}	
			}
		});

		// Set notifications ON / OFF
		if (configuracion.getBoolean("prf_notification",false) == true) {
			cb_notificationsoff.setChecked(true);
		}else{
			cb_notificationsoff.setChecked(false);
		}
		cb_notificationsoff.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	if (((CheckBox) v).isChecked()) {
			        editor = configuracion.edit();
			        editor.putBoolean("prf_notification", true);
			        editor.commit();
		        } else {
		        	editor = configuracion.edit();
			        editor.putBoolean("prf_notification", false);
			        editor.commit();
		        }
		    }
		});
		
		// Set notification sound ON / OFF
		if (configuracion.getBoolean("prf_notificationsound",false) == true) {
			cb_notificationsound.setChecked(true);
		}else{
			cb_notificationsound.setChecked(false);
		}
		cb_notificationsound.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	if (((CheckBox) v).isChecked()) {
			        editor = configuracion.edit();
			        editor.putBoolean("prf_notificationsound", true);
			        editor.commit();
		        } else {
		        	editor = configuracion.edit();
			        editor.putBoolean("prf_notificationsound", false);
			        editor.commit();
		        }
		    }
		});
		
	    ll_aboutof.setOnClickListener(new LinearLayout.OnClickListener() {
		    public void onClick(View v) {
		    	// Delegates to AboutDialog, passing this activity.
		    	AboutDialog.dialogDialog(SettingActivity.this);
		    }
		});	
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and gallery results are both fitted within WIDTHMAX on each side.
        final int maxRes = WIDTHMAX;
        
         
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
            	
            	try {
            		// The camera wrote to this path through EXTRA_OUTPUT, so the file is read back
            		// from here.
            		String photoPath = appDirectory + "images/" + prf_email.replaceAll("[@.]", "") + ".png";
            		Bitmap bitmap_res = Utils.ResizeBitmap(photoPath, maxRes, maxRes);
            		// cropCenter squares the scaled image, so the saved photo comes out square.
            		bitmap_res = cropCenter(bitmap_res);
            		
            	    //Now check if the image needs to rotate or not.  
            	    ExifInterface ei;
            	    // EXIF is read from the camera's file before the FileOutputStream below
            	    // replaces it with the rewritten PNG. Reading it later would find the new file
            	    // instead.
            	    ei = new ExifInterface(photoPath);
            	    int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            	    
            	    // Only the 90- and 180-degree tags rotate the bitmap. Any other value leaves
            	    // it as decoded.
            	    switch(orientation) {
            	        case ExifInterface.ORIENTATION_ROTATE_90:
            	        	bitmap_res = rotateImage(bitmap_res, 90);
            	            break;
            	        case ExifInterface.ORIENTATION_ROTATE_180:
            	        	bitmap_res = rotateImage(bitmap_res, 180);
            	            break;
            	    }
            		
            		// Refresh full size photo                
	    			FileOutputStream out = new FileOutputStream(photoPath);
				    bitmap_res.compress(Bitmap.CompressFormat.PNG, 90, out);
				    out.flush();
				    out.close();
	    			// These views belong to the photo dialog and are assigned only when it was
	    			// opened. Rotate is enabled because a photo file now exists.
	    			iv_fotouserfull.setImageBitmap(bitmap_res);
	    			bt_save.setTextColor(r.getColor(R.color.green));
	    			bt_save.setEnabled(true);
	    			btrotatephoto.setEnabled(true);
	    			
	    	    	Date curDate = new Date();
					long curMillisStart = (int) Math.floor(curDate.getTime() / 1000);
            		editor = configuracion.edit();
			        editor.putLong("prf_userphotoupdate", curMillisStart);
			        editor.commit();
							
            	} catch (Exception e) {                                                             
					e.printStackTrace();                                                                    
					Log.e(TAG, "ERROR"+e); 
            	} 
            }
        }	
        
        // Gallery flow: find the picked file's path, decode and scale it, and write it to the
        // photo path. Then read it back, crop it square and save it again at quality 100.
        if (resultCode == RESULT_OK && requestCode == SELECT_PICTURE) {

            String photoPath = appDirectory + "images/" + prf_email.replaceAll("[@.]", "") + ".png";
	        
			Uri resultUri = null;
            
            //The uri with the location of the file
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
    		
			// The resolved path is wrapped as a file URI so the content resolver can open it.
			resultUri = Uri.fromFile(new File(realPath));
            
            Bitmap yourSelectedImage = null;
            
			try {
				InputStream selectedStream = getContentResolver().openInputStream(resultUri);
				// An IOException here leaves yourSelectedImage null, which leads to the message
				// suggesting another image app.
				yourSelectedImage = Utils.scaleImage(BitmapFactory.decodeStream(selectedStream), maxRes);
				selectedStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
				

			if(yourSelectedImage != null) {
				
				File photoFile = new File(photoPath);
	            // Any older photo is removed before the new one is written.
	            if(photoFile.exists()) {
	            	photoFile.delete();
	            }
	            
				// Save file
				try {
				    FileOutputStream out = new FileOutputStream(photoFile);
				    
				    // The orientation is the picked picture's own: photoPath was just emptied above
				    ExifInterface ei;
				    ei = new ExifInterface(realPath);
				    int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				    		
				    switch(orientation) {
				        case ExifInterface.ORIENTATION_ROTATE_90:
				        	yourSelectedImage = rotateImage(yourSelectedImage, 90);
				            break;
				        case ExifInterface.ORIENTATION_ROTATE_180:
				        	yourSelectedImage = rotateImage(yourSelectedImage, 180);
				            break;
				    }
				    
				    yourSelectedImage.compress(Bitmap.CompressFormat.PNG, 90, out);
				    out.flush();
				    out.close();
				    
				} catch (Exception e) {
					e.printStackTrace();
				} 
				
				// Resize bitmap and save with quality 100
				Bitmap bitmap_res = Utils.ResizeBitmap(photoPath, maxRes, maxRes);
				bitmap_res = cropCenter(bitmap_res);
				try {  
			        FileOutputStream out = new FileOutputStream(photoPath);  
			        bitmap_res.compress(Bitmap.CompressFormat.PNG, 100, out);
			        out.flush();
			        out.close();
			    	iv_fotouserfull.setImageBitmap(bitmap_res);
			    	bt_save.setTextColor(r.getColor(R.color.green));
	    			bt_save.setEnabled(true);
	    			btrotatephoto.setEnabled(true);
			    	
	    	    	// Seconds since the epoch, as in the other photo writes.
	    	    	long curMillisStart = (int) Math.floor(new Date().getTime() / 1000);
			    	editor = configuracion.edit();
			        editor.putLong("prf_userphotoupdate", curMillisStart);
			        editor.commit();
					
				} catch (FileNotFoundException e) {  
					e.printStackTrace();
				} catch (IOException e) {  
					e.printStackTrace();
				}  
			} else {
				// Reached when the picked image could not be read into a bitmap.
				Utils.message(this, r.getString(R.string.errortryotherimageexplorer));
			}

        }
        super.onActivityResult(requestCode, resultCode, data);
    }
	
	// Get the file path of a content URI
	public String getPath(Uri uri) {
	    // Returns the MediaStore DATA column of the first row the URI matches.
	    String[] projection = { MediaStore.Images.Media.DATA };
	    Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
	    int column_index = cursor
	            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	    cursor.moveToFirst();
	    return cursor.getString(column_index);
	}
	
	public static Bitmap rotateImage(Bitmap source, int angle) {
        // Rotates the whole bitmap by angle degrees. createBitmap returns a new bitmap, and for 90
        // degrees its width and height swap.
        int w = source.getWidth();
        int h = source.getHeight();

        Matrix mtx = new Matrix();
        mtx.postRotate(angle);

        // Rotating Bitmap
        return Bitmap.createBitmap(source, 0, 0, w, h, mtx, true);
	}


	// Convert a BITMAP to a SQUARE cuting borders
	public static Bitmap cropCenter(Bitmap sampleBitmap) {
	    int newWidth;
	    int newHeight;
	    int width = sampleBitmap.getWidth();
	    int height = sampleBitmap.getHeight();
	
	    // Keeps the centered square whose side is the shorter dimension. For 150x100 the side is
	    // 100 and the left edge is 75 - 50 = 25. For 80x120 the side is 80 and the top edge is 60
	    // - 40 = 20. A square input takes the first branch and is copied whole.
	    if (width >= height) { // horizontal
	    	newWidth = height;
	    	newHeight = height;
	    	sampleBitmap = Bitmap.createBitmap(sampleBitmap, width / 2 - newWidth / 2, 0, newWidth, newHeight);
	    } else { // vertical
	    	newWidth  = width;
	    	newHeight = width;
	    	sampleBitmap = Bitmap.createBitmap(sampleBitmap, 0, height / 2 - newHeight/ 2, newWidth, newHeight);
	    }
	    return sampleBitmap;  
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		
	    // Home returns to MainActivity with CLEAR_TOP and finishes this screen. The item is still
	    // passed on to the superclass.
	    switch (menuItem.getItemId()) {
	    
	    // ACTION on click onto APP ICON (adds back behaviour to action bar)
	    case android.R.id.home: {
	        // START MAIN MENU
	    	Intent homeIntent = new Intent(this, MainActivity.class);
	        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(homeIntent);
	        finish(); // call this to finish the current activity
	        break;
	    }   		       
	    }
	    return super.onOptionsItemSelected(menuItem);
	}
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event)  { 
		// Only the back key is handled here. It starts MainActivity in a new task, finishes this
		// screen and still passes the event on.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
        	// START MAIN MENU
	    Intent i = new Intent(this, MainActivity.class);
    	i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	startActivity(i);
    	finish();
    	return super.onKeyDown(keyCode, event);  
    }	
}
