package com.selvobex.autocaller.Utils;

import androidx.fragment.app.FragmentActivity;

/**
 * The base of the app's pages; each draws its own title bar.
 */
public class BaseActivity extends FragmentActivity {
}
