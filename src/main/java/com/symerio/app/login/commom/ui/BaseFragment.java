/*
 * An empty Fragment subclass that adds nothing to the platform Fragment.
 */
package com.symerio.app.login.commom.ui;

import android.app.Fragment;

public class BaseFragment extends Fragment {
}
