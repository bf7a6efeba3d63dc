package android.databinding;

/**
 * What the data-binding compiler generates for an app: the holder of instance binding adapters. This app's
 * adapters are all static, so it has no members.
 */
public interface DataBindingComponent {
}
