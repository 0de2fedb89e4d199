/*
 * Holds one menu line, set once in the constructor; only name, price and number have getters, and
 * those three are what ProductListAdapter shows.
 */
package com.dev.wajabatek;

public class Product {
    private int id;
    private String name;
    private String price;
    private String number;
    private String category;

    public Product(int id, String name, String price, String number, String category) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.number = number;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getNumber() {
        return number;
    }
}
