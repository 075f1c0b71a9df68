/*
 * Permission names that ManifestChecker.checkPermissions requires; declared empty here.
 */
package com.vivo.mobilead.util.manifest;

public class RequiredPermissions {
    public static final String[] permissions = {};
}
