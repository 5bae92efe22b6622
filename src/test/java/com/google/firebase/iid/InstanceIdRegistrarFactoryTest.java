/*
 * Checks that InstanceIdRegistrarFactory.FACTORY builds a Registrar.zza around the very
 * FirebaseInstanceId the container supplies.
 */
package com.google.firebase.iid;

import static org.junit.Assert.assertSame;

import com.google.firebase.components.ComponentContainer;
import org.junit.Test;

public class InstanceIdRegistrarFactoryTest {
    @Test
    public void buildsRegistrarAroundTheContainersInstanceId() {
        final FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
        ComponentContainer container = new ComponentContainer() {
            // Every type is answered with that one instance, so type.cast throws if the factory
            // asks for another type.
            public <T> T get(Class<T> type) {
                return type.cast(instanceId);
            }
        };
        Registrar.zza registrar = (Registrar.zza) InstanceIdRegistrarFactory.FACTORY.create(container);
        assertSame(instanceId, registrar.zza);
    }
}
