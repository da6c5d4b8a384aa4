/*
 * Subclasses Glide's AppGlideModule without overriding anything, adding no custom configuration.
 */
package com.selbevio.shreemkct;

import com.bumptech.glide.module.AppGlideModule;

public final class MyAppGlideModule extends AppGlideModule {
}
