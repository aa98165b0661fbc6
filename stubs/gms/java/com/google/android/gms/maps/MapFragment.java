// Stand-in for Google Play services' MapFragment, written for this project: an empty framework fragment the code only casts to.
package com.google.android.gms.maps;

import android.app.Fragment;

public class MapFragment extends Fragment {
}
