/*
 * A package-private class, so only android.databinding code can read TARGET_MIN_SDK.
 */
package android.databinding;

/**
 * What the data-binding compiler generates for an app; ViewDataBinding reads only the app's minimum SDK from it.
 */
class DataBinderMapper {
    static final int TARGET_MIN_SDK = 21;
}
