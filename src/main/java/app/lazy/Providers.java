/*
 * Holds the app's shared Provider instances as static fields that are set when this class is first
 * initialized, in the order written. Four of them come from ProviderHooks init methods, each given
 * a Callable factory. The fifth comes from InlineProvider.instance(). Each factory returns the
 * INSTANCE of a nested holder class. Java creates that instance only when the holder class is
 * first initialized, so it is created when call() first reads it. The two public getters pass
 * their stored provider through a ProviderHooks on method before returning it.
 */
package app.lazy;

import app.providers.InlineProvider;
import app.providers.PrimaryAltProviderImpl;
import app.providers.PrimaryProviderImpl;
import app.providers.QuaternaryProviderImpl;
import app.providers.TertiaryProviderImpl;

import java.util.concurrent.Callable;

import app.hooks.ProviderHooks;
import app.provider.Provider;

public abstract class Providers {

    static final Provider primaryAltProvider = ProviderHooks.initPrimaryAlt(new PrimaryProviderFactoryAlt());

    static final Provider primaryProvider = ProviderHooks.initPrimary(new PrimaryProviderFactory());

    static final Provider tertiaryProvider = ProviderHooks.initTertiary(new TertiaryProviderFactory());

    static final Provider inlineProvider = InlineProvider.instance();

    static final Provider quaternaryProvider = ProviderHooks.initQuaternary(new QuaternaryProviderFactory());

    public static Provider getPrimaryProvider() {
        return ProviderHooks.onPrimary(primaryProvider);
    }

    /**
     * Returns the tertiary provider through onTertiary, despite the getter's name.
     */
    public static Provider getSecondaryProvider() {
        return ProviderHooks.onTertiary(tertiaryProvider);
    }

    /**
     * Returns SecondaryProviderHolder.INSTANCE, which is a PrimaryProviderImpl.
     */
    static final class PrimaryProviderFactory implements Callable {
        @Override
        public Provider call() {
            return SecondaryProviderHolder.INSTANCE;
        }
    }

    /**
     * Returns PrimaryProviderHolder.INSTANCE, which is a PrimaryAltProviderImpl.
     */
    static final class PrimaryProviderFactoryAlt implements Callable {
        @Override
        public Provider call() {
            return PrimaryProviderHolder.INSTANCE;
        }
    }

    static final class QuaternaryProviderFactory implements Callable {
        @Override
        public Provider call() {
            return QuaternaryProviderHolder.INSTANCE;
        }
    }

    static final class TertiaryProviderFactory implements Callable {
        @Override
        public Provider call() {
            return TertiaryProviderHolder.INSTANCE;
        }
    }

    abstract static class QuaternaryProviderHolder {
        static final Provider INSTANCE = new QuaternaryProviderImpl();
    }

    abstract static class TertiaryProviderHolder {
        static final Provider INSTANCE = new TertiaryProviderImpl();
    }

    abstract static class SecondaryProviderHolder {
        static final Provider INSTANCE = new PrimaryProviderImpl();
    }

    abstract static class PrimaryProviderHolder {
        static final Provider INSTANCE = new PrimaryAltProviderImpl();
    }
}
