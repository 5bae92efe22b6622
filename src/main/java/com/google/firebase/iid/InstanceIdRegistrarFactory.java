/*
 * Shared component factory whose create looks up FirebaseInstanceId in the container and wraps it
 * in Registrar.zza. Callers reach it through the FACTORY singleton.
 */
package com.google.firebase.iid;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class InstanceIdRegistrarFactory implements ComponentFactory {
    static final ComponentFactory FACTORY = new InstanceIdRegistrarFactory();
    
    private InstanceIdRegistrarFactory() {
    }
    
    public final Object create(ComponentContainer componentContainer) {
        return new Registrar.zza(componentContainer.get(FirebaseInstanceId.class));
    }
}
