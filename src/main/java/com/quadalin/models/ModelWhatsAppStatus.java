package com.quadalin.models;

import java.io.Serializable;

/**
 * A WhatsApp status file: type 101 image, 102 video; viewType 1 status cell, 3 ad row.
 */
public class ModelWhatsAppStatus implements Serializable {

    public String path;
    public int type;
    public int viewType;
    public boolean selected;

    public ModelWhatsAppStatus(String path, int type, int viewType) {
        this.path = path;
        this.type = type;
        this.viewType = viewType;
    }
}
