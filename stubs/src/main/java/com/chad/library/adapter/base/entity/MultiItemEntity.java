// Stand-in for the BaseRecyclerViewAdapterHelper 2.x SDK (com.chad.library): a row that names its own view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
