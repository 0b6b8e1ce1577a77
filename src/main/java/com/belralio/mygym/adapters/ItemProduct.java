/*
 * Holds one product as a long id plus string fields for its web id, texts, two prices, images,
 * offer, store link and two show flags, all read and written through get/set pairs.
 * ItemProductAdapterRec reads the title, prices, resume and rutaImagen. In rutaImagen, image file
 * names are joined by "&".
 */
package com.belralio.mygym.adapters;

public class ItemProduct {

    protected long id;
    /**
     * Every field but id is a String, including the prices, which the list adapter sets into text
     * views as they are.
     */
    protected String idweb, title, description, description2, price,price2, resume, rutaImagen, imagebase64,ofert,urlstore,showbasket,showfacebook;

    /**
     * Sets every string to "" so getters return non-null text until changed; id starts at 0.
     */
    public ItemProduct() {
        idweb = "";
        title = "";
        description = "";
        description2 = "";
        price = "";
        price2 = "";
        resume = "";
        rutaImagen = "";
        imagebase64 = "";
        ofert = "";
        urlstore = "";
        showbasket = "";
        showfacebook = "";
    }

    /**
     * Arguments come in the order id, idweb, title, resume, price, price2, rutaImagen. Note that
     * resume comes third, before the prices, unlike the field order.
     */
    public ItemProduct(long id, String idweb, String title, String resume, String price, String price2, String rutaImagen) {
        this.id = id;
        this.idweb = idweb;
        this.title = title;
        this.description = description;
        this.description2 = description2;
        this.price = price;
        this.price2 = price2;
        this.resume = resume;
        this.rutaImagen = rutaImagen;
        this.imagebase64 = imagebase64;
        this.ofert = ofert;
        this.urlstore = urlstore;
        this.showbasket = showbasket;
        this.showfacebook = showfacebook;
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

    /**
     * A value like "a.jpg&b.jpg" lists two images, and the list adapter shows only the first as a
     * thumbnail.
     */
    public String getRutaImagen() {
        return rutaImagen;
    }

    public void setRutaImagen(String rutaImagen) {
        this.rutaImagen = rutaImagen;
    }

    /**
     * Kept apart from rutaImagen; the list adapter reads only rutaImagen for images.
     */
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

    public String getDescription2() {
        return description2;
    }

    public void setDescription2(String description2) {
        this.description2 = description2;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice2() {
        return price2;
    }

    public void setPrice2(String price2) {
        this.price2 = price2;
    }

    public String getResume() {
        return resume;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    public String getOfert() {
        return ofert;
    }

    public void setOfert(String ofert) {
        this.ofert = ofert;
    }


    public String getUrlStore() {
        return urlstore;
    }

    public void setUrlStore(String urlstore) {
        this.urlstore = urlstore;
    }

    public String getShowBasket() {
        return showbasket;
    }

    public void setShowBasket(String showbasket) {
        this.showbasket = showbasket;
    }

    public String getShowfacebook() {
        return showfacebook;
    }

    public void setShowfacebook(String showfacebook) {
        this.showfacebook = showfacebook;
    }
}
