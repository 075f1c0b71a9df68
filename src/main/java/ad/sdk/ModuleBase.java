/*
 * Abstract base for modules that must supply an init and a reInit step taking a Context, plus two
 * public flags that start false and are never changed here.
 */
package ad.sdk;

import android.content.Context;

public abstract class ModuleBase {
    public boolean isExecInit = false;
    public boolean isExecReInit = false;
    public ModuleBase() {}
    public abstract void init(Context context);
    public abstract void reInit(Context context);
}
