package com.velretec.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow adds no tab views; this empty one, named in
 * robolectric.properties, lets the real TabHost code build MainActivity's tab bar.
 */
@Implements(TabHost.class)
public class PlainTabHost extends ShadowViewGroup {

    /** The same for TabHost.TabSpec. */
    @Implements(TabHost.TabSpec.class)
    public static class PlainTabSpec {
    }
}
