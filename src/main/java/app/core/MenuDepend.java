/*
 * Menu contract: extra items typed only as Object, and filtering a MenuItem list.
 */
package app.core;

import java.util.List;

public interface MenuDepend {
    List<Object> getExtraMenuItems();

    List<MenuItem> filterMenuItems(List<MenuItem> items);
}
