/*
 * Contract exposing an item count, a title for each index, and a header count.
 */
package com.obbedor.wise.seller.clothes.adapter;

public interface ItemSource {
    int getCount();
    String getTitle(int index);
    int getHeaderCount();
}
