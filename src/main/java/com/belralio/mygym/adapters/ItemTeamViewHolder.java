package com.belralio.mygym.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belralio.mygym.R;

/*
 * Similar al patrón ViewHolder pero asociado a RecyclerView, al heredar de RecyclerView.ViewHolder, podemos usarlo con
 * el RecycleView que utiliza por detrás esto para reciclar vistas
 */
public class ItemTeamViewHolder extends RecyclerView.ViewHolder {
	// Campos respectivos de un item
	private Context context;
	/**
	 * The adapter reads these public fields directly while binding. Each one needs its matching id
	 * in list_item_team, because findViewById returns null for an id the layout lacks.
	 */
	public CardView card_view;
	public ImageView iv_team;     //Icon
	public TextView tv_name;      //Name
	public TextView tv_occupation;   //Occupation
	public TextView tv_facebook;
	public TextView tv_twitter;
	public TextView tv_phone;
	public TextView tv_comments;


	/**
	 * Views are looked up once per holder, so binding a row does not repeat the search.
	 */
	public ItemTeamViewHolder(Context context, View vi) {
		super(vi);
		this.context = context;
		this.card_view = (CardView) vi.findViewById(R.id.card_view);
		this.iv_team = (ImageView) vi.findViewById(R.id.iv_team);
		this.tv_name = (TextView) vi.findViewById(R.id.tv_name);
		this.tv_occupation = (TextView) vi.findViewById(R.id.tv_occupation);
		this.tv_facebook = (TextView) vi.findViewById(R.id.tv_facebook);
		this.tv_twitter = (TextView) vi.findViewById(R.id.tv_twitter);
		this.tv_phone = (TextView) vi.findViewById(R.id.tv_phone);
		this.tv_comments = (TextView) vi.findViewById(R.id.tv_comments);
	}
}
