/*
 * Holds one speciality record as a plain mutable bean: a numeric id plus eighteen text fields,
 * read and written through paired getters and setters. Nothing is validated, parsed or converted
 * here, so every value, including the show flags, text size and coupon date, comes back exactly as
 * it was stored.
 */
package com.belralio.mygym.adapters;

public class ItemSpeciality {

    /**
     * id has no initialiser, so an object built with the no-argument constructor reports 0 until
     * setId runs.
     */
    protected long id;

    /**
     * Every text field starts as an empty string, so getters on a default-built object return
     * empty text rather than null.
     */
    protected String idweb ="";
    protected String title ="";
    protected String autor="";
    protected String description="";
    protected String resume="";
    protected String rutaImagen="";
    protected String imagebase64 = "";
    protected String ofert = "";
    protected String urlstore = "";
    protected String showbasket = "";
    protected String showfacebook = "";
    protected String textsize = "";
    protected String textalign = "";
    protected String showcoupon = "";
    protected String coupontext = "";
    protected String couponcolor = "";
    protected String coupondate ="";
    protected String linktoproduct ="";



    /**
     * Leaves all defaults in place; callers then fill fields one setter at a time.
     */
    public ItemSpeciality() {
    }

    /**
     * Assigns each argument straight to its field with no checks, so a null argument replaces the
     * empty default and the matching getter then returns null. Eighteen of the nineteen positional
     * parameters are Strings, so two swapped arguments still compile; the order must follow the
     * field list, e.g. showbasket before showfacebook.
     */
    public ItemSpeciality(long id, String idweb, String title, String autor,String description, String resume, String rutaImagen, String imagebase64, String ofert , String urlstore, String showbasket, String showfacebook, String textsize, String textalign, String showcoupon, String coupontext, String couponcolor, String coupondate, String linktoproduct) {
        super();
        this.id = id;
        this.idweb = idweb;
        this.title = title;
        this.autor = autor;
        this.description = description;
        this.resume= resume;
        this.rutaImagen = rutaImagen;
        this.imagebase64 = imagebase64;
        this.ofert = ofert;
        this.urlstore = urlstore;
        this.showbasket = showbasket;
        this.showfacebook = showfacebook;
        this.textsize = textsize;
        this.textalign = textalign;
        this.showcoupon = showcoupon;
        this.coupontext = coupontext;
        this.couponcolor = couponcolor;
        this.coupondate = coupondate;
        this.linktoproduct = linktoproduct;
    }



    public  long getId(){
        return  id;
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
     * The accessor names differ from the field: this pair reads and writes rutaImagen.
     */
    public String getRutaImagenSpeciality() {
        return rutaImagen;
    }

    public void setRutaImagenSpeciality(String rutaImagen) {
        this.rutaImagen = rutaImagen;
    }

    public String getImagebase64(){
        return imagebase64;
    }
    public void setImagebase64(String imagebase64){
        this.imagebase64 = imagebase64;
    }
    /**
     * Returns the title field despite the suffix; the matching setter's parameter is called name
     * but also stores into title.
     */
    public String getTitleSpeciality() {
        return title;
    }
    public void setTitleSpeciality(String name) { this.title = name; }
    public String getDescriptionSpeciality() {
        return description;
    }
    public void setDescriptionSpeciality(String description) { this.description = description; }
    public String getAutorSpeciality(){
        return autor;
    }
    public void setAutorSpeciality(String autor) { this.autor = autor; }
    public String getResumeSpeciality(){
        return resume;
    }
    public void setResumeSpeciality(String resume) { this.resume = resume; }
    public String getOfert() {return ofert; }
    public void setOfert(String ofert){
        this.ofert = ofert;
    }
    public String getUrlStore() {return urlstore; }
    public void setUrlStore(String urlstore){
        this.urlstore = urlstore;
    }
    /**
     * showbasket is stored as a plain string; this class gives its contents no meaning, so any
     * interpretation is left to callers.
     */
    public String getShowBasket() {return showbasket; }
    public void setShowBasket(String showbasket){
        this.showbasket = showbasket;
    }
    public String getShowFacebook() {return showfacebook; }
    public void setShowFacebook(String showfacebook){
        this.showfacebook = showfacebook;
    }
    /**
     * textsize and textalign are likewise raw strings, with no numeric parsing or range check
     * here.
     */
    public String getTextsize() {return textsize; }
    public void setTextsize(String textsize){
        this.textsize = textsize;
    }
    public String getTextalign() {return textalign; }
    public void setTextalign(String textalign){
        this.textalign = textalign;
    }
    public String getShowCoupon() {return showcoupon; }
    /**
     * The setter is spelled setShowcoupon with a lowercase c while the getter is getShowCoupon;
     * both use the showcoupon field.
     */
    public void setShowcoupon(String showcoupon){
        this.showcoupon = showcoupon;
    }
    public String getCouponText() {return coupontext; }
    public void setCouponText(String coupontext){
        this.coupontext = coupontext;
    }
    public String getCouponColor() {return couponcolor; }
    public void setCouponColor(String couponcolor){
        this.couponcolor = couponcolor;
    }
    /**
     * coupondate is held as text, not as a date type, so no format is enforced.
     */
    public String getCouponDate() {return coupondate; }
    public void setCouponDate(String coupondate){
        this.coupondate = coupondate;
    }
    public String getLinktoproduct() {return linktoproduct; }
    public void setLinktoproduct(String linktoproduct){
        this.linktoproduct = linktoproduct;
    }


}
