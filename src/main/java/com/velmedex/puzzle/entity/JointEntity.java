/*
 * Holds one joint-mode list item with the same fields as the freedom item plus color, which the
 * adapter paints behind the icon; a bitmapId of 0 makes the adapter show its tv_none label.
 */
package com.velmedex.puzzle.entity;

public class JointEntity {
    //图标id
    private int listId;
    //bitmap id
    private int bitmapId;
    //是否被选中
    private boolean isSelect;
    //背景颜色
    private int color;

    /**
     * Leaves isSelect false; use the four-argument form to create an item that is already
     * selected.
     */
    public JointEntity(int listId, int bitmapId,int color) {
        this.listId = listId;
        this.bitmapId = bitmapId;
        this.color = color;
    }

    public JointEntity(int listId, int bitmapId,int color, boolean isSelect) {
        this.listId = listId;
        this.bitmapId = bitmapId;
        this.color = color;
        this.isSelect = isSelect;
    }

    public int getListId() {
        return listId;
    }

    public void setListId(int listId) {
        this.listId = listId;
    }

    public int getBitmapId() {
        return bitmapId;
    }

    public void setBitmapId(int bitmapId) {
        this.bitmapId = bitmapId;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
