// Stand-in for Firebase ComponentRegistrar: a source of components.
package com.google.firebase.components;

import java.util.List;

public interface ComponentRegistrar {
    List getComponents();
}
