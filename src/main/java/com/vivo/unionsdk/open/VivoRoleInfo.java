/*
 * Holds one game role's five fields, visible within the package, and turns them into the string
 * map the service takes under fixed key names.
 */
package com.vivo.unionsdk.open;

/** The game role a game reports; the SDK hands it on to the service. */
public class VivoRoleInfo {
    final String roleId;
    final String roleLevel;
    final String roleName;
    final String serviceAreaId;
    final String serviceAreaName;

    public VivoRoleInfo(String roleId, String roleLevel, String roleName, String serviceAreaId, String serviceAreaName) {
        this.roleId = roleId;
        this.roleLevel = roleLevel;
        this.roleName = roleName;
        this.serviceAreaId = serviceAreaId;
        this.serviceAreaName = serviceAreaName;
    }

    /**
     * Each call builds a new map, so callers may change it freely; null fields are kept as null
     * values under their keys.
     */
    public java.util.Map<String, String> toMapParams() {
        java.util.HashMap<String, String> map = new java.util.HashMap<>();
        map.put("roleId", roleId);
        map.put("roleLevel", roleLevel);
        map.put("roleName", roleName);
        map.put("serviceAreaId", serviceAreaId);
        map.put("serviceAreaName", serviceAreaName);
        return map;
    }
}
