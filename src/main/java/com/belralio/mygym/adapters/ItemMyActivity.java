package com.belralio.mygym.adapters;

/**
 * One of the user's activities. rutaImagen holds the activity picture as Base64 text; color is a
 * hex colour without "#" and may be null.
 */
public class ItemMyActivity {

    protected long id;
    protected String title, date, monitor, category, rutaImagen, typeactivity, color;

    public ItemMyActivity(long id, String title, String date, String monitor, String category, String rutaImagen, String typeactivity, String color) {
        this.id = id;
        this.title = title;
        this.date = date;
        this.monitor = monitor;
        this.category = category;
        this.rutaImagen = rutaImagen;
        this.typeactivity = typeactivity;
        this.color = color;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getMonitor() {
        return monitor;
    }

    public String getCategory() {
        return category;
    }

    public String getRutaImagen() {
        return rutaImagen;
    }

    public String getTypeactivity() {
        return typeactivity;
    }

    public String getColor() {
        return color;
    }
}
