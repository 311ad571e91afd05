/*
 * Immutable pair of an image id and a name, both set once in the constructor.
 */
package com.galmera.dailynews.poplist;

public class popEntity {

    private int img_id;
    private String name;

    public popEntity(int img_id, String name) {
        this.img_id = img_id;
        this.name = name;
    }

    public int getImg_id() {
        return img_id;
    }

    public String getName() {
        return name;
    }
}
