package com.velmedex.edit.model;

/**
 * A shape of the shape module: its selector drawable for the list, its mipmap for the mask and
 * its size in the list.
 */
public class ShapeBean {

    private final int drawableId;
    private final int mipmapId;
    /**
     * Width and height are the item's size in the list, not the mask's size.
     */
    private final int width;
    private final int height;
    /**
     * The only mutable field. It marks the chosen shape, which ShapeAdapter draws as selected.
     */
    private boolean select;

    public ShapeBean(int drawableId, int mipmapId, int width, int height) {
        this.drawableId = drawableId;
        this.mipmapId = mipmapId;
        this.width = width;
        this.height = height;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public int getMipmapId() {
        return mipmapId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
