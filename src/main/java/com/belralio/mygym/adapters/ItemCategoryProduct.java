/*
 * Plain data object for a product category: a local id, a web id, a title, a description,
 * imagebase64 text and a product total, with every value except the id held as a string.
 */
package com.belralio.mygym.adapters;

public class ItemCategoryProduct {
	protected long id;
	protected String idweb;
	protected String imagebase64;
	protected String title;
	protected String description;
	protected String totalproducts;

	/**
	 * Sets every text field to "" and the id to 0, so no getter returns null until a setter stores
	 * one.
	 */
	public ItemCategoryProduct() {
		this.id = 0;
		this.idweb = "";
		this.imagebase64 = "";
		this.title = "";
		this.description = "";
		this.totalproducts = "";
	}

	/**
	 * The arguments come as id, idweb, title, description, imagebase64, totalproducts, which is
	 * not the field order, so the image is the fifth argument.
	 */
	public ItemCategoryProduct(long id, String idweb, String title,
							  String description, String imagebase64, String totalproducts) {
		this.id = id;
		this.idweb = idweb;
		this.title = title;
		this.description = description;
		this.imagebase64 = imagebase64;
		this.totalproducts = totalproducts;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getIdweb() {
		return idweb;
	}

	public void setIdweb(String idweb) {
		this.idweb = idweb;
	}

	public String getImagebase64() {
		return imagebase64;
	}

	public void setImagebase64(String imagebase64) {
		this.imagebase64 = imagebase64;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String name) {
		this.title = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTotalProducts() {
		return totalproducts;
	}

	public void setTotalProducts(String totalproducts) {
		this.totalproducts = totalproducts;
	}
}
