// Stand-in for baoyz SwipeMenuListView's SwipeMenu (library not served): the items of one row's menu;
// a(SwipeMenuItem) is the obfuscated addMenuItem the app calls.
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
    private final List<SwipeMenuItem> items = new ArrayList<>();

    /** addMenuItem. */
    public void a(SwipeMenuItem item) { items.add(item); }

    public List<SwipeMenuItem> getMenuItems() { return items; }
}
