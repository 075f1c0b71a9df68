package com.vivo.unionsdk.module.info.update.response;

import com.vivo.unionsdk.net.DataResult;

/**
 * The plugin update server's answer: whether a newer plugin exists and where to get it.
 */
public class ModuleUpdateResponse extends DataResult {
    public boolean hasUpdate;
    public String moduleName;
    public int versionCode;
    public String downloadUrl;
    public String checksum;
    public String packageName;
}
