/*
 * Holds one album row read from the local database; the fields are set once by the constructor and
 * read through getters. date, comment, totalpics and today have no getter and are reachable only
 * as protected fields.
 */
package com.belralio.mygym.adapters;

/**
 * Album row. image holds the album picture as Base64 text (the Album table's base64 column).
 */
public class ItemAlbums {

    /**
     * id is the local row key, while idweb is the album's id on the site, the value that the Album
     * table's idweb column holds.
     */
    protected long id;
    protected String idweb, title, description, date, comment, image, type, marco, totalpics, today;

    public ItemAlbums(long id, String idweb, String title, String description, String date, String comment, String image, String type, String marco, String totalpics, String today) {
        this.id = id;
        this.idweb = idweb;
        this.title = title;
        this.description = description;
        this.date = date;
        this.comment = comment;
        this.image = image;
        this.type = type;
        this.marco = marco;
        this.totalpics = totalpics;
        this.today = today;
    }

    public long getId() {
        return id;
    }

    public String getIdweb() {
        return idweb;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }

    public String getMarco() {
        return marco;
    }
}
