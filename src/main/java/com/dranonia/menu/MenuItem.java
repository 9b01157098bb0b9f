package com.dranonia.menu;

/**
 * One quote: a title and its text. The lists find items with indexOf, so equality stays identity.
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
