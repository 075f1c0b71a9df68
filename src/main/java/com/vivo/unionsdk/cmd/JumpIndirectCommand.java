package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.open.VivoConstants;

/** Opens a service page by its kind (secretary, forum). */
public class JumpIndirectCommand extends BaseCommand {
    public static final int KEY = 20020;

    public JumpIndirectCommand() {
        super(KEY);
    }

    public void setParams(VivoConstants.JumpType type) {
        addParam("jumpTo", type.name());
    }
}
