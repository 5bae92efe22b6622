// Stand-in for Firebase's component runtime (com.google.firebase.components), which Maven can't use
// (AARs): the container Firebase hands to a component factory.
package com.google.firebase.components;

public interface ComponentContainer {
    <T> T get(Class<T> type);
}
