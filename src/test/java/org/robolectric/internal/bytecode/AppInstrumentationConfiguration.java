/*
 * Extends Robolectric's instrumentation rules by one package prefix. The constructor reads each
 * private setting of an existing configuration by reflection and passes them all to the superclass
 * constructor. shouldAcquire then accepts names under the extra prefix before deferring to the
 * inherited rules. A finished base configuration must exist first.
 */
package org.robolectric.internal.bytecode;

import java.lang.reflect.Field;

/**
 * Robolectric never loads classes under com.sun. into its sandbox, which is where this app's
 * package lies; this configuration lets the sandbox load the app's package as well.
 */
public class AppInstrumentationConfiguration extends InstrumentationConfiguration {

    private final String appPackage;

    @SuppressWarnings("unchecked")
    public AppInstrumentationConfiguration(InstrumentationConfiguration base, String appPackage) {
        // The arguments follow the superclass constructor's parameter order, so each field name
        // must land in the matching slot.
        super((java.util.Map<String, String>) field(base, "classNameTranslations"),
                (java.util.Collection<MethodRef>) field(base, "interceptedMethods"),
                (java.util.Collection<String>) field(base, "instrumentedPackages"),
                (java.util.Collection<String>) field(base, "instrumentedClasses"),
                (java.util.Collection<String>) field(base, "classesToNotAcquire"),
                (java.util.Collection<String>) field(base, "packagesToNotAcquire"),
                (java.util.Collection<String>) field(base, "classesToNotInstrument"),
                (java.util.Collection<String>) field(base, "packagesToNotInstrument"),
                (String) field(base, "classesToNotInstrumentRegex"));
        this.appPackage = appPackage;
    }

    /**
     * Looks the field up on InstrumentationConfiguration itself, not on the runtime class of base;
     * a name it lacks becomes an IllegalStateException during construction.
     */
    private static Object field(InstrumentationConfiguration base, String name) {
        try {
            Field field = InstrumentationConfiguration.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(base);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean shouldAcquire(String name) {
        // This is a plain prefix test with no dot check, so a prefix "a.b" also acquires "a.bc.D".
        return name.startsWith(appPackage) || super.shouldAcquire(name);
    }
}
