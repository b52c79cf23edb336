/*
 * An artist of a category row's artist strip, with its image.
 */
package com.quadalin.models;

import java.io.Serializable;

public class ModelArtists implements Serializable {

    public String name;
    public String image;
}
