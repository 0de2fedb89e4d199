package com.dev.wajabatek.m_DataObject;

// One post of the dishes feed. price is in whole dinars; imageUrl is the photo
// addresses as JSON array text; ico is the kind of post, such as "life".
public class Spacecraft {
    private String name;
    private String text;
    private String price;
    private String tim;
    private String imageUrl;
    private String ico;

    public Spacecraft(String name, String text, String price, String tim, String imageUrl, String ico) {
        this.name = name;
        this.text = text;
        this.price = price;
        this.tim = tim;
        this.imageUrl = imageUrl;
        this.ico = ico;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public String getPrice() {
        return price;
    }

    public String getTim() {
        return tim;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIco() {
        return ico;
    }
}
