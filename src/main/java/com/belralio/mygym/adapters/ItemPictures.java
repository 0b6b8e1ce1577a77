/*
 * Plain data holder for one picture entry: an int id and five strings (title, description, date,
 * comments and an image path), read and written through get/set pairs.
 */
package com.belralio.mygym.adapters;

public class ItemPictures {

    protected int id;
    protected String title, description, date, comments, rutaImagen;


    /**
     * Starts every string as "" so getters return a non-null value before any setter runs; id
     * stays 0.
     */
    public ItemPictures() {
        title = "";
        description = "";
        date = "";
        comments = "";
        rutaImagen = "";
    }

    /**
     * Stores each argument as given, with no checks, so nulls pass straight through to the
     * getters.
     */
    public ItemPictures(int id, String title, String description, String date, String comments, String rutaImagen) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.date = date;
        this.comments = comments;
        this.rutaImagen = rutaImagen;
    }


    /**
     * ItemPicturesAdapter returns this value from getItemId.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * All accessors but getId and setId carry a "Pictures" suffix. rutaImagen is reachable only
     * through this pair.
     */
    public String getRutaImagenPictures() {
        return rutaImagen;
    }

    public void setRutaImagenPictures(String rutaImagen) {
        this.rutaImagen = rutaImagen;
    }


    public String getTitlePictures() {
        return title;
    }

    public void setTitlePictures(String title) {
        this.title = title;
    }

    public String getDescriptionPictures() {
        return description;
    }

    public void setDescriptionPictures(String description) {
        this.description = description;
    }

    public String getDatePictures() {
        return date;
    }

    public void setDatePictures(String date) {
        this.date = date;
    }




    public String getCommentsPictures() {
        return comments;
    }

    public void setCommentsPictures(String comments) {
        this.comments = comments;
    }




}
