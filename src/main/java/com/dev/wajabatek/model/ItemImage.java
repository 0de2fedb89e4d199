/*
 * Holds one photo's id, name and path; only the path has a getter.
 */
package com.dev.wajabatek.model;

public class ItemImage {
    private int id;
    private String name;
    private String imagePath;

    public ItemImage(int id, String name, String imagePath) {
        this.id = id;
        this.name = name;
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }
}
