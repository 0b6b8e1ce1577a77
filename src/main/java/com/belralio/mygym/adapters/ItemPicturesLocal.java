/*
 * Data holder for a picture with an int id, a title and an image path. The no-argument constructor
 * starts both strings as "" and id at 0, while the three-argument one stores its values unchecked.
 */
package com.belralio.mygym.adapters;

public class ItemPicturesLocal {

    protected int id;
    protected String title,  rutaImagen;
    public ItemPicturesLocal() {
        title = "";
        rutaImagen = "";
    }

    public ItemPicturesLocal(int id, String title, String rutaImagen) {
        this.id = id;
        this.title = title;
        this.rutaImagen = rutaImagen;

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

}
