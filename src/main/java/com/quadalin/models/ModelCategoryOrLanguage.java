package com.quadalin.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One row of the category list: a category (viewType 1), the category banner (4) or the artist
 * strip (5).
 */
public class ModelCategoryOrLanguage implements Serializable {

    public boolean isLanguage;
    public int viewType;

    public int id;
    public String name;
    public String image;
    public String searchTag;
    public ArrayList<ModelArtists> artists = new ArrayList<>();

    public ModelCategoryOrLanguage(boolean isLanguage) {
        this.isLanguage = isLanguage;
    }
}
