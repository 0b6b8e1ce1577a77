/*
 * Binds a list of ItemTeam objects to RecyclerView rows. onCreateViewHolder inflates
 * list_item_team and wraps it in an ItemTeamViewHolder. onBindViewHolder copies one item's text
 * into that holder's views and decodes the item's Base64 image. Construction also reads the
 * prf_email preference and builds the app's external-storage folder path from the local_name
 * string.
 */
package com.belralio.mygym.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belralio.mygym.R;

import java.util.ArrayList;

public class ItemTeamAdapterRec extends RecyclerView.Adapter<ItemTeamViewHolder> {
	/**
	 * This is the caller's list itself, not a copy, so the caller must notify the adapter after
	 * changing it to keep counts and rows in step.
	 */
	private ArrayList<ItemTeam> items;
	private Context context;
	/**
	 * The field is static, so each new adapter overwrites the value that every instance sees.
	 */
	private static String prf_email = "";
	private String pathName;
	private final String local_name;				//Local name of APP (folder images album...)
	private final String appDirectory;

	private long fromteam = 0;
	
	public ItemTeamAdapterRec(Context context, ArrayList<ItemTeam> items) {
		super();

		this.context = context;
		this.items = items;

		SharedPreferences configuracion = PreferenceManager.getDefaultSharedPreferences(context);
		prf_email = ""+ configuracion.getString("prf_email", "");

		local_name = context.getString(R.string.local_name);
		// The path ends in a slash so that file names can be appended directly.
		appDirectory = Environment.getExternalStorageDirectory() + "/"+ local_name +"/";
	}
	
    @Override
    public ItemTeamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// infla el layout
		View view = LayoutInflater.from(context).inflate(R.layout.list_item_team, parent, false);
		ItemTeamViewHolder viewHolder = new ItemTeamViewHolder(context, view);

		return viewHolder;
    }
    
   @Override
    public void onBindViewHolder(ItemTeamViewHolder viewHolder, int position) {
	    // Inyectar item en ViewHolder
		ItemTeam item = items.get(position);
		
		String pathName = item.getImagebase64();
		
		// A null or empty string hides the image. Malformed Base64 throws, and the catch hides it
		// too.
		if (pathName != null){
	   		// Each branch sets the image visibility because a recycled holder may still show the
	   		// previous row's picture.
	   		if (!pathName.equals("")){
				try{
					//Image file
            		byte[] decodedString = android.util.Base64.decode(pathName, Base64.DEFAULT);  						
					Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0,decodedString.length);
	
					viewHolder.iv_team.setVisibility(View.VISIBLE);
					viewHolder.iv_team.setImageBitmap(decodedByte);
					viewHolder.iv_team.invalidate();
				}catch (Exception ex) {
					viewHolder.iv_team.setVisibility(View.GONE);
					ex.printStackTrace();
				}
			} else {
				viewHolder.iv_team.setVisibility(View.GONE);
			}			
		} else {
			viewHolder.iv_team.setVisibility(View.GONE);	   		
		}

		// Concatenation turns a null name into the visible text "null" rather than an empty field.
		viewHolder.tv_name.setText(""+ item.getNameTeam());
		viewHolder.tv_occupation.setText("" + item.getOccupationTeam());
		viewHolder.tv_facebook.setText(item.getFacebookTeam());
		viewHolder.tv_twitter.setText(item.getTwitterTeam());
		viewHolder.tv_phone.setText(item.getPhoneTeam());
		viewHolder.tv_comments.setText(item.getCommentsTeam());

    }
    
    @Override
    public int getItemCount() {
    	return items.size();
    }
    
    @Override
    public long getItemId(int position) {
    	// Ids come from ItemTeam.getId, so items left at the default all report id 0.
    	return items.get(position).getId();
    }	
}
