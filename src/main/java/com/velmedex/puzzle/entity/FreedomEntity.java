/*
 * Holds one freedom-mode list item: listId is the icon resource the adapter shows, a bitmapId of 0
 * makes the adapter show its tv_none label, and isSelect marks the chosen item.
 */
package com.velmedex.puzzle.entity;

public class FreedomEntity {
    //图标id
    private int listId;
    //bitmap id
    private int bitmapId;
    //是否被选中
    private boolean isSelect;

    /**
     * isSelect keeps its default of false here.
     */
    public FreedomEntity(int listId, int bitmapId) {
        this.listId = listId;
        this.bitmapId = bitmapId;
    }

    public FreedomEntity(int listId, int bitmapId, boolean isSelect) {
        this.listId = listId;
        this.bitmapId = bitmapId;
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

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
