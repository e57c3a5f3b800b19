// Stand-in for the platform: the master password providers of META-INF/services.
package com.dbeaver.model.security;

import java.util.List;
import java.util.ServiceLoader;

import org.eclipse.equinox.internal.security.storage.provider.IValidatingPasswordProvider;
import org.eclipse.equinox.security.storage.provider.PasswordProvider;

public class PasswordProviderUtils {
    private static List<PasswordProvider> providers = List.of();

    public static void initializePasswordProviders() {
        providers = ServiceLoader.load(PasswordProvider.class).stream().map(ServiceLoader.Provider::get).toList();
    }

    /**
     * The first provider that is valid, or null.
     */
    public static PasswordProvider getPasswordProvider() {
        return providers.stream()
            .filter(p -> !(p instanceof IValidatingPasswordProvider validating) || validating.isValid())
            .findFirst().orElse(null);
    }
}
