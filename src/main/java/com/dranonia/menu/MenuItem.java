package com.dranonia.menu;

/**
 * One quote: the title is the quote's own words, which the lists and the pager show; the desc is a
 * short line that Copy and Share add after it. The lists find items with indexOf, so equality stays identity.
 */
public class MenuItem {
    private final String title;
    private final String desc;

    public MenuItem(String title, String desc) {
        this.title = title;
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
