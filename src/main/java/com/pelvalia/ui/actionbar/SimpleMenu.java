/*
 * Keeps menu items in one list sorted by their order value, with no window or action bar behind
 * it. Every add overload funnels into the four-argument CharSequence add, which builds the item
 * and inserts it at its sorted place. Lookups, removals and the group setters each scan that list,
 * so an index read through getItem reflects every add and removal made so far. Sub-menus and
 * intent options throw, and shortcut calls always report that nothing matched.
 */
package com.pelvalia.ui.actionbar;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v7.view.menu.ActionMenuItem;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu that belongs to no action bar or window: it only keeps its items, in the order of their
 * "order" value (items of equal order in the order added), to be read back by index. Items are the
 * support library's stand-alone ActionMenuItems. It has no sub-menus, shortcuts or intent options.
 */
public class SimpleMenu implements Menu {

    private final Context context;
    /**
     * Sorted by getOrder; items of equal order keep the order they were added in, and this list's
     * index is what getItem and size read.
     */
    private final List<MenuItem> items = new ArrayList<MenuItem>();

    public SimpleMenu(Context context) {
        this.context = context;
    }

    @Override
    public MenuItem add(CharSequence title) {
        // Menu.NONE is 0, so the item gets group 0, id 0 and order 0 and lands after every item
        // already at order 0.
        return add(NONE, NONE, NONE, title);
    }

    @Override
    public MenuItem add(int titleRes) {
        return add(NONE, NONE, NONE, titleRes);
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, int titleRes) {
        // The title is resolved at once through the context, so an unknown resource id throws here
        // rather than when the menu is read.
        return add(groupId, itemId, order, context.getString(titleRes));
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        // Category 0; the ActionMenuItem reports the given order back through getOrder, which the
        // insertion loop below compares against.
        MenuItem item = new ActionMenuItem(context, groupId, itemId, 0, order, title);
        int index = items.size();
        // Steps back only past items of greater order, so equal ones stay ahead: orders [0, 2, 5]
        // plus a new 2 stops at index 2, giving [0, 2, new 2, 5].
        while (index > 0 && items.get(index - 1).getOrder() > order) {
            index--;
        }
        items.add(index, item);
        return item;
    }

    @Override
    public SubMenu addSubMenu(CharSequence title) {
        throw new UnsupportedOperationException("SimpleMenu has no sub-menus");
    }

    @Override
    public SubMenu addSubMenu(int titleRes) {
        throw new UnsupportedOperationException("SimpleMenu has no sub-menus");
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        throw new UnsupportedOperationException("SimpleMenu has no sub-menus");
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
        throw new UnsupportedOperationException("SimpleMenu has no sub-menus");
    }

    @Override
    public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller,
            Intent[] specifics, Intent intent, int flags, MenuItem[] outSpecificItems) {
        throw new UnsupportedOperationException("SimpleMenu has no intent options");
    }

    @Override
    public void removeItem(int id) {
        // findItem returns the first match only, so one call removes one item even when several
        // share the id.
        MenuItem item = findItem(id);
        if (item != null) {
            items.remove(item);
        }
    }

    @Override
    public void removeGroup(int groupId) {
        // Walks from the end so that removing an item never shifts an item not yet visited.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getGroupId() == groupId) {
                items.remove(i);
            }
        }
    }

    @Override
    public void clear() {
        items.clear();
    }

    @Override
    public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
        for (MenuItem item : items) {
            if (item.getGroupId() == group) {
                item.setCheckable(checkable);
            }
        }
    }

    @Override
    public void setGroupVisible(int group, boolean visible) {
        for (MenuItem item : items) {
            if (item.getGroupId() == group) {
                item.setVisible(visible);
            }
        }
    }

    @Override
    public void setGroupEnabled(int group, boolean enabled) {
        for (MenuItem item : items) {
            if (item.getGroupId() == group) {
                item.setEnabled(enabled);
            }
        }
    }

    @Override
    public boolean hasVisibleItems() {
        for (MenuItem item : items) {
            if (item.isVisible()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public MenuItem findItem(int id) {
        // Linear scan in sorted order; returns the first item with the id, or null when there is
        // none.
        for (MenuItem item : items) {
            if (item.getItemId() == id) {
                return item;
            }
        }
        return null;
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public MenuItem getItem(int index) {
        // An index outside 0 to size() - 1 throws the list's IndexOutOfBoundsException.
        return items.get(index);
    }

    @Override
    public void close() {
    }

    @Override
    public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        // No item carries a shortcut, so no key event is ever consumed.
        return false;
    }

    @Override
    public boolean isShortcutKey(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean performIdentifierAction(int id, int flags) {
        return false;
    }

    @Override
    public void setQwertyMode(boolean isQwerty) {
    }
}
