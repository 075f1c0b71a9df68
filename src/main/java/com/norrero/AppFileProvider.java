/*
 * Empty FileProvider subclass that behaves exactly like the androidx FileProvider under its own
 * class name.
 */
package com.norrero;

import androidx.core.content.FileProvider;

public class AppFileProvider extends FileProvider {
}
