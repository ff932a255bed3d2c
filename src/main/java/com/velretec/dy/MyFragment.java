/*
 * Base page fragment that carries only a category type string, empty by default.
 */
package com.velretec.dy;

import android.support.v4.app.Fragment;

public class MyFragment extends Fragment {
    public String type = "";

}
