// Stand-in for the Adobe AIR runtime's Java API (com.adobe.fre), which no registry serves: AIR is the
// host that loads an extension, calls createContext, and disposes of it when the app ends.
package com.adobe.fre;

public interface FREExtension {
    void initialize();

    FREContext createContext(String contextType);

    void dispose();
}
