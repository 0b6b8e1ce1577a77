/*
 * Fills booking message cards in a RecyclerView from ItemBooking entries. For each row,
 * onBindViewHolder picks the author, card colour and avatar from the message's fromteam value. For
 * user messages it also compares the message's user id with the logged-in user id kept in
 * preferences. Team members are looked up in the local Team table, app messages use the launcher
 * icon, other users' thumbnails load from the web app, and the owner's picture comes from a file
 * on external storage. It then shows the admin reply and the confirmed state. The fields fromteam
 * and pathName are overwritten on every bind and carry no meaning from one row to the next.
 */
package com.belralio.mygym.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belralio.mygym.R;
import com.belralio.mygym.utils.ImageLoader;
import com.belralio.mygym.utils.SQLite;
import com.belralio.mygym.utils.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class ItemBookingAdapterRec extends RecyclerView.Adapter<ItemBookingViewHolder> {
	private Context context;
	private final Resources r;
	private String pathName;
	private final String local_name;
	private final String appDirectory;
	/**
	 * Static, so each new adapter overwrites it for every instance; here it only names the owner's
	 * local picture file.
	 */
	private static String prf_email;
	/**
	 * Logged-in user id from preferences, or 0 when unset. Each message's iduser is compared with
	 * it to tell the owner's messages from other users' messages.
	 */
	private final long prf_userBitacoraId;
	private long fromteam = 0;
	private ArrayList<ItemBooking> items;

	public ItemBookingAdapterRec(Context context, ArrayList<ItemBooking> items) {
		this.context = context;
		this.items = items;
		r = context.getResources();
		SharedPreferences configuracion = PreferenceManager.getDefaultSharedPreferences(context);
		prf_email = "" + configuracion.getString("prf_email", "");
		prf_userBitacoraId = configuracion.getLong("prf_userBitacoraId", 0);

		local_name = context.getString(R.string.local_name);
		appDirectory = Environment.getExternalStorageDirectory() + "/" + local_name + "/";

	}

	@Override
	public ItemBookingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View v = layoutInflater.inflate(R.layout.list_item_booking, parent, false);

		ItemBookingViewHolder viewHolder = new ItemBookingViewHolder(context, v);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final ItemBookingViewHolder viewHolder, int position) {

		//obtain info from item
		final ItemBooking item = items.get(position);

		viewHolder.tv_today.setText("" + item.getToday());

		// fromteam is a field. When parsing fails, for example on "", the message counts as a
		// user's (0), not as the previously bound row's.
		try {
			fromteam = Long.parseLong(item.getFromTeam());
		} catch (Exception e) {
			fromteam = 0;
			e.printStackTrace();
		}


		String photoPath = appDirectory + "images/" + (prf_email).replaceAll("[@.]", "") + ".png";
		int ico_no_pic = context.getResources().getIdentifier("user", "drawable", context.getPackageName());
		Drawable ico_nopic = context.getResources().getDrawable(ico_no_pic);

		int ico_app = context.getResources().getIdentifier("ic_launcher", "drawable", context.getPackageName());
		final Drawable ico_appdrawable = context.getResources().getDrawable(ico_app);

		File file = new File(photoPath);
		String nameauthor = "";
		// Three cases: fromteam above 0 is a team member from the Team table, -1 is the app, and
		// anything else is a user. Only a team member found in Team shows an occupation.
		viewHolder.tv_occupation.setVisibility(View.GONE);
		if (fromteam > 0) {

			// The team colour and the plain avatar are set before the lookup, so a member missing
			// from Team still shows them.
			viewHolder.card_view.setCardBackgroundColor(r.getColor(R.color.messagesteam));
			viewHolder.iv_phptouser.setImageDrawable(ico_nopic);

			//find in database Team
			SQLite admin = new SQLite(context, "DBdatabase", null, SQLite.DATABASE_VERSION);
			SQLiteDatabase db = admin.getWritableDatabase();
			Cursor c = db.rawQuery(" SELECT * FROM Team WHERE idweb = " + fromteam, null);
			// If no row matches, the author name stays empty and the occupation stays hidden.
			if (c.moveToFirst()) { //si existe en la bbdd
				pathName = c.getString(c.getColumnIndex("imagebase64"));
				nameauthor = c.getString(c.getColumnIndex("name"));

				viewHolder.tv_occupation.setVisibility(View.VISIBLE);
				viewHolder.tv_occupation.setText(c.getString(c.getColumnIndex("occupation")));

				// A null or empty imagebase64 keeps the plain avatar set above.
				if (pathName != null && !pathName.equals("")) {

					try {
						byte[] decodedString = Base64.decode(pathName, Base64.DEFAULT);
						Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
						viewHolder.iv_phptouser.setImageBitmap(decodedByte);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			c.close();
			db.close();

		} else if (fromteam == -1) {

			viewHolder.card_view.setCardBackgroundColor(r.getColor(R.color.messagesteam));
			//messages from the app itself use the app icon
			viewHolder.iv_phptouser.setImageDrawable(ico_appdrawable);
			nameauthor = context.getResources().getString(R.string.app_name);
		} else {
			// item.getIdUser() must be numeric here. Text that does not parse throws, unlike the
			// fromteam parse above, which falls back to 0.
			if (prf_userBitacoraId != Long.parseLong(item.getIdUser())) { //Messages others users


				nameauthor = "" + item.getName();
				viewHolder.card_view.setCardBackgroundColor(r.getColor(R.color.messagesothers));
				int loader = R.drawable.loader;
				try {

					// The thumbnail URL is the web app base from resources plus the user id; for
					// example, id 42 ends in files/usersimages/thumbnail/42.png. The loader
					// drawable id is passed along with the URL.
					String image_url = r.getString(R.string.linkwebapp) + "files/usersimages/thumbnail/" + item.getIdUser() + ".png";

					ImageLoader imgLoader = new ImageLoader(context, 100);
					imgLoader.DisplayImage(image_url, loader, viewHolder.iv_phptouser);
					viewHolder.iv_phptouser.invalidate();
				} catch (Exception e) {
					viewHolder.iv_phptouser.setImageDrawable(ico_nopic);
					e.printStackTrace();
				}


			} else { //Messages from bitacora owner (my)
				viewHolder.card_view.setCardBackgroundColor(r.getColor(R.color.messagesmy));
				nameauthor = "" + item.getName();

				//load the local profile picture
				try {
					// The owner's picture is the file named after the stored e-mail. A missing or
					// unreadable file falls back to the plain avatar.
					if (file.exists()) {
						try {
							FileInputStream in = new FileInputStream(photoPath);
							BufferedInputStream buf = new BufferedInputStream(in);
							Bitmap bMap = BitmapFactory.decodeStream(buf);
							viewHolder.iv_phptouser.setImageBitmap(bMap);

							if (in != null) {
								in.close();
							}
							if (buf != null) {
								buf.close();
							}
						} catch (Exception e) {
							Log.e("Error reading file", e.toString());
							viewHolder.iv_phptouser.setImageDrawable(ico_nopic);
						}
					} else {
						viewHolder.iv_phptouser.setImageDrawable(ico_nopic);
					}
				} catch (Exception e) {
					Log.e("Error reading file (2) ", e.toString());
					viewHolder.iv_phptouser.setImageDrawable(ico_nopic);
				}

			}
		}

		// Visibility follows the message's own name while the text shown is the resolved author.
		// So a team or app message with an empty name hides the author line.
		if (!"".equals(item.getName())) {
			viewHolder.tv_name.setVisibility(View.VISIBLE);
			viewHolder.tv_name.setText(nameauthor);
		} else {
			viewHolder.tv_name.setVisibility(View.GONE);
		}


		viewHolder.tv_description.setText(item.getDescription());
		//if there's a response from admin
		if (item.getCommentsfromadmin() != null) {
			if (!item.getCommentsfromadmin().equals("")) {
				viewHolder.llrespond.setVisibility(View.VISIBLE);
				// The label is the responded string, then the respond value passed to
				// Utils.getDate with the dd-MM-yyyy pattern, then a colon.
				viewHolder.tv_commentsfromadmindate.setText(context.getResources().getString(R.string.responded) + " " + Utils.getDate(item.getRespond(), "dd-MM-yyyy") + ": ");
				viewHolder.tv_commentsfromadmin.setText(item.getCommentsfromadmin());
			} else {
				viewHolder.llrespond.setVisibility(View.GONE);
			}

		} else {
			viewHolder.llrespond.setVisibility(View.GONE);
		}

		// Only "1" shows the confirmed block and icon, and any other value, null too (a message
		// just sent), shows the plain icon.
		if (item.getConfirmed() != null) {
			if (item.getConfirmed().equals("1")) {
				viewHolder.llconfirmed.setVisibility(View.VISIBLE);
				viewHolder.iv_icocomment.setVisibility(View.GONE);
				viewHolder.iv_icocommentconfirmed.setVisibility(View.VISIBLE);
			} else {
				viewHolder.llconfirmed.setVisibility(View.GONE);
				viewHolder.iv_icocomment.setVisibility(View.VISIBLE);
				viewHolder.iv_icocommentconfirmed.setVisibility(View.GONE);
			}
		} else {
			viewHolder.llconfirmed.setVisibility(View.GONE);
			viewHolder.iv_icocomment.setVisibility(View.VISIBLE);
			viewHolder.iv_icocommentconfirmed.setVisibility(View.GONE);
		}


	}

	@Override
	public int getItemCount() {
		return items.size();
	}


	public long getItemId(int position) {
		// Returns the message's stored id, which RecyclerView uses only when stable ids are
		// enabled.
		return items.get(position).getId();
	}


}
