/*
 * Data holder for a product picture: an int id, a title and an image file name.
 */
package com.belralio.mygym.adapters;

public class ItemPicturesProducts {

    protected int id;
    protected String title,  fileImage;
    /**
     * Strings start as "" and id as 0.
     */
    public ItemPicturesProducts() {
        title = "";
        fileImage = "";
    }

    /**
     * The third argument, named rutaImagen, fills fileImage, which ItemPicturesProductsAdapter
     * appends to the thumbnail URL.
     */
    public ItemPicturesProducts(int id, String title, String rutaImagen) {
        this.id = id;
        this.title = title;
        this.fileImage = rutaImagen;

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFileImage() {
        return fileImage;
    }

    public void setFileImage(String fileImage) {
        this.fileImage = fileImage;
    }

    public String getTitlePictures() {
        return title;
    }

    public void setTitlePictures(String title) {
        this.title = title;
    }

}
