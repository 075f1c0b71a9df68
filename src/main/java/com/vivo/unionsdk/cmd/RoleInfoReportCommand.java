/*
 * Builds the command that reports the player's game role to the service from a VivoRoleInfo.
 */
package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.open.VivoRoleInfo;

/** Reports the game role the player uses. */
public class RoleInfoReportCommand extends BaseCommand {
    public static final int KEY = 20021;

    public RoleInfoReportCommand() {
        super(KEY);
    }

    public void setCommandParams(VivoRoleInfo roleInfo) {
        // A null role leaves the command without params; otherwise the role's own map becomes
        // them.
        if (roleInfo != null) {
            setParams(roleInfo.toMapParams());
        }
    }
}
