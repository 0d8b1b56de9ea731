/*
 * Permission contract over PermissionRegistry.Permission values, found by int id or by name.
 * Grants are set, revoked, listed and filtered by name, and moved to and from a JSONObject, where
 * the JSON methods may throw JSONException.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;
import java.util.List;
import java.util.Set;

public interface PermissionDepend {
    void clearPermissions();

    void revokePermission(int id);

    PermissionRegistry.Permission getPermissionById(int id);

    void savePermissions(JSONObject json) throws JSONException;

    PermissionRegistry.Permission getPermissionByName(String name);

    Set<PermissionRegistry.Permission> filterPermissions(String name, Set<PermissionRegistry.Permission> set);

    void putPermission(JSONObject json, int id, boolean granted) throws JSONException;

    void setPermissionGranted(int id, boolean granted);

    PermissionStore getPermissionStore();

    List<PermissionRegistry.Permission> getAllPermissions();
}
