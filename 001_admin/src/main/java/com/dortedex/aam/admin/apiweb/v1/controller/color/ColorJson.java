/*
 * Mutable bean holding a colour's id, display name and hex string, read and written by Jackson
 * through its getters and setters.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.color;

public class ColorJson {

    private Integer id;
    private String name;
    /**
     * Kept exactly as set; this class does not parse or normalise the hex text.
     */
    private String colorHex;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getColorHex() {
        return colorHex;
    }

    public void setId(final Integer id) {
        this.id = id;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setColorHex(final String colorHex) {
        this.colorHex = colorHex;
    }
}
