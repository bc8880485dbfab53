// Stand-in for BRVAH 2.x's section entry (com.chad.library.adapter.base.entity.SectionEntity).
package com.chad.library.adapter.base.entity;

/**
 * Either a header (isHeader, header) or an item.
 */
public abstract class SectionEntity<T> {
    public boolean isHeader;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }
}
