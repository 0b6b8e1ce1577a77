/*
 * Plain data object for one booking message. It holds who sent it (name, e-mail, phone, user id
 * and team id), the message text, the today value shown on the card, an admin reply with its
 * respond value, and status flags. Every value except the id is a string. ItemBookingAdapterRec
 * parses fromteam and iduser as numbers and treats a confirmed value of "1" as confirmed.
 */
package com.belralio.mygym.adapters;

public class ItemBooking {
	protected long id;
	protected String name;
	protected String email;
	protected String phone;
	protected String description;
	protected String respond;
	protected String today;
	protected String imeicode;
	protected String commentsfromadmin;
	protected String confirmed;
	protected String hide;
	/**
	 * Stored as text but read by the adapter as a long. A value above 0 is a team member's web id
	 * and -1 means the app itself; anything else, including text that does not parse, counts as a
	 * user.
	 */
	protected String fromteam;
	/**
	 * Must hold a number for user messages, because the adapter parses it with Long.parseLong and
	 * has no fallback if that fails.
	 */
	protected String iduser;

	/**
	 * Sets the id to 0 and every text field to "", so no getter returns null until a setter or the
	 * other constructor stores one.
	 */
	public ItemBooking() {
		this.id = 0;
		this.name = "";
		this.description = "";
		this.email = "";
		this.phone = "";
		this.respond = "";
		this.today = "";
		this.imeicode = "";
		this.commentsfromadmin = "";
		this.confirmed = "";
		this.hide = "";
		this.fromteam = "";
		this.iduser = "";
	}

	/**
	 * The arguments come in a different order from the fields: description comes before email and
	 * phone.
	 */
	public ItemBooking(long id, String name, String description,
					   String email, String phone, String respond, String today, String imeicode,
						String commentsfromadmin, String confirmed, String hide,
						String fromteam, String iduser) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.email = email;
		this.phone = phone;
		this.respond = respond;
		this.today = today;
		this.imeicode = imeicode;
		this.commentsfromadmin = commentsfromadmin;
		this.confirmed=confirmed;
		this.hide=hide;
		this.fromteam=fromteam;
		this.iduser=iduser;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getRespond() {
		return respond;
	}

	public void setRespond(String respond) {
		this.respond = respond;
	}

	public String getToday() {
		return today;
	}

	public void setToday(String today) {
		this.today = today;
	}

	public String getImeiCode() { return imeicode; }

	public void setImeiCode(String imeicode) { this.imeicode = imeicode; }

	public String getCommentsfromadmin() { return commentsfromadmin; }

	public void setCommentsfromadmin(String commentsfromadmin) { this.commentsfromadmin = commentsfromadmin; }

	public String getConfirmed() { return confirmed; }

	public void setConfirmed(String confirmed) { this.confirmed = confirmed; }

	public String getHide() { return hide; }

	public void setHide(String hide) { this.hide = hide; }

	public String getFromTeam() { return fromteam; }

	public void setFromTeam(String fromteam) { this.fromteam = fromteam; }

	public String getIdUser() { return iduser; }

	public void setIdUser(String iduser) { this.iduser = iduser; }

}
