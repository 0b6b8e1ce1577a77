/*
 * Holds the display data for one team member: an integer id, text fields for name, occupation,
 * email, facebook, twitter, phone and comments, an image path, and a Base64-encoded image.
 * ItemTeamAdapterRec reads one instance per list row, using the id as the row's item id and
 * decoding imagebase64 into the row's picture.
 */
package com.belralio.mygym.adapters;

// Team list item
public class ItemTeam {

	/**
	 * The adapter's getItemId returns this, so it becomes the row's item id. It stays 0 until set.
	 */
	protected int id = 0;
	protected String name = "";
	protected String occupation = "";
	protected String email = "";
	protected String facebook = "";
	protected String twitter = "";
	protected String phone = "";
	protected String comments = "";
	protected String rutaImagen = "";
	/**
	 * Base64 text that the adapter decodes into the row bitmap. The empty default makes the
	 * adapter hide the image.
	 */
	protected String imagebase64 = "";
	
	/**
	 * Leaves every field at its default: id is 0 and the text fields are empty strings, not null.
	 */
	public ItemTeam(){}

	// Constructor
	public ItemTeam(int id, String name, String occupation, String email, String facebook, String twitter, String phone, String comments, String rutaImagen, String imagebase64) {
		super();
		// Values are stored as given, so passing null here makes the matching getter return null.
		this.id = id;
		this.name = name;
		this.occupation = occupation;
		this.email = email;
		this.facebook = facebook;
		this.twitter = twitter;
		this.phone = phone;
		this.comments = comments;
		this.rutaImagen = rutaImagen;
		this.imagebase64 = imagebase64;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getRutaImagenTeam() {
		return rutaImagen;
	}
	
	public void setRutaImagenTeam(String rutaImagen) {
		this.rutaImagen = rutaImagen;
	}
	
	public String getImagebase64() {
		return imagebase64;
	}

	public void setImagebase64(String imagebase64) {
		this.imagebase64 = imagebase64;
	}

	public String getNameTeam() {
		return name;
	}

	public void setNameTeam(String name) {
		this.name = name;
	}

	public String getOccupationTeam() {
		return occupation;
	}

	public void setOccupationTeam(String occupation) {
		this.occupation = occupation;
	}

	public String getEmailTeam() {
		return email;
	}

	public void setEmailTeam(String email) {
		this.email = email;
	}

	public String getFacebookTeam() {
		return facebook;
	}

	public void setFacebookTeam(String facebook) {
		this.facebook = facebook;
	}

	public String getTwitterTeam() {
		return twitter;
	}

	public void setTwitterTeam(String twitter) {
		this.twitter = twitter;
	}

	public String getCommentsTeam() {
		return comments;
	}

	public void setCommentsTeam(String comments) {
		this.comments = comments;
	}

	public String getPhoneTeam() {
		return phone;
	}

	public void setPhoneTeam(String phone) {
		this.phone = phone;
	}
}
