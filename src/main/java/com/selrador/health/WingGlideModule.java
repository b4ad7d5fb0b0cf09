package com.selrador.health;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide's generated API (GlideApp, GlideRequests) for this package.
 */
@GlideModule
public final class WingGlideModule extends AppGlideModule {
}
