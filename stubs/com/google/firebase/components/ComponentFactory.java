// Stand-in for Firebase's component runtime (com.google.firebase.components), which Maven can't use
// (AARs): builds a component from what the container holds.
package com.google.firebase.components;

public interface ComponentFactory {
    Object create(ComponentContainer container);
}
