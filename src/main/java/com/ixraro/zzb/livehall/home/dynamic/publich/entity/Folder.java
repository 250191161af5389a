package com.ixraro.zzb.livehall.home.dynamic.publich.entity;

import java.util.ArrayList;

/**
 * A folder of pictures/videos on the device; "all media" is a folder too.
 */
public class Folder {

    public String name;
    public int count;
    public ArrayList<Media> medias = new ArrayList<>();

    public Folder(String name) {
        this.name = name;
    }

    public void addMedias(Media media) {
        medias.add(media);
        count = medias.size();
    }

    public ArrayList<Media> getMedias() {
        return medias;
    }
}
