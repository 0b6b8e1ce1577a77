/*
 * Plain mutable record for one event as shown by ItemEventsAdapterRec. It holds a local numeric
 * id, the web id as text, display text, a base64 image and several flags stored as strings. The
 * no-argument constructor leaves every string "" and the id 0, while the full constructor and the
 * setters store whatever they are given, null included. The adapter treats a flag as on only when
 * it equals "1".
 */
package com.belralio.mygym.adapters;

public class ItemEvents {
    /**
     * Local row id; the adapter's getItemId returns it, while bookings and the detail screen use
     * idweb instead.
     */
    protected long id;

    //nombre de los objetos del item
    protected String idweb = "";
    protected String title = "";
    /**
     * When this equals "1", the adapter writes the title in upper case into the overlay view over
     * the image and hides the plain title.
     */
    protected String titleinimage = "";
    protected String date = "";
    protected String place = "";
    protected String description = "";
    protected String resume = "";
    protected String rutaImagen = "";
    /**
     * Base64 image data; the adapter hides the image when this is null or empty.
     */
    protected String imagebase64 = "";
    protected String hide = "";
    /**
     * Both "" and "null" hide the link row; any other text is shown and opened as a URI on tap.
     */
    protected String link = "";
    /**
     * The booking button and the share icon are shown only when showbooking or showfacebook equals
     * "1", and only while a network is available.
     */
    protected String showbooking = "";
    protected String showfacebook = "";
    /**
     * The card opens the detail fragment only when moreinfo1, moreinfo2, image2 and image3 are all
     * neither "" nor "null".
     */
    protected String moreinfo1 = "";
    protected String moreinfo2 = "";
    protected String image2 = "";
    protected String image3 = "";

    public ItemEvents() {}

    /**
     * Arguments are stored as given. The adapter calls equals on titleinimage, showfacebook,
     * showbooking, link and the four extra-info fields, so those must not be null. idweb must
     * parse as a long for booking and for the detail screen.
     */
    public ItemEvents(long id, String idweb, String title, String titleinimage, String date, String place, String description, String resume, String rutaImagen, String imagebase64, String hide, String link, String showbooking, String showfacebook, String moreinfo1, String moreinfo2, String image2, String image3) {
        this.id = id;
        this.idweb = idweb;
        this.title = title;
        this.titleinimage = titleinimage;
        this.date = date;
        this.place = place;
        this.description = description;
        this.resume = resume;
        this.rutaImagen = rutaImagen;
        this.imagebase64 = imagebase64;
        this.hide = hide;
        this.link = link;
        this.showbooking = showbooking;
        this.showfacebook = showfacebook;
        this.moreinfo1 = moreinfo1;
        this.moreinfo2 = moreinfo2;
        this.image2 = image2;
        this.image3 = image3;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Returned as text; the adapter converts it with Long.parseLong before booking or opening the
     * detail fragment.
     */
    public String getIdweb() {
        return idweb;
    }

    public void setIdweb(String idweb) {
        this.idweb = idweb;
    }

    /**
     * Reads the rutaImagen field; the adapter displays imagebase64 rather than this path.
     */
    public String getRutaImagenEvents() {
        return rutaImagen;
    }

    public void setRutaImagenEvents(String rutaImagen) {
        this.rutaImagen = rutaImagen;
    }

    public String getImagebase64() {
        return imagebase64;
    }

    public void setImagebase64(String imagebase64) {
        this.imagebase64 = imagebase64;
    }

    public String getTitleEvent() {
        return title;
    }

    public void setTitleEvent(String title) {
        this.title = title;
    }

    public String getTitleinImageEvent() {
        return titleinimage;
    }

    public void setTitleinImageEvent(String titleinimage) {
        this.titleinimage = titleinimage;
    }

    public String getDescriptionEvent() {
        return description;
    }

    public void setDescriptionEvent(String description) {
        this.description = description;
    }

    public String getDateEvent() {
        return date;
    }

    public void setDateEvent(String date) {
        this.date = date;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getResumeEvent() {
        return resume;
    }

    public void setResumeEvent(String resume) {
        this.resume = resume;
    }

    public String getHide() {
        return hide;
    }

    public void setHide(String hide) {
        this.hide = hide;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getShowbooking() {
        return showbooking;
    }

    public void setShowbooking(String showbooking) {
        this.showbooking = showbooking;
    }

    public String getShowfacebook() {
        return showfacebook;
    }

    public void setShowfacebook(String showfacebook) {
        this.showfacebook = showfacebook;
    }

    public String getMoreinfo1() {
        return moreinfo1;
    }

    public void setMoreinfo1(String moreinfo1) {
        this.moreinfo1 = moreinfo1;
    }

    public String getMoreinfo2() {
        return moreinfo2;
    }

    public void setMoreinfo2(String moreinfo2) {
        this.moreinfo2 = moreinfo2;
    }

    public String getImage2() {
        return image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public String getImage3() {
        return image3;
    }

    public void setImage3(String image3) {
        this.image3 = image3;
    }
}
