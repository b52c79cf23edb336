package com.quadalin.models;

/**
 * The promo banner of the app config.
 */
public class ModelPromoBanner {

    public String imageUrl;
    public String title;
    public String description;
    public String link;
    // Without "#", e.g. "FF5722"
    public String colorHex;
}
