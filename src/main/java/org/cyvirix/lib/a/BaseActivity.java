package org.cyvirix.lib.a;

import android.support.v4.app.FragmentActivity;

/**
 * Base activity of the library's screens (the share screen extends it).
 */
public class BaseActivity extends FragmentActivity {
}
